package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.Player;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Test helper: signs in, follows the screens, waits for replies on the main looper, draws. */
public final class Screens {

    /** The server stand-in runs and a code is stored, as after an activation. */
    public static MenuActivity menu() throws Exception {
        StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginType", Context.MODE_PRIVATE).edit().putString("code", "1234").commit();
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Starts the activity that from started last (checking its class), as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void key(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the dialog shown last, which hands the click on through the looper. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames for a second, which runs the animations (the drawer's) that wait on them. */
    public static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Runs the main looper until the player has a stream ready or has played it to the end. */
    public static void untilPlayed(Player player) throws InterruptedException {
        idleUntil(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED);
    }

    /** The texts (or, where empty, the hints) of the shown TextViews under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView && root.isShown()) {
            TextView view = (TextView) root;
            CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
