/*
 * Checks that each of the four menu buttons launches its screen, by reading the intent each click
 * starts.
 */
package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void itsButtonsOpenLiveTvMoviesSeriesAndSettings() throws Exception {
        MenuActivity menu = Screens.menu();
        int[] buttons = {R.id.menu_live, R.id.menu_movies, R.id.menu_series, R.id.menu_settings};
        Class<?>[] screens = {SwipeViewActivity.class, MoviesActivity.class, SeriesActivity.class, SettingsActivity.class};
        // getNextStartedActivity takes the recorded intent off the queue, so each check sees only
        // the one started by this button's click.
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
