package pro.lynx.iptv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: waits for background replies on the main looper, reads and draws a screen. */
final class Screens {

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The texts (or, where empty, the hints) of the shown TextViews under root, one a line. */
    static String texts(View root) {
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

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
