/*
 * Exercises the module players, the native VideoView player and the movies player, by starting
 * them directly with the same extras the main screen's clicks pass. Tests then drive them with key
 * steps, grid and list clicks, and playback errors fired through the VideoView shadow's error
 * listener. Each test logs in and waits until the session has loaded its episode list. Tests read
 * the video path and state, view texts and visibility, toasts, the panel's request log and the
 * intents a player starts. The play helpers set the session's module and last category before
 * starting a player, as the main screen does.
 */
package com.talvavex.mobile;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MoviesPlayer;
import com.talvavex.mobile.Activities.NewMainScreenActivity;
import com.talvavex.mobile.Activities.NewNativeVideoPlayer;
import com.talvavex.mobile.Activities.NewVideoPlayer;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Utility.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module players' jobs, started with the extras the main screen's clicks give them. */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerTest {

    private final AppHost host = new AppHost();
    /**
     * Kept so tests can count the requests the panel received.
     */
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        // Driven by remote keys as on a TV, which is never in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        server = host.startServer(0);
        host.startLoggedIn("demo");
        // Waits for the episode list; idleUntil returns false if the list is still null when the
        // 20000 limit runs out, and the assertion then stops the test.
        assertTrue(host.idleUntil(() -> BaseActivity.session.getNewShowsEpisodeList() != null, 20000));
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /** As MainActivity's clicks: the module in the session, the category's list and the chosen item's extras. */
    private void play(String player, String module, String list, int catId, int pos) throws Exception {
        // Both session fields get the module name, for example "VideoCategory", before the player
        // starts.
        BaseActivity.session.setLast_category(module);
        BaseActivity.session.setCurrent_module(module);
        // Looks up the session list by a "list/category" key such as "NewChannelList/1"; get(pos)
        // throws if pos is past its end.
        channelModel item = AppHost.sessionList(list + "/" + catId).get(pos);
        // Builds one start step whose extras match the item: for
        // play("VideoCategory","NewChannelList",1,0) it begins
        // "start:.Activities.NewNativeVideoPlayer:channels=@NewChannelList/1,pos=0,url=", then the
        // item's URL, fallback, id, category, name and logo.
        host.step("start:.Activities." + player + ":channels=@" + list + "/" + catId + ",pos=" + pos
                + ",url=" + item.getChannelUrl() + ",kameraUrl_secondary=" + item.getFallback_stream()
                + ",isVisible=true,ch_id=" + item.getCh_id() + ",cat_id=" + catId
                + ",ch_name=" + item.getStreamname() + ",chLogo=" + item.getChannelImage());
    }

    /**
     * Default overload for the native player, which also checks that the started activity is that
     * player.
     */
    private void play(String module, String list, int catId, int pos) throws Exception {
        play("NewNativeVideoPlayer", module, list, catId, pos);
        assertTrue(host.current() instanceof NewNativeVideoPlayer);
    }

    /**
     * The Robolectric shadow exposes the path and play state a plain VideoView does not.
     */
    private ShadowVideoView video(String id) {
        return shadowOf((VideoView) host.view(id));
    }

    private String playing() {
        return video("player_native").getVideoPath();
    }

    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    /**
     * Static variant for views already in hand, such as tab children.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private boolean shown(String id) {
        return host.view(id).getVisibility() == View.VISIBLE;
    }

    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private ViewGroup tabs() {
        return (ViewGroup) host.view("horizontalScroll");
    }

    /**
     * Scans the tab strip by its text and fails with the screen dump when no tab matches, so a
     * missing category is easy to see.
     */
    private View tab(String title) {
        for (int i = 0; i < tabs().getChildCount(); i++) {
            if (text(tabs().getChildAt(i)).equals(title)) {
                return tabs().getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title + "\n" + host.screen());
    }

    /**
     * Presses a key that leaves for the home screen and returns the screen's intent, before the host
     * follows it.
     */
    private Intent leave(int key) {
        // Sends both down and up, as a real remote press does, then idles the main looper so the
        // finish and the start are carried out.
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        host.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.current().isFinishing());
        // Takes the recorded intent before the host follows it, so the extras can be checked as
        // sent.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewMainScreenActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is told it was reached from a player.
        assertTrue(home.getBooleanExtra("from_player", false));
        return home;
    }

    private void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void playsTheChosenItemWithTheBannerThenFallsBackToNoSignal() throws Exception {
        // Category 11, position 1 of the radio list plays 1102.mp3, with the radio image and the
        // item's name in the banner.
        play("AudioCategory", "NewRadioChannelList", 11, 1);
        assertTrue(playing().endsWith("/radio/1102.mp3"));
        assertEquals(ShadowVideoView.START, video("player_native").getCurrentVideoState());
        assertTrue(shown("radio_image"));
        assertEquals("Chart Wave", text("tvPname"));
        // DPAD_DOWN zaps from Chart Wave to Pop FM and shows the info banner, numbered 1, with a
        // clock time of the form HH:MM.
        host.step("key:DPAD_DOWN");
        assertTrue(shown("epg"));
        assertEquals("1", text("tvNum"));
        assertEquals("Pop FM", text("tvPname"));
        assertTrue(text("tvTime").matches("\\d\\d:\\d\\d"));
        // Five seconds without keys hide the banner again.
        idleFor(Duration.ofSeconds(5));
        assertFalse(shown("epg"));

        // Category 51, position 2 of the time-shift list; the radio image is gone for a video
        // module.
        play("VideoLiveCategory", "NewTimeShiftChannelList", 51, 2);
        assertFalse(shown("radio_image"));
        // Each error moves one step: the first retries 5103.ts and the second switches to its
        // -backup fallback, and neither shows the error image.
        for (String path : new String[]{"/timeshift/5103.ts", "/timeshift/5103-backup.ts"}) {
            video("player_native").getOnErrorListener().onError(new MediaPlayer(), 1, 0);
            assertTrue(playing(), playing().endsWith(path));
            assertFalse(shown("error_image"));
        }
        // A third failure, with the retry and the fallback both spent, shows the no-signal image.
        video("player_native").getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        assertTrue(shown("error_image"));
        // getCreatedFromResId identifies which drawable resource the image was made from.
        assertEquals(R.drawable.no_signal, shadowOf(((ImageView) host.view("error_image")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moduleGridSwitchesCategoriesByTabAndPlaysOnClick() throws Exception {
        play("VideoCategory", "NewChannelList", 1, 0);
        // MENU opens the grid for the current category, with FAVORITE as the first tab.
        host.step("key:MENU");
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (3 items)"));
        assertEquals("FAVORITE", text(tabs().getChildAt(0)));
        tab("Music").performClick();
        // The short wait lets the grid load the Music category before its items are checked.
        host.step("wait:100");
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (3 items)") && host.screen().contains("Dance Floor"));
        host.step("key:MENU");
        // Reopening the grid keeps focus on the tab chosen last.
        assertTrue(tab("Music").isFocused());
        // A grid click hides the grid and plays item 1 of Music, channel 402.
        host.step("item:lvSideChn_grid:1");
        assertFalse(shown("lvSideChn_grid"));
        assertTrue(playing().endsWith("/live/demo/12345678/402.ts"));
        host.step("key:MENU");
        // Back closes the grid without changing the stream.
        host.step("back");
        assertFalse(shown("lvSideChn_grid"));
        assertTrue(playing().endsWith("/live/demo/12345678/402.ts"));
    }

    @Test
    public void seriesGridOpensEpisodesAndBackReturnsToTheSeries() throws Exception {
        // As when the panel's time-shift list did not load: the series grid must not need it.
        java.lang.reflect.Field timeShift = SessionManager.class.getDeclaredField("newTimeShiftChannelList");
        timeShift.setAccessible(true);
        timeShift.set(BaseActivity.session, null);
        play("MODCategory", "NewSeriesChannelList", 31, 0);
        host.step("key:MENU");
        // The series grid lists two categories; item 1, Crime, opens that category's series.
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (2 items)") && host.screen().contains("Crime"));
        host.step("item:lvSideChn_grid:1");
        assertTrue(host.screen(), host.screen().contains("Harbour Police"));
        // Back from the series list returns to the categories, Drama included.
        host.step("back");
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (2 items)") && host.screen().contains("Drama"));
        host.step("item:lvSideChn_grid:0");
        // Drama's item 1 plays 3102.mp4, and the banner title joins the category and the series
        // name with a hyphen.
        host.step("item:lvSideChn_grid:1");
        assertTrue(playing().endsWith("/series/3102.mp4"));
        assertEquals("Drama-Old Houses", text("tvPname"));
    }

    @Test
    public void zapsByArrowsNumbersPreviousChannelAndSideList() throws Exception {
        play("VideoCategory", "NewChannelList", 1, 0);
        // UP plays 102, F5 goes back to the previous channel 101, and the step with raw key code
        // 2011 lands on 102 again.
        host.step("key:DPAD_UP");
        assertTrue(playing().endsWith("/102.ts"));
        host.step("key:F5");
        assertTrue(playing().endsWith("/101.ts"));
        host.step("key:2011");
        assertTrue(playing().endsWith("/102.ts"));

        // A digit key opens number entry. Channel 4 does not exist, so after the wait there is a
        // toast and the stream stays on 102.
        host.step("key:4");
        host.step("type:edtChnnlSrch:4");
        host.step("wait:500");
        assertEquals("Channel not found", toast());
        assertTrue(playing().endsWith("/102.ts"));
        // Entering 3 zaps to channel 103.
        host.step("key:3");
        host.step("type:edtChnnlSrch:3");
        host.step("wait:500");
        assertTrue(playing().endsWith("/103.ts"));
        // The grid's Back restores the session's position: the next zap goes on from channel 3.
        host.step("key:MENU");
        host.step("back");
        // From channel 3, the last of 3, UP wraps round to 101, which proves the position was
        // restored to 3.
        host.step("key:DPAD_UP");
        assertTrue(playing(), playing().endsWith("/101.ts"));

        // DPAD_CENTER opens the side list on the playing category, News, with 3 items. RIGHT and
        // LEFT step between categories.
        host.step("key:DPAD_CENTER");
        assertEquals("News", text("categoryBtn"));
        assertTrue(host.screen(), host.screen().contains("listView (3 items)"));
        host.step("key:DPAD_RIGHT");
        assertEquals("Sports", text("categoryBtn"));
        assertTrue(host.screen(), host.screen().contains("Arena Sports"));
        host.step("key:DPAD_LEFT");
        assertEquals("News", text("categoryBtn"));
        host.step("key:DPAD_RIGHT");
        // Item 2 of Sports plays 203 and closes the side list.
        host.step("item:listView:2");
        assertFalse(shown("sideList"));
        assertTrue(playing().endsWith("/203.ts"));
    }

    @Test
    public void favouritesToggleAndOpen() throws Exception {
        play("VideoCategory", "NewChannelList", 1, 0);
        // F8 adds the playing channel, and F10 opens the grid on the selected favourites tab
        // holding just that channel.
        host.step("key:F8");
        assertEquals("Favorite Added", toast());
        host.step("key:F10");
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (1 items)") && host.screen().contains("Daily News 24"));
        assertTrue(tabs().getChildAt(0).isSelected());
        // The step with raw key code 2018 removes that favourite, and the favourites grid empties
        // to 0 items.
        host.step("key:2018");
        assertEquals("Favorite Removed", toast());
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (0 items)"));
    }

    @Test
    public void vodTransportAndVolume() throws Exception {
        // Category 21, position 0 of the movie list plays a video-on-demand title.
        play("Category", "NewMovieChannelList", 21, 0);
        ShadowVideoView video = video("player_native");
        host.step("key:MEDIA_PLAY_PAUSE");
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        host.step("key:MEDIA_PLAY_PAUSE");
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        host.step("key:MEDIA_FAST_FORWARD");
        host.step("key:MEDIA_FAST_FORWARD");
        host.step("key:MEDIA_REWIND");
        // The net position after two fast-forwards and one rewind is 120000 ms.
        assertEquals(120000, ((VideoView) host.view("player_native")).getCurrentPosition());
        // Stop leaves the shadow in its PAUSE state.
        host.step("key:MEDIA_STOP");
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        AudioManager audio = (AudioManager) host.current().getSystemService(Context.AUDIO_SERVICE);
        // Setting a known level of 5 makes the up and down checks exact.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        int volume = 5;
        host.step("key:VOLUME_UP");
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.step("key:VOLUME_DOWN");
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void moduleKeysSwitchAndBackLeavesWithThePlace() throws Exception {
        play("AudioCategory", "NewRadioChannelList", 12, 1);
        // The step with raw key code 2006 selects the Pop Radio tab, and its grid shows Chart
        // Wave.
        host.step("key:2006");
        assertTrue(tab("Pop Radio").isSelected());
        assertTrue(host.screen(), host.screen().contains("Chart Wave"));
        host.step("key:MENU");
        // After this step the module label reads Television, and its tab strip starts with
        // FAVORITE.
        host.step("key:2012");
        assertEquals("Television", text("moduleType"));
        assertEquals("FAVORITE", text(tabs().getChildAt(0)));
        // This step opens the series grid with its 2 categories.
        host.step("key:2004");
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (2 items)") && host.screen().contains("Crime"));
        host.step("back");
        assertFalse(shown("lvSideChn_grid"));
        // Back with the grid closed leaves for home with the place in extras: module 2, category 1
        // and channel 1.
        Intent home = leave(KeyEvent.KEYCODE_BACK);
        assertEquals(2, home.getIntExtra("mod_pos", -1));
        assertEquals(1, home.getIntExtra("cat_pos", -1));
        assertEquals(1, home.getIntExtra("ch_pos", -1));

        play("AudioCategory", "NewRadioChannelList", 12, 1);
        // PROG_YELLOW also leaves, and from the radio module it reports module 4.
        assertEquals(4, leave(KeyEvent.KEYCODE_PROG_YELLOW).getIntExtra("mod_pos", -1));
    }

    @Test
    public void offerTickerScrollsAndRepeats() throws Exception {
        play("VideoCategory", "NewChannelList", 1, 0);
        assertTrue(shown("textLayout"));
        // The ticker shows the panel's offer message between bars, and its animation repeats
        // without end.
        assertEquals("|  \tWinter offer : Renew for a year and get two months free.\t   |", text("tvMssg"));
        assertEquals(android.view.animation.Animation.INFINITE, host.view("tvMssg").getAnimation().getRepeatCount());
        // Idling 45 minutes lets the offer refresh run, so the panel sees exactly 2 offer
        // requests.
        idleFor(Duration.ofMinutes(45));
        host.step("wait:500");
        assertEquals(2, server.requests().stream().filter(r -> r.contains("get_offer_messages.json")).count());
    }

    @Test
    public void moviesPlayerPlaysZapsShowsItsGridAndGoesHome() throws Exception {
        // The movies player uses the videoView id instead of player_native.
        play("MoviesPlayer", "Category", "NewMovieChannelList", 21, 0);
        assertTrue(host.current() instanceof MoviesPlayer);
        assertTrue(video("videoView").getVideoPath().endsWith("/movie/2101.mp4"));
        host.step("key:DPAD_UP");
        assertTrue(video("videoView").getVideoPath().endsWith("/movie/2102.mp4"));
        host.step("key:MENU");
        host.step("wait:500");
        assertTrue(host.screen(), host.screen().contains("lvSideChn_grid (2 items)") && host.screen().contains("The Long Chase"));
        // The movie module's tab strip has exactly 2 tabs.
        assertEquals(2, tabs().getChildCount());
        host.step("item:lvSideChn_grid:0");
        assertFalse(shown("lvSideChn_grid"));
        assertTrue(video("videoView").getVideoPath().endsWith("/movie/2101.mp4"));
        host.step("key:MENU");
        host.step("wait:500");
        tab("Comedy").performClick();
        host.step("wait:500");
        assertTrue(host.screen(), host.screen().contains("The Wrong Wedding"));
        host.step("back");
        // Back closes the grid, and the next back leaves for home reporting module 3.
        assertEquals(3, leave(KeyEvent.KEYCODE_BACK).getIntExtra("mod_pos", -1));
    }

    @Test
    public void moviesPlayerNumberZapHandsTheChosenChannelsFallbackOn() throws Exception {
        play("MoviesPlayer", "VideoLiveCategory", "NewTimeShiftChannelList", 51, 0);
        host.step("key:3");
        ((EditText) host.view("edtChnnlSrch")).setText("3");
        idleFor(Duration.ofMillis(1500));
        // The movies player hands the zap to NewVideoPlayer, with position 2 and the chosen
        // channel's own backup stream as kameraUrl_secondary.
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewVideoPlayer.class.getName(), live.getComponent().getClassName());
        assertEquals(2, live.getIntExtra("pos", -1));
        assertTrue(live.getStringExtra("kameraUrl_secondary").endsWith("/timeshift/5103-backup.ts"));
    }

    @Test
    public void moduleNameNotFromALiteralStillPicksTheModule() throws Exception {
        // new String makes a distinct object, so these checks pass only if the module name is
        // compared by content, not by reference.
        play(new String("Category"), "NewMovieChannelList", 21, 0);
        // Reads VideoView's mMediaController field by reflection; the movie module must have
        // attached a media controller.
        assertTrue(org.robolectric.util.ReflectionHelpers.getField(host.view("player_native"), "mMediaController") != null);
        play(new String("VideoCategory"), "NewChannelList", 1, 0);
        host.step("key:MENU");
        assertEquals("FAVORITE", text(tabs().getChildAt(0)));
        // The TV grid has one tab per session category.
        assertEquals(BaseActivity.session.getNewCategories().size(), tabs().getChildCount());
    }

    @Test
    public void nextChannelGetsItsOwnRetryAndFallbackAfterOneFailedThrough() throws Exception {
        play("VideoLiveCategory", "NewTimeShiftChannelList", 51, 2);
        // Three errors spend the retry and the fallback and show the error image.
        for (int i = 0; i < 3; i++) {
            video("player_native").getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        }
        assertTrue(shown("error_image"));
        // After a zap to 5102, one error retries that channel instead of showing no signal, so the
        // counts start again for each channel.
        host.step("key:DPAD_DOWN");
        video("player_native").getOnErrorListener().onError(new MediaPlayer(), 1, 0);
        assertTrue(playing(), playing().endsWith("/timeshift/5102.ts"));
        assertFalse(shown("error_image"));
    }

    @Test
    public void digitKeysTypeTheWholeChannelNumber() throws Exception {
        play("VideoCategory", "NewChannelList", 1, 0);
        host.step("key:1");
        host.step("key:2");
        // Both digits form the number 12, which does not exist, so after the wait there is a toast
        // and 101 keeps playing.
        host.step("wait:2000");
        assertEquals("Channel not found", toast());
        assertTrue(playing(), playing().endsWith("/101.ts"));
    }

    @Test
    public void moviesPlayerFavouriteAfterAWrapAndTheGridsBack() throws Exception {
        play("MoviesPlayer", "VideoCategory", "NewChannelList", 1, 2);
        // UP from the last of the 3 channels wraps to 101. After the grid's back, F8 must
        // favourite that wrapped channel.
        host.step("key:DPAD_UP");
        assertTrue(video("videoView").getVideoPath().endsWith("/101.ts"));
        host.step("key:MENU");
        host.step("back");
        host.step("key:F8");
        assertEquals("Favorite Added", toast());
        assertTrue(MoviesPlayer.favoritesHandler.isFavorite(101));
    }

    @Test
    public void moviesPlayerNumberZapReadsTheCategoryShownNow() throws Exception {
        play("MoviesPlayer", "AudioCategory", "NewRadioChannelList", 11, 0);
        // This step switches from radio to the TV module, and the number then applies to the News
        // tab shown now.
        host.step("key:2012");
        tab("News").performClick();
        host.step("key:3");
        host.step("type:edtChnnlSrch:3");
        host.step("wait:500");
        assertTrue(host.screen(), host.current() instanceof NewVideoPlayer);
        // Channel 3 of News is id 103, played in NewVideoPlayer.
        assertEquals(103, host.current().getIntent().getIntExtra("ch_id", 0));
    }

    @Test
    public void moviesPlayerPreviousChannelOfOnePlayedFromFavourites() throws Exception {
        play("MoviesPlayer", "VideoCategory", "NewChannelList", 1, 2);
        // Favourites 103, moves down and favourites that channel too, then F7 opens the favourites
        // grid.
        host.step("key:F8");
        host.step("key:DPAD_DOWN");
        host.step("key:F8");
        host.step("key:F7");
        // The favourites order is not fixed, so the grid position is chosen by channel id from the
        // player's static list.
        int fav = MoviesPlayer.arrayList.get(0).getCh_id() == 103 ? 0 : 1;
        host.step("item:lvSideChn_grid:" + fav);
        assertTrue(video("videoView").getVideoPath().endsWith("/103.ts"));
        host.step("key:DPAD_UP");
        // After UP, F5 returns to 103, the channel played from favourites.
        host.step("key:F5");
        assertTrue(video("videoView").getVideoPath(), video("videoView").getVideoPath().endsWith("/103.ts"));
    }

    @Test
    public void moviesPlayerMenuAfterALateTvTabAndTheSeriesModule() throws Exception {
        play("MoviesPlayer", "VideoCategory", "NewChannelList", 1, 0);
        host.step("key:MENU");
        tab("Music").performClick();
        // Picks the Music tab, then the step with raw key code 2004, then back. The two MENU
        // presses must still end with the grid shown.
        host.step("key:2004");
        host.step("back");
        host.step("key:MENU");
        host.step("key:MENU");
        assertTrue(host.screen(), shown("lvSideChn_grid"));
    }

    @Test
    public void moviesPlayerPlaysAgainBackInTheForeground() throws Exception {
        play("MoviesPlayer", "Category", "NewMovieChannelList", 21, 0);
        // Pausing the activity stops the video, and resuming starts the same path again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(host.current());
        assertEquals(ShadowVideoView.STOP, video("videoView").getCurrentVideoState());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(host.current());
        assertEquals(ShadowVideoView.START, video("videoView").getCurrentVideoState());
        assertTrue(video("videoView").getVideoPath().endsWith("/movie/2101.mp4"));
    }
}
