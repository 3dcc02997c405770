/*
 * Robolectric tests of the movie details screen, reached through the real screens. The menu opens
 * the movie grid, a cell click opens the details, and Screens.next returns the activity that the
 * previous one started. The titles, ratings, cast and stream paths asserted here are the fixed
 * replies of the server at Utils.URL during tests, so the expected values are tied to that data.
 */
package pro.lynx.iptv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pro.lynx.iptv.MenuActivity;
import pro.lynx.iptv.MoviesActivity;
import pro.lynx.iptv.R;
import pro.lynx.iptv.Screens;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailsActivityTest {

    /** The details of the movie at position in the grid, once its info has come. */
    static MovieDetailsActivity details(int position) throws Exception {
        // Starts from the menu on each call, so every test walks the full path and gets fresh
        // activities.
        MenuActivity menu = Screens.menu();
        menu.findViewById(R.id.menu_movies).performClick();
        MoviesActivity movies = Screens.next(menu, MoviesActivity.class);
        Screens.idleUntil(() -> movies.findViewById(R.id.recycler).isShown());
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so the grid must be drawn before the click below.
        Screens.frames(movies);
        ((androidx.recyclerview.widget.RecyclerView) movies.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
        MovieDetailsActivity details = Screens.next(movies, MovieDetailsActivity.class);
        // movieInfo is filled by a request made after the activity starts, so the fields are read
        // only once it has come.
        Screens.idleUntil(() -> details.movieInfo != null);
        return details;
    }

    static void assertStars(MovieDetailsActivity details, int... drawables) {
        // Exactly five stars, looked up by the ids star0 to star4; drawables must hold at least
        // five values.
        for (int i = 0; i < 5; i++) {
            ImageView star = details.findViewById(details.getResources().getIdentifier("star" + i, "id", details.getPackageName()));
            // Compares the resource each drawable was created from, as recorded by Robolectric's
            // shadow.
            assertEquals("star" + i, drawables[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theInfoShowsAndPlayOpensThePlayer() throws Exception {
        MovieDetailsActivity details = details(0);
        assertEquals("Action", details.category.getText().toString());
        assertEquals("Night Chase", details.name.getText().toString());
        assertEquals("01:52:00", details.duration.getText().toString());
        assertEquals("A courier races across the city before dawn.", details.description.getText().toString());
        int gold = R.drawable.ic_star_gold_1svg, white = R.drawable.ic_star_white_1svg;
        assertStars(details, gold, gold, gold, R.drawable.ic_star_half_goldsvg, white);
        details.trailler.performClick();
        // ShadowToast reports only the latest toast, so each check comes right after its own
        // click.
        assertEquals(details.getString(R.string.no_trailer_available), ShadowToast.getTextOfLatestToast());
        details.subtitle.performClick();
        assertEquals(details.getString(R.string.no_subtitle_available), ShadowToast.getTextOfLatestToast());
        details.info.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Only the cast line is checked, so other lines in the message do not affect the result.
        assertTrue(message.getText().toString().contains(details.getString(R.string.cast) + "A. Smith, B. Jones"));
        details.play.performClick();
        StreamingPlayerActivity player = Screens.next(details, StreamingPlayerActivity.class);
        // Only the end of the path is checked, so the test does not depend on the server's host
        // and port.
        assertTrue(player.videoUri.endsWith("/movies/11.mp4"));
        assertEquals("Night Chase", player.Name.getText().toString());
    }

    @Test
    public void aRateOfNAOrOfNoNumberGivesFiveWhiteStars() throws Exception {
        int white = R.drawable.ic_star_white_1svg;
        // Grid positions 1 and 4 hold the movies whose rating is N/A or not a number.
        assertStars(details(1), white, white, white, white, white);
        assertStars(details(4), white, white, white, white, white);
    }

    /**
     * A minimal movie JSON with only id and title, so everything else must come from the info
     * request for that id. Screens.menu() is called first for its effect; its result is not used.
     */
    static Intent movie(String id) throws Exception {
        Screens.menu();
        return new Intent(RuntimeEnvironment.getApplication(), MovieDetailsActivity.class).putExtra("movie", "{\"id\":\"" + id + "\",\"title\":\"Movie\"}");
    }

    @Test
    public void aMovieWithoutInfoIsReportedAndItsInfoButtonWaits() throws Exception {
        // Id 99 gets no info: the screen shows the loading error and movieInfo stays null, so
        // pressing info opens no dialog.
        MovieDetailsActivity details = Robolectric.buildActivity(MovieDetailsActivity.class, movie("99")).setup().get();
        Screens.idleUntil(() -> details.getString(R.string.error_loading_data).equals(ShadowToast.getTextOfLatestToast()));
        details.info.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingBeforeTheInfoComesIsSafe() throws Exception {
        // Only created, then destroyed, so the info request is still in flight when the activity
        // goes away.
        ActivityController<MovieDetailsActivity> details = Robolectric.buildActivity(MovieDetailsActivity.class, movie("11")).create();
        details.destroy();
        // Waits for the reply to reach the destroyed activity, then drains the looper so any work
        // the reply posted also runs; the test passes if none of it throws.
        Screens.idleUntil(() -> details.get().movieInfo != null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
