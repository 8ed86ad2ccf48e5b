/*
 * Robolectric tests for the first TV home screen, MainActivity. Each test calls start with a user
 * name, which starts the local server, logs that user in and checks that MainActivity is current.
 * The tests then step through grids, keys, dialogs and menu tiles. Checks cover the screen text,
 * the extras of the players that open, the HIDE_CHANNEL and RESUME preferences, and the request
 * lines the server recorded. The user name chosen changes what the panel answers; for example,
 * "soon" gets an update offer and "demo" does not.
 */
package com.talvavex.mobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.HiddenChannelsActivity;
import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.Activities.NewNativeVideoPlayer;
import com.talvavex.mobile.Activities.NewVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first TV home screen's jobs, started as the system would after the start job. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppHost host = new AppHost();
    private PanelServer server;

    private void start(String user) throws Exception {
        server = host.startServer(0);
        host.startLoggedIn(user);
        host.step("start:.Activities.MainActivity");
        assertTrue(host.screen(), host.current() instanceof MainActivity);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * The cast fails if the latest dialog is not an AlertDialog.
     */
    private String dialogTitle() {
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void menuAndColourKeysOpenModulesAndBackStepsBack() throws Exception {
        // Storing key "201" hides channel 201, so category 3's grid lists only 2 channels and
        // leaves out Sport One.
        RuntimeEnvironment.getApplication().getSharedPreferences("HIDE_CHANNEL", 0).edit().putInt("201", 201).commit();
        start("demo");
        assertTrue(host.screen(), host.screen().contains("contentGrid (6 items)") && host.screen().contains("Sports"));
        host.step("item:contentGrid:3");
        assertTrue(host.screen(), host.screen().contains("channelGrid (2 items)") && !host.screen().contains("Sport One"));
        host.step("back");
        assertTrue(host.screen(), host.screen().contains("contentGrid (6 items)"));
        // The first back returns from the channel grid to the categories, and the second hides the
        // category grid.
        host.step("back");
        assertEquals(View.GONE, host.view("contentGrid").getVisibility());
        host.step("key:PROG_GREEN");
        assertTrue(host.screen(), host.screen().contains("Action") && host.screen().contains("Comedy"));
        host.step("key:2006");
        assertTrue(host.screen(), host.screen().contains("Pop Radio") && host.screen().contains("Talk Radio"));
        // F12 opens category search, and typing "cri" leaves the one Crime category; clicking it
        // shows its items in place of the category grid.
        host.step("key:F12");
        host.step("type:search_text:cri");
        assertTrue(host.screen(), host.screen().contains("contentGrid (1 items)") && host.screen().contains("Crime"));
        host.step("item:contentGrid:0");
        assertTrue(host.screen(), host.screen().contains("Harbour Police") && !host.screen().contains("contentGrid"));
        host.step("key:PROG_RED");
        assertTrue(host.screen(), host.screen().contains("contentGrid (6 items)") && host.screen().contains("News"));
        MainActivity main = (MainActivity) host.current();
        // Back after opening menu item 5 must finish the activity.
        host.step("item:menuList:5");
        host.step("back");
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchAndPreview() throws Exception {
        start("demo");
        host.step("item:contentGrid:2");
        // ZOOM_OUT moves focus to the search field. Typing "City" leaves one channel, and
        // selecting it starts the 103 stream in the bottom preview.
        host.step("key:ZOOM_OUT");
        assertTrue(host.view("search_text").isFocused());
        host.step("type:search_text:City");
        assertTrue(host.screen(), host.screen().contains("channelGrid (1 items)"));
        host.step("select:channelGrid:0");
        assertTrue(shadowOf(MainActivity.btmPlayer).getVideoPath().endsWith("/live/demo/12345678/103.ts"));
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(MainActivity.btmPlayer).getCurrentVideoState());
    }

    @Test
    public void liveChannelOpensThePlayer() throws Exception {
        start("demo");
        MainActivity main = (MainActivity) host.current();
        host.step("item:contentGrid:2");
        // Clicking channel 1 opens NewVideoPlayer with the 102 stream and "pos" 1, and it finishes
        // MainActivity.
        host.step("item:channelGrid:1");
        assertTrue(host.screen(), host.current() instanceof NewVideoPlayer);
        assertTrue(host.current().getIntent().getStringExtra("url").endsWith("/102.ts"));
        assertEquals(1, host.current().getIntent().getIntExtra("pos", -1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void movieClickOpensTheModulePlayerOnThatMovie() throws Exception {
        start("demo");
        host.step("key:PROG_GREEN");
        // Movie category 0, item 1 is id 2102, which the native player loads as a movie file.
        host.step("item:contentGrid:0");
        host.step("item:channelGrid:1");
        assertTrue(host.screen(), host.current() instanceof NewNativeVideoPlayer);
        assertEquals(2102, host.current().getIntent().getIntExtra("ch_id", -1));
        assertTrue(shadowOf((android.widget.VideoView) host.view("player_native")).getVideoPath().endsWith("/movie/2102.mp4"));
    }

    @Test
    public void longPressHidesTheChannelShownBehindThePassword() throws Exception {
        start("demo");
        host.step("item:contentGrid:2");
        host.step("type:search_text:City");
        // Each hide goes through a confirmation and then a password typed into dialog field 0.
        // "1234" is rejected and "0000" is accepted. Only the long-pressed channel's id goes into
        // HIDE_CHANNEL.
        host.step("longitem:channelGrid:0");
        host.step("dialog:positive");
        host.step("dialogtype:0:1234");
        host.step("dialog:positive");
        assertEquals("Entered password wrong", String.valueOf(ShadowToast.getTextOfLatestToast()));
        host.step("longitem:channelGrid:0");
        host.step("dialog:positive");
        host.step("dialogtype:0:0000");
        host.step("dialog:positive");
        assertEquals("Hided", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("HIDE_CHANNEL", 0).contains("103"));
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("HIDE_CHANNEL", 0).contains("101"));
        // Clearing the search lists all channels again minus the hidden one: 2 of the 3.
        host.step("type:search_text:");
        assertTrue(host.screen(), host.screen().contains("channelGrid (2 items)") && !host.screen().contains("City News"));
    }

    @Test
    public void accountInfoFromThePanel() throws Exception {
        start("demo");
        host.step("item:menuList:4");
        host.step("item:channelGrid:0");
        // The expected count is one less than the days between today and the expiry; for example,
        // an expiry 10 days away must read "9 Days".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2030-12-31")) - 1;
        String screen = host.screen();
        assertTrue(screen, screen.contains("User Name : demo") && screen.contains("Expiry Date : 2030-12-31")
                && screen.contains("Days Remaining : " + days + " Days"));
    }

    @Test
    public void settingsRunTheActionTheirTileNames() throws Exception {
        start("demo");
        // The four settings tiles are numbered 0 to 3. Tile 0 reports up_to_date, tile 1 opens
        // HiddenChannelsActivity, and tile 3 picks a language.
        host.step("item:menuList:5");
        String screen = host.screen();
        assertTrue(screen, screen.contains("0: Check for update") && screen.contains("1: Hidden channels")
                && screen.contains("2: Change password") && screen.contains("3: Language"));
        host.step("item:channelGrid:0");
        assertEquals(host.current().getString(R.string.up_to_date), dialogTitle());
        host.step("dialog:positive");
        host.step("item:channelGrid:1");
        assertTrue(host.current() instanceof HiddenChannelsActivity);
        host.step("back");
        assertTrue(host.screen(), host.current() instanceof MainActivity);
        host.step("item:channelGrid:3");
        host.step("dialogpick:Deutsch");
        MainActivity before = (MainActivity) host.current();
        // Confirming "Deutsch" stores "de" under languageToLoad and replaces MainActivity with a
        // new instance.
        host.step("dialog:positive");
        assertEquals("de", RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).getString("languageToLoad", ""));
        assertTrue(before.isFinishing() && host.current() instanceof MainActivity && host.current() != before);
    }

    @Test
    public void changePasswordReportsThePanelAnswer() throws Exception {
        start("demo");
        host.step("item:menuList:5");
        // Each row holds a user id, the old password, and the name of the string resource expected
        // as the result title. The resource is resolved with getIdentifier, and only the {"demo",
        // "demo1234"} row sends the body checked after the loop.
        String[][] cases = {{"demo", "wrong", "wrong_credential"}, {"demo", "demo1234", "success"},
                {"off", "x", "account_disabled"}, {"old", "x", "account_expired"}};
        for (String[] c : cases) {
            // The session user is set directly, so each attempt runs as that user without a new
            // login.
            BaseActivity.session.setUserID(c[0]);
            host.step("item:channelGrid:2");
            host.step("dialogtype:0:" + c[1]);
            host.step("dialogtype:1:new5678");
            host.step("dialog:positive");
            int title = host.current().getResources().getIdentifier(c[2], "string", host.current().getPackageName());
            assertEquals(c[0] + " " + c[1], host.current().getString(title), dialogTitle());
            ((Dialog) ShadowDialog.getLatestDialog()).dismiss();
        }
        assertTrue(server.requests().toString().contains("\"old_password\":\"demo1234\",\"password\":\"new5678\""));
    }

    @Test
    public void updateOfferDownloadsWithProgressAndReportsTheOutcome() throws Exception {
        // The user "soon" is offered an update at start. Accepting downloads the apk, and the test
        // waits up to 10 s for the failure title. At least one ProgressDialog must have reached
        // 100 along the way.
        start("soon");
        assertEquals(host.current().getString(R.string.update_info), dialogTitle());
        host.step("dialog:positive");
        assertTrue(host.idleUntil(() -> dialogTitle().equals(host.current().getString(R.string.download_failed_msg)), 10000));
        assertTrue(server.requests().toString().contains("GET /updates/ShahidfreeTV.apk"));
        boolean progressed = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progressed |= d instanceof ProgressDialog && ((ProgressDialog) d).getProgress() == 100;
        }
        assertTrue(progressed);
    }

    @Test
    public void startRunsTheSilentUpdateCheckAndTheWeatherLookup() throws Exception {
        start("demo");
        String requests = server.requests().toString();
        // At start the "demo" user runs the update check and the chain of three weather requests,
        // and no dialog is left showing because no update is offered.
        assertTrue(requests, requests.contains("POST /user_shahid_m/shahid_m_app_updates/new_without_auth.json {\"is_tv\":false,\"user_id\":\"demo\"}")
                && requests.contains("GET /weather/find?q=Arhus") && requests.contains("GET /weather/weather?id=2624652")
                && requests.contains("GET /weather/weather?q=Aarhus"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void shorteningTheChannelSearchBringsBackItsMatches() throws Exception {
        start("demo");
        host.step("item:contentGrid:2");
        // Shortening the query from "City News" to "News" must filter the full list again rather
        // than the narrowed result, so 2 channels match.
        host.step("type:search_text:City News");
        host.step("type:search_text:News");
        assertTrue(host.screen(), host.screen().contains("channelGrid (2 items)") && host.screen().contains("Daily News 24"));
    }

    @Test
    public void shorteningTheCategorySearchBringsBackItsMatches() throws Exception {
        start("demo");
        host.step("key:F12");
        // Going from "cr" to "r" must likewise widen the result back to 2 categories.
        host.step("type:search_text:cr");
        host.step("type:search_text:r");
        assertTrue(host.screen(), host.screen().contains("contentGrid (2 items)") && host.screen().contains("Drama"));
    }

    @Test
    public void movieGridKeepsNoHideListenerOfTheLiveGrid() throws Exception {
        start("demo");
        host.step("item:contentGrid:2");
        host.step("back");
        host.step("key:PROG_GREEN");
        host.step("item:contentGrid:0");
        assertTrue(host.screen(), host.screen().contains("channelGrid"));
        // Opening the live grid first must not leave its long-press hide listener on the grid
        // reused for movies.
        assertEquals(null, ((android.widget.GridView) host.view("channelGrid")).getOnItemLongClickListener());
    }

    @Test
    public void seriesGridTypeShowsTheSeriesCategories() throws Exception {
        start("demo");
        ((MainActivity) host.current()).loadGrid("Series");
        host.idle(500);
        assertEquals(View.VISIBLE, host.view("contentGrid").getVisibility());
        assertEquals(View.GONE, host.view("channelGrid").getVisibility());
        assertTrue(host.screen(), host.screen().contains("Crime"));
    }
}
