package pro.lynx.iptv.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import pro.lynx.iptv.Screens;

@RunWith(RobolectricTestRunner.class)
public class StreamingPlayerActivityTest {

    static StreamingPlayerActivity play() throws Exception {
        MovieDetailsActivity details = MovieDetailsActivityTest.details(0);
        details.play.performClick();
        return Screens.next(details, StreamingPlayerActivity.class);
    }

    static String playing(StreamingPlayerActivity player) {
        return player.player.getCurrentMediaItem().playbackProperties.uri.getPath();
    }

    @Test
    public void theControlsHideAfterFiveSecondsAndCenterShowsThem() throws Exception {
        StreamingPlayerActivity player = play();
        assertEquals("/movies/11.mp4", playing(player));
        assertTrue(player.playerControlView.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(player.playerControlView.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(player.playerControlView.isShown());
        assertFalse(player.findViewById(pro.lynx.iptv.R.id.header).isShown());
        Screens.key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(player.playerControlView.isShown());
        assertTrue(player.findViewById(pro.lynx.iptv.R.id.header).isShown());
    }

    @Test
    public void aPlaybackErrorIsRetriedAsHls() throws Exception {
        StreamingPlayerActivity player = play();
        assertEquals(StreamingPlayerActivity.MIME_TYPE_VIDEO_MP4, player.player.getCurrentMediaItem().playbackProperties.mimeType);
        Screens.idleUntil(() -> StreamingPlayerActivity.MIME_TYPE_HLS.equals(player.player.getCurrentMediaItem().playbackProperties.mimeType));
        assertEquals("/movies/11.mp4", playing(player));
    }
}
