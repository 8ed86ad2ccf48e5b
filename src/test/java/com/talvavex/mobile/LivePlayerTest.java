/*
 * Robolectric tests for NewVideoPlayer, opened from NewMainScreenActivity by picking a category
 * row and then a channel row. setUp starts the server and stores msg_id 9 in the RESUME
 * preferences before logging in as "demo" and starting the home screen. The tests send key steps
 * and check the banner views, toasts, favourites, the side list and the music stream volume. They
 * also count exact stream GET lines to tell how often each channel was requested.
 */
package com.talvavex.mobile;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.NewMainScreenActivity;
import com.talvavex.mobile.Activities.NewVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The live player's jobs, opened from the TV home screen. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer(0);
        // commit() writes synchronously, so the value is in place before the login and the home
        // screen start.
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).edit().putInt("msg_id", 9).commit();
        host.startLoggedIn("demo");
        host.step("start:.Activities.NewMainScreenActivity");
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /** Opens the player on the channel at row of the home screen's category at categoryRow. */
    private void play(int categoryRow, int row) throws Exception {
        host.step("item:category_list:" + categoryRow);
        host.step("item:channel_grid:" + row);
        assertTrue(host.current() instanceof NewVideoPlayer);
    }

    /**
     * Counts only exact lines; for example, streamRequests(101) counts "GET
     * /live/demo/12345678/101.ts", so each new play or replay of a channel adds one.
     */
    private long streamRequests(int channel) {
        return host.server().requests().stream().filter(r -> r.equals("GET /live/demo/12345678/" + channel + ".ts")).count();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    @Test
    public void playsAndTriesTheFallbackBeforeNoSignal() throws Exception {
        // Channel 101 plays with no error image after a single request. Channel 202 is requested
        // twice, the first try and then the fallback, before the error image shows.
        play(2, 0);
        assertEquals(View.GONE, host.view("error_image").getVisibility());
        assertEquals(1, streamRequests(101));
        host.step("back");
        play(3, 1);
        assertTrue(host.idleUntil(() -> host.view("error_image").getVisibility() == View.VISIBLE, 5000));
        assertEquals(2, streamRequests(202));
    }

    @Test
    public void bannerShowsTheChannelAndItsFavouriteStarForFiveSeconds() throws Exception {
        play(2, 1);
        // DPAD_UP on the channel at row 1 shows the banner for channel number 3, City News, with
        // an HH:MM time and the favourite star. After a 5 s wait the banner is hidden.
        host.step("key:DPAD_UP");
        assertEquals(View.VISIBLE, host.view("epg").getVisibility());
        assertEquals("3", text("tvNum"));
        assertEquals("City News", text("tvPname"));
        assertTrue(text("tvTime").matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, host.view("fave").getVisibility());
        host.step("wait:5000");
        assertEquals(View.GONE, host.view("epg").getVisibility());
    }

    @Test
    public void zapByArrowsNumberAndPreviousChannel() throws Exception {
        play(2, 0);
        // DPAD_UP moves from 101 to 102, and F5 goes back to the previous channel, adding a second
        // request for 101.
        host.step("key:DPAD_UP");
        assertEquals(1, streamRequests(102));
        host.step("key:F5");
        assertEquals(2, streamRequests(101));
        // One past the last of the three channels is no channel.
        host.step("key:4");
        // The number typed is applied only after a pause, so each number key is followed by a 2 s
        // wait.
        host.step("wait:2000");
        assertEquals("Channel not found", String.valueOf(ShadowToast.getTextOfLatestToast()));
        host.step("key:3");
        host.step("wait:2000");
        assertEquals(1, streamRequests(103));
    }

    @Test
    public void sideListsFavouriteSortAndVolume() throws Exception {
        play(2, 0);
        // PROG_GREEN marks the playing channel as a favourite. DPAD_CENTER opens the side list of
        // the category's 3 channels. PROG_YELLOW reverses the order of City News and Daily News
        // 24. DPAD_RIGHT moves to the next category, PROG_RED lists 6 items, and two backs close
        // the list.
        host.step("key:PROG_GREEN");
        assertEquals("Favorite Added", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(BaseActivity.favoritesHandler.isFavorite(101));
        host.step("key:DPAD_CENTER");
        String screen = host.screen();
        assertTrue(screen, screen.contains("listView (3 items)") && screen.contains("Daily News 24"));
        host.step("key:PROG_YELLOW");
        screen = host.screen();
        assertTrue(screen, screen.indexOf("City News") < screen.indexOf("Daily News 24"));
        host.step("key:DPAD_RIGHT");
        assertTrue(host.screen(), host.screen().contains("Sport One"));
        host.step("key:PROG_RED");
        assertTrue(host.screen(), host.screen().contains("listView (6 items)"));
        host.step("item:listView:4");
        assertTrue(host.screen(), host.screen().contains("Cartoon Corner"));
        host.step("back");
        host.step("back");
        assertEquals(View.GONE, host.view("sideList").getVisibility());
        // With the volume set to 5, each volume key moves it by one step: 5 → 6 after up, then 6 →
        // 4 after two downs.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        host.step("key:VOLUME_UP");
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.step("key:VOLUME_DOWN");
        host.step("key:VOLUME_DOWN");
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void offerTickerScrollsTheOffer() throws Exception {
        play(2, 0);
        // The ticker text is filled after the player opens, so the test waits up to 5 s for it.
        assertTrue(host.idleUntil(() -> text("tvMssg").contains("Renew for a year and get two months free."), 5000));
    }

    @Test
    public void backReturnsToTheHomeScreenWithTheChannel() throws Exception {
        // Category 3, row 2 is channel 203. Going back must hand that id to the home screen as
        // "ch_id" and show its name.
        play(3, 2);
        host.step("back");
        assertTrue(host.current() instanceof NewMainScreenActivity);
        assertEquals(203, host.current().getIntent().getIntExtra("ch_id", 0));
        assertTrue(host.screen(), host.screen().contains("Arena Sports"));
    }

    @Test
    public void previousChannelOfOnePlayedFromTheFavouritesList() throws Exception {
        // Favourites 101 and 103 are added. Two DPAD_LEFTs move the side list to Favorites, whose
        // order is not fixed, so the index is chosen by reading the list's first id. Playing 103
        // from the list is its second request. DPAD_UP and then F5 returns to 103, which makes
        // three.
        play(2, 0);
        host.step("key:PROG_GREEN");
        host.step("key:3");
        host.step("wait:2000");
        host.step("key:PROG_GREEN");
        host.step("key:DPAD_CENTER");
        host.step("key:DPAD_LEFT");
        host.step("key:DPAD_LEFT");
        assertEquals("Favorites", text("categoryBtn"));
        host.step("item:listView:" + (NewVideoPlayer.arrayList.get(0).getCh_id() == 103 ? 0 : 1));
        assertEquals(2, streamRequests(103));
        host.step("key:DPAD_UP");
        host.step("key:F5");
        assertEquals(3, streamRequests(103));
    }

    @Test
    public void numberEntryReadsTheListTheSideListLeft() throws Exception {
        play(2, 0);
        host.step("key:PROG_GREEN");
        host.step("key:DPAD_CENTER");
        host.step("key:DPAD_LEFT");
        host.step("key:DPAD_LEFT");
        // After the side list was left on Favorites, which holds only 101, number entry searches
        // that list. Key 3 then finds nothing, so the toast shows and 101 is not requested again.
        host.step("back");
        host.step("key:3");
        host.step("wait:2000");
        assertEquals("Channel not found", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, streamRequests(101));
    }
}
