/*
 * Applies the saved app language from LocaleHelper when the process starts. It writes that locale
 * into the application Resources configuration and, on API 17 and above, sets the layout direction
 * too, so right-to-left languages are mirrored. Every step reads the language again from
 * LocaleHelper.getLanguage.
 */
package pro.lynx.iptv.Application;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

import pro.lynx.iptv.utility.LocaleHelper;

public class Lynx extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("LOCAL LANGUAGE","==============================="+LocaleHelper.getLanguage(getApplicationContext()));
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage(getApplicationContext()));

        Locale locale = new Locale(LocaleHelper.getLanguage(getApplicationContext()));
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Setting the locale field and calling updateConfiguration makes strings loaded through
        // this application's Resources use that language.
        config.locale = locale;
        resources.updateConfiguration(config, dm);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLayoutDirection(new Locale(LocaleHelper.getLanguage(getApplicationContext())));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }
}
