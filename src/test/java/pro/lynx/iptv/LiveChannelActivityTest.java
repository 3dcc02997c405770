/*
 * Tests of the live TV screens. The package pager is reached from the menu, and the channel screen
 * is opened for a chosen page or for a hand-built single-channel package. Remote keys are fed in
 * through Screens.key and the tests check which stream plays, which package list shows, the search
 * filter, the favorites database and the programme guide. Two tests start small loopback HTTP
 * servers to control what the guide or the HLS player receives. The pager and its package list are
 * static fields of SwipeViewActivity, so every test reads them through the class.
 */
package pro.lynx.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pro.lynx.iptv.SQLite.DataBase;
import pro.lynx.iptv.objects.Channel;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveChannelActivityTest {
    /**
     * The pager activity built before each test; open() and the hand-built intents use it as their
     * starting point.
     */
    SwipeViewActivity swipe;

    @Before
    public void openPackages() throws Exception {
        MenuActivity menu = Screens.menu();
        menu.findViewById(R.id.menu_live).performClick();
        swipe = Screens.next(menu, SwipeViewActivity.class);
        // The packages arrive asynchronously from the server, so the test waits until the static
        // pager has an adapter before any test pages through it.
        Screens.idleUntil(() -> SwipeViewActivity.viewPager.getAdapter() != null);
    }

    /**
     * Selects the page without animation, presses centre on the pager screen, and builds the
     * LiveChannelActivity it launched, so the package travels in the same intent the app creates.
     */
    LiveChannelActivity open(int page) {
        SwipeViewActivity.viewPager.setCurrentItem(page, false);
        Screens.key(swipe, KeyEvent.KEYCODE_DPAD_CENTER);
        return Screens.next(swipe, LiveChannelActivity.class);
    }

    static String playing(LiveChannelActivity live) {
        // Returns only the last path segment, for example "101.ts", which identifies the channel
        // regardless of the server's port.
        return live.player.getCurrentMediaItem().playbackProperties.uri.getLastPathSegment();
    }

    /** A held DPAD_CENTER, as the remote repeats it once it counts as a long press. */
    static void longCenter(LiveChannelActivity live) {
        // The arguments are down time 0, event time 0, action down, key code, repeat count 1, no
        // meta state, device 0, scan code 0, and the long-press flag. Unlike Screens.key, the
        // event goes through dispatchKeyEvent rather than straight to onKeyDown.
        live.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
    }

    static int favorites() {
        // Opens a new DataBase helper on each call and counts the favorite rows it returns.
        return new DataBase(RuntimeEnvironment.getApplication()).GetFavories().size();
    }

    @Test
    public void packagesLoadFavoritesFirstAndAClickOpensOne() {
        // Four pages in all, and the package at page 0 has id "0"; in these tests that is the
        // favorites package.
        assertEquals(4, SwipeViewActivity.viewPager.getAdapter().getCount());
        assertEquals("0", SwipeViewActivity.packages.get(0).getPkg_id());
        SwipeViewActivity.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the pager's focused child if there is one, otherwise the child at index 2.
        View page = SwipeViewActivity.viewPager.getFocusedChild() != null ? SwipeViewActivity.viewPager.getFocusedChild() : SwipeViewActivity.viewPager.getChildAt(2);
        assertEquals("Sport", ((TextView) page).getText().toString());
        page.performClick();
        Intent intent = shadowOf(swipe).getNextStartedActivity();
        // The click launches an intent carrying the package count and the package serialised as
        // JSON, which is checked here by its name field.
        assertEquals(4, intent.getIntExtra("totalpackage", 0));
        assertTrue(intent.getStringExtra("package").contains("\"pkg_name\":\"Sport\""));
    }

    @Test
    public void theFirstChannelPlaysAndAClickOrCenterPlaysAnother() throws Exception {
        LiveChannelActivity live = open(1);
        // Page 1 is the News package, and its first channel starts playing as soon as the screen
        // opens.
        assertEquals("101.ts", playing(live));
        Screens.untilPlayed(live.player);
        assertNotEquals(live.getString(R.string.error_url), ShadowToast.getTextOfLatestToast());
        // Clicking row 1 plays 102.ts. A down key then moves the selection to the next row, and
        // centre plays that row, 103.ts.
        live.list.performItemClick(live.list.getChildAt(1), 1, 1);
        assertEquals("102.ts", playing(live));
        Screens.key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        Screens.key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("103.ts", playing(live));
    }

    @Test
    public void upAndDownZapWithTheBanner() {
        LiveChannelActivity live = open(1);
        // BACK closes the channel drawer, and frames() runs its closing animation so that up and
        // down act as zapping keys afterwards.
        Screens.key(live, KeyEvent.KEYCODE_BACK);
        Screens.frames(live);
        // With the drawer closed, UP moves to 102.ts and shows the banner with that channel's
        // name; DOWN goes back to 101.ts.
        Screens.key(live, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("102.ts", playing(live));
        assertTrue(live.detail.isShown());
        assertEquals("World News", live.ch_name.getText().toString());
        Screens.key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("101.ts", playing(live));
    }

    @Test
    public void leftAndRightSwitchPackagesAndWrap() {
        LiveChannelActivity live = open(1);
        Screens.key(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Sport", live.titleListChannel.getText().toString());
        // With no favorite stored, three RIGHT presses go News → Sport → Kids → News, so the empty
        // favorites package at page 0 is passed over when wrapping.
        Screens.key(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        Screens.key(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("News", live.titleListChannel.getText().toString());
        Screens.key(live, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Kids", live.titleListChannel.getText().toString());
        Screens.key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("301.ts", playing(live));
        // RIGHT only changes the list shown. The click on row 0 then plays that list's first
        // channel, which is News's 101.ts again.
        Screens.key(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        live.list.performItemClick(live.list.getChildAt(0), 0, 0);
        assertEquals("101.ts", playing(live));
    }

    @Test
    public void leftFromTheFavoritesPackageGoesToTheLast() {
        LiveChannelActivity news = open(1);
        // RED marks the playing 101.ts as a favorite, so the favorites package opened next holds
        // one channel and is not passed over.
        Screens.key(news, KeyEvent.KEYCODE_PROG_RED);
        LiveChannelActivity live = open(0);
        assertEquals("101.ts", playing(live));
        // LEFT from page 0 wraps to the last package, Kids.
        Screens.key(live, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Kids", live.titleListChannel.getText().toString());
    }

    @Test
    public void searchFiltersByNameAndClosingRestoresThePackage() {
        LiveChannelActivity live = open(1);
        // The two DOWN presses only move the selection; the search that follows must still filter
        // by name.
        Screens.key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        Screens.key(live, KeyEvent.KEYCODE_DPAD_DOWN);
        Screens.key(live, KeyEvent.KEYCODE_PROG_GREEN);
        // The query is upper case, yet it matches the single channel named with "News", and that
        // match starts playing on submit.
        live.search.setQuery("NEWS", true);
        assertEquals(1, live.channels.size());
        assertEquals("102.ts", playing(live));
        Screens.key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("102.ts", playing(live));
        // Clearing the query and collapsing the search view brings back all three channels and the
        // package's first stream.
        live.search.setQuery("", false);
        live.search.setIconified(true);
        assertEquals(3, live.channels.size());
        assertEquals("101.ts", playing(live));
    }

    @Test
    public void aSearchWithNoMatchThenClosingTheDrawerKeepsTheStream() {
        LiveChannelActivity live = open(1);
        Screens.key(live, KeyEvent.KEYCODE_PROG_GREEN);
        live.search.setQuery("zzz", true);
        // With no match shown, BACK closes the drawer, and the stream from before the search keeps
        // playing.
        Screens.key(live, KeyEvent.KEYCODE_BACK);
        Screens.frames(live);
        assertFalse(((DrawerLayout) live.findViewById(R.id.activity_main_drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals("101.ts", playing(live));
    }

    @Test
    public void theListKeysDoNothingOnASearchWithNoMatch() {
        LiveChannelActivity live = open(1);
        // RIGHT switches to the Sport list first, so the empty search result belongs to a package
        // other than the one playing.
        Screens.key(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        Screens.key(live, KeyEvent.KEYCODE_PROG_GREEN);
        live.search.setQuery("zzz", true);
        // On an empty result, RED and a long centre add nothing, and centre leaves 101.ts playing.
        Screens.key(live, KeyEvent.KEYCODE_PROG_RED);
        longCenter(live);
        assertEquals(0, favorites());
        Screens.key(live, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("101.ts", playing(live));
    }

    @Test
    public void theSearchKeyAfterNoMatchRestoresThePackage() {
        LiveChannelActivity live = open(1);
        Screens.key(live, KeyEvent.KEYCODE_PROG_GREEN);
        live.search.setQuery("zzz", true);
        assertEquals(0, live.channels.size());
        // A second GREEN closes the search and restores the package's three channels.
        Screens.key(live, KeyEvent.KEYCODE_PROG_GREEN);
        assertEquals(3, live.channels.size());
        assertEquals("101.ts", playing(live));
    }

    @Test
    public void favoritesToggleFromTheDialogTheRedKeyAndALongCenter() {
        LiveChannelActivity live = open(1);
        // The long-click listener is called directly, with no row view, to bring up the favorite
        // dialog for row 0.
        live.list.getOnItemLongClickListener().onItemLongClick(live.list, null, 0, 0);
        Screens.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, favorites());
        assertEquals(live.getString(R.string.add_to_favorites), ShadowToast.getTextOfLatestToast());
        // RED then removes the same channel and a long centre adds it again, so both keys toggle
        // the favorite row.
        Screens.key(live, KeyEvent.KEYCODE_PROG_RED);
        assertEquals(0, favorites());
        longCenter(live);
        assertEquals(1, favorites());
        LiveChannelActivity favoritesPackage = open(0);
        assertEquals(1, favoritesPackage.channels.size());
        assertEquals("101.ts", playing(favoritesPackage));
        // A long centre in the favorites package leaves the favorite and its list untouched: one
        // row stays in both.
        longCenter(favoritesPackage);
        assertEquals(1, favorites());
        assertEquals(1, favoritesPackage.channels.size());
    }

    @Test
    public void anEmptyFavoritesPackageShowsItsDialog() {
        LiveChannelActivity live = open(0);
        // With no favorite stored, page 0 opens on a dialog, and its neutral button closes the
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(live.isFinishing());
    }

    @Test
    public void anEmptyPackageShowsItsDialog() {
        // A package JSON with an empty channel array, built by hand with its own id "9".
        Intent intent = new Intent(swipe, LiveChannelActivity.class).putExtra("package", "{\"pkg_id\":\"9\",\"pkg_name\":\"Empty\",\"pkg_channels\":[]}");
        LiveChannelActivity live = Robolectric.buildActivity(LiveChannelActivity.class, intent).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Screens.press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(live.isFinishing());
    }

    @Test
    public void theGuideShowsDecodedTitlesAndTimes() throws Exception {
        LiveChannelActivity live = open(1);
        // The guide is loaded asynchronously; the detail text being non-empty shows the reply has
        // been handled.
        Screens.idleUntil(() -> live.epg_detail.getText().length() > 0);
        Screens.key(live, KeyEvent.KEYCODE_PROG_BLUE);
        assertTrue(live.epg_layout.isShown());
        String guide = live.epg.getText().toString();
        // The guide must begin with the title label, the first programme's title and the start
        // label. The (?s) flag lets "." match across lines in the next check, which looks for an
        // hour ending in ":00" followed by the description.
        assertTrue(guide, guide.startsWith(live.getString(R.string.epg_title) + "Morning News\n" + live.getString(R.string.epg_start)));
        assertTrue(guide, guide.matches("(?s).*\\d\\d:00\n.*Description: Headlines of the day.*"));
        assertTrue(live.epg_detail.getText().toString().contains("Weather"));
    }

    /** A server on this machine that answers body to every path, and notes the paths asked. */
    static HttpServer serve(String body, List<String> asked) throws Exception {
        // Binds to the loopback address on port 0, so the system picks a free port; the tests read
        // that port back from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's own thread, so callers that read the list while the
            // test polls pass a thread-safe list.
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Opens a package of one channel, as the pager hands it on. */
    LiveChannelActivity onePackage(String id, String url, String guide) {
        // Builds a single channel with id "1" and name "One". Its JSON is embedded in a package
        // whose id the caller chooses, in the same shape the pager sends.
        Channel channel = new Channel();
        channel.setStream_id("1");
        channel.setStream_name("One");
        channel.setStream_epg(guide);
        channel.setStream_url(url);
        Intent intent = new Intent(swipe, LiveChannelActivity.class).putExtra("package", "{\"pkg_id\":\"" + id + "\",\"pkg_name\":\"One\",\"pkg_channels\":[" + channel.getJson() + "]}");
        return Robolectric.buildActivity(LiveChannelActivity.class, intent).setup().get();
    }

    @Test
    public void aGuideReplyWithoutListingsIsReported() throws Exception {
        // The guide server answers "{}", a reply with no listings, which the screen must report
        // with a toast and leave the guide empty.
        HttpServer guide = serve("{}", new ArrayList<>());
        LiveChannelActivity live = onePackage("8", "http://127.0.0.1:1/one.ts", "http://127.0.0.1:" + guide.getAddress().getPort() + "/");
        Screens.idleUntil(() -> "Error Parsing Data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", live.epg.getText().toString());
        guide.stop(0);
    }

    @Test
    public void anHlsChannelIsPlayedAsHls() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // A one-segment HLS playlist. The test passes once the player requests /segment.ts, which
        // it only does after parsing the reply as a playlist.
        HttpServer hls = serve("#EXTM3U\n#EXT-X-TARGETDURATION:3\n#EXTINF:3,\nsegment.ts\n#EXT-X-ENDLIST\n", asked);
        onePackage("8", "http://127.0.0.1:" + hls.getAddress().getPort() + "/one.m3u8", null);
        Screens.idleUntil(() -> asked.contains("/segment.ts"));
        hls.stop(0);
    }

    @Test
    public void thePackageMinusOnePlaysItsOwnChannels() throws Exception {
        // For package id "-1", the screen plays the channel it was given and lists only that one.
        LiveChannelActivity live = onePackage("-1", StandInServer.start().replace("/api", "/live/1.ts"), null);
        assertEquals("1.ts", playing(live));
        assertEquals(1, live.list.getCount());
    }

    @Test
    public void leavingTheScreenPausesThePlayerAndComingBackPlays() {
        SwipeViewActivity.viewPager.setCurrentItem(1, false);
        Screens.key(swipe, KeyEvent.KEYCODE_DPAD_CENTER);
        // Builds the activity through a kept controller so the test can drive pause and resume on
        // it directly.
        ActivityController<LiveChannelActivity> live = Robolectric.buildActivity(LiveChannelActivity.class, shadowOf(swipe).getNextStartedActivity()).setup();
        live.pause();
        assertFalse(live.get().player.getPlayWhenReady());
        live.resume();
        assertTrue(live.get().player.getPlayWhenReady());
    }

    @Test
    public void theTrafficRateShows() {
        LiveChannelActivity live = open(1);
        // Idles the looper just past one second so the rate text has been written, and checks that
        // it ends in a per-second unit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(((TextView) live.findViewById(R.id.debit)).getText().toString().endsWith("/s"));
    }
}
