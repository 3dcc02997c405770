/*
 * Tests of the sign-in screen. They check that the language saved in the "linxinfo" preferences is
 * used, that a code stored in "LoginType" skips straight to the menu, and that typed or empty
 * codes are refused with the server's message. Preferences are written with commit() so they are
 * on disk before the application or activity reads them.
 */
package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationActivityTest {
    /**
     * Robolectric gives each test a fresh application, so the preferences written by one test do
     * not leak into the next.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppStartsInTheSavedLanguageOnTheCodeField() {
        app.getSharedPreferences("linxinfo", Context.MODE_PRIVATE).edit().putString("langue", "fr").commit();
        // onCreate is called again after the language is stored, so the application picks up "fr"
        // before the activity is built, and the hint is then expected in French.
        app.onCreate();
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        EditText code = activity.findViewById(R.id.code);
        assertTrue(code.isShown());
        assertEquals("Code d'activation", code.getHint().toString());
    }

    @Test
    public void withAStoredCodeTheMenuOpens() {
        app.getSharedPreferences("LoginType", Context.MODE_PRIVATE).edit().putString("code", "1234").commit();
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        // With a code already stored, setup alone launches MenuActivity and finishes the sign-in
        // screen, with no click needed.
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTypedOrEmptyCodeIsRefusedWithTheServersMessage() throws Exception {
        // The server must be running before the login click, because the refusal message is its
        // reply.
        StandInServer.start();
        AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        for (String code : new String[] {"1234", ""}) {
            // Clearing the recorded dialogs makes the wait below see the dialog from this round;
            // otherwise the empty-code round would find the dialog left from the "1234" round at
            // once.
            ShadowDialog.reset();
            ((EditText) activity.findViewById(R.id.code)).setText(code);
            activity.findViewById(R.id.login).performClick();
            Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("This server accepts no activation code.", message.getText().toString());
            // A refused code stores nothing, starts no activity and leaves the sign-in screen
            // open.
            assertEquals("", app.getSharedPreferences("LoginType", Context.MODE_PRIVATE).getString("code", ""));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
        }
    }
}
