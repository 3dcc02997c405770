package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pro.lynx.iptv.Activities.SerieDetailsActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SeriesActivityTest {
    SeriesActivity series;

    @Before
    public void openSeries() throws Exception {
        MenuActivity menu = Screens.menu();
        menu.findViewById(R.id.menu_series).performClick();
        series = Screens.next(menu, SeriesActivity.class);
        // The tests rely on this catalogue: three series and three spinner entries, where entry 0
        // lists all three series and entry 2 lists two.
        Screens.idleUntil(() -> series.adapter.getItemCount() == 3 && series.categorySpinner.getCount() == 3);
    }

    void choose(int category) {
        series.categorySpinner.setSelection(category);
        // Idling the main looper runs whatever the selection change posted, so the list is
        // filtered before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListAndCategoriesLoadAndTheSpinnerFilters() {
        assertEquals("Science fiction", series.categorySpinner.getAdapter().getItem(2));
        choose(2);
        assertEquals(2, series.adapter.getItemCount());
        assertEquals("Orbit Station", series.adapter.getItem(0).getTitle());
        choose(0);
        assertEquals(3, series.adapter.getItemCount());
    }

    @Test
    public void aSearchFiltersWithinTheCategoryClearingShowsAllAndClosingRestores() {
        choose(2);
        // A query in capitals still finds "Night Signals", so the match ignores case. With
        // category 2 chosen, only that category's series are searched.
        series.searchView.setQuery("NIGHT", true);
        assertEquals(1, series.adapter.getItemCount());
        assertEquals("Night Signals", series.adapter.getItem(0).getTitle());
        // An empty query lists all three series, not just the category's two. Closing the search
        // view then brings the category filter back.
        series.searchView.setQuery("", false);
        assertEquals(3, series.adapter.getItemCount());
        series.searchView.setIconified(true);
        assertEquals(2, series.adapter.getItemCount());
    }

    @Test
    public void aClickOpensTheDetails() {
        Screens.frames(series);
        // Position 1 of the unfiltered list is Orbit Station, the title that the intent's JSON
        // extra must carry.
        series.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        SerieDetailsActivity details = Screens.next(series, SerieDetailsActivity.class);
        assertTrue(details.getIntent().getStringExtra("serie").contains("\"title\":\"Orbit Station\""));
    }

    @Test
    public void aListThatFailsToComeIsReported() throws Exception {
        // down is static, so the finally block resets it; otherwise every later request in the
        // same run would get a 503.
        StandInServer.down = true;
        try {
            SeriesActivity failed = Robolectric.buildActivity(SeriesActivity.class).setup().get();
            Screens.idleUntil(() -> failed.getString(R.string.error_loading_data).equals(ShadowToast.getTextOfLatestToast()));
            // The progress view must be hidden after a failed load as well.
            assertFalse(failed.loading.isShown());
        } finally {
            StandInServer.down = false;
        }
    }
}
