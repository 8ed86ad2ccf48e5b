/*
 * Exercises the TV home screen, NewMainScreenActivity, by starting it with a start: step after
 * AppHost.startLoggedIn, the way the system would after the start, against a local server that is
 * restarted for each test. openHome does both steps and dismisses the New channels message when it
 * shows, so most tests begin on the Live TV tab with six categories; the message test starts the
 * screen by hand so that it sees the message. Checks read the screen dump, toasts, views by id,
 * the server's request log and database values, and static state in BaseActivity (session,
 * favoritesHandler, mainMessagesFetched).
 */
package com.talvavex.mobile;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.NewMainScreenActivity;
import com.talvavex.mobile.Activities.NewVideoPlayer;
import com.talvavex.mobile.Activities.SplashScreen;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TV home screen's jobs, started as the system would after the start. */
@RunWith(RobolectricTestRunner.class)
public class TvHomeTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer(0);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * Needs the server running; it leaves the home screen current with no startup dialog in front,
     * for whichever user the server knows.
     */
    private void openHome(String user) throws Exception {
        host.startLoggedIn(user);
        host.step("start:.Activities.NewMainScreenActivity");
        assertTrue(host.current() instanceof NewMainScreenActivity);
        // The message dialog shows only when its id has not been seen before, so it is dismissed
        // only if it is present.
        if (host.screen().contains("New channels")) {
            host.step("dialog:negative");
        }
    }

    /**
     * Reads the latest toast as text; with no toast shown it gives "null".
     */
    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensOnLiveTvPreviewsAChannelAndSwitchesTabs() throws Exception {
        openHome("demo");
        String screen = host.screen();
        assertTrue(screen, screen.contains("category_list (6 items)") && screen.contains("channel_grid (3 items)"));
        // Selecting position 1, not clicking it, previews that channel: the name label and the
        // bottom player switch to it, and its stream path ends in its id 102 (position 0 holds
        // 101, as the favorites test shows).
        host.step("select:channel_grid:1");
        assertEquals("World Report", ((TextView) host.view("channel_name")).getText().toString());
        assertTrue(shadowOf((VideoView) host.view("bottom_player")).getVideoPath().endsWith("/live/demo/12345678/102.ts"));
        // The settings and live TV buttons switch which tab layout is visible.
        host.step("click:settings_button");
        assertEquals(View.VISIBLE, host.view("settings_grid").getVisibility());
        host.step("click:live_tv_button");
        assertEquals(View.VISIBLE, host.view("live_tv_layout").getVisibility());
    }

    @Test
    public void startupMessageShowsOncePerIdAndCarriesTheMacAddress() throws Exception {
        host.startLoggedIn("demo");
        host.step("start:.Activities.NewMainScreenActivity");
        // Started by hand rather than through openHome, so the New channels message is seen and
        // not dismissed unchecked.
        assertTrue(host.screen(), host.idleUntil(() -> host.screen().contains("New channels"), 5000));
        host.step("dialog:negative");
        // Dismissing records the message id, 2, in the session; the request for new_index.json
        // must have carried the device's MAC.
        assertEquals(2, BaseActivity.session.getMSGID());
        String mac = BaseActivity.session.getMAC();
        assertTrue(host.server().requests().stream().anyMatch(r -> r.contains("new_index.json") && r.contains(mac)));
        // Clearing the static flag makes the next start fetch the messages again; with id 2
        // already recorded, the message stays hidden.
        BaseActivity.mainMessagesFetched = false;
        host.step("start:.Activities.NewMainScreenActivity");
        assertFalse(host.screen(), host.screen().contains("New channels"));
    }

    @Test
    public void settingsTilesNameTheirActionsAndAccountInfoWarnsNearExpiry() throws Exception {
        // Storing msg_id 2 marks the New channels message as seen, so the first dialog for user
        // soon is the renewal reminder.
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).edit().putInt("msg_id", 2).commit();
        openHome("soon");
        assertTrue(host.screen(), host.screen().contains("Remainder: Renew Your Subscription."));
        host.step("dialog:negative");
        host.step("click:settings_button");
        String screen = host.screen();
        assertTrue(screen, screen.contains("settings_grid (3 items)") && screen.contains("0: Hidden channels")
                && screen.contains("1: Language") && screen.contains("2: Account info"));
        // Tile 2 is Account info; opening it shows the username.
        host.step("item:settings_grid:2");
        assertTrue(host.screen(), host.screen().contains("Username: soon"));
    }

    @Test
    public void gridKeysToggleSortHideAndSearch() throws Exception {
        openHome("demo");
        host.step("select:channel_grid:0");
        // Green on the selected first channel adds id 101 to favorites.
        host.step("key:PROG_GREEN");
        assertEquals("Favorite Added", toast());
        assertTrue(BaseActivity.favoritesHandler.isFavorite(101));
        host.step("key:PROG_YELLOW");
        // Yellow reorders the grid, so City News comes before Daily News 24 in the dump.
        assertTrue(host.screen(), host.screen().indexOf("City News") < host.screen().indexOf("Daily News 24"));
        host.step("key:PROG_RED");
        assertEquals("'Show categories' feature works on player screen", toast());
        host.step("select:channel_grid:0");
        // Blue on the first channel asks to hide it: confirm, type 0000 into the dialog's first
        // field, then confirm again.
        host.step("key:PROG_BLUE");
        host.step("dialog:positive");
        host.step("dialogtype:0:0000");
        host.step("dialog:positive");
        assertEquals("Deleted", toast());
        // Zoom-out moves focus to the search box; typing Report cuts the three-item grid down to
        // one.
        host.step("key:ZOOM_OUT");
        assertTrue(host.view("searchText").isFocused());
        host.step("type:searchText:Report");
        assertTrue(host.screen(), host.screen().contains("channel_grid (1 items)"));
    }

    @Test
    public void backFromSettingsThenDoubleBackLeaves() throws Exception {
        openHome("demo");
        host.step("click:settings_button");
        // Back from settings returns to the Live TV tab rather than leaving; after that, the first
        // back on that tab only warns and the second finishes the activity.
        host.step("back");
        assertEquals(View.VISIBLE, host.view("live_tv_layout").getVisibility());
        NewMainScreenActivity home = (NewMainScreenActivity) host.current();
        host.step("back");
        assertEquals("Please click BACK again to exit", toast());
        host.step("back");
        assertTrue(home.isFinishing());
    }

    @Test
    public void remoteRestartAndRunUrlsListeners() throws Exception {
        // run_a_urls is a list of URLs in the server's database; here it points back at the
        // server's own /ping, so the hit shows up both in session.aUrlRequestCount and in the
        // request log.
        host.server().setDatabaseValue("run_a_urls", new JSONArray().put(host.server().getBaseUrl() + "ping"));
        openHome("demo");
        assertTrue(host.idleUntil(() -> BaseActivity.session.aUrlRequestCount == 1, 5000));
        assertTrue(host.server().requests().contains("GET /ping"));
        // Setting restart to 1 while the home screen is open must bring the app back to
        // SplashScreen within 15000, so the screen has to keep listening to that value after it
        // starts.
        host.server().setDatabaseValue("restart", 1);
        assertTrue(host.idleUntil(() -> host.current() instanceof SplashScreen, 15000));
    }

    @Test
    public void channelClickPlaysAndBackReturnsToTheSameChannel() throws Exception {
        openHome("demo");
        // The third channel of category 3 has id 203. The player receives it as the ch_id extra,
        // and after back the home screen's intent carries the same id and its grid shows that
        // category's three channels again.
        host.step("item:category_list:3");
        host.step("item:channel_grid:2");
        assertTrue(host.current() instanceof NewVideoPlayer);
        assertEquals(203, host.current().getIntent().getIntExtra("ch_id", 0));
        host.step("back");
        assertTrue(host.current() instanceof NewMainScreenActivity);
        assertEquals(203, host.current().getIntent().getIntExtra("ch_id", 0));
        assertTrue(host.screen(), host.screen().contains("channel_grid (3 items)") && host.screen().contains("Arena Sports"));
    }
}
