/*
 * Tests of the movie list screen reached from the menu. They cover category filtering through the
 * spinner, the search view's filtering within and outside a category, and opening a movie's
 * details. Loading is asynchronous, so the setup waits for both the list and the categories.
 */
package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pro.lynx.iptv.Activities.MovieDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {
    MoviesActivity movies;

    @Before
    public void openMovies() throws Exception {
        MenuActivity menu = Screens.menu();
        menu.findViewById(R.id.menu_movies).performClick();
        movies = Screens.next(menu, MoviesActivity.class);
        // The server's catalogue gives five movies and four spinner entries; the test waits until
        // both have been loaded.
        Screens.idleUntil(() -> movies.adapter.getItemCount() == 5 && movies.categorySpinner.getCount() == 4);
    }

    /**
     * Idles the looper after the selection so the spinner's listener has filtered the list before
     * the test reads it.
     */
    void choose(int category) {
        movies.categorySpinner.setSelection(category);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListAndCategoriesLoadAndTheSpinnerFilters() {
        assertEquals("Comedy", movies.categorySpinner.getAdapter().getItem(2));
        // Category 2 (Comedy) holds two movies, and its first is "Wedding Week".
        choose(2);
        assertEquals(2, movies.adapter.getItemCount());
        assertEquals("Wedding Week", movies.adapter.getItem(0).getTitle());
        choose(0);
        assertEquals(5, movies.adapter.getItemCount());
    }

    @Test
    public void aSearchFiltersWithinTheCategoryClearingShowsAllAndClosingRestores() {
        choose(2);
        movies.searchView.setQuery("NIGHT", true);
        assertEquals(1, movies.adapter.getItemCount());
        assertEquals("Night Shift Diner", movies.adapter.getItem(0).getTitle());
        // A query with no match leaves the previous single result shown, rather than an empty
        // list.
        movies.searchView.setQuery("zzz", true);
        assertEquals(1, movies.adapter.getItemCount());
        // An empty query shows all five movies, not only the chosen category; collapsing the
        // search view returns to the category's two.
        movies.searchView.setQuery("", false);
        assertEquals(5, movies.adapter.getItemCount());
        movies.searchView.setIconified(true);
        assertEquals(2, movies.adapter.getItemCount());
    }

    @Test
    public void aClickOpensTheDetails() {
        // Drawing frames lays out the RecyclerView, so a view holder exists for position 3 before
        // it is clicked.
        Screens.frames(movies);
        movies.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        MovieDetailsActivity details = Screens.next(movies, MovieDetailsActivity.class);
        assertTrue(details.getIntent().getStringExtra("movie").contains("\"title\":\"Night Shift Diner\""));
    }
}
