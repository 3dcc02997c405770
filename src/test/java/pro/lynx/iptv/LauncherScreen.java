package pro.lynx.iptv;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start command (see README): starts the server stand-in, then the launcher activity, prints
 * the texts on its screen and writes target/launcher.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherScreen {
    @Test
    public void start() throws Exception {
        System.out.println("server: " + StandInServer.start());
        Activity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        System.out.print(Screens.texts(activity.getWindow().getDecorView()));
        Screens.screenshot(activity, "target/launcher.png");
    }
}
