/*
 * Runs the main browsing screen: a left menu picks a module (television, radio, movies, series,
 * account or settings), ContentGrid shows that module's categories from lists cached in session,
 * and ChannelGrid shows the channels of a chosen category, with a search box that filters them.
 * Clicking a channel hands the full channel list, the channel's index in it and its stream details
 * to a player activity, then closes this activity; moving the selection in a television or radio
 * grid previews the stream in the bottom VideoView. The fields grid, currentCat and inCategory
 * record which level is on screen, and the back key reads them to step from channels to categories
 * to exit. AsyncTask subclasses post JSON to the server for categories, channels, account info and
 * app updates, and a newer APK whose signer matches the installed app can be downloaded and handed
 * to the installer. onCreate also starts a weather lookup and a once-a-minute handler task, and
 * onDestroy removes that task.
 */
package com.talvavex.mobile.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.talvavex.mobile.Adapters.AppsAndGamesAdapter;
import com.talvavex.mobile.Adapters.CategorySearchAdapter;
import com.talvavex.mobile.Adapters.CommonCategoryAdapter;
import com.talvavex.mobile.Adapters.CustomSearchAdapter;
import com.talvavex.mobile.Adapters.ImageAdapter;
import com.talvavex.mobile.Adapters.InboxAdapter;
import com.talvavex.mobile.Adapters.MainGridAdapter;
import com.talvavex.mobile.Adapters.SettingsAdapter;
import com.talvavex.mobile.Models.AppsGamesModel;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.InboxModel;
import com.talvavex.mobile.Models.SettModel;
import com.talvavex.mobile.Models.UpdateApkModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.ChangePassword;
import com.talvavex.mobile.Utility.DatabaseHandler;
import com.talvavex.mobile.Utility.HiddenChannelManager;
import com.talvavex.mobile.Utility.MessageLoader;
import com.talvavex.mobile.fragments.CategoryFragment;
import com.talvavex.mobile.fragments.Commonfrag;
import com.talvavex.mobile.fragments.MyAccount;
import com.talvavex.mobile.fragments.Settings;
import com.talvavex.mobile.fragments.VerticalGridFragment;
import com.talvavex.mobile.weather.Weather;
import com.talvavex.mobile.weather.WeatherWebservice;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.client.volley.WeatherClientDefault;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener, MediaPlayer.OnErrorListener {

    /**
     * Path segment placed in every category image URL that CategoryTask builds; the menu click
     * sets it per module, for example "videocategories" for television.
     */
    public static String ImageFolder;
    /**
     * Public and static, so it can be reached without an instance; it holds the handler created by
     * the most recent onCreate.
     */
    public static DatabaseHandler db;
    public static ArrayList<CommonCategoryModel> categoryListTab;
    /**
     * Bottom preview player; channelSelectedListener looks it up again before each use, and
     * onPause stops its playback.
     */
    public static VideoView btmPlayer;
    Settings settings;
    Commonfrag commonfrag;
    CategoryFragment categoryFragment;
    CommonCategoryAdapter mChannelsAdapter;
    CategorySearchAdapter categorySearchAdapter;
    CustomSearchAdapter searchAdapter;
    /**
     * First weather result that the web service in onCreate reports as fetched.
     */
    static Weather dayWeather;
    MyAccount myAccount;
    /**
     * CategoryTask currently running, if any; loadCategories cancels it before starting a
     * replacement.
     */
    CategoryTask task;
    HiddenChannelManager manager;
    VerticalGridFragment particularCat;
    Bundle bundle;
    AlertDialog.Builder alert;
    DownloadFile downloadFile;
    /**
     * Preferences file "RESUME"; its editor stores the language chosen in settings under
     * "languageToLoad".
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * ContentGrid holds category tiles in 4 columns; ChannelGrid holds channels in 6 columns and
     * also the apps, settings and account option grids.
     */
    GridView ContentGrid, ChannelGrid;
    int lastFocus = 1000;
    public static ListView verticalMenu;
    RelativeLayout mainContent;
    /**
     * The channels last loaded or shown; every channel click and selection listener overwrites it
     * with the before-search or search-result list before indexing into it.
     */
    ArrayList<channelModel> channelList;
    /**
     * Filled by CategoryTask with visible categories, sorted by position, and cleared whenever a
     * new CategoryTask replaces a running one.
     */
    ArrayList<CommonCategoryModel> videoCategoriesList;
    ArrayList<AppsGamesModel> appsList;
    ArrayList<SettModel> settingsList;
    ArrayList<InboxModel> inboxList;
    TextView cityNameTxt, time_hr, time_min, temperature;
    String dir, url;
    public static ProgressBar progress;
    public static RelativeLayout bPlayout;
    /**
     * One of "Television", "Radios", "Movies" or "Series", set by the menu click; the back key
     * reloads categories by it, and channelSelectedListener skips the preview for Series and
     * Movies.
     */
    String currentCat = "";
    int cat_id, products_id;
    /**
     * cat is the JSON key the Channels task reads channels under; categoryClickListener first sets
     * it to the category type, then loadChannelList replaces it (for example "Camera" for
     * "VideoCategory").
     */
    String cat, city_name;
    EditText searchbox;
    TextWatcher searchWatcher;
    ImageView tempImg;
    private static WeatherClient weatherclient;
    Handler timeHandler;
    Runnable timeRunnable;
    Intent player;
    /**
     * Highest update version seen so far, as text; it starts at "0" so any positive server version
     * beats it, and as a field it keeps its value between UpdateApk runs.
     */
    String latest_version = "0", latest_url = "", description;
    Handler updateHandler, msgHandler;
    /**
     * grid encodes what is on screen: 1 categories, 2 channels, 3 apps, 4 settings, 5 account
     * options. back_cat_position and back_position come from the launching intent and are replayed
     * by selectChannel.
     */
    int id, grid, selected, j, i, back_cat_position, back_position;
    /**
     * mLanguage and mLocale are parallel arrays loaded when Settings opens; the spinner index in
     * the language dialog picks the locale at the same index.
     */
    String[] left_menu, mLanguage, mLocale;
    String path = "/storage/emulated/0/download";
    boolean isBack;
    RelativeLayout itemLay;
    Button[] tabButtons;
    MessageLoader msgLoader;
    /**
     * Position of the category last opened; loadNewCategories reselects it, so the back key
     * returns to the same tile, and the menu click resets it to 0.
     */
    int inCategory = 0;
    /**
     * The repeating message task; onDestroy removes it from msgHandler.
     */
    Runnable msgTask;

    /**
     * Only the first account option acts: it fetches account details from the server, and the
     * dialog appears when that request returns. Other positions do nothing.
     */
    AdapterView.OnItemClickListener inboxClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    fetchAccountInfo();
                    break;
            }
        }
    };

    /**
     * FetchAccInfo runs the request off the main thread; its onPostExecute calls showAccountInfo
     * on the main thread.
     */
    void fetchAccountInfo() {
        FetchAccInfo accountInfo = new FetchAccInfo();
        accountInfo.execute();
    }

    /**
     * Builds a dialog of three centred 20sp lines: user name, expiry date and the whole days left
     * until that date.
     */
    void showAccountInfo(String userName, String endDate) {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);
        alert = new AlertDialog.Builder(this);
        alert.setTitle("Account Info");
        TextView oldPass = new TextView(getApplicationContext());
        oldPass.setText(" User Name : " + userName);
        oldPass.setGravity(Gravity.CENTER);
        oldPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        TextView newPass = new TextView(getApplicationContext());
        newPass.setText(" Expiry Date : " + endDate);
        newPass.setGravity(Gravity.CENTER);
        newPass.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        // c is the current time; cal also starts at the current time and moves to endDate only if
        // parsing succeeds.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.format(c.getTime());
        Calendar cal = Calendar.getInstance();
        Date date1;
        try {
            // endDate must be in yyyy-MM-dd form; an unparsable date leaves cal at about the
            // current time, so the count shows 0 days.
            date1 = df.parse(endDate);
            cal.setTime(date1);
        } catch (ParseException e1) {
        }
        // The millisecond gap is divided by one day and truncated toward zero: an end date parsed
        // to midnight ten days ahead, read at noon, gives 9.5 days and shows 9; half a day in the
        // past gives -0.5 and shows 0.
        long diff = cal.getTimeInMillis() - c.getTimeInMillis();
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);
        int remining = (int) dayCount;
        TextView newPass1 = new TextView(getApplicationContext());
        newPass1.setText("Days Remaining : " + remining + " Days");
        newPass1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        newPass1.setGravity(Gravity.CENTER);
        ll.addView(oldPass);
        ll.addView(newPass);
        ll.addView(newPass1);
        alert.setView(ll);
        // OK only closes the dialog; nothing is saved.
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * A long press on a channel asks for confirmation, then for the hide password. Returning true
     * marks the long press as consumed, so no ordinary click is delivered after it.
     */
    AdapterView.OnItemLongClickListener hideListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // A new manager is made on each long press, and checkPassword's OK handler reads this
            // field, so a long press must run before checkPassword.
            manager = new HiddenChannelManager(getApplicationContext());
            if (alert != null) {
                alert = null;
            }
            alert = new AlertDialog.Builder(MainActivity.this);
            alert.setTitle("Hide Channel");
            alert.setMessage("Are you want to hide this channel?");
            alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The channel is looked up by grid position in the list on screen: the search
                    // result when the box has text, else the full list of the open category.
                    ArrayList<channelModel> shown = searchbox.getText().toString().equals("") ? getChannelList(inCategory) : session.getSearchResultList();
                    checkPassword(shown.get(position).getCh_id());
                }
            });
            alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
            return true;
        }
    };

    /**
     * Returns the channels of the category at catPosition in session.getNewCategories(): the
     * session channel list goes through session.filterChannels and only entries with that
     * category's id are kept. A null session list gives an empty result, and catPosition must be a
     * valid index or get throws. Example: category id 14 with channels in categories 14, 9 and 14
     * yields two channels.
     */
    ArrayList<channelModel> getChannelList(int catPosition) {
        ArrayList<channelModel> newList = new ArrayList<>();
        ArrayList<channelModel> resultList = new ArrayList<>();
        if (session.getNewChannelList() != null) {
            newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));
        }
        for (int i = 0; i < newList.size(); i++) {
            if (session.getNewCategories().get(catPosition).getCategory_id() == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        // Returns a new list each call, so callers may change it without touching resultList.
        return new ArrayList<>(resultList);
    }

    /**
     * Asks for the hide password and compares it exactly with manager.getPassword(); the manager
     * field is set by hideListener. An empty entry shows a toast, a wrong one shows another, and a
     * right one hides the channel by id.
     */
    void checkPassword(final int channelId) {
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Enter password");
        final EditText password = new EditText(getApplicationContext());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Enter password to hide this channels");
        ll.addView(password);
        alert.setView(ll);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String stringPassword = password.getText().toString();
                if (!stringPassword.equalsIgnoreCase("")) {
                    if (stringPassword.equals(manager.getPassword())) {
                        if (manager.hideChannel(channelId)) {
                            // After a successful hide, rebuilds the grid of the open category from
                            // session data so the screen reflects the change.
                            loadChannels(inCategory);
                            Toast.makeText(getApplicationContext(), "Hided", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Unable to hide this channel, Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showToast("Entered password wrong");
                    }
                } else {
                    showToast("Please Enter all the fields");
                }
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the channel grid for the category at position, the same steps televisionClickListener
     * takes, and can be called from code such as the password dialog. It records position in
     * inCategory and sets grid to 2 so the back key returns to the categories.
     */
    void loadChannels(final int position) {
        inCategory = position;
        ArrayList<channelModel> newList = new ArrayList<>();
        ArrayList<channelModel> resultList = new ArrayList<>();
        if (session.getNewChannelList() != null) {
            newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));
        }
        for (int i = 0; i < newList.size(); i++) {
            if (session.getNewCategories().get(position).getCategory_id() == newList.get(i).getCategory_id()) {

                resultList.add(newList.get(i));
            }
        }
        // channelList gets the same channels as resultList, as a separate list.
        channelList = getChannelList(position);
        ContentGrid.setVisibility(View.GONE);
        searchbox.setVisibility(View.VISIBLE);
        // The session keeps its own copy as the before-search list; checkEmpty, the search watcher
        // and the click listeners restore or index from it.
        session.setBeforeSearchList(new ArrayList<>(resultList));
        searchAdapter = new CustomSearchAdapter(getApplicationContext(), resultList, imageLoader, options);
        ChannelGrid.setAdapter(searchAdapter);
        // The watcher reads the searchAdapter field when text changes, so after this call it
        // filters the adapter just set.
        initSearchBox();
        ChannelGrid.setNumColumns(6);
        ChannelGrid.setOnItemClickListener(liveChannelClickListener);
        ChannelGrid.setOnItemSelectedListener(channelSelectedListener);
        // Only television channel grids get the hide-on-long-press handler; the menu click clears
        // it for every other screen.
        ChannelGrid.setOnItemLongClickListener(hideListener);
        ChannelGrid.setVisibility(View.VISIBLE);
        ChannelGrid.requestFocus();
        grid = 2;
    }

    /**
     * Positions follow R.array.setting_options_main: 0 checks for an update, 1 opens the hidden
     * channel list, 2 changes the password, 3 changes the language.
     */
    AdapterView.OnItemClickListener settingClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    // true makes UpdateApk report "up to date" as well, which the silent startup
                    // check does not.
                    UpdateApk apk = new UpdateApk(true);
                    apk.execute(API.getUpdateUrl());
                    break;
                case 1:
                    Intent intent = new Intent(MainActivity.this, HiddenChannelsActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    LinearLayout ll = new LinearLayout(getApplicationContext());
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setTop(15);
                    ll.setBottom(15);
                    alert = new AlertDialog.Builder(MainActivity.this);
                    alert.setTitle("Change password");
                    final EditText oldPass = new EditText(getApplicationContext());
                    oldPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPass.setHint("Enter old password");
                    final EditText newPass = new EditText(getApplicationContext());
                    newPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPass.setHint("Enter new password");
                    ll.addView(oldPass);
                    ll.addView(newPass);
                    alert.setView(ll);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String valueOld = oldPass.getText().toString();
                            String valueNew = newPass.getText().toString();
                            // Both fields must be non-empty; otherwise the dialog closes and
                            // nothing is sent. ChangePassword receives the new password before the
                            // old one.
                            if (!valueNew.equalsIgnoreCase("") && !valueOld.equalsIgnoreCase("")) {
                                ChangePassword changePassword = new ChangePassword(MainActivity.this, valueNew, valueOld);
                                changePassword.execute(API.getParamChangePassword());
                            }
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    alert.show();
                    break;
                case 3:
                    AlertDialog.Builder malert = new AlertDialog.Builder(MainActivity.this);
                    malert.setMessage(R.string.select_lang);
                    final Spinner mSpinner = new Spinner(getApplicationContext());
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, mLanguage);
                    mSpinner.setAdapter(adapter);
                    malert.setView(mSpinner);
                    malert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The spinner shows mLanguage, and its index selects from mLocale, so
                            // both arrays must keep the same order and length.
                            int selectedPosition = mSpinner.getSelectedItemPosition();
                            String languageToLoad = mLocale[selectedPosition]; // your language
                            Locale locale = new Locale(languageToLoad);
                            // Sets the JVM default locale and pushes a configuration with it into
                            // the application resources, so strings loaded afterwards come from
                            // that language.
                            Locale.setDefault(locale);
                            Configuration configuration = new Configuration();
                            configuration.locale = locale;
                            getApplicationContext().getResources().updateConfiguration(configuration, getApplicationContext().getResources().getDisplayMetrics());
                            // commit writes the choice synchronously before the activity restarts.
                            editor.putString("languageToLoad", languageToLoad);
                            editor.commit();
                            // Restarts this screen with its own intent so the views are rebuilt in
                            // the new language; finish runs on a new thread while startActivity
                            // runs here.
                            Intent intent = getIntent();
                            Thread t = new Thread() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            };
                            t.start();
                            startActivity(intent);
                        }
                    });
                    malert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    malert.show();
                    break;
            }
        }
    };

    /**
     * Launches the app at the clicked position in appsList if it has a launch activity, otherwise
     * shows a toast.
     */
    AdapterView.OnItemClickListener appsClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This is the same launch lookup as isAppInstalled, so launchIntent is non-null here.
            if (isAppInstalled(appsList.get(position).getPackagename())) {
                PackageManager manager = getApplicationContext().getPackageManager();
                Intent launchIntent = manager.getLaunchIntentForPackage(appsList.get(position).getPackagename());
                startActivity(launchIntent);
            } else {
                Toast.makeText(getApplicationContext(), "App is not installed", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Reads the id and type of the clicked category, and loadChannelList fetches that category's
     * channels from the server.
     */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            cat_id = videoCategoriesList.get(position).getCategory_id();
            cat = videoCategoriesList.get(position).getCatType();
            loadChannelList(cat, cat_id);
        }
    };

    /**
     * The position indexes the list on screen, which is the search result list when the box has
     * text. The channel's id is looked up in the full list so the player gets the full list and
     * the index in it: full ids [5, 8, 12] with search showing only [12], a click on 0 finds id 12
     * and sends pos 2.
     */
    AdapterView.OnItemClickListener liveChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            player = new Intent(getApplicationContext(), NewVideoPlayer.class);
            int itemPos = 0;
            ArrayList<channelModel> actualList = new ArrayList<>(session.getBeforeSearchList());
            if (searchbox.getText().toString().equals("")) {
                channelList = new ArrayList<>(session.getBeforeSearchList());
            } else {
                channelList = new ArrayList<>(session.getSearchResultList());
            }
            for (int k = 0; k < actualList.size(); k++) {
                if (channelList.get(position).getCh_id() == actualList.get(k).getCh_id()) {
                    itemPos = k;
                    // If no id matches, "pos" is never added and the player falls back to its own
                    // default.
                    player.putExtra("pos", itemPos);
                }
            }
            player.putExtra("channels", actualList);
            player.putExtra("url", channelList.get(position).getChannelUrl());
            player.putExtra("kameraUrl_secondary", channelList.get(position).getFallback_stream());
            player.putExtra("isVisible", channelList.get(position).isVisible());
            player.putExtra("ch_id", channelList.get(position).getCh_id());
            player.putExtra("cat_id", channelList.get(position).getCategory_id());
            player.putExtra("ch_name", channelList.get(position).getStreamname());
            player.putExtra("chLogo", channelList.get(position).getChannelImage());
            // "dir" tells the player the kind of content: "channel" here, "vod" for movies,
            // "audio" for radio and "mod" for series.
            player.putExtra("dir", "channel");
            session.setFromMain(true);
            // finish runs on a new thread while startActivity runs on the main thread, so the
            // player opens and this screen closes.
            Thread t = new Thread() {
                @Override
                public void run() {
                    finish();
                }
            };
            t.start();
            startActivity(player);
        }
    };
    AdapterView.OnItemClickListener movieChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same lookup as the live listener, but opens NewNativeVideoPlayer with "dir" set to
            // "vod".
            player = new Intent(getApplicationContext(), NewNativeVideoPlayer.class);
            // The later put of "channels" replaces this value, so the player receives actualList.
            player.putExtra("channels", channelList);
            int itemPos = 0;
            ArrayList<channelModel> actualList = new ArrayList<>(session.getBeforeSearchList());
            if (searchbox.getText().toString().equals("")) {
                channelList = new ArrayList<>(session.getBeforeSearchList());
            } else {
                channelList = new ArrayList<>(session.getSearchResultList());
            }
            for (int k = 0; k < actualList.size(); k++) {
                if (channelList.get(position).getCh_id() == actualList.get(k).getCh_id()) {
                    itemPos = k;
                    player.putExtra("pos", itemPos);
                }
            }
            player.putExtra("channels", actualList);
            player.putExtra("url", channelList.get(position).getChannelUrl());
            player.putExtra("kameraUrl_secondary", channelList.get(position).getFallback_stream());
            player.putExtra("isVisible", channelList.get(position).isVisible());
            player.putExtra("ch_id", channelList.get(position).getCh_id());
            player.putExtra("cat_id", channelList.get(position).getCategory_id());
            player.putExtra("ch_name", channelList.get(position).getStreamname());
            player.putExtra("chLogo", channelList.get(position).getChannelImage());
            player.putExtra("dir", "vod");
            session.setFromMain(true);
            Thread t = new Thread() {
                @Override
                public void run() {
                    finish();
                }
            };
            t.start();
            startActivity(player);
        }
    };
    AdapterView.OnItemClickListener radioChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Same lookup as the live listener, but opens NewNativeVideoPlayer with "dir" set to
            // "audio".
            player = new Intent(getApplicationContext(), NewNativeVideoPlayer.class);
            player.putExtra("channels", channelList);
            int itemPos = 0;
            ArrayList<channelModel> actualList = new ArrayList<>(session.getBeforeSearchList());
            if (searchbox.getText().toString().equals("")) {
                channelList = new ArrayList<>(session.getBeforeSearchList());
            } else {
                channelList = new ArrayList<>(session.getSearchResultList());
            }
            for (int k = 0; k < actualList.size(); k++) {
                if (channelList.get(position).getCh_id() == actualList.get(k).getCh_id()) {
                    itemPos = k;
                    player.putExtra("pos", itemPos);
                }
            }
            player.putExtra("channels", actualList);
            player.putExtra("url", channelList.get(position).getChannelUrl());
            player.putExtra("kameraUrl_secondary", channelList.get(position).getFallback_stream());
            player.putExtra("isVisible", channelList.get(position).isVisible());
            player.putExtra("ch_id", channelList.get(position).getCh_id());
            player.putExtra("cat_id", channelList.get(position).getCategory_id());
            player.putExtra("ch_name", channelList.get(position).getStreamname());
            player.putExtra("chLogo", channelList.get(position).getChannelImage());
            player.putExtra("dir", "audio");
            session.setFromMain(true);
            Thread t = new Thread() {
                @Override
                public void run() {
                    finish();
                }
            };
            t.start();
            startActivity(player);
        }
    };

    /**
     * Same lookup as the live listener with "dir" set to "mod"; when the box has text but the
     * session holds no search result list, the full list is used instead.
     */
    AdapterView.OnItemClickListener seriesChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            player = new Intent(getApplicationContext(), NewNativeVideoPlayer.class);
            player.putExtra("channels", channelList);
            int itemPos = 0;
            ArrayList<channelModel> actualList = new ArrayList<>(session.getBeforeSearchList());
            if (searchbox.getText().toString().equals("")) {
                channelList = new ArrayList<>(session.getBeforeSearchList());
            } else {
                if (session.getSearchResultList() == null) {
                    channelList = new ArrayList<>(session.getBeforeSearchList());
                } else {
                    channelList = new ArrayList<>(session.getSearchResultList());
                }
            }
            for (int k = 0; k < actualList.size(); k++) {
                if (channelList.get(position).getCh_id() == actualList.get(k).getCh_id()) {
                    itemPos = k;
                    player.putExtra("pos", itemPos);
                }
            }
            player.putExtra("channels", actualList);
            player.putExtra("url", channelList.get(position).getChannelUrl());
            player.putExtra("kameraUrl_secondary", channelList.get(position).getFallback_stream());
            player.putExtra("isVisible", channelList.get(position).isVisible());
            player.putExtra("ch_id", channelList.get(position).getCh_id());
            player.putExtra("cat_id", channelList.get(position).getCategory_id());
            player.putExtra("ch_name", channelList.get(position).getStreamname());
            player.putExtra("chLogo", channelList.get(position).getChannelImage());
            player.putExtra("dir", "mod");
            session.setFromMain(true);
            Thread t = new Thread() {
                @Override
                public void run() {
                    finish();
                }
            };
            t.start();
            startActivity(player);
        }
    };

    /**
     * Plays the channel under the selection in the bottom player, except when the current module
     * is Series or Movies. The position is resolved against the search result list or the full
     * list, just as the click listeners do.
     */
    AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (!currentCat.equals("Series") && !currentCat.equals("Movies")) {
                try {
                    // Looked up again on each selection rather than relying on the static field.
                    btmPlayer = findViewById(R.id.bottom_playr);
                    if (searchbox.getText().toString().equals("")) {
                        channelList = new ArrayList<>(session.getBeforeSearchList());
                    } else {
                        channelList = new ArrayList<>(session.getSearchResultList());
                    }
                    btmPlayer.setVideoPath(channelList.get(position).getChannelUrl());
                    btmPlayer.start();
                } catch (Exception e) {
                    Log.d("Bottom Player", e.toString());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Opens the channel grid for the clicked television category; the position indexes
     * session.getNewCategories(), the list that loadNewCategories showed in ContentGrid.
     */
    AdapterView.OnItemClickListener televisionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            inCategory = position;
            ArrayList<channelModel> newList = new ArrayList<>();
            ArrayList<channelModel> resultList = new ArrayList<>();
            if (session.getNewChannelList() != null) {
                // Only television channels pass through session.filterChannels; the movie and
                // radio listeners take their session lists whole.
                newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));
            }
            for (int i = 0; i < newList.size(); i++) {
                if (session.getNewCategories().get(position).getCategory_id() == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }
            channelList = new ArrayList<>(resultList);
            ContentGrid.setVisibility(View.GONE);
            searchbox.setVisibility(View.VISIBLE);
            session.setBeforeSearchList(new ArrayList<>(resultList));
            searchAdapter = new CustomSearchAdapter(getApplicationContext(), resultList, imageLoader, options);
            ChannelGrid.setAdapter(searchAdapter);
            initSearchBox();
            ChannelGrid.setNumColumns(6);
            ChannelGrid.setOnItemClickListener(liveChannelClickListener);
            ChannelGrid.setOnItemSelectedListener(channelSelectedListener);
            ChannelGrid.setOnItemLongClickListener(hideListener);
            ChannelGrid.setVisibility(View.VISIBLE);
            ChannelGrid.requestFocus();
            grid = 2;
        }
    };

    /**
     * Opens the channel grid for a movie category from the session movie lists; no long-press hide
     * handler is set here.
     */
    AdapterView.OnItemClickListener moviesClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            inCategory = position;
            ArrayList<channelModel> newList = new ArrayList<>();
            ArrayList<channelModel> resultList = new ArrayList<>();
            if (session.getNewMovieChannelList() != null) {
                newList = new ArrayList<>(session.getNewMovieChannelList());
            }
            for (int i = 0; i < newList.size(); i++) {
                if (session.getNewMovieCategoryList().get(position).getCategory_id() == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }
            channelList = new ArrayList<>(resultList);
            ContentGrid.setVisibility(View.GONE);
            searchbox.setVisibility(View.VISIBLE);
            session.setBeforeSearchList(new ArrayList<>(resultList));
            searchAdapter = new CustomSearchAdapter(getApplicationContext(), resultList, imageLoader, options);
            ChannelGrid.setAdapter(searchAdapter);
            initSearchBox();
            ChannelGrid.setNumColumns(6);
            ChannelGrid.setOnItemClickListener(movieChannelClickListener);
            ChannelGrid.setOnItemSelectedListener(channelSelectedListener);
            ChannelGrid.setVisibility(View.VISIBLE);
            ChannelGrid.requestFocus();
            grid = 2;
        }
    };

    /**
     * Opens the channel grid for a radio category from the session radio lists, with
     * radioChannelClickListener on clicks.
     */
    AdapterView.OnItemClickListener radioClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            inCategory = position;
            ArrayList<channelModel> newList = new ArrayList<>();
            ArrayList<channelModel> resultList = new ArrayList<>();
            if (session.getNewRadioChannelList() != null) {
                newList = new ArrayList<>(session.getNewRadioChannelList());
            }
            for (int i = 0; i < newList.size(); i++) {
                if (session.getNewRadioCategoryList().get(position).getCategory_id() == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }
            channelList = new ArrayList<>(resultList);
            ContentGrid.setVisibility(View.GONE);
            searchbox.setVisibility(View.VISIBLE);
            session.setBeforeSearchList(new ArrayList<>(resultList));
            searchAdapter = new CustomSearchAdapter(getApplicationContext(), resultList, imageLoader, options);
            ChannelGrid.setAdapter(searchAdapter);
            initSearchBox();
            ChannelGrid.setNumColumns(6);
            ChannelGrid.setOnItemClickListener(radioChannelClickListener);
            ChannelGrid.setOnItemSelectedListener(channelSelectedListener);
            ChannelGrid.setVisibility(View.VISIBLE);
            ChannelGrid.requestFocus();
            grid = 2;
        }
    };

    /**
     * The series category grid can itself be filtered by the search box, so the position indexes
     * the category search result list when there is text and the full before-search category list
     * otherwise. Example: full categories [A, B, C], search shows [C]; a click on 0 loads the
     * channels of C.
     */
    AdapterView.OnItemClickListener seriesClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            inCategory = position;
            ArrayList<CommonCategoryModel> newCatList = new ArrayList<>();
            ArrayList<channelModel> newList = new ArrayList<>();
            ArrayList<channelModel> resultList = new ArrayList<>();
            if (session.getNewSeriesChannelList() != null) {
                newList = new ArrayList<>(session.getNewSeriesChannelList());
            }
            ArrayList<CommonCategoryModel> categoryList;
            if (searchbox.getText().toString().equals("")) {
                categoryList = new ArrayList<>(session.getBeforeSearchListCat());
            } else {
                categoryList = new ArrayList<>(session.getSearchResultListCat());
            }
            for (int i = 0; i < newList.size(); i++) {
                if (categoryList.get(position).getCategory_id() == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }
            // From here the channel grid is built as for the other modules, with
            // seriesChannelClickListener for clicks.
            channelList = new ArrayList<>(resultList);
            ContentGrid.setVisibility(View.GONE);
            searchbox.setVisibility(View.VISIBLE);
            session.setBeforeSearchList(new ArrayList<>(resultList));
            searchAdapter = new CustomSearchAdapter(getApplicationContext(), resultList, imageLoader, options);
            ChannelGrid.setAdapter(searchAdapter);
            initSearchBox();
            ChannelGrid.setNumColumns(6);
            ChannelGrid.setOnItemClickListener(seriesChannelClickListener);
            ChannelGrid.setOnItemSelectedListener(channelSelectedListener);
            ChannelGrid.setVisibility(View.VISIBLE);
            ChannelGrid.requestFocus();
            grid = 2;
        }
    };

    /**
     * The order matters: the weather client is built before getCity, which returns early without
     * it, and every view is looked up before performItemClick, because the menu handler uses
     * ContentGrid, ChannelGrid and searchbox. The "selected" extra picks the module shown first
     * and defaults to 0, television.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) throws OutOfMemoryError, RuntimeException {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // false makes this startup check silent when the app is already current.
        UpdateApk updateApk = new UpdateApk(false);
        updateApk.execute(API.getUpdateUrl());
        initWeatherClient();
        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            selected = intent.getIntExtra("selected", 0);
            back_cat_position = intent.getIntExtra("back_cat_pos", 0);
            back_position = intent.getIntExtra("back_ch_pos", 0);
            isBack = intent.getBooleanExtra("is_back", false);
        }
        getCity();
        db = new DatabaseHandler(this);
        left_menu = getResources().getStringArray(R.array.menu_items);
        verticalMenu = findViewById(R.id.menuList);
        mainContent = findViewById(R.id.contentaREA);
        progress = findViewById(R.id.progressBar1);
        searchbox = findViewById(R.id.search_text);
        bPlayout = findViewById(R.id.bottom_player);
        btmPlayer = findViewById(R.id.bottom_playr);
        btmPlayer.setFocusable(false);
        btmPlayer.setOnErrorListener(this);
        ContentGrid = findViewById(R.id.contentGrid);
        ChannelGrid = findViewById(R.id.channelGrid);
        appsList = new ArrayList<>();
        settingsList = new ArrayList<>();
        inboxList = new ArrayList<>();
        pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
        editor = pref.edit();
        verticalMenu.setAdapter(new ImageAdapter(getApplicationContext(), left_menu, new int[]{R.drawable.television, R.drawable.radio, R.drawable.movies, R.drawable.serials, R.drawable.my_account, R.drawable.settings}));
        verticalMenu.setOnItemClickListener(this);
        // performItemClick calls this activity's onItemClick with the chosen position, which fills
        // ContentGrid and sets its click listener.
        verticalMenu.performItemClick(verticalMenu, selected, verticalMenu.getItemIdAtPosition(selected));
        verticalMenu.requestFocus();
        if (isBack) {
            // On return from a player, selectChannel replays the category click and selects the
            // saved channel; it needs the listener that the menu click above set.
            selectChannel();
        }
        verticalMenu.setSelection(selected);
        videoCategoriesList = new ArrayList<>();
        channelList = new ArrayList<>();
        city_name = session.getUser_city();
        // Only the first result is used, and only when it is marked as fetched; an empty result
        // list leaves the weather unchanged.
        WeatherWebservice weatherWS = new WeatherWebservice(new FragmentCallback() {
            @Override
            public void onTaskDone(ArrayList<Weather> result) {
                if (result.size() > 0) {
                    if (result.get(0).isFetched) {
                        dayWeather = result.get(0);
                        updateUIwithWeather(dayWeather);
                    }
                }
            }
        }, true, city_name);
        weatherWS.execute();
        // Starts the repeating handler task; onDestroy removes msgTask from msgHandler, and both
        // fields are assigned here.
        checkMsges();

    }

    /**
     * Shows the current hour and minute as two-digit text, padding single digits with a leading
     * zero: 7:05 becomes "07" and "05". time_hr and time_min must be assigned before this runs.
     */
    void setTime() throws OutOfMemoryError, RuntimeException {
        long timeInMillis = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        String hourText = String.valueOf(hour);
        String minuteText = String.valueOf(minute);
        if (hour < 10) {
            hourText = "0" + hourText;
        }

        if (minute < 10) {
            minuteText = "0" + minuteText;
        }
        time_hr.setText(hourText);
        time_min.setText(minuteText);

    }

    public static void updateUIwithWeather(Weather weather) {
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview stream whenever the screen leaves the foreground.
        btmPlayer.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending run of the once-a-minute task so it stops with the activity.
        msgHandler.removeCallbacks(msgTask);
    }

    /**
     * Replays a click on the saved category tile, which builds the channel grid from session data
     * on the spot, then moves the selection to the saved channel.
     */
    void selectChannel() {
        ContentGrid.performItemClick(ContentGrid, back_cat_position, ContentGrid.getItemIdAtPosition(back_cat_position));
        ChannelGrid.setSelection(back_position);
        new CountDownTimer(400, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
            }
        }.start();
    }

    // Stores the URL prefix from the server response in the session
    private void onStoreLoginData(JSONObject data) throws OutOfMemoryError, RuntimeException {
        try {
            session.setData("url_prefix", data.getString("url_prefix"));
        } catch (JSONException e) {
            Log.d("fled Data MainActivity", e.toString());
        }
    }
    /**
     * Maps a category type to its channel endpoint, the JSON key Channels reads (this.cat) and the
     * image folder (dir): "VideoCategory" gives "Camera" and "channel", "AudioCategory"
     * "CameraAudio" and "audio", "MODCategory" "Music" and "mod", "Category" "Video" and "vod".
     * Any other type keeps the values from the last call.
     */
    void loadChannelList(String cat, int cat_id) throws OutOfMemoryError, RuntimeException {
        switch (cat) {
            case "VideoCategory":
                url = API.getParamFetchTelevisionCategories();
                this.cat = "Camera";
                dir = "channel";
                break;
            case "AudioCategory":
                url = API.getParamFetchRadioCategories();
                this.cat = "CameraAudio";
                dir = "audio";
                break;
            case "MODCategory":
                url = API.getParamFetchModCategories();
                this.cat = "Music";
                dir = "mod";
                break;
            case "Category":
                url = API.getParamFetchVodCategories();
                this.cat = "Video";
                dir = "vod";
                break;
        }
        // The request body carries is_tv false, the session user id and the category id; a failure
        // building it is logged and no request starts.
        JSONObject stringToJson = new JSONObject();
        try {
            stringToJson.put("is_tv", false);
            stringToJson.put("user_id", session.getUserID());
            stringToJson.put("category_id", cat_id);
            StringEntity se = new StringEntity(stringToJson.toString());
            new Channels(se, url).execute();
        } catch (Exception e) {
            Log.e("Channel List", e.toString());
        }
    }

    /**
     * Menu click: hides the search box and resets inCategory so the chosen module opens at its
     * first category.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchbox.setVisibility(View.GONE);
        inCategory = 0;
        // Only a live channel grid hides channels, and it sets hideListener again when it opens.
        ChannelGrid.setOnItemLongClickListener(null);
        // Positions follow R.array.menu_items and the icon order given in onCreate: 0 television,
        // 1 radio, 2 movies, 3 series, 4 account, 5 settings.
        switch (position) {
            case 0:
                // The stored category type is one of the same strings that loadChannelList
                // switches on.
                session.setLast_category("VideoCategory");
                session.setCurrent_module("VideoCategory");
                categoryFragment = new CategoryFragment();
                bundle = new Bundle();
                bundle.putString("category_name", "Television");
                categoryFragment.setArguments(bundle);
                ImageFolder = "videocategories";
                currentCat = "Television";
                loadNewCategories("Television");
                break;
            case 1:
                session.setLast_category("AudioCategory");
                session.setCurrent_module("AudioCategory");
                categoryFragment = new CategoryFragment();
                bundle = new Bundle();
                bundle.putString("category_name", "Radio");
                categoryFragment.setArguments(bundle);
                ImageFolder = "audiocategories";
                currentCat = "Radios";
                loadNewCategories("Radios");
                break;
            case 2:
                session.setLast_category("Category");
                session.setCurrent_module("Category");
                categoryFragment = new CategoryFragment();
                bundle = new Bundle();
                bundle.putString("category_name", "Movies");
                categoryFragment.setArguments(bundle);
                ImageFolder = "categories";
                currentCat = "Movies";
                loadNewCategories("Movies");
                break;
            case 3:
                session.setLast_category("MODCategory");
                session.setCurrent_module("MODCategory");
                categoryFragment = new CategoryFragment();
                bundle = new Bundle();
                bundle.putString("category_name", "Series");
                categoryFragment.setArguments(bundle);
                ImageFolder = "modcategories";
                currentCat = "Series";
                loadNewCategories("Series");
                break;
            case 4: {
                String[] acc_name = getApplicationContext().getResources().getStringArray(R.array.my_accounts_options);
                // There is one icon per option, so R.array.my_accounts_options may hold at most
                // two entries. A longer array makes this loop read past the icon array.
                int[] acc_image = {R.drawable.icon_mov, R.drawable.icon_mov};
                inboxList.clear();
                for (int i = 0; i < acc_name.length; i++) {
                    InboxModel model = new InboxModel();
                    model.setItemName(acc_name[i]);
                    model.setImage(acc_image[i]);
                    inboxList.add(model);
                }
                loadGrid("Account");
                break;
            }
            case 5: {
                // There are four icons, so R.array.setting_options_main may hold at most four
                // entries. settingClickListener handles the positions in the same order.
                int[] image = {R.drawable.icon_mov, R.drawable.icon_mov, R.drawable.icon_mov, R.drawable.icon_mov};
                String[] name = getApplicationContext().getResources().getStringArray(R.array.setting_options_main);
                settingsList.clear();
                for (int i = 0; i < name.length; i++) {
                    SettModel model = new SettModel();
                    model.setItemName(name[i]);
                    model.setImage(image[i]);
                    settingsList.add(model);
                }
                // The language arrays load only here, so the language dialog relies on Settings
                // having been opened through this menu first.
                mLanguage = getApplicationContext().getResources().getStringArray(R.array.mlanguage);
                mLocale = getApplicationContext().getResources().getStringArray(R.array.mlocale);
                loadGrid("Settings");
                break;
            }

        }
    }

    /**
     * Shows the categories of the named module from session lists in 4 columns, sets the module's
     * click listener and tells the session which module is active. A null session list leaves
     * whatever adapter ContentGrid had before.
     */
    void loadNewCategories(String type) throws OutOfMemoryError, RuntimeException {
        switch (type) {
            case "Television":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                if (session.getNewCategories() != null) {
                    ContentGrid.setAdapter(new MainGridAdapter(getApplicationContext(), session.getNewCategories(), imageLoader, options));
                }
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(televisionClickListener);
                session.setSelectedModule("tv");
                grid = 1;
                break;
            case "Radios":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                if (session.getNewRadioCategoryList() != null) {
                    ContentGrid.setAdapter(new MainGridAdapter(getApplicationContext(), session.getNewRadioCategoryList(), imageLoader, options));
                }
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(radioClickListener);
                session.setSelectedModule("radios");
                grid = 1;
                break;
            case "Movies":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                if (session.getNewMovieCategoryList() != null) {
                    ContentGrid.setAdapter(new MainGridAdapter(getApplicationContext(), session.getNewMovieCategoryList(), imageLoader, options));
                }
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(moviesClickListener);
                session.setSelectedModule("movies");
                grid = 1;
                break;
            case "Series":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                // Series is the only category screen with a search box; its watcher filters the
                // category adapter.
                searchbox.setVisibility(View.VISIBLE);
                if (session.getNewSeriesCategoryList() != null) {
                    session.setBeforeSearchListCat(session.getNewSeriesCategoryList());
                    categorySearchAdapter = new CategorySearchAdapter(getApplicationContext(), session.getNewSeriesCategoryList(), imageLoader, options);
                } ContentGrid.setAdapter(categorySearchAdapter);
                initSearchBox();
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(seriesClickListener);
                session.setSelectedModule("series");
                grid = 1;
                break;
        }
        // After the back key this reselects the category that was open; after a menu click
        // inCategory is 0.
        ContentGrid.requestFocus();
        ContentGrid.setSelection(inCategory);
    }
    /**
     * True only when the package has a launchable activity, so installed packages without one
     * count as not installed.
     */
    protected boolean isAppInstalled(String packageName) throws OutOfMemoryError, RuntimeException {
        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
        return launchIntent != null;
    }
    /**
     * Removes the previous watcher before adding a new one, so repeated calls, one per grid
     * opened, leave a single watcher on the box.
     */
    void initSearchBox() throws OutOfMemoryError, RuntimeException{
        searchbox.removeTextChangedListener(searchWatcher);
        searchbox.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ContentGrid showing with a search box means series categories are being
                // searched; otherwise the channel grid is.
                if (ContentGrid.getVisibility() == View.VISIBLE) {
                    // Empty text restores the full list instead of filtering; the filter runs only
                    // when there is text.
                    if (!checkEmptyCategory()) {
                        categorySearchAdapter.getFilter().filter(s);
                    }
                } else {
                    if (!checkEmpty()) {
                        searchAdapter.getFilter().filter(s);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * When the box is empty, restores the before-search list into channelList and the channel
     * adapter and returns true so the caller skips filtering; otherwise returns false and changes
     * nothing.
     */
    public boolean checkEmpty() throws OutOfMemoryError, RuntimeException {
        boolean isEmpty = false;
        if (searchbox.getText().toString().equals("")) {
            channelList = new ArrayList<>(session.getBeforeSearchList());
            searchAdapter.changeList(channelList);
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * The category version of checkEmpty: empty text restores the full series category list into
     * the category adapter and returns true.
     */
    public boolean checkEmptyCategory() throws OutOfMemoryError, RuntimeException {
        boolean isEmpty = false;
        if (searchbox.getText().toString().equals("")) {
            ArrayList<CommonCategoryModel> categoryList = new ArrayList<>(session.getBeforeSearchListCat());
            categorySearchAdapter.changeList(categoryList);
            isEmpty = true;
        }
        return isEmpty;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN; keys that are not handled fall through to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back steps up one level: from channels to categories, from categories to the
                    // bare menu, and from the bare menu or any other grid out of the activity.
                    if (ContentGrid.getVisibility() == View.VISIBLE || ChannelGrid.getVisibility() == View.VISIBLE) {
                        if (grid == 1) {
                            // Hiding the category grid leaves neither grid visible, so the next
                            // back press finishes the activity.
                            ContentGrid.setVisibility(View.GONE);
                            searchbox.setVisibility(View.GONE);
                            return true;
                        } else if (grid == 2) {
                            // Rebuilds the categories of the current module, and loadNewCategories
                            // reselects the category at inCategory.
                            switch (currentCat) {
                                case "Television":
                                    searchbox.setVisibility(View.GONE);
                                    loadNewCategories(currentCat);
                                    return true;
                                case "Radios":
                                    searchbox.setVisibility(View.GONE);
                                    loadNewCategories(currentCat);
                                    return true;
                                case "Movies":
                                    searchbox.setVisibility(View.GONE);
                                    loadNewCategories(currentCat);
                                    return true;
                                case "Series":
                                    // The box stays visible for Series because its category screen
                                    // also uses the search box.
                                    loadNewCategories(currentCat);
                                    return true;
                            }
                            return true;
                        } else {
                            // Grids 3 to 5 (apps, settings, account options) have no upper level,
                            // so back closes the activity.
                            finish();
                            return true;
                        }
                    } else {
                        finish();
                        return true;
                    }
                case KeyEvent.KEYCODE_ZOOM_OUT:
                    // Moves focus to the search box only while it is shown; the key is consumed
                    // either way.
                    if (searchbox.getVisibility() == View.VISIBLE) {
                        searchbox.requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_PROG_GREEN:
                    // The remote's colour and function keys jump straight to menu entries: green
                    // to movies (2), F12 to series (3), red to television (0). performItemClick
                    // loads the module and setSelection moves the menu highlight.
                    verticalMenu.performItemClick(verticalMenu, 2, verticalMenu.getItemIdAtPosition(2));
                    verticalMenu.setSelection(2);
                    return true;
                case KeyEvent.KEYCODE_F12:
                    verticalMenu.performItemClick(verticalMenu, 3, verticalMenu.getItemIdAtPosition(3));
                    verticalMenu.setSelection(3);
                    return true;
                case 2006: // remote key code without a KeyEvent constant
                    verticalMenu.performItemClick(verticalMenu, 1, verticalMenu.getItemIdAtPosition(1));
                    verticalMenu.setSelection(1);
                    return true;
                case KeyEvent.KEYCODE_PROG_RED:
                    verticalMenu.performItemClick(verticalMenu, 0, verticalMenu.getItemIdAtPosition(0));
                    verticalMenu.setSelection(0);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns 2 when type is 3 and 0 for any other type; the other parameters are not read.
     */
    private int getNextPosition(int nums_col, int nums_child, int cur_pos, int type) {
        int next_position = 0;
        switch (type) {
            case 3:
                return next_position = 2;
        }
        return 0;
    }

    /**
     * Keeps at most one CategoryTask running: a running task is cancelled and videoCategoriesList
     * cleared before the replacement starts, so results of two requests never mix. A cancelled
     * AsyncTask does not get onPostExecute. If the body cannot be built, nothing starts and no
     * error is shown.
     */
    private synchronized void loadCategories(String catType, String jsonTag) {
        JSONObject stringToJson = new JSONObject();
        try {
            // The body asks for categories as a TV device identified by android_id.
            stringToJson.put("is_tv", true);
            stringToJson.put("device_id", android_id);
            stringToJson.put("is_category", true);
            StringEntity se = new StringEntity(stringToJson.toString());
            if (task != null) {
                task.cancel(true);
                task = null;
                videoCategoriesList.clear();
                task = new CategoryTask(se, catType, jsonTag);
                task.execute();
            } else {
                task = new CategoryTask(se, catType, jsonTag);
                task.execute();
            }
        } catch (JSONException | UnsupportedEncodingException e) {
        }
    }

    /**
     * Sets up a grid by type and records the level in grid for the back key. "Category", "Movies"
     * and "Series" fill ContentGrid; "Channel", "Apps", "Settings" and "Account" fill ChannelGrid.
     */
    public void loadGrid(String type) throws OutOfMemoryError, RuntimeException {
        switch (type) {
            case "Category":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                ContentGrid.setAdapter(new MainGridAdapter(getApplicationContext(), videoCategoriesList, imageLoader, options));
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(categoryClickListener);
                grid = 1;
                break;
            case "Movies":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                ContentGrid.setAdapter(new MainGridAdapter(getApplicationContext(), videoCategoriesList, imageLoader, options));
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(moviesClickListener);
                session.setSelectedModule("Movies");
                grid = 1;
                break;
            case "Series":
                ChannelGrid.setVisibility(View.GONE);
                ContentGrid.setVisibility(View.VISIBLE);
                searchbox.setVisibility(View.VISIBLE);
                // The series categories become the before-search category list that
                // checkEmptyCategory and seriesClickListener read.
                session.setBeforeSearchListCat(session.getNewSeriesCategoryList());
                categorySearchAdapter = new CategorySearchAdapter(getApplicationContext(), session.getNewSeriesCategoryList(), imageLoader, options);
                ContentGrid.setAdapter(categorySearchAdapter);
                initSearchBox();
                ContentGrid.setNumColumns(4);
                ContentGrid.setOnItemClickListener(seriesClickListener);
                session.setSelectedModule("Series");
                grid = 1;
                break;
            case "Channel":
                ContentGrid.setVisibility(View.GONE);
                searchbox.setVisibility(View.VISIBLE);
                // Built from channelList, which the Channels task has just filled.
                searchAdapter = new CustomSearchAdapter(getApplicationContext(), channelList, imageLoader, options);
                ChannelGrid.setAdapter(searchAdapter);
                initSearchBox();
                ChannelGrid.setNumColumns(6);
                // Only Series and Movies get a new click listener here; for other modules
                // ChannelGrid keeps the listener it had.
                if (currentCat.equals("Series")) {
                    ChannelGrid.setOnItemClickListener(seriesChannelClickListener);
                } else if (currentCat.equals("Movies")) {
                    ChannelGrid.setOnItemClickListener(movieChannelClickListener);
                }
                ChannelGrid.setOnItemSelectedListener(channelSelectedListener);
                ChannelGrid.setVisibility(View.VISIBLE);
                grid = 2;
                break;
            case "Apps":
                ContentGrid.setVisibility(View.GONE);
                ChannelGrid.setAdapter(new AppsAndGamesAdapter(getApplicationContext(), appsList, imageLoader, options));
                ChannelGrid.setNumColumns(4);
                ChannelGrid.setOnItemClickListener(appsClickListener);
                ChannelGrid.setVisibility(View.VISIBLE);
                grid = 3;
                break;
            case "Settings":
                ContentGrid.setVisibility(View.GONE);
                ChannelGrid.setAdapter(new SettingsAdapter(getApplicationContext(), settingsList, imageLoader, options));
                ChannelGrid.setNumColumns(5);
                ChannelGrid.setOnItemClickListener(settingClickListener);
                ChannelGrid.setVisibility(View.VISIBLE);
                grid = 4;
                break;
            case "Account":
                ContentGrid.setVisibility(View.GONE);
                ChannelGrid.setAdapter(new InboxAdapter(getApplicationContext(), inboxList, imageLoader, options));
                ChannelGrid.setNumColumns(5);
                ChannelGrid.setOnItemClickListener(inboxClickListener);
                ChannelGrid.setVisibility(View.VISIBLE);
                grid = 5;
                break;

        }
    }

    /**
     * Sorts in place by ascending position: positions 3 and 1 give a difference of 2, so the item
     * at position 1 comes first; equal positions keep their order because the sort is stable.
     */
    private void sortbyPos(ArrayList<CommonCategoryModel> arrayList) throws OutOfMemoryError, RuntimeException {
        Collections.sort(arrayList, new Comparator<CommonCategoryModel>() {
            @Override
            public int compare(CommonCategoryModel p1, CommonCategoryModel p2) {
                return p1.getPos() - p2.getPos(); // Ascending
            }
        });
    }

    /**
     * Builds the weather client with metric units, English text, at most 5 cities per search and 6
     * forecast days. Any Throwable while building leaves weatherclient null, which getCity()
     * checks.
     */
    private void initWeatherClient() throws OutOfMemoryError, RuntimeException {
        WeatherClient.ClientBuilder builder = new WeatherClient.ClientBuilder();
        WeatherConfig config = new WeatherConfig();
        config.ApiKey = "YOUR_OPENWEATHERMAP_API_KEY";
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.M;
        config.lang = "en";
        config.maxResult = 5;
        config.numDays = 6;
        try {
            weatherclient = builder.attach(this)
                    .provider(new OpenweathermapProviderType())
                    .httpClient(WeatherClientDefault.class)
                    .config(config)
                    .build();
        } catch (Throwable t) {

        }
    }

    /**
     * Proceeds only with a non-empty city list and requests current conditions for the first
     * city's id; the listeners take no action on the results.
     */
    private void getWeather(List<City> cities) throws OutOfMemoryError, RuntimeException {
        if (!cities.equals("") && !cities.isEmpty()) {
            weatherclient.getCurrentCondition(new WeatherRequest(cities.get(0).getId()), new WeatherClient.WeatherEventListener() {
                        @Override
                        public void onWeatherRetrieved(CurrentWeather currentWeather) {

                        }

                        @Override
                        public void onWeatherError(WeatherLibException wle) {

                        }

                        @Override
                        public void onConnectionError(Throwable t) {

                        }
                    }
            );
        }
    }

    /**
     * Searches the given city name and passes the results to getWeather; there is no null check
     * here, so the client must already be built.
     */
    private void getCity(String city) throws OutOfMemoryError, RuntimeException {
        weatherclient.searchCity(city, new WeatherClient.CityEventListener() {
            @Override
            public void onCityListRetrieved(List<City> cities) {
                getWeather(cities);
            }

            @Override
            public void onWeatherError(WeatherLibException wle) {

            }

            @Override
            public void onConnectionError(Throwable t) {

            }
        });
    }

    private void getCity() throws OutOfMemoryError, RuntimeException {
        // A client that failed to build leaves weatherclient unset: there is no lookup then.
        if (weatherclient == null) {
            return;
        }
        weatherclient.searchCity("Arhus", new WeatherClient.CityEventListener() {
            @Override
            public void onCityListRetrieved(List<City> cities) {
                getWeather(cities);
            }

            @Override
            public void onWeatherError(WeatherLibException wle) {

            }

            @Override
            public void onConnectionError(Throwable t) {

            }
        });
    }

    /**
     * Returning true tells MediaPlayer the error is handled, so its completion callback is not
     * called; preview failures stay silent.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return true;
    }

    /**
     * The task runs at once, and each run posts itself again 60000 ms later, so it repeats once a
     * minute until onDestroy removes it.
     */
    public void checkMsges() throws OutOfMemoryError, RuntimeException {
        msgHandler = new Handler();
        msgHandler.post(msgTask = new Runnable() {
            @Override
            public void run() {
                msgHandler.postDelayed(msgTask, 60000);
                long timeInMillis = System.currentTimeMillis();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(timeInMillis);
            }
        });
    }

    // Callback for weather results
    public interface FragmentCallback {
        void onTaskDone(ArrayList<Weather> result);
    }

    /**
     * True only when there is an active network and it reports itself connected; with no active
     * network the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Fetches the categories of one module: doInBackground posts the body, and onPostExecute
     * checks the account status, then parses the array under catType, reading each entry's object
     * under jsonTag.
     */
    class CategoryTask extends AsyncTask<String, Void, JSONObject> {

        StringEntity stringEntity;
        String catType, jsonTag;

        public CategoryTask(StringEntity se, String CatType, String jsonTag) {
            stringEntity = se;
            catType = CatType;
            this.jsonTag = jsonTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            // Categories come from the login endpoint, with the body built by loadCategories.
            String url = API.getLoginUrl("");
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException | IOException e) {
            }
            // A JSON or IO failure leaves res null, and onPostExecute then shows the server
            // problem toast.
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // getString returns "data" as text whether it holds a plain string or an
                    // object, so the status checks below match only when the server sends a bare
                    // status word.
                    String status = result.getString("data");
                    if (status.equalsIgnoreCase("not_active")) {
                        alert = new AlertDialog.Builder(MainActivity.this);
                        alert.setTitle(getResources().getString(R.string.account_disabled));
                        alert.setMessage(getResources().getString(R.string.account_disabled_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                // Closes this screen and returns to SplashScreen.
                                finish();
                                startActivity(new Intent(MainActivity.this, SplashScreen.class));
                            }
                        });
                        alert.show();
                    }
                    if (status.equalsIgnoreCase("expired")) {
                        alert = new AlertDialog.Builder(MainActivity.this);
                        alert.setTitle(getResources().getString(R.string.account_expired));
                        alert.setMessage(getResources().getString(R.string.account_expired_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                startActivity(new Intent(MainActivity.this, SplashScreen.class));
                            }
                        });
                        alert.show();
                    }
                    // When "data" is a status string, getJSONObject throws, and the catch below
                    // logs it, so after the dialog nothing else changes.
                    if (result.getJSONObject("data").getBoolean("success")) {
                        onStoreLoginData(result.getJSONObject("data"));
                        JSONArray categoryArray = result.getJSONObject("data").getJSONArray(catType);
                        String url_prefix = session.getData("url_prefix");
                        for (int i = 0; i < categoryArray.length(); i++) {
                            JSONObject categoryJson = (JSONObject) categoryArray.getJSONObject(i).get(jsonTag);
                            String image = categoryJson.getString("image");
                            int category_id = categoryJson.getInt("category_id");
                            String title = categoryJson.getString("title");
                            boolean isProtected = categoryJson.getBoolean("is_protected");
                            boolean isVisible = categoryJson.getBoolean("visible");
                            CommonCategoryModel videoCategory = new CommonCategoryModel();
                            videoCategory.setCategory_id(category_id);
                            // Image URL = url_prefix + ImageFolder + "/" + id + "/" + image:
                            // prefix "p/", folder "videocategories", id 7 and image "a.png" give
                            // "p/videocategories/7/a.png".
                            videoCategory.setImage(url_prefix + ImageFolder + "/" + category_id + "/" + image);
                            videoCategory.setTitle(title);
                            videoCategory.setPos(categoryJson.getInt("position"));
                            videoCategory.setCategory_protected(isProtected);
                            videoCategory.setCatType(catType);
                            // Categories marked invisible are parsed but not added.
                            if (isVisible) {
                                videoCategoriesList.add(videoCategory);
                            }
                        }
                        sortbyPos(videoCategoriesList);
                        loadGrid(currentCat);
                    }
                } catch (JSONException e) {
                    Log.d("MainActivity", e.toString());
                }

            } else {
                Toast.makeText(MainActivity.this, getResources().getString(R.string.server_problem), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the channels of one category from the given endpoint and reads the array under the
     * key in cat, which loadChannelList set before starting it.
     */
    class Channels extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;
        String url;
        ProgressDialog progressDialog;

        public Channels(StringEntity se, String url) {
            stringEntity = se;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException | IOException e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    String status = result.getString("data");
                    if (status.equalsIgnoreCase("not_active")) {
                        // The dialog cannot be dismissed with back; OK is the only way out, and it
                        // returns to SplashScreen.
                        alert = new AlertDialog.Builder(MainActivity.this).setCancelable(false);
                        alert.setTitle(getResources().getString(R.string.account_disabled));
                        alert.setMessage(getResources().getString(R.string.account_disabled_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                startActivity(new Intent(MainActivity.this, SplashScreen.class));
                            }
                        });
                        alert.show();
                    }
                    if (status.equalsIgnoreCase("expired")) {
                        alert = new AlertDialog.Builder(MainActivity.this).setCancelable(false);
                        alert.setTitle(getResources().getString(R.string.account_expired));
                        alert.setMessage(getResources().getString(R.string.account_expired_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                startActivity(new Intent(MainActivity.this, SplashScreen.class));
                            }
                        });
                        alert.show();
                    }
                    // success is compared as text, so a boolean true and the string "true" both
                    // pass.
                    if (result.getJSONObject("data").getString("success").equalsIgnoreCase("true")) {

                        // A fresh list is made, so a parse failure part-way leaves a partial
                        // channelList and the grid is not rebuilt.
                        channelList = new ArrayList<>();
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray(cat);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject channelEntry = jsonArray.getJSONObject(i);
                            channelModel channelListModel = new channelModel();
                            JSONObject channelJson = channelEntry.getJSONObject(cat);
                            // Only entries of type "Camera" carry favourite data: a channel is a
                            // favourite unless CameraFavorite.camera_id reads as the text "null",
                            // which is what getString gives for a JSON null.
                            if (cat.equals("Camera")) {
                                JSONObject favorite = channelEntry.getJSONObject("CameraFavorite");
                                String isFav = favorite.getString("camera_id");
                                if (!isFav.equals("null")) {
                                    channelListModel.setFavourite(true);
                                }
                            }

                            // Both stream URLs are trimmed of surrounding whitespace before use.
                            String url = channelJson.getString("kameraUrl").trim();
                            String kameraImage = channelJson.getString("kameraImage");
                            String streamname = channelJson.getString("streamName");
                            int pos = channelJson.getInt("position");
                            int ch_id = channelJson.getInt("id");
                            String fallbackStream = channelJson.getString("kameraUrl_secondary").trim();
                            boolean isVisible = channelJson.getBoolean("visible");
                            int categoryID = channelJson.getInt("category_id");
                            channelListModel.setChannelUrl(url);
                            channelListModel.setFallback_stream(fallbackStream);
                            channelListModel.setCh_id(ch_id);
                            channelListModel.setVisible(isVisible);
                            channelListModel.setCategory_id(categoryID);
                            // Logo URL = API.MAIN_URL + "files/" + dir + "/" + id + "/" + image;
                            // with dir "channel", id 42 and image "logo.png" the tail is
                            // "files/channel/42/logo.png".
                            channelListModel.setChannelImage(API.MAIN_URL + "files/" + dir + "/" + ch_id + "/" + kameraImage);
                            channelListModel.setStreamname(streamname);
                            channelListModel.setPosition(pos);
                            // Channels marked invisible are parsed but not added.
                            if (isVisible) {
                                channelList.add(channelListModel);
                            }
                        }
                        // Stored as the before-search list that search and the click listeners
                        // read; loadGrid("Channel") then shows channelList.
                        session.setBeforeSearchList(channelList);
                        loadGrid("Channel");
                    }
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.server_problem, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks the server for a newer APK of this product. fromMain decides whether an "up to date"
     * result is shown: true for the settings entry, false for the startup check.
     */
    public class UpdateApk extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog dialog;
        String update_url;
        boolean fromMain = false;

        UpdateApk(boolean b) {
            fromMain = b;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = null;
            try {
                ServiceRequest request = new ServiceRequest();
                JSONObject stringToJson = new JSONObject();
                stringToJson.put("is_tv", false);
                stringToJson.put("user_id", session.getUserID());
                StringEntity se = new StringEntity(stringToJson.toString());
                // params[0] is the update endpoint; the body carries is_tv false and the user id.
                jsonObject = request.makeLoginRequest(se, params[0]);
            } catch (Exception e) {
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            ArrayList<UpdateApkModel> updates = new ArrayList<>();
            try {
                JSONObject jsonObject, data = result.getJSONObject("data");

                // When success is false, the "up to date" dialog shows even for the silent startup
                // check.
                if (data.getBoolean("success")) {
                    JSONArray array = result.getJSONObject("data").getJSONArray("ShahidNewAppUpdate");
                    for (int i = 0; i < array.length(); i++) {
                        jsonObject = array.getJSONObject(i).getJSONObject("ShahidNewAppUpdate");
                        UpdateApkModel update = new UpdateApkModel();
                        update.setId(jsonObject.getInt("id"));
                        update.setVersion(jsonObject.getString("version"));
                        update.setUrl(jsonObject.getString("url"));
                        update.setDescription(jsonObject.getString("description"));
                        update.setProducts_id(jsonObject.getInt("products_id"));
                        // Only entries whose products_id equals API.PRODUCTS_ID are kept.
                        if (jsonObject.getInt("products_id") == API.PRODUCTS_ID) {
                            updates.add(update);
                        }
                    }
                    for (int j = 0; j < updates.size(); j++) {
                        // Versions compare as decimal numbers, so "1.5" beats "1.45" and "2" beats
                        // "1.9". A version that is not a number throws NumberFormatException,
                        // caught and logged below.
                        if (Float.parseFloat(latest_version) < Float.parseFloat(updates.get(j).getVersion())) {
                            latest_version = updates.get(j).getVersion();
                            latest_url = updates.get(j).getUrl();
                        }
                    }
                    // The installed version comes from the package's versionName and is compared
                    // the same way.
                    String version_in_app = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;

                    // Only a strictly higher server version prompts; an equal version counts as
                    // current.
                    if (Float.parseFloat(version_in_app) < Float.parseFloat(latest_version)) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle(R.string.update_info)
                                .setMessage(R.string.update_msg)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        downloadFile = new DownloadFile();
                                        // Without a connected network, Yes closes the dialog and
                                        // nothing downloads.
                                        if (isNetworkAvailable()) {
                                            downloadFile.execute(latest_url);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        // Only the manual check tells the user the app is current; the startup
                        // check stays silent.
                        if (fromMain) {
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle(R.string.up_to_date)
                                    .setMessage(R.string.up_to_date)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }
                } else {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.up_to_date)
                            .setMessage(R.string.up_to_date)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            } catch (Exception e) {
                Log.w("UPDATE JSON", e.toString());
            }

        }

    }

    /**
     * Downloads the update APK to a fixed file on external storage with a progress dialog, then
     * checks its size and signer before handing it to the installer.
     */
    class DownloadFile extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog dialog;
        String update_url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MainActivity.this);
            // The bar is indeterminate until the first progress update, which only comes when the
            // server sends a content length.
            dialog.setIndeterminate(true);
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.updating));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the instance held in downloadFile, which is
                    // the one started from the update dialog.
                    downloadFile.cancel(true); //cancel the task
                }
            });
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            try {
                URL url = new URL(params[0]);
                try {
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.setRequestMethod("GET");
                    c.connect();
                    // getContentLength returns -1 when the server does not send a length.
                    int fileLength = c.getContentLength();
                    // The folder is created if missing; onPostExecute builds the same path to open
                    // the file.
                    String PATH = Environment.getExternalStorageDirectory() + "/Shahidfree/";
                    File file = new File(PATH);
                    file.mkdirs();
                    File outputFile = new File(file, "ShahidfreeTV.apk");
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    InputStream is = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    long total = 0;
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);
                        total += len1;
                        // Percent = bytes so far × 100 / total length: 512000 of 2048000 bytes
                        // gives 25. The long arithmetic avoids int overflow for large files.
                        if (fileLength > 0)
                            publishProgress((int) (total * 100 / fileLength));
                    }
                    fos.close();
                    is.close();
                    // The file must be exactly the announced length, and an unknown length of -1
                    // never matches, so the result is false then; otherwise the signer must match
                    // the installed app.
                    if (outputFile.length() == fileLength) {
                        result = hasSameSigner(outputFile);
                    } else {
                        result = false;
                    }
                } catch (IOException e) {
                    Log.d("UPDATING EXCEPTION", e.toString());
                }
            } catch (MalformedURLException e) {
                Log.d("UPDATING EXCEPTION", e.toString());
            }
            return result;
        }

        /**
         * Reads the signatures of the downloaded archive and of the installed package and returns
         * true only when both arrays are equal; an unreadable archive or one with no signatures
         * returns false.
         */
        private boolean hasSameSigner(File apk) {
            PackageManager pm = getApplicationContext().getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);
                // Arrays.equals compares element by element, so the signatures must match in count
                // and order.
                return Arrays.equals(installed.signatures, archive.signatures);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Switches the dialog to a 0 to 100 bar on the first update.
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result) {
                // Opens the package installer on the downloaded file by its APK MIME type;
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context, not from an activity.
                Intent intent = new Intent(
                        Intent.ACTION_VIEW);
                intent.setDataAndType(
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory() + "/Shahidfree/ShahidfreeTV.apk")),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                // Shown for any failure: a bad URL, an IO error, a size mismatch or a different
                // signer.
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle(getApplicationContext().getResources().getString(R.string.download_failed_msg));
                alert.setMessage(getApplicationContext().getResources().getString(R.string.download_failed));
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        }
    }

    /**
     * Fetches the account details for this device and shows them with showAccountInfo.
     */
    public class FetchAccInfo extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = null;
            try {
                ServiceRequest request = new ServiceRequest();
                JSONObject stringToJson = new JSONObject();
                // The device is identified by the MAC address stored in the session.
                stringToJson.put("device_id", session.getMAC());
                StringEntity se = new StringEntity(stringToJson.toString());
                jsonObject = request.makeLoginRequest(se, API.getAccountInfoUrl());
            } catch (Exception e) {
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A failed request gives null, and nothing is shown.
            if (result != null) {
                try {
                    // The user object sits under the same key twice; enddate must be yyyy-MM-dd
                    // for showAccountInfo to count the days left.
                    JSONObject user = result.getJSONObject("ShahidNewUser");
                    JSONObject jsonObject = user.getJSONObject("ShahidNewUser");
                    String endDate = jsonObject.getString("enddate");
                    String nickName = jsonObject.getString("nick");
                    showAccountInfo(nickName, endDate);
                } catch (JSONException e) {
                    Log.d("MainActivity", e.toString());
                }
            }
        }
    }

}
