/*
 * Robolectric tests that drive the TV-style fragments through an AppHost and a local PanelServer.
 * Each test logs in as "demo", starts MainActivity and adds a fragment to its content area. It
 * then clicks, selects and waits. Checks cover the rendered screen text, the path loaded into the
 * preview VideoView, the extras of the player that opens, and the request lines the server
 * recorded. Several checks read static state that the activities keep, such as
 * MainActivity.btmPlayer, MainActivity.progress and BaseActivity.session.
 */
package com.talvavex.mobile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.Activities.MobileMainActivity;
import com.talvavex.mobile.Activities.NewNativeVideoPlayer;
import com.talvavex.mobile.Activities.NewVideoPlayer;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.DatabaseHandler;
import com.talvavex.mobile.Utility.FavoritesHandler;
import com.talvavex.mobile.Utility.MessageLoader;
import com.talvavex.mobile.fragments.BaseFragment;
import com.talvavex.mobile.fragments.CategoryFragment;
import com.talvavex.mobile.fragments.Commonfrag;
import com.talvavex.mobile.fragments.MyAccount;
import com.talvavex.mobile.fragments.VODSeries;
import com.talvavex.mobile.fragments.VerticalGridFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leanback screens, each attached by a caller to the TV home screen as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LeanbackTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();
    /**
     * Kept so tests can read the recorded requests and the port, and so one test can stop the
     * server partway through.
     */
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before the login, because the login step runs against it; the real
        // port is read back later with getPort.
        server = host.startServer(0);
        host.startLoggedIn("demo");
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * Arguments come in key/value pairs, and a value made only of digits is stored as an int; for
     * example "cat_id", "21" becomes putInt("cat_id", 21), while "category", "Category" becomes
     * putString. An odd number of args throws on args[i + 1], and a digit string beyond the int
     * range throws NumberFormatException.
     */
    private void attach(Fragment fragment, String... args) throws Exception {
        host.step("start:.Activities.MainActivity");
        Bundle bundle = new Bundle();
        for (int i = 0; i < args.length; i += 2) {
            if (args[i + 1].matches("\\d+")) {
                bundle.putInt(args[i], Integer.parseInt(args[i + 1]));
            } else {
                bundle.putString(args[i], args[i + 1]);
            }
        }
        fragment.setArguments(bundle);
        // commit() runs later, not at once, so the wait step that follows gives the fragment time
        // to be added and load its data before the test reads the screen.
        host.current().getFragmentManager().beginTransaction().add(R.id.contentaREA, fragment).commit();
        host.step("wait:1500");
    }

    /**
     * Selecting grid item 1 must load its stream into the shared bottom preview player. Clicking
     * the same item must open NewVideoPlayer with a "url" extra that ends in the same stream path.
     */
    private void assertPreviewAndPlay(String streamEnd) throws Exception {
        host.step("select:browse_grid:1");
        assertTrue(shadowOf(MainActivity.btmPlayer).getVideoPath().endsWith(streamEnd));
        host.step("item:browse_grid:1");
        assertTrue(host.screen(), host.current() instanceof NewVideoPlayer);
        assertTrue(host.current().getIntent().getStringExtra("url").endsWith(streamEnd));
    }

    @Test
    public void categoryCardsOpenTheCategoryGridWhichPreviewsAndPlays() throws Exception {
        // The category view lists 6 cards. Card 2 opens a 3-item grid, and the request that fills
        // it carries category_id 1.
        attach(new CategoryFragment(), "category_name", "Television");
        String screen = host.screen();
        assertTrue(screen, screen.contains("Television") && screen.contains("browse_grid (6 items)") && screen.contains("Sports"));
        host.step("item:browse_grid:2");
        screen = host.screen();
        assertTrue(screen, screen.contains("browse_grid (3 items)") && screen.contains("World Report"));
        // The match is on the exact JSON text, so it also depends on the order of the keys in the
        // request body.
        assertTrue(server.requests().toString().contains("POST /user_shahid_m/video_categories/index.json {\"is_tv\":false,\"user_id\":\"demo\",\"category_id\":1}"));
        assertPreviewAndPlay("/live/demo/12345678/102.ts");
    }

    @Test
    public void favoritesCardOpensAGridOfItsOwn() throws Exception {
        attach(new CategoryFragment(), "category_name", "Television");
        // No favourites were stored, so card 0 opens an empty grid.
        host.step("item:browse_grid:0");
        assertTrue(host.screen(), host.screen().contains("browse_grid (0 items)"));
    }

    @Test
    public void categoryGridOpensTheModulePlayerOnTheClickedItem() throws Exception {
        // attach turns "21" into an int cat_id, and the category name stays a string.
        attach(new VerticalGridFragment(), "cat_id", "21", "category", "Category");
        assertTrue(host.screen(), host.screen().contains("browse_grid (2 items)"));
        host.step("item:browse_grid:1");
        assertTrue(host.screen(), host.current() instanceof NewNativeVideoPlayer);
        // The module player gets the clicked index as "pos".
        assertEquals(1, host.current().getIntent().getIntExtra("pos", -1));
    }

    @Test
    public void vodSeriesLoadsItsCategoryPreviewsAndPlays() throws Exception {
        // The url argument is the request path that the fragment loads its items from.
        attach(new VODSeries(), "cat_id", "2", "url", API.getParamFetchTelevisionCategories(), "category", "Camera");
        assertTrue(host.screen(), host.screen().contains("browse_grid (3 items)") && host.screen().contains("Goal TV"));
        assertPreviewAndPlay("/live/demo/12345678/202.ts");
    }

    @Test
    public void inboxListsTheMessagesTheLoaderKept() throws Exception {
        // host.current() is cast to MobileMainActivity, so the logged-in start must leave one
        // current. The loader stores the messages through DatabaseHandler and then shows a dialog.
        // The test waits up to 5 s for that dialog and dismisses it with the negative button
        // before opening the account screen.
        new MessageLoader(new DatabaseHandler(host.current()), (MobileMainActivity) host.current()).execute(API.getParamFetchMessages());
        assertTrue(host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000));
        host.step("dialog:negative");
        attach(new MyAccount());
        assertTrue(host.screen(), host.screen().contains("Account info") && host.screen().contains("Inbox"));
        // Item 1 of the account grid is Inbox; it lists the one message the loader stored.
        host.step("item:browse_grid:1");
        assertTrue(host.screen(), host.screen().contains("messageList (1 items)") && host.screen().contains("New channels"));
        host.step("item:messageList:0");
        // Clicking the message shows its body as the dialog message.
        assertEquals("Four new music channels are on air.", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
    }

    @Test
    public void appTilesStartTheInstalledAppAndTheStreamPromptShows() throws Exception {
        // Registers a MAIN/LAUNCHER activity in the shadow package manager so the apps grid finds
        // it as an installed app. The double-brace block is an anonymous IntentFilter subclass
        // that adds the launcher category.
        ComponentName kodi = new ComponentName("org.xbmc.xbmc", "org.xbmc.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(kodi);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(kodi,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        attach(new Commonfrag(), "fragType", "apps");
        assertTrue(host.screen(), host.screen().contains("browse_grid (19 items)") && host.screen().contains("XBMC"));
        // Tile 0 starts nothing outside the app. Tile 2 is the registered app, and its component
        // must be the one started.
        host.step("item:browse_grid:0");
        assertTrue(host.startedOutside().isEmpty());
        host.step("item:browse_grid:2");
        assertEquals(kodi, host.startedOutside().get(0).getComponent());

        // attach starts MainActivity again, and the play_stream fragment's prompt must carry the
        // strm_url text.
        attach(new Commonfrag(), "fragType", "play_stream");
        assertEquals(host.current().getString(R.string.strm_url), String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));
    }

    @Test
    public void baseFragmentShowsCategoriesChannelsPreviewAndAccount() throws Exception {
        // The account panel also reads a page at a fixed outside address: the proxy keeps that on the panel stand-in.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Routing HTTP through the local server's port means the fixed-address page reaches it
        // too. The finally block clears both properties so later tests in the same JVM do not
        // inherit the proxy.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            BaseFragment fragment = new BaseFragment();
            // The categories and channels come from the session that startLoggedIn filled.
            fragment.setCategories(BaseActivity.session.getNewCategories());
            fragment.setChannels(BaseActivity.session.getNewChannelList());
            fragment.setType(1);
            attach(fragment);
            String screen = host.screen();
            assertTrue(screen, screen.contains("category_list (6 items)") && screen.contains("Expiry Date : 2030-12-31"));
            // Category 2 has 3 channels. Selecting index 2 updates the name and preview to channel
            // 103, and clicking index 0 plays 101.
            host.step("item:category_list:2");
            assertTrue(host.screen(), host.screen().contains("ch_grid (3 items)"));
            host.step("select:ch_grid:2");
            assertEquals("City News", ((TextView) host.view("channelName")).getText().toString());
            assertTrue(shadowOf((android.widget.VideoView) host.view("right_bottom_preview")).getVideoPath().endsWith("/103.ts"));
            host.step("item:ch_grid:0");
            assertTrue(host.current() instanceof NewVideoPlayer);
            assertTrue(host.current().getIntent().getStringExtra("url").endsWith("/101.ts"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void baseFragmentFavoritesEntryShowsTheFavorites() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        try {
            // Channel 102 is marked as a favourite before the fragment is built, so category 0
            // (the favourites entry) lists exactly that one channel.
            FavoritesHandler.getInstance(RuntimeEnvironment.getApplication()).setFavorite(102);
            BaseFragment fragment = new BaseFragment();
            fragment.setCategories(BaseActivity.session.getNewCategories());
            fragment.setChannels(BaseActivity.session.getNewChannelList());
            fragment.setType(1);
            attach(fragment);
            host.step("item:category_list:0");
            assertTrue(host.screen(), host.screen().contains("ch_grid (1 items)") && host.screen().contains("World Report"));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void categoryCardHidesTheSpinnerWhenItsGridHasLoaded() throws Exception {
        attach(new CategoryFragment(), "category_name", "Television");
        host.step("item:browse_grid:0");
        // The shared progress spinner must be hidden once the favourites grid has finished
        // loading.
        assertEquals(View.GONE, MainActivity.progress.getVisibility());
    }

    @Test
    public void gridsLeftBeforeTheirRequestFailsDoNotCrash() throws Exception {
        // The server is stopped before either fragment is added, so both grid requests fail.
        // commitNow adds both fragments and then removes them at once, so they are gone before the
        // failures arrive. The 3 s wait lets those failures be delivered, and the activity must
        // still be MainActivity afterwards.
        host.step("start:.Activities.MainActivity");
        server.stop();
        Fragment grid = new VerticalGridFragment();
        Bundle args = new Bundle();
        args.putInt("cat_id", 21);
        args.putString("category", "Category");
        grid.setArguments(args);
        Fragment series = new VODSeries();
        Bundle seriesArgs = new Bundle();
        seriesArgs.putInt("cat_id", 2);
        seriesArgs.putString("url", API.getParamFetchTelevisionCategories());
        seriesArgs.putString("category", "Camera");
        series.setArguments(seriesArgs);
        host.current().getFragmentManager().beginTransaction().add(R.id.contentaREA, grid).add(R.id.contentaREA, series).commitNow();
        host.current().getFragmentManager().beginTransaction().remove(grid).remove(series).commitNow();
        host.step("wait:3000");
        assertTrue(host.screen(), host.current() instanceof MainActivity);
    }
}
