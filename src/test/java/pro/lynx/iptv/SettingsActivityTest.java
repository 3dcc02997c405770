package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.lynx.iptv.SQLite.DataBase;
import pro.lynx.iptv.utility.Utils;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    MenuActivity menu;
    SettingsActivity settings;

    @Before
    public void openSettings() throws Exception {
        menu = Screens.menu();
        menu.findViewById(R.id.menu_settings).performClick();
        settings = Screens.next(menu, SettingsActivity.class);
        // The dialog only exists after the subscription reply arrives, so waiting for it means the
        // account fields are filled.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void theAccountShowsTheRefusedSubscriptionAndTheMacAddress() {
        // After the refusal, both dates are shown as the literal text "null".
        assertEquals("null", settings.expire_date.getText().toString());
        assertEquals("null", settings.create_date.getText().toString());
        assertEquals("Subscription inactive", settings.osd.getText().toString());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The osd text and the dialog message are the server's strings, shown unchanged.
        assertEquals("This server accepts no activation code.", message.getText().toString());
        assertEquals(Utils.getMacAddr(settings), settings.mac.getText().toString());
    }

    @Test
    public void aLanguageIsStoredAndSettingsRestartsInIt() {
        settings.language.performClick();
        settings.fr.performClick();
        // The choice is stored under "langue" in the "linxinfo" preferences; the default "" makes
        // a missing value fail the check.
        assertEquals("fr", settings.getSharedPreferences("linxinfo", Context.MODE_PRIVATE).getString("langue", ""));
        assertTrue(settings.isFinishing());
        // The restarted screen shows "Compte" as its account label, which proves that French
        // resources are in use.
        assertEquals("Compte", Screens.next(settings, SettingsActivity.class).account.getText().toString());
    }

    @Test
    public void theColourKeysAreAssignedInOrderOnceEachAgainAndLiveTvUsesThem() throws Exception {
        settings.remote.performClick();
        // The whole assignment runs twice, which shows that a second configuration is accepted
        // after the first.
        for (int run = 0; run < 2; run++) {
            settings.config_btn.performClick();
            Screens.press(DialogInterface.BUTTON_POSITIVE);
            Screens.key(settings, KeyEvent.KEYCODE_PROG_BLUE);
            // A key that is already assigned is refused with a toast and takes no slot. This is
            // why red, green and yellow still fill the remaining three slots.
            Screens.key(settings, KeyEvent.KEYCODE_PROG_BLUE);
            assertEquals(settings.getString(R.string.already_used), ShadowToast.getTextOfLatestToast());
            Screens.key(settings, KeyEvent.KEYCODE_PROG_RED);
            Screens.key(settings, KeyEvent.KEYCODE_PROG_GREEN);
            Screens.key(settings, KeyEvent.KEYCODE_PROG_YELLOW);
            // This toast only appears once four distinct keys have been pressed.
            assertEquals(settings.getString(R.string.configuration_is_modified), ShadowToast.getTextOfLatestToast());
        }
        SharedPreferences keys = settings.getSharedPreferences("KeyConfig", Context.MODE_PRIVATE);
        // Press order maps to favorites, search, epg and settings. Because the default is 0, a key
        // that was never stored fails the check.
        assertEquals(Color.BLUE, keys.getInt("favorites", 0));
        assertEquals(Color.RED, keys.getInt("search", 0));
        assertEquals(Color.GREEN, keys.getInt("epg", 0));
        assertEquals(Color.YELLOW, keys.getInt("settings", 0));

        // The menu is still alive beneath settings, so its live button can be clicked.
        menu.findViewById(R.id.menu_live).performClick();
        SwipeViewActivity swipe = Screens.next(menu, SwipeViewActivity.class);
        // viewPager is a static field of SwipeViewActivity; a non-null adapter means the pages can
        // be navigated.
        Screens.idleUntil(() -> SwipeViewActivity.viewPager.getAdapter() != null);
        // Passing false skips the smooth scroll, so page 1 becomes current at once.
        SwipeViewActivity.viewPager.setCurrentItem(1, false);
        Screens.key(swipe, KeyEvent.KEYCODE_DPAD_CENTER);
        LiveChannelActivity live = Screens.next(swipe, LiveChannelActivity.class);
        // The favourites indicator takes the colour assigned to favourites in settings.
        assertEquals(Color.BLUE, live.favorites_ind.getCurrentTextColor());
        Screens.key(live, KeyEvent.KEYCODE_PROG_BLUE);
        // Blue, now the favourites key, stores the current channel as the single favourite.
        assertEquals(1, new DataBase(live).GetFavories().size());
    }

    @Test
    public void logoutClearsTheCodeAndShowsTheCodeField() {
        settings.logout.performClick();
        // With "" as the default, a removed code and an emptied one both pass.
        assertEquals("", settings.getSharedPreferences("LoginType", Context.MODE_PRIVATE).getString("code", ""));
        assertTrue(Screens.next(settings, AuthenticationActivity.class).findViewById(R.id.code).isShown());
    }

    @Test
    public void backReturnsToTheMenu() {
        settings.onBackPressed();
        // Robolectric records the intent of the next activity started; its component must be
        // MenuActivity.
        assertEquals(MenuActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
