/*
 * Robolectric tests of the streaming player screen, which each test either reaches from a movie's
 * details screen or builds directly from an intent. The tests drive the main looper by hand to
 * check three things: when the controls hide, which MIME type and duration the player reports, and
 * that a failing MP4 stream is retried once as HLS. Each test reads the player's current media
 * item to see what is being played.
 */
package pro.lynx.iptv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pro.lynx.iptv.Screens;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StreamingPlayerActivityTest {

    /**
     * Opens the details of the movie at index 0 and clicks its play button. Screens.next then
     * checks that the launched activity is the player and builds it from that same intent.
     */
    static StreamingPlayerActivity play() throws Exception {
        MovieDetailsActivity details = MovieDetailsActivityTest.details(0);
        details.play.performClick();
        return Screens.next(details, StreamingPlayerActivity.class);
    }

    /**
     * Returns only the URI path, so the host and port of the local server, which change on every
     * run, do not enter the comparisons.
     */
    static String playing(StreamingPlayerActivity player) {
        return player.player.getCurrentMediaItem().playbackProperties.uri.getPath();
    }

    @Test
    public void theControlsHideAfterFiveSecondsAndCenterShowsThem() throws Exception {
        StreamingPlayerActivity player = play();
        assertEquals("/movies/11.mp4", playing(player));
        assertTrue(player.playerControlView.isShown());
        // At 4900 ms the controls must still show, and after another 200 ms (5100 ms in all) they
        // must be gone, which brackets the five-second hide delay from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(player.playerControlView.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(player.playerControlView.isShown());
        assertFalse(player.findViewById(pro.lynx.iptv.R.id.header).isShown());
        // A centre key brings back both the control view and the header that hid with it.
        Screens.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.playerControlView.isShown());
        assertTrue(player.findViewById(pro.lynx.iptv.R.id.header).isShown());
    }

    @Test
    public void aMovieFromTheGridPlaysAndTheControlsShowItsDuration() throws Exception {
        StreamingPlayerActivity player = play();
        // Waits for the ready or ended state first, because the duration text and any player error
        // are only settled after the stream has loaded.
        Screens.untilPlayed(player.player);
        assertNull(player.player.getPlayerError());
        assertEquals(StreamingPlayerActivity.MIME_TYPE_VIDEO_MP4, player.player.getCurrentMediaItem().playbackProperties.mimeType);
        // The duration is read from the ExoPlayer UI's own exo_duration view inside the control
        // view, formatted as minutes and seconds.
        assertEquals("00:03", ((TextView) player.playerControlView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_duration)).getText().toString());
    }

    @Test
    public void aStreamThatFailsIsRetriedOnceAsHls() throws Exception {
        // The movie JSON is built by hand, and its stream_url replaces "/api" in the server
        // address with "/lost/11.mp4", a path this test expects to fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPlayerActivity.class).putExtra("ismovie", true)
                .putExtra("movie", "{\"title\":\"Lost\",\"stream_url\":\"" + StandInServer.start().replace("/api", "/lost/11.mp4") + "\"}");
        StreamingPlayerActivity player = Robolectric.buildActivity(StreamingPlayerActivity.class, intent).setup().get();
        // The first attempt is made as MP4, just as for a movie picked from the grid.
        assertEquals(StreamingPlayerActivity.MIME_TYPE_VIDEO_MP4, player.player.getCurrentMediaItem().playbackProperties.mimeType);
        // After the failure the same item is reloaded with the HLS MIME type; the next line checks
        // that the URI path is unchanged.
        Screens.idleUntil(() -> StreamingPlayerActivity.MIME_TYPE_HLS.equals(player.player.getCurrentMediaItem().playbackProperties.mimeType));
        assertEquals("/lost/11.mp4", playing(player));
        // Failing as HLS too, it stays failed.
        Screens.idleUntil(() -> player.player.getPlayerError() != null);
    }
}
