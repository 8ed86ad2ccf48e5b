/*
 * Checks the jobs around start-up: the renewal screen's dialog replies, the home tile grid, the
 * full-day programme list, the logo files kept on external storage, the splash's update offer and
 * download, and the network indicator. Each test starts a fresh local panel server, then logs in
 * or saves a username in the RESUME preferences and launches the app from the start. Tests change
 * the server between steps to pick the reply a screen gets: adding a device, setting database
 * values or stopping it. They then read the server's request log to confirm what the app sent or
 * fetched.
 */
package com.talvavex.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Activities.Activate;
import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.FacebookLogin;
import com.talvavex.mobile.Activities.MobileMainActivity;
import com.talvavex.mobile.Utility.LocalDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import panel.PanelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The renewal screen, the tile grid, the day's programmes, the logo store and the splash's update offer and network indicator. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private final AppHost host = new AppHost();
    private PanelServer server;

    @Before
    public void setUp() throws Exception {
        server = host.startServer(0);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    private boolean shows(String text) {
        // Polls the screen dump until the text appears, giving up after the 10000 limit.
        return host.idleUntil(() -> host.screen().contains(text), 10000);
    }

    @Test
    public void renewalAnswersEachCaseInItsDialogThatLeadsBackToTheStart() throws Exception {
        host.startLoggedIn("demo");
        // Whatever the device's MAC address, the panel does not know the device yet.
        host.step("start:.Activities.Activate");
        assertTrue(host.screen(), host.screen().contains("Renew Subscription"));
        // The first case: a code for a device the panel does not know is answered with Mac Not
        // Found.
        host.step("dialogtype:0:RENEW-30");
        host.step("dialog:positive");
        assertTrue(host.screen(), shows("Mac Not Found"));
        // The negative button leads back to the main screen.
        host.step("dialog:negative");
        assertTrue(host.idleUntil(() -> host.current() instanceof MobileMainActivity, 10000));

        // Registers the session's MAC for demo, so the next renewals reach the code check.
        server.addDevice(BaseActivity.session.getMAC(), "demo");
        host.step("start:.Activities.Activate");
        // Submitting with the code field left empty is answered as an invalid code.
        host.step("dialog:positive");
        assertTrue(host.screen(), shows("Invalid Activation Code"));
        host.step("dialog:positive");
        assertTrue(host.idleUntil(() -> host.current() instanceof MobileMainActivity, 10000));

        host.step("start:.Activities.Activate");
        host.step("dialogtype:0:RENEW-30");
        host.step("dialog:positive");
        assertTrue(host.screen(), shows("Renewal Sucess"));
        // A valid code succeeds, and the request body carries it as renewal_code.
        assertTrue(server.requests().toString().contains("\"renewal_code\":\"RENEW-30\""));
        host.step("dialog:positive");
        assertTrue(host.idleUntil(() -> host.current() instanceof MobileMainActivity, 10000));
    }

    @Test
    public void renewalWithoutAReplyShowsTheServerProblem() throws Exception {
        host.startLoggedIn("demo");
        // With the server stopped before the submit, no reply comes. The server_problem toast
        // appears and the app stays on Activate.
        host.stopServer();
        host.step("start:.Activities.Activate");
        host.step("dialogtype:0:RENEW-30");
        host.step("dialog:positive");
        assertTrue(host.idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.server_problem)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertTrue(host.current() instanceof Activate);
    }

    @Test
    public void firstActivityShowsTheSixTilesWithTheirIcons() throws Exception {
        host.startLoggedIn("demo");
        host.step("start:.Activities.FirstActivity");
        GridView grid = (GridView) host.view("gridViewFirst");
        assertEquals(6, grid.getAdapter().getCount());
        // Idling 1500 lets the tile icons load; only tiles laid out as grid children are checked.
        host.idle(1500);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.item_image);
            assertNotNull("tile " + i + " has no icon", icon.getDrawable());
        }
    }

    @Test
    public void fullDayListShowsTheChannelsProgrammesAndTheSelectedOne() throws Exception {
        host.startLoggedIn("demo");
        String logo = server.getBaseUrl() + "files/channel/101/101.png";
        // Extras carry the logo URL, channel name and id 101.
        host.step("start:.Utility.FullDayList:ch_Logo=" + logo + ",ch_Name=Daily News 24,ch_Id=101");
        assertTrue(host.screen(), shows("lve (3 items)"));
        assertTrue(host.screen(), host.screen().contains("0: 06:00 Morning Headlines"));
        // DPAD_DOWN selects the second programme, and the detail views show its times 12:00 to
        // 13:00 and its description.
        host.step("key:DPAD_DOWN");
        String screen = host.screen();
        assertTrue(screen, screen.contains("tvCName: Daily News 24") && screen.contains("tvSd: 12:00")
                && screen.contains("tved: 13:00") && screen.contains("tvdesc: News, weather and markets at noon."));
        // The date line ends with the current year.
        assertTrue(screen, ((TextView) host.view("tvDate")).getText().toString().endsWith(String.valueOf(LocalDate.now().getYear())));
        // The logo is fetched from the panel's files path.
        assertTrue(host.idleUntil(() -> server.requests().toString().contains("GET /files/channel/101/101.png"), 5000));
    }

    @Test
    public void fullDayListShowsTheTappedProgramme() throws Exception {
        host.startLoggedIn("demo");
        // In touch mode, an item click selects that row, here the 19:00 programme.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        host.step("start:.Utility.FullDayList:ch_Logo=" + server.getBaseUrl() + "files/channel/101/101.png,ch_Name=Daily News 24,ch_Id=101");
        assertTrue(host.screen(), shows("lve (3 items)"));
        host.step("item:lve:2");
        String screen = host.screen();
        assertTrue(screen, screen.contains("tvSd: 19:00") && screen.contains("tvdesc: The day's stories in depth."));
    }

    @Test
    public void localDataStoreSavesEachVisibleLogoOnceUnderItsCategory() throws Exception {
        // As on a device, a file that holds no image decodes to null (by default the host makes up a bitmap).
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        host.startLoggedIn("demo");
        // Logos are saved as LowImgs3/Channels/<category>/<channel name>.png on external storage.
        File channels = new File(Environment.getExternalStorageDirectory(), "LowImgs3/Channels");
        File news = new File(channels, "1/Daily News 24.png");
        File goal = new File(channels, "2/Goal TV.png");
        new LocalDataStore().getImages(host.current());
        assertTrue(host.idleUntil(() -> news.isFile() && goal.isFile() && new File(channels, "4/Dance Floor.png").isFile(), 15000));
        // No file appears for Story Time under category 3.
        assertFalse(new File(channels, "3/Story Time.png").exists());

        // A saved logo is kept, a missing one is fetched again.
        news.setLastModified(1000);
        goal.delete();
        new LocalDataStore().getImages(host.current());
        assertTrue(host.idleUntil(goal::isFile, 15000));
        // The extra idle gives a rewrite time to happen before the check.
        host.idle(1000);
        assertEquals(1000, news.lastModified());
    }

    @Test
    public void newerVersionIsOfferedAndTheDownloadEndsInItsOutcomeDialog() throws Exception {
        // A latest version of 2.5 triggers the offer. The request log checked below shows the
        // archive was fetched from this server.
        server.setDatabaseValue("latest_version", 2.5);
        server.setDatabaseValue("update_url", "${self}/update/ShahidfreeTV.apk");
        // A saved username lets the splash go ahead without the first-run path.
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).edit().putString("USERNAME", "demo").commit();
        host.launch();
        assertTrue(host.screen(), shows("Update available"));
        host.step("dialog:positive");
        // The archive arrives whole but carries no signature of the installed app, so it is not installed.
        assertTrue(host.screen(), shows("Download failed"));
        assertTrue(server.requests().toString().contains("/update/ShahidfreeTV.apk"));
        // The download is written to external storage and is not empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Shahidfree/ShahidfreeTV.apk").length() > 0);
        host.step("dialog:positive");
        // Closing the outcome dialog goes on to the login screen.
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
    }

    @Test
    public void declinedUpdateCanBeSkippedToLogIn() throws Exception {
        server.setDatabaseValue("latest_version", 2.5);
        server.setDatabaseValue("update_url", "${self}/update/ShahidfreeTV.apk");
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).edit().putString("USERNAME", "demo").commit();
        host.launch();
        assertTrue(host.screen(), shows("Update available"));
        host.step("dialog:negative");
        assertTrue(host.screen(), shows("We strongly recommend you to update the app"));
        // Declining twice, first the offer and then the warning, goes on to login, and no update
        // archive is requested.
        host.step("dialog:negative");
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
        assertFalse(server.requests().toString().contains("/update/"));
    }

    @Test
    public void networkIndicatorShowsTheStateAndOpensWifiSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored for the second half.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).edit().putString("USERNAME", "demo").commit();
        host.launch();
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
        host.step("back");
        // With no active network, the indicator shows the disconnected drawable.
        assertEquals(R.drawable.disconnected, shadowOf(((ImageView) host.view("btnNet")).getDrawable()).getCreatedFromResId());
        host.step("click:btnNet");
        // Its click starts the system Wi-Fi settings, recorded as an activity started outside the
        // app.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, host.startedOutside().get(host.startedOutside().size() - 1).getAction());

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Restarting the splash with the network restored leads to the wifi drawable.
        host.step("start:.Activities.SplashScreen");
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
        host.step("back");
        assertEquals(R.drawable.wifi, shadowOf(((ImageView) host.view("btnNet")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledUpdateDownloadGoesOnToLogIn() throws Exception {
        server.setDatabaseValue("latest_version", 2.5);
        server.setDatabaseValue("update_url", "${self}/update/ShahidfreeTV.apk");
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).edit().putString("USERNAME", "demo").commit();
        host.launch();
        assertTrue(host.screen(), shows("Update available"));
        // The download waits behind this task, so its progress dialog is cancelled while it runs.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        // Occupies AsyncTask's serial executor, so the download task queues behind it and its
        // progress dialog stays open.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // The finally block releases the executor even if an assertion fails; otherwise the
        // download and any later AsyncTask would never run.
        try {
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // The positive button has opened the download's progress dialog.
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
            // Cancelling while the download waits must still lead on to login.
            org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        } finally {
            hold.countDown();
        }
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
    }
}
