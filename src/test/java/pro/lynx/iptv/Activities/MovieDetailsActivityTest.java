package pro.lynx.iptv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        MenuActivity menu = Screens.menu();
        menu.findViewById(R.id.menu_movies).performClick();
        MoviesActivity movies = Screens.next(menu, MoviesActivity.class);
        Screens.idleUntil(() -> movies.findViewById(R.id.recycler).isShown());
        Screens.frames(movies);
        ((androidx.recyclerview.widget.RecyclerView) movies.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
        MovieDetailsActivity details = Screens.next(movies, MovieDetailsActivity.class);
        Screens.idleUntil(() -> details.movieInfo != null);
        return details;
    }

    static void assertStars(MovieDetailsActivity details, int... drawables) {
        for (int i = 0; i < 5; i++) {
            ImageView star = details.findViewById(details.getResources().getIdentifier("star" + i, "id", details.getPackageName()));
            assertEquals("star" + i, drawables[i], shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theInfoShowsAndPlayOpensThePlayer() throws Exception {
        MovieDetailsActivity details = details(0);
        assertEquals("Action", details.category.getText().toString());
        assertEquals("Night Chase", details.name.getText().toString());
        assertEquals("01:52:00", details.langue.getText().toString());
        assertEquals("A courier races across the city before dawn.", details.description.getText().toString());
        int gold = R.drawable.ic_star_gold_1svg, white = R.drawable.ic_star_white_1svg;
        assertStars(details, gold, gold, gold, R.drawable.ic_star_half_goldsvg, white);
        details.trailler.performClick();
        assertEquals(details.getString(R.string.no_trailer_available), ShadowToast.getTextOfLatestToast());
        details.subtitle.performClick();
        assertEquals(details.getString(R.string.no_subtitle_available), ShadowToast.getTextOfLatestToast());
        details.info.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(details.getString(R.string.cast) + "A. Smith, B. Jones"));
        details.play.performClick();
        StreamingPlayerActivity player = Screens.next(details, StreamingPlayerActivity.class);
        assertTrue(player.videoUri.endsWith("/movies/11.mp4"));
        assertEquals("Night Chase", player.Name.getText().toString());
    }

    @Test
    public void aRateOfNAGivesFiveWhiteStars() throws Exception {
        int white = R.drawable.ic_star_white_1svg;
        assertStars(details(1), white, white, white, white, white);
    }
}
