package pro.lynx.iptv.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen language under the preferences "linxinfo", key "langue", where SettingsActivity
 * writes it, and applies it to the default locale and the given context's resources.
 */
public class LocaleHelper {
    private static final String PREFERENCES = "linxinfo";
    private static final String LANGUAGE = "langue";

    /**
     * The stored language, or the device's when none is stored.
     */
    public static String getLanguage(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setLocale(Context context, String language) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
