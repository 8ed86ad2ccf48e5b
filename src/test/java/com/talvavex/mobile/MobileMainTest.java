/*
 * Drives the phone home screen end to end through an AppHost, which takes text steps that select
 * list items, type, press back, answer dialogs or start activities. Each test starts a local panel
 * server, logs in as demo and begins on MobileMainActivity. Each test then checks one or more of
 * these: the host's screen dump, the latest toast, the extras of the started player, or values the
 * app keeps in shared preferences and the static favourites handler. Teardown stops the server
 * after every test.
 */
package com.talvavex.mobile;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.CustomExoPlayer;
import com.talvavex.mobile.Activities.HiddenChannelsActivity;
import com.talvavex.mobile.Activities.MobileMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone home screen's jobs, from the start. */
@RunWith(RobolectricTestRunner.class)
public class MobileMainTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        host.startServer(0);
        host.startLoggedIn("demo");
        // Every test assumes the login lands on the main screen; otherwise the steps below would
        // act on some other activity.
        assertTrue(host.current() instanceof MobileMainActivity);
    }

    @After
    public void tearDown() {
        host.stopServer();
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so the equality checks fail with
     * a message instead of a NullPointerException.
     */
    private String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseCategoriesAndBack() throws Exception {
        host.step("item:category_list:3");
        String screen = host.screen();
        // The screen dump is the assertion message, so a failure prints what was actually shown.
        assertTrue(screen, screen.contains("channel_grid (3 items)") && screen.contains("Sport One"));
        host.step("back");
        assertEquals(View.VISIBLE, host.view("category_list").getVisibility());
        // Taken before the second back, so the finishing check still targets the main screen even
        // if the host has moved on.
        android.app.Activity main = host.current();
        host.step("back");
        // Back from the category list finishes the main activity instead of leaving it in the
        // stack.
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchActsOnTheRowShown() throws Exception {
        host.step("item:category_list:1");
        host.step("type:search_text:City");
        // The search narrows row 1's grid to a single match, which the next step plays.
        assertTrue(host.screen(), host.screen().contains("channel_grid (1 items)"));
        host.step("item:channel_grid:0");
        assertTrue(host.current() instanceof CustomExoPlayer);
        // The player's mediaUrl ends with the matched channel's id, 103, and .ts.
        assertTrue(host.current().getIntent().getStringExtra("mediaUrl").endsWith("/live/demo/12345678/103.ts"));
        host.step("back");
        // Clearing the search text restores the whole unfiltered grid of 11 items.
        host.step("type:search_text:");
        assertTrue(host.screen(), host.screen().contains("channel_grid (11 items)"));
    }

    @Test
    public void favouritesToggleAndList() throws Exception {
        // Row 0 is the favourites list, which only shows a toast while nothing has been added.
        host.step("item:category_list:0");
        assertEquals("No Favorites", toast());
        host.step("back");
        host.step("item:category_list:2");
        // Clicks the favourite control inside item 1 of row 2, which the next assertion shows is
        // channel 102.
        host.step("itemclick:channel_grid:1:fav");
        assertEquals("Added to your Favorites", toast());
        assertTrue(BaseActivity.favoritesHandler.isFavorite(102));
        host.step("back");
        host.step("item:category_list:0");
        // The favourites row now holds just that one channel, so position 0 below removes it
        // again.
        assertTrue(host.screen(), host.screen().contains("channel_grid (1 items)") && host.screen().contains("World Report"));
        host.step("itemclick:channel_grid:0:fav");
        assertEquals("Removed from your Favorites", toast());
        assertFalse(BaseActivity.favoritesHandler.isFavorite(102));
    }

    @Test
    public void hideChannelChecksThePassword() throws Exception {
        host.step("item:category_list:2");
        // The long press opens the hide flow. The first positive confirms, and the second submits
        // the password dialog with an empty field.
        host.step("longitem:channel_grid:0");
        host.step("dialog:positive");
        host.step("dialog:positive");
        assertEquals("Please Enter all the fields", toast());
        host.step("longitem:channel_grid:0");
        host.step("dialog:positive");
        // Fills the dialog's first text field, here with a password the app rejects.
        host.step("dialogtype:0:1234");
        host.step("dialog:positive");
        assertEquals("Entered password wrong", toast());
        host.step("longitem:channel_grid:0");
        host.step("dialog:positive");
        host.step("dialogtype:0:0000");
        host.step("dialog:positive");
        assertEquals("Deleted", toast());
        String screen = host.screen();
        // The hidden channel leaves row 2's grid, which goes from 3 items to 2.
        assertTrue(screen, screen.contains("channel_grid (2 items)") && !screen.contains("Daily News 24"));
    }

    @Test
    public void playReturnsToTheSameCategory() throws Exception {
        host.step("item:category_list:4");
        host.step("item:channel_grid:1");
        assertTrue(host.current() instanceof CustomExoPlayer);
        // Position 1 of row 4 plays channel 302.
        assertTrue(host.current().getIntent().getStringExtra("mediaUrl").endsWith("/302.ts"));
        host.step("back");
        assertTrue(host.current() instanceof MobileMainActivity);
        // Back from the player reopens the category that was playing, not the top-level list.
        assertTrue(host.screen(), host.screen().contains("Fun Junior") && host.screen().contains("channel_grid (2 items)"));
    }

    @Test
    public void hiddenChannelsAreListedRestoredAndThePasswordChanged() throws Exception {
        // Seeds a hidden channel straight into the HIDE_CHANNEL preferences under key "201".
        // commit() writes synchronously, so the screen opened next sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("HIDE_CHANNEL", 0).edit().putInt("201", 201).commit();
        host.step("click:settings_button");
        host.step("item:settings_grid:0");
        assertTrue(host.current() instanceof HiddenChannelsActivity);
        // The hidden-channels screen asks for the password before it lists anything.
        host.step("dialogtype:0:0000");
        host.step("dialog:positive");
        assertTrue(host.screen(), host.screen().contains("Sport One"));
        host.step("item:channels_list:0");
        host.step("dialogtype:0:0000");
        host.step("dialog:positive");
        // Restoring a channel removes its key from HIDE_CHANNEL.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("HIDE_CHANNEL", 0).contains("201"));

        // The change-password dialog has two fields: field 0 takes the old password and field 1
        // the new one.
        host.step("click:change_password");
        host.step("dialogtype:0:9999");
        host.step("dialogtype:1:4321");
        host.step("dialog:positive");
        assertEquals("Old password wrong", toast());
        host.step("click:change_password");
        host.step("dialogtype:0:0000");
        host.step("dialogtype:1:4321");
        host.step("dialog:positive");
        assertEquals("Password changed", toast());
    }

    @Test
    public void languageIsAppliedAndKept() throws Exception {
        host.step("click:settings_button");
        host.step("item:settings_grid:1");
        host.step("dialogpick:Deutsch");
        host.step("dialog:positive");
        // The chosen language is stored as the code "de" under languageToLoad in the RESUME
        // preferences.
        assertEquals("de", RuntimeEnvironment.getApplication().getSharedPreferences("RESUME", 0).getString("languageToLoad", ""));
        // The next start of a screen, in English again, loads the saved language.
        Locale.setDefault(Locale.ENGLISH);
        // Copies the current configuration so that only the locale changes.
        Configuration english = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        // Forces English resources, so German text after the restart can only come from the saved
        // preference.
        RuntimeEnvironment.getApplication().getResources().updateConfiguration(english, null);
        host.step("start:.Activities.MobileMainActivity");
        host.step("click:settings_button");
        // The German label of the hidden-channels entry proves the saved language was applied on
        // start.
        assertTrue(host.screen(), host.screen().contains("Ausgeblendete Sender"));
    }

    @Test
    public void themeIsAppliedAndKept() throws Exception {
        host.step("click:settings_button");
        host.step("item:settings_grid:3");
        host.step("dialogpick:Light");
        host.step("dialog:positive");
        // Resolves the colour resource to its value, because the layout background is compared as
        // a ColorDrawable colour.
        int white = RuntimeEnvironment.getApplication().getColor(R.color.facebook_white);
        assertEquals(white, ((ColorDrawable) host.view("main_layout").getBackground()).getColor());
        // Restarting the main activity checks that the light theme was kept, not just applied
        // once.
        host.step("start:.Activities.MobileMainActivity");
        assertEquals(white, ((ColorDrawable) host.view("main_layout").getBackground()).getColor());
    }

    @Test
    public void accountInfoShowsNameAndExpiry() throws Exception {
        host.step("click:settings_button");
        host.step("item:settings_grid:2");
        // Both the name and the expiry date come from the panel's account data for demo.
        assertTrue(host.screen(), host.screen().contains("Username: demo") && host.screen().contains("Expiry Date: 2030-12-31"));
    }

    @Test
    public void categoryOpenedAfterASearchShowsItsOwnChannels() throws Exception {
        host.step("item:category_list:2");
        // The search is typed while row 2 is open; the checks below make sure it does not carry
        // into row 3.
        host.step("type:search_text:City");
        assertTrue(host.screen(), host.screen().contains("channel_grid (1 items)"));
        host.step("back");
        host.step("item:category_list:3");
        String screen = host.screen();
        // Row 3 shows its own 3 channels and no match left over from the earlier search.
        assertTrue(screen, screen.contains("channel_grid (3 items)") && screen.contains("Sport One") && !screen.contains("City News"));
    }
}
