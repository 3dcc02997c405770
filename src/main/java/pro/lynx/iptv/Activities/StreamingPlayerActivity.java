/*
 * Plays one movie or series episode full screen with ExoPlayer, with a title header, a control bar
 * and a received-traffic readout refreshed every second. onCreate reads the item from Gson JSON in
 * the launching intent and builds one player shared by the PlayerView and the separate
 * PlayerControlView. It starts the stream as MP4 and switches to HLS once if playback fails. The
 * shared Handler carries two posted runnables: the traffic ticker, and hideControl, which fades
 * the header and hides the controls five seconds after a touch, key press or resume. Lifecycle
 * callbacks pause, resume and finally release the player and cancel both runnables.
 */
package pro.lynx.iptv.Activities;

import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.gson.Gson;

import java.io.IOException;

import pro.lynx.iptv.R;
import pro.lynx.iptv.objects.Episode;
import pro.lynx.iptv.objects.Movie;

public class StreamingPlayerActivity extends AppCompatActivity implements Player.EventListener,
        Animation.AnimationListener, View.OnClickListener {

    public static final String MIME_TYPE_SS = "application/vnd.ms-sstr+xml";
    public static final String MIME_TYPE_HLS = "application/x-mpegURL";
    public static final String MIME_TYPE_DASH = "application/dash+xml";
    public static final String MIME_TYPE_VIDEO = "video/x-unknown";
    public static final String MIME_TYPE_VIDEO_MP4 = "video/mp4";

    private static final String KEY_VIDEO_URI =      "URL";
    SimpleExoPlayer player;
    PlayerView videoFullScreenPlayer;
    PlayerControlView playerControlView ;
    String videoUri ;
    private View mDecorView;
    private long mStartRX = 0;
    private long mStartTX = 0;
    TextView  debit ;
    TextView  Name;
    private LinearLayout header;
    /**
     * Takes the device-wide received byte counter and shows the change since the last sample as a
     * per-second rate, green above 1000 bytes and red otherwise. It then moves the baseline to the
     * current counter, so each tick covers only the last second. It reposts itself, so it runs
     * until onDestroy removes it. Example: readings of 5,000,000 then 5,250,000 bytes give 250,000
     * bytes, shown in green.
     */
    private final Runnable TrafficRunnable = new Runnable() {
        public void run() {
            TextView textview = findViewById(R.id.debit);
            // TrafficStats totals count every app's traffic on the device, so the rate is not
            // limited to this stream.
            long bytes=TrafficStats.getTotalRxBytes()-mStartRX ;
            if(bytes>1000){textview.setTextColor( android.graphics.Color.GREEN);
                }else{textview.setTextColor( android.graphics.Color.RED);}
            textview.setText(Formatter.formatShortFileSize(getApplicationContext(), bytes)+"/s");
            mStartRX = TrafficStats.getTotalRxBytes();
            handler.postDelayed(TrafficRunnable, 1000);
        }
    };
    Handler handler = new Handler();
    boolean ismovie;
    Movie movie ;
    Episode episode;
    private Animation hideMediaControllerAnimation;
    private static final String TAG = "ExoPlayerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_streaming_player);
        mDecorView = getWindow().getDecorView();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Gson gson = new Gson();
        // The flag picks which extra holds the JSON. Only one of movie and episode is filled, and
        // the later branch tests the same flag, so it reads only the filled one.
        ismovie = getIntent().getBooleanExtra("ismovie",false);
        if(ismovie){
                movie = gson.fromJson(getIntent().getStringExtra("movie"), Movie.class);
            }else{
                episode=gson.fromJson(getIntent().getStringExtra("episode"), Episode.class);
            }
        // The baselines are taken here, before the first tick runs one second later, so that first
        // reading covers roughly one second.
        mStartRX = TrafficStats.getTotalRxBytes();
        mStartTX = TrafficStats.getTotalTxBytes();
        handler.postDelayed(TrafficRunnable, 1000);
        header = findViewById(R.id.header);
        videoFullScreenPlayer = findViewById(R.id.videoFullScreenPlayer);
        // A touch while the controls are hidden brings them back through FullScreen(true).
        // Returning false lets the PlayerView still handle the touch itself.
        videoFullScreenPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!playerControlView.isShown()) {
                    FullScreen(true);
                }
                return false;
            }
        });
        Name = findViewById(R.id.Name);
        debit = findViewById(R.id.debit);
        if(ismovie){
            videoUri =movie.getStream_url() ;
            Name.setText(movie.getTitle());
        }
        else{
            Log.e("URI    ",episode.getStream_url());
            videoUri = episode.getStream_url() ;
            Name.setText(episode.getEpisode_name());
          }
        // This activity listens to the fade. onAnimationStart sets the header and controls to GONE
        // as soon as the fade begins.
        hideMediaControllerAnimation = AnimationUtils.loadAnimation(this, R.anim.disapearing);
        hideMediaControllerAnimation.setAnimationListener(this);
        playerControlView = findViewById(R.id.player_control_view);
        // One player instance drives both the video surface and the standalone control view, so
        // both show the same playback state.
        player = new SimpleExoPlayer.Builder(this).build();
        videoFullScreenPlayer.setPlayer(player);
        playerControlView.setPlayer(player);
        // The first attempt always declares the stream as MP4, whatever the URL points to.
        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(videoUri)
                .setMediaMetadata(
                        new MediaMetadata.Builder()
                                .setTitle("Clear HLS: Angel one")
                                .build())
                .setMimeType(MIME_TYPE_VIDEO_MP4)
                .build();
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        // On a playback error, retry the same stream once as HLS
        player.addListener(new Player.EventListener(){
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Log.e("ERROR","SOURCE");
                // If the current item is already HLS, the retry has already happened, so a second
                // failure stops here instead of looping. Example: the MP4 item fails and an HLS
                // item is set; if that fails too, this returns.
                if (MIME_TYPE_HLS.equals(player.getCurrentMediaItem().playbackProperties.mimeType)) return;
                MediaItem mediaItem = new MediaItem.Builder()
                        .setUri(videoUri)
                        .setMediaMetadata(
                                new MediaMetadata.Builder()
                                        .setTitle("Clear HLS: Angel one")
                                        .build())
                        .setMimeType(MIME_TYPE_HLS)
                        .build();
                player.setMediaItem(mediaItem);
                player.prepare();
                player.play();
            }
        });
        // Queues the first auto-hide five seconds after playback starts.
        hideMediaController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both runnables are removed so neither touches views or restarts itself after the
        // activity is gone; the player is released last.
        handler.removeCallbacks(TrafficRunnable);
        handler.removeCallbacks(hideControl);

        releasePlayer();
    }

    /**
     * Always cancels a pending hide first, so at most one hideControl from this path is queued. A
     * true argument shows the header and controls and then queues the hide; a false argument only
     * requeues the hide. The field full is set to the opposite of the argument, and onClick passes
     * back its negation.
     */
    public void FullScreen(boolean full) {
        handler.removeCallbacks(hideControl);
        if (!full) {
            this.full = true;
            hideMediaController();
        } else {
            this.full = false;
            header.setVisibility(View.VISIBLE);
            playerControlView.show();
            hideMediaController();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.videoFullScreenPlayer) {
            FullScreen(!full);
        }

    }
    /**
     * Toggled by FullScreen and read by onClick to decide the next call.
     */
    boolean full = false;

    /**
     * Starting the fade on the header fires onAnimationStart, which sets both views to GONE;
     * hide() also hides the control view directly.
     */
    Runnable hideControl = new Runnable() {
        @Override
        public void run() {
            header.startAnimation(hideMediaControllerAnimation);
            playerControlView.hide();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Only stops playback; the player and its position are kept until onDestroy releases them.
        pausePlayer();
    }


    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    /**
     * Setting the field to null makes later pause and resume calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Splits whole seconds into hours, minutes and seconds by integer division and leaves out the
     * hours part when it is zero. Example: 3725 gives hours 1, minutes 62 - 60 = 2 and seconds
     * 3725 - 3600 - 120 = 5, so "1:02:05"; 125 gives "02:05".
     */
    public static String durationInSecondsToString(int duration) {
        String formattedString;
        int hours = duration / (60 * 60);
        int minutes = duration / 60 - hours * 60;
        int seconds = duration - hours * 60 * 60 - minutes * 60;
        if (hours == 0)
            formattedString = String.format("%02d:%02d", minutes, seconds);
        else
            formattedString = String.format("%d:%02d:%02d", hours, minutes, seconds);
        return formattedString;
    }
    private void hideMediaController() {
        // Queues hideControl five seconds from now without cancelling an earlier one. Callers that
        // need a single pending hide remove it first, as FullScreen and onKeyDown do.
        handler.postDelayed(hideControl, 5000);
    }
    /**
     * Key listener.
     * Back hides the controls if they are shown; the center key shows them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("debug","we are here "+keyCode);
        // Any key restarts the five-second auto-hide timer before the key itself is handled.
        handler.removeCallbacks(hideControl);
        hideMediaController();
       switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:{
                // Back while the controls are visible is consumed and fades them out instead of
                // leaving the activity. When they are hidden, Back gets the default handling.
                if (playerControlView.isShown()) {
                    header.startAnimation(hideMediaControllerAnimation);
                    playerControlView.startAnimation(hideMediaControllerAnimation);
                    return true;
                } else {return super.onKeyDown(keyCode, event);
                }
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:{
                // The center key shows the controls if they are hidden and is consumed in both
                // cases.
                if (!playerControlView.isShown()) {
                    FullScreen(true);
                }
                return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows onStop, so playback resumes here only after the activity has been
        // stopped, not after a pause alone.
        resumePlayer();

    }
    /**
     * Resumes from the paused position and queues the auto-hide again.
     */
    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
            hideMediaController();
        }
    }
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                Log.e("ERROR","DATATYPE SOURCE");
                IOException cause = error.getSourceException();
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    HttpDataSource.HttpDataSourceException httpError = (HttpDataSource.HttpDataSourceException) cause;
                    DataSpec dataSpec = httpError.dataSpec;
                    boolean isNetwork = httpError instanceof HttpDataSource.InvalidResponseCodeException;}
                break;
        }
    }
    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.e("REASON",""+reason);

    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {

    }
    /**
     * Makes both views visible without starting the hide timer, unlike FullScreen(true).
     */
    private void showMediaController() {
        header.setVisibility(View.VISIBLE);
        playerControlView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }
    /**
     * Animation listener implementation
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // The views become GONE when any animation using this listener starts. onAnimationEnd does
        // nothing, so the hidden state comes only from here.
        playerControlView.setVisibility(View.GONE);
        header.setVisibility(View.GONE);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
         // Each time the window regains focus, the immersive flags are applied again to hide the
         // status and navigation bars. FullScreencall runs afterwards, and its
         // setSystemUiVisibility replaces these flags rather than adding to them.
         if(hasFocus) {mDecorView.setSystemUiVisibility(
                 View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                         | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                         | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                         // hide nav bar
                         | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                         | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                         | View.SYSTEM_UI_FLAG_FULLSCREEN);}
        FullScreencall();
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {}

    public void FullScreencall() {
        // Devices below KitKat have no immersive mode, so only the navigation bar is hidden there.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){ //for lower api versions.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

}
