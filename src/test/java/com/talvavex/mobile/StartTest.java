/*
 * Drives the app's start in Robolectric through AppHost, with a local panel server started before
 * each test and stopped after it. Tests seed the "RESUME" preferences, launch, poll with idleUntil
 * until a screen or a text shows, and act through step commands that name view ids or dialog
 * buttons. Results are read from the text dump of the current screen, from toasts, from the
 * requests the server logged and from the static BaseActivity.session and API.LEO_BASE_URL, which
 * the tests also write directly.
 */
package com.talvavex.mobile;

import android.content.Context;
import android.view.View;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.FacebookLogin;
import com.talvavex.mobile.Activities.MobileMainActivity;
import com.talvavex.mobile.Activities.SplashScreen;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.URL.API;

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

/** The start: splash, remote settings, login against the panel stand-in, lists, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server run; the test that needs the server down stops it itself.
        host.startServer(0);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    @Test
    public void storedUserIsLoggedInAndMainScreenListsThePanelCategories() throws Exception {
        // commit() writes synchronously, so the stored USERNAME is in place before launch reads
        // the preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", Context.MODE_PRIVATE)
                .edit().putString("USERNAME", "demo").commit();
        host.launch();
        // With a stored user the start reaches FacebookLogin on its own; the click then leads to
        // the main screen checked below.
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
        host.step("click:facebook_login_button");

        assertTrue(host.current() instanceof MobileMainActivity);
        String screen = host.screen();
        // The screen dump is also the failure message, so a mismatch prints what was shown.
        assertTrue(screen, screen.contains("category_list (6 items)"));
        assertTrue(screen, screen.contains("0: Favorites") && screen.contains("1: All")
                && screen.contains("2: News") && screen.contains("5: Music"));
        // The tree's base_url reaches the user_shahid_m calls: the other modules are loaded too.
        assertEquals(4, BaseActivity.session.getNewMovieChannelList().size());
        // Every entry of the new channel list is checked, so a channel named Story Time anywhere
        // in it fails the test.
        for (channelModel channel : BaseActivity.session.getNewChannelList()) {
            assertFalse("invisible channel listed", channel.getStreamname().equals("Story Time"));
        }
    }

    @Test
    public void emptyAndUnknownUsernamesAreRefused() throws Exception {
        host.launch();
        // No stored user: the automatic login with an empty name is not found, then the form shows.
        assertTrue(host.idleUntil(() -> host.screen().contains("Not found in Our Server!"), 10000));
        host.step("dialog:negative");
        // Dismissing the refusal leaves the username form visible on the splash screen.
        assertEquals(View.VISIBLE, host.view("user_name").getVisibility());

        // The field is still empty here, so the latest toast must be the empty-name prompt.
        host.step("click:login_button");
        assertEquals("Please enter the username", ShadowToast.getTextOfLatestToast());

        host.step("type:user_name:nobody");
        host.step("click:login_button");
        assertTrue(host.idleUntil(() -> host.screen().contains("Not found in Our Server!"), 10000));
        host.step("dialog:negative");
        assertEquals(View.VISIBLE, host.view("login_button").getVisibility());
        // An unknown name is refused the same way, and the app stays on SplashScreen with the
        // login button shown again.
        assertTrue(host.current() instanceof SplashScreen);
    }

    @Test
    public void withoutABaseUrlTheLoginGoesToTheDefaultPanelOverHttps() {
        // LEO_BASE_URL is a static field; with it empty, getLoginUrl must still give a URL for the
        // default panel, and that URL must use https.
        API.LEO_BASE_URL = "";
        assertTrue(API.getLoginUrl("demo"), API.getLoginUrl("demo").startsWith("https://"));
    }

    @Test
    public void serverDownShowsTheServerProblemAndTheForm() throws Exception {
        host.stopServer();
        host.launch();
        // With no server answering, the form is waited for up to 20000, the longest limit in this
        // class.
        assertTrue(host.idleUntil(() -> host.view("user_name").getVisibility() == View.VISIBLE, 20000));
        host.step("type:user_name:demo");
        host.step("click:login_button");
        // String.valueOf turns a missing toast (null) into "null", so the comparison only fails
        // and the polling goes on instead of throwing.
        assertTrue(host.idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.server_problem)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertEquals(View.VISIBLE, host.view("user_name").getVisibility());
    }

    @Test
    public void slowAnswerToThePermissionPromptStartsTheLoginOnlyAfterIt() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", Context.MODE_PRIVATE)
                .edit().putString("USERNAME", "demo").commit();
        // The base URL that an earlier start in this process left behind.
        com.talvavex.mobile.URL.API.LEO_BASE_URL = host.server().getBaseUrl();
        // The splash screen is built directly rather than through host.launch, so the test keeps
        // the instance and can answer its permission request itself.
        SplashScreen splash = org.robolectric.Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The storage prompt stays unanswered past the database's 15 s timeout.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16));
        host.idle(3000);
        // No player_api request may have been made while the prompt is unanswered, even after the
        // timeout has passed; the request log is the failure message.
        assertFalse(host.server().requests().toString(), host.server().requests().toString().contains("player_api"));
        // The permission is granted in the shadow application first, then the result is delivered
        // by hand with request code 1 and PERMISSION_GRANTED, as the system would after the user
        // answers.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertTrue(host.idleUntil(() -> host.current() instanceof FacebookLogin, 15000));
    }
}
