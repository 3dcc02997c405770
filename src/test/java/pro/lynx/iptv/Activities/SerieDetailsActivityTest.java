/*
 * Robolectric tests of the series details screen, reached from the menu through the series grid.
 * They check that the season spinner changes the episode list, that an episode opens the player,
 * and that a failed or unfinished episode load leaves the screen usable. The titles, counts and
 * paths expected here are the fixed replies of the server the app talks to during tests.
 */
package pro.lynx.iptv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import pro.lynx.iptv.MenuActivity;
import pro.lynx.iptv.R;
import pro.lynx.iptv.Screens;
import pro.lynx.iptv.SeriesActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SerieDetailsActivityTest {

    /** The details of the series at position in the grid, once its episodes have come. */
    static SerieDetailsActivity details(int position) throws Exception {
        MenuActivity menu = Screens.menu();
        menu.findViewById(R.id.menu_series).performClick();
        SeriesActivity series = Screens.next(menu, SeriesActivity.class);
        Screens.idleUntil(() -> series.findViewById(R.id.recycler).isShown());
        Screens.frames(series);
        ((androidx.recyclerview.widget.RecyclerView) series.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView.performClick();
        SerieDetailsActivity details = Screens.next(series, SerieDetailsActivity.class);
        // Waits for the episode list to become visible, the sign used here that the episodes have
        // come.
        Screens.idleUntil(() -> details.recyclerView.isShown());
        return details;
    }

    /**
     * gold is the number of leading gold stars and the rest must be white: 4 makes star0 to star3
     * gold and star4 white.
     */
    static void assertStars(SerieDetailsActivity details, int gold) {
        for (int i = 0; i < 5; i++) {
            ImageView star = details.findViewById(details.getResources().getIdentifier("star" + i, "id", details.getPackageName()));
            assertEquals("star" + i, i < gold ? R.drawable.ic_star_gold_1svg : R.drawable.ic_star_white_1svg, shadowOf(star.getDrawable()).getCreatedFromResId());
        }
    }

    void season(SerieDetailsActivity details, int position) {
        details.seasonSpinner.setSelection(position);
        // The spinner's selection callback runs on the main looper, so the looper is idled before
        // any counts are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEpisodesLoadBySeasonAndOneOpensThePlayer() throws Exception {
        SerieDetailsActivity details = details(0);
        assertEquals("City Detectives", details.name.getText().toString());
        assertStars(details, 4);
        // Position 0 of the spinner starts with three episodes; position 2, labelled Season 2,
        // leaves one; going back to 0 brings all three back.
        assertEquals(3, details.adapter.getItemCount());
        assertEquals("Season 2", details.seasonSpinner.getAdapter().getItem(2));
        season(details, 2);
        assertEquals(1, details.adapter.getItemCount());
        assertEquals("New Partner", details.adapter.getItem(0).getEpisode_name());
        season(details, 0);
        assertEquals(3, details.adapter.getItemCount());
        details.info.performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains(details.getString(R.string.releasedate) + "2019-03-01"));
        Screens.frames(details);
        // Position 1 of the list, with the spinner back at 0; its stream path ends in
        // /series/51/1/2.mp4.
        details.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        StreamingPlayerActivity player = Screens.next(details, StreamingPlayerActivity.class);
        assertTrue(player.videoUri.endsWith("/series/51/1/2.mp4"));
        assertEquals("The Witness", player.Name.getText().toString());
    }

    @Test
    public void aRatingOfNAOrOfNoNumberGivesFiveWhiteStars() throws Exception {
        // Grid positions 1 and 2 hold the series whose rating is N/A or not a number.
        assertStars(details(1), 0);
        assertStars(details(2), 0);
    }

    /**
     * Id 51 matches the first grid series, whose episode paths appear above. The controller is
     * returned unstarted, so each test picks how far to drive its lifecycle.
     */
    static ActivityController<SerieDetailsActivity> serie() throws Exception {
        Screens.menu();
        return Robolectric.buildActivity(SerieDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SerieDetailsActivity.class)
                .putExtra("serie", "{\"id\":\"51\",\"title\":\"City Detectives\",\"rating\":\"8.5\"}"));
    }

    @Test
    public void episodesThatFailToComeAreReportedAndTheDetailsShow() throws Exception {
        // StandInServer.down is static, so the finally block resets it; left true, it would affect
        // later tests in the same run.
        StandInServer.down = true;
        try {
            SerieDetailsActivity details = serie().setup().get();
            Screens.idleUntil(() -> details.getString(R.string.error_loading_data).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(details.loading.isShown());
            assertEquals("City Detectives", details.name.getText().toString());
        } finally {
            StandInServer.down = false;
        }
    }

    @Test
    public void leavingBeforeTheEpisodesComeIsSafe() throws Exception {
        // Only created, then destroyed, with the episodes request still pending; Allepisodes
        // filling later shows the reply was handled after destroy, and the final idle runs
        // whatever it posted without an error.
        ActivityController<SerieDetailsActivity> details = serie().create();
        details.destroy();
        Screens.idleUntil(() -> !details.get().Allepisodes.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
