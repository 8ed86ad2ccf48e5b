/*
 * Runs the main screen: a category list drives a list of channels with a preview player beside it,
 * and a settings grid takes their place when the settings tab is chosen. The session links the
 * category click handler, the channel selection and focus handlers and the search TextWatcher
 * through its before-search list, search-result list and last category, so channelList is copied
 * again from the session whenever the selection, focus or search text changes. onCreate binds the
 * views, starts message loading and restores the category and channel named in the launching
 * intent, and onResume fetches account details that can raise an expiry warning. Remote-control
 * keys toggle favorites, flip the sort order, focus the search box and hide channels behind a
 * password. Nested AsyncTasks check for an app update, download and verify it, fetch account
 * details and submit renewal codes.
 */
package com.talvavex.mobile.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvavex.mobile.Adapters.CategoryListAdapter;
import com.talvavex.mobile.Adapters.CategorySearchAdapter;
import com.talvavex.mobile.Adapters.CustomChannelSearchAdapter;
import com.talvavex.mobile.Adapters.CustomSearchEpisodeAdapter;
import com.talvavex.mobile.Adapters.CustomSearchMovieAdapter;
import com.talvavex.mobile.Adapters.GridViewAdapter;
import com.talvavex.mobile.Adapters.ListViewAdapter;
import com.talvavex.mobile.Adapters.SettingsAdapter;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.SettModel;
import com.talvavex.mobile.Models.UpdateApkModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.ChangePassword;
import com.talvavex.mobile.Utility.DatabaseHandler;
import com.talvavex.mobile.Utility.FavoritesHandler;
import com.talvavex.mobile.Utility.HiddenChannelManager;
import com.talvavex.mobile.Utility.MessageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMainScreenActivity extends BaseActivity {

    /**
     * Set to true in onCreate; nothing in this class sets it back to false.
     */
    public static boolean IS_ACTIVITY_STARTED = false;

    /**
     * Row index of the last clicked category. 0 means the favorites row, and the green key then
     * reloads favorites into channelList before indexing it.
     */
    int category_position = 1;
    int showsEpisodeCategoryId = 0;

    /**
     * Chooses which search adapter the TextWatcher and checkEmpty use: "VideoCategory" uses the
     * channel adapter, "SCCategory" the episode adapter, and any other value the movie adapter.
     * onStart and each category click reload it from the session's last category.
     */
    String cat_type = "";

    @BindView(R.id.channel_name)
    TextView channelNameView;

    @BindView(R.id.category_list)
    ListView categoryListView;

    @BindView(R.id.settings_grid)
    GridView settingsGridView;

    /**
     * A ListView holding the channels of the current category. The channel click, selection and
     * focus listeners and the colour keys all index channelList by this view's positions.
     */
    @BindView(R.id.channel_grid)
    ListView channelGridView;

    GridView channelGrid;

    @BindView(R.id.live_tv_fl)
    FrameLayout liveTvFL;

    @BindView(R.id.settings_fl)
    FrameLayout settingsFL;

    @BindView(R.id.live_tv_button)
    RelativeLayout liveTvButton;

    @BindView(R.id.settings_button)
    RelativeLayout settingsButton;

    @BindView(R.id.live_tv_layout)
    LinearLayout liveTvLayout;

    @BindView(R.id.live_tv_title)
    TextView liveTvTitle;

    @BindView(R.id.settings_title)
    TextView settingsTitle;

    @BindView(R.id.button_text)
    TextView buttonText;

    @BindView(R.id.searchText)
    EditText searchBox;
    /**
     * The watcher is kept so that initSearchBox can remove the old one before adding a new one;
     * without that, every category click would stack another watcher and each keystroke would run
     * the filter several times.
     */
    TextWatcher searchWatcher;
    CustomSearchEpisodeAdapter customSearchEpisodeAdapter;
    CustomSearchMovieAdapter customSearchMovieAdapter;
    CustomChannelSearchAdapter customChannelSearchAdapter;
    CategorySearchAdapter categorySearchAdapter;

    /**
     * cFromPlayer is set by performClickOnShow just before it simulates a channel click.
     */
    boolean cFromPlayer = false, sFromPlayer = false;


    @BindView(R.id.red_button_text)
    TextView redButtonText;

    @BindView(R.id.green_button_text)
    TextView greenButtonText;

    @BindView(R.id.yellow_button_text)
    TextView yellowButtonText;

    @BindView(R.id.blue_button_text)
    TextView blueButtonText;

    /**
     * animation plays when the settings grid appears, and fadeout plays on BACK before the grid is
     * replaced by the live TV layout.
     */
    Animation animation;
    Animation fadeout;

    /**
     * Played on the two tab underline frames: the active tab zooms in and the other zooms out.
     */
    Animation line_zoom_in;
    Animation line_zoom_out;

    Runnable runnable;

    /**
     * mLanguage and mLocale are parallel arrays loaded by loadSettings. The language dialog shows
     * mLanguage and uses the chosen position to read the locale code from mLocale.
     */
    String[] modulesList, mLanguage, mLocale;
    int moduleType;

    ArrayList<SettModel> settingsList;
    /**
     * The list behind the channel rows right now. Category clicks rebuild it, and the selection,
     * focus and text handlers replace it with a copy of the session's before-search or
     * search-result list, so a row position always indexes the list the adapter is currently
     * showing.
     */
    ArrayList<channelModel> channelList;
    ArrayList<CommonCategoryModel> categoryList;
    /**
     * A copy of the session's before-search list, given to the active adapter in checkEmpty when
     * the search text is cleared.
     */
    ArrayList<channelModel> commonChannelList;
    /**
     * Created again in every onCreate and handed to MessageLoader in checkMsges.
     */
    public static DatabaseHandler db;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    GridViewAdapter gridViewAdapter;
    ListViewAdapter listViewAdapter;
    CategoryListAdapter categoryListAdapter;
    GridViewAdapter gridAdapter;
    /**
     * Kept as a field so that the progress dialog's cancel listener can reach the running download
     * and cancel it.
     */
    DownloadFile downloadFile;
    /**
     * A builder shared by several dialogs. Each dialog replaces it with a fresh builder before
     * setting its title, so dialogs never share buttons or messages.
     */
    AlertDialog.Builder alert;
    MediaPlayer mediaPlayer;

    @BindView(R.id.bottom_player)
    VideoView previewView;

    Intent player;
    /**
     * Holds the same day count as remining. showAccountInfo sets it and compares it with the
     * threshold of 10.
     */
    static int id;
    FavoritesHandler fh;
    HiddenChannelManager manager;
    ProgressDialog updateDialog;
    Handler msgHandler;
    MessageLoader msgLoader;
    Runnable msgTask;
    /**
     * cat_pos, ch_pos and ch_id come from the launching intent in getResumeState. inCategory is
     * the category row that is clicked again after a channel is hidden.
     */
    int cat_pos;
    int ch_pos;
    int ch_id;
    int inCategory;
    /**
     * Whole days left until expiry, truncated toward zero by showAccountInfo. It stays 0 until
     * account info has been parsed once.
     */
    int remining;
    boolean favResult;
    String response;
    String message;
    /**
     * Starts at "0" so that any parsed version is larger. It is not reset between checks, so a
     * second check on the same screen compares against the highest version found earlier.
     */
    String latest_version = "0";
    String latest_url = "";
    /**
     * Set to the clicked category row. When it is 1 (the all-channels row), the player intent is
     * sent without the channel list.
     */
    public int current_category_position = 3;

    boolean isAdapter = false;

    /**
     * Registered on the settings grid, but both callbacks are empty, so moving through the
     * settings does nothing beyond the default highlight.
     */
    AdapterView.OnItemSelectedListener settingsSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Shows the live TV tab: the underline animations swap, the tab backgrounds swap, and
     * viewChannels hides the settings grid and focuses the first channel row.
     */
    View.OnClickListener liveTvClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            liveTvFL.startAnimation(line_zoom_in);
            settingsFL.startAnimation(line_zoom_out);
            liveTvButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.button_selector));
            settingsButton.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.selector));
            viewChannels();
        }
    };


    /**
     * Shows the settings tab. loadSettings rebuilds the grid and then calls viewSettings, which
     * stops the preview and swaps the layouts.
     */
    View.OnClickListener settingsButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            liveTvFL.startAnimation(line_zoom_out);
            settingsFL.startAnimation(line_zoom_in);
            loadSettings();
        }
    };


    /**
     * The first BACK press sets this flag and starts a 2-second timer that clears it. A second
     * press while it is still set finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Used as the item click listener by loadMyAccount; its body is empty, so clicking those items
     * does nothing.
     */
    AdapterView.OnItemClickListener myAccountClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    /**
     * Each case matches a position in the settings grid. Positions without a case, such as 3 and
     * 6, fall through and do nothing.
     */
    AdapterView.OnItemClickListener settingClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    startActivity(new Intent(NewMainScreenActivity.this, HiddenChannelsActivity.class));
                    break;

                case 1:
                    // Case 1 opens a language picker whose spinner lists mLanguage. The arrays
                    // must already be loaded, and loadSettings loads them before the grid can be
                    // clicked.
                    AlertDialog.Builder malert = new AlertDialog.Builder(NewMainScreenActivity.this);
                    malert.setMessage(R.string.select_lang);
                    final Spinner mSpinner = new Spinner(getApplicationContext());
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, mLanguage);
                    mSpinner.setAdapter(adapter);
                    malert.setView(mSpinner);

                    malert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            int selectedPosition = mSpinner.getSelectedItemPosition();
                            // The spinner position indexes mLocale directly, so the mlanguage and
                            // mlocale resource arrays must have the same order and length.
                            String languageToLoad = mLocale[selectedPosition];
                            {
                                Locale locale = new Locale(languageToLoad); // for example "en"
                                Locale.setDefault(locale);
                                Configuration config = new Configuration();
                                config.locale = locale;
                                // Applies the new locale to the application resources, so the
                                // restarted screen loads strings in that language.
                                getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());
                                // Stores the choice under "languageToLoad" in the "RESUME"
                                // preferences so it can be read again later.
                                pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
                                editor = pref.edit();
                                editor.putString("languageToLoad", languageToLoad);
                                editor.commit();
                                // The same intent, with its extras, is started again and this
                                // instance is finished, so the screen is rebuilt with the new
                                // locale.
                                Intent intent = getIntent();
                                Thread t = new Thread() {
                                    public void run() {
                                        finish();
                                    }
                                };
                                t.start();
                                startActivity(intent);
                            }
                        }
                    });
                    malert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    malert.show();
                    break;

                case 2:
                    // Case 2 shows the user name, the expiry date from the session and remining.
                    // Before account info is parsed, remining is still 0.
                    alert = new AlertDialog.Builder(NewMainScreenActivity.this).setCancelable(false);
                    alert.setTitle("Basic Subscription Details");
                    alert.setMessage("Username: " + userName + "\nExpiry Date: " + session.getExpiryDate() + "\nDays Left: " + remining);
                    alert.setNegativeButton("ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    alert.show();
                    break;

                // Case 4 asks for a renewal code. OK sends the code through Renew, and "Buy Now"
                // opens a purchase page in the browser.
                case 4:
                    final EditText reNew;
                    LinearLayout linear = new LinearLayout(getApplicationContext());
                    linear.setOrientation(LinearLayout.VERTICAL);
                    linear.setTop(15);
                    linear.setBottom(15);
                    alert = new AlertDialog.Builder(NewMainScreenActivity.this)
                            .setCancelable(false);
                    alert.setTitle("Renew Subscription");
                    alert.setMessage("Enter Renew Subscription code or click on Buy now to get Subscription code");
                    reNew = new EditText(getApplicationContext());
                    reNew.setInputType(InputType.TYPE_CLASS_TEXT);
                    reNew.setHint("Enter Activation Code");
                    linear.addView(reNew);
                    alert.setView(linear);

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            String reNewCode = reNew.getText().toString();
                            // The code is sent exactly as typed, even when it is empty. The Renew
                            // task shows the server's verdict in its own dialogs.
                            Renew re = new Renew(reNewCode);
                            re.execute();
                        }
                    });
                    alert.setNeutralButton("Buy Now", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + getResources().getString(R.string.url_buy)));
                            startActivity(browserIntent);
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alert.show();
                    break;

                // Case 5 asks for the old and new passwords. If either field is empty, OK just
                // closes the dialog without sending anything.
                case 5:
                    EditText newPass;
                    EditText oldPass;
                    LinearLayout ll = new LinearLayout(getApplicationContext());
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setTop(15);
                    ll.setBottom(15);
                    alert = new AlertDialog.Builder(NewMainScreenActivity.this);
                    alert.setTitle("Change password");
                    oldPass = new EditText(getApplicationContext());
                    oldPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    oldPass.setHint("Enter old password");
                    newPass = new EditText(getApplicationContext());
                    newPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPass.setHint("Enter new password");
                    ll.addView(oldPass);
                    ll.addView(newPass);
                    alert.setView(ll);

                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            String valueOld = oldPass.getText().toString();
                            String valueNew = newPass.getText().toString();
                            if (!valueNew.equalsIgnoreCase("") && !valueOld.equalsIgnoreCase("")) {
                                // Calls ChangePassword with the new password first and the old one
                                // second, matching its constructor order, and sends the request to
                                // the change-password API address.
                                new ChangePassword(NewMainScreenActivity.this, valueNew, valueOld).execute(API.getParamChangePassword());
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


                case 7:
                    // Passing true makes UpdateApk also show an "up to date" dialog when no newer
                    // version exists, so a manual check always gets an answer.
                    UpdateApk apk = new UpdateApk(true);
                    apk.execute(API.getUpdateUrl());
                    break;
            }

        }
    };
    /**
     * Starts the player for the clicked row. The preview stops first, the session records
     * "VideoCategory" as the last and current module, and this activity finishes before the player
     * starts. The player later relaunches it with extras that getResumeState reads back.
     */
    AdapterView.OnItemClickListener liveChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            previewView.stopPlayback();
            session.setLast_category("VideoCategory");
            session.setCurrent_module("VideoCategory");
            getPackageManager().getLaunchIntentForPackage("com.mxtech.videoplayer.ad");

            Log.i(TAG, "Playing the channel using Exo Player");
            player = new Intent(getApplicationContext(), NewVideoPlayer.class);
            // Example: clicking row 4 of the all-channels category (position 1) sends the url, ids
            // and name but no "channels" extra. Clicking a row in category 5 also attaches the
            // whole channelList.
            if (current_category_position != 1) {
                player.putExtra("channels", channelList);
            }
            // position indexes channelList. The focus and selection listeners have already copied
            // channelList from the session's filtered or unfiltered list, so the position matches
            // what is on screen while a search is active.
            player.putExtra("url", channelList.get(position).getLeoChannelUrl());
            Log.i("Channel Url : ", channelList.get(position).getLeoChannelUrl()+" length = "+channelList.size());
            player.putExtra("kameraUrl_secondary", channelList.get(position).getLeoFallback_stream());
            player.putExtra("ch_id", channelList.get(position).getCh_id());
            player.putExtra("cat_id", channelList.get(position).getCategory_id());
            player.putExtra("ch_name", channelList.get(position).getStreamname());
            player.putExtra("pos", position);
            player.putExtra("current_cat_pos", current_category_position);
            // setFromMain(true) is stored on the session just before this screen finishes and the
            // player starts.
            session.setFromMain(true);
            finish();
            startActivity(player);
        }
    };

    /**
     * Each time the highlight moves, channelList is first copied again from the session, because
     * an active search narrows the visible rows. Then the channel name is shown and the preview
     * plays the stream. Any failure, such as an out-of-range position or a stream the VideoView
     * rejects, is only logged.
     */
    AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.i("@@@", position + " postion of list channelList");
            Log.i(TAG, "onItemSelected: Executing ");
            if (searchBox.getText().toString().equals("")) {
                Log.i(TAG, "onItemSelected: Search box is empty");
                channelList = new ArrayList<>(session.getBeforeSearchList());
            } else {
                Log.i(TAG, "onItemSelected: Search box is not empty");
                channelList = new ArrayList<>(session.getSearchResultList());
            }


            try {
                channelNameView.setText("" + channelList.get(position).getStreamname());
                Log.i("Channel Name", channelList.get(position).getStreamname());
                previewView.setVideoPath(channelList.get(position).getLeoChannelUrl());
                previewView.start();
            } catch (Exception e) {
                Log.d("Bottom Player ", e.toString());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    /**
     * When the channel list gains focus, channelList is copied again the same way as on selection,
     * so keys pressed before the highlight moves still index the list that is shown.
     */
    View.OnFocusChangeListener channelFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.i(TAG, "onFocusChange: executing");
            if (hasFocus) {
                Log.i(TAG, "onFocusChange: channel has focus");
                if (searchBox.getText().toString().equals("")) {
                    Log.i(TAG, "onItemSelected: Search box is empty");
                    channelList = new ArrayList<>(session.getBeforeSearchList());
                } else {
                    Log.i(TAG, "onItemSelected: Search box is not empty");
                    channelList = new ArrayList<>(session.getSearchResultList());
                }
            } else {
                Log.i(TAG, "onFocusChange: channel list has no focus");
            }
        }
    };


    /**
     * Fills the channel list for the clicked category row. Row 0 loads favorites, row 1 loads
     * every channel from the session after filterChannels, and any other row keeps only the
     * channels whose category_id equals that of the category at the same position in
     * session.getNewCategories().
     */
    AdapterView.OnItemClickListener televisionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            previewView.setVisibility(View.VISIBLE);
            // The clicked position is stored in the session, and the category adapter is told to
            // redraw right afterwards.
            session.categoryclickedPosition = position;
            current_category_position = position;
            categoryListAdapter.notifyDataSetChanged();
            session.setLast_category("VideoCategory");
            session.setCurrent_module("VideoCategory");
            cat_type = session.getLast_category();
            category_position = position;
            if (position == 0) {
                loadFavs();
            } else if (position == 1) {
                ArrayList<channelModel> newList = new ArrayList<>();
                // When the session has no channel list, the empty list created above is used, so
                // the category shows no rows.
                if (session.getNewChannelList() != null)
                    newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));

                channelList = newList;
                searchBox.getText().clear();
                searchBox.setVisibility(View.VISIBLE);
                // A separate copy is stored as the before-search list, so checkEmpty can put back
                // the full category after the search text is cleared.
                session.setBeforeSearchList(new ArrayList<>(channelList));
                customChannelSearchAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
                channelGridView.setAdapter(customChannelSearchAdapter);
                channelGridView.setOnItemClickListener(liveChannelClickListener);
                viewChannels();
                // viewChannels has already focused the list and moved the selection to row 0. The
                // selection listener is attached afterwards, and viewChannels is then called once
                // more.
                channelGridView.requestFocus();
                channelGridView.setOnItemSelectedListener(channelSelectedListener);
                viewChannels();
                // Registers the watcher again so that typing filters the adapter that was just
                // created for this category.
                initSearchBox();
                inCategory = position;
                isFavCat = false;
            } else {
                ArrayList<channelModel> newList = new ArrayList<>();
                if (session.getNewChannelList() != null)
                    newList = new ArrayList<>(session.filterChannels(session.getNewChannelList()));

                ArrayList<channelModel> resultList = new ArrayList<>();
                for (int i = 0; i < newList.size(); i++) {
                    // Example: if category row 3 has category_id 12, every channel with
                    // category_id 12 is kept in its original order. The category list adapter is
                    // built from the same session list, so row positions match.
                    if (session.getNewCategories().get(position).getCategory_id() == newList.get(i).getCategory_id())
                        resultList.add(newList.get(i));
                }
                channelList = resultList;
                searchBox.getText().clear();
                searchBox.setVisibility(View.VISIBLE);
                session.setBeforeSearchList(new ArrayList<>(channelList));
                customChannelSearchAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
                channelGridView.setAdapter(customChannelSearchAdapter);
                channelGridView.setOnItemClickListener(liveChannelClickListener);
                viewChannels();
                channelGridView.requestFocus();
                channelGridView.setOnItemSelectedListener(channelSelectedListener);
                initSearchBox();
                inCategory = position;
                isFavCat = false;
            }

        }
    };

    /**
     * The typefaces come from the base activity. This must run after ButterKnife.bind, because the
     * bound views are null before it.
     */
    public void setFonts() {

        liveTvTitle.setTypeface(latoSemiBold);
        settingsTitle.setTypeface(latoSemiBold);
        buttonText.setTypeface(latoThin);
        redButtonText.setTypeface(latoRegular);
        blueButtonText.setTypeface(latoRegular);
        greenButtonText.setTypeface(latoRegular);
        yellowButtonText.setTypeface(latoRegular);
        channelNameView.setTypeface(latoSemiBold);
    }

    /**
     * Runs only while a "VideoCategory" list has focus. It asks for confirmation and then sends
     * the highlighted channel's id to checkPassword. The HiddenChannelManager created here is the
     * one checkPassword uses to check the password and hide the channel.
     */
    void hideDialog() {

        if ("VideoCategory".equals(cat_type) && channelGridView.isFocused()) {
            manager = new HiddenChannelManager(getApplicationContext());
            if (alert != null) {
                alert = null;
            }
            alert = new AlertDialog.Builder(this);
            alert.setTitle("Delete Channel");
            alert.setMessage("Do you want to delete this channel?");
            alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The highlighted position is read when OK is pressed, not when the dialog
                    // opened, and it indexes channelList as it is at that moment.
                    checkPassword(channelList.get(channelGridView.getSelectedItemPosition()).getCh_id());
                }
            });
            alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }
    }

    void showMxDownloadDialog() {
        new AlertDialog.Builder(this)
                .setTitle("MX Player")
                .setMessage("MX Player is required to play the channels")
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                        }
                    }
                })
                .setIcon(android.R.drawable.stat_sys_download_done)
                .show();
    }


    void showMxUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Update MX Player")
                .setMessage("MX Player version 1.8.+ is required to play the channels")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mxtech.videoplayer.ad")));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad")));
                        }
                    }
                })
                .setIcon(android.R.drawable.stat_sys_download_done)
                .show();
    }


    /**
     * Shows the favorites category. channelList and the session's before-search list both receive
     * the list returned by the favorites handler. initSearchBox is not called here, but the
     * existing watcher reads the customChannelSearchAdapter field at each keystroke, so it still
     * filters the adapter created here.
     */
    void loadFavs() {
        fh = FavoritesHandler.getInstance(getApplicationContext());
        ArrayList<channelModel> favList = new ArrayList<>(fh.getAllFavorites());
        channelList = favList;
        session.setBeforeSearchList(favList);
        customChannelSearchAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
        channelGridView.setAdapter(customChannelSearchAdapter);
        isAdapter = true;
        channelGridView.setOnItemSelectedListener(channelSelectedListener);
        channelGridView.setOnItemClickListener(liveChannelClickListener);
        channelGridView.requestFocus();
        inCategory = 0;
        isFavCat = true;
        // With no favorites the list stays empty and a toast explains why; no other category is
        // selected instead.
        if (favList.size() == 0) {
            showToast("No Favorites");
        }
    }

    /**
     * Swaps to the settings view: the tab backgrounds swap, the preview stops, the live TV layout
     * is removed from layout, and the grid animates in and takes focus.
     */
    void viewSettings() {
        settingsButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_selector));
        liveTvButton.setBackground(ContextCompat.getDrawable(this, R.drawable.selector));
        previewView.stopPlayback();
        liveTvLayout.setVisibility(View.GONE);
        settingsGridView.setVisibility(View.VISIBLE);
        settingsGridView.startAnimation(animation);
        settingsGridView.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("NewMainScreenActivity", " Executing onResume()");
        // Runs on every resume. The network request is only made until it has succeeded once;
        // after that the stored session values are shown again, so the expiry warning can come
        // back on each resume while 10 or fewer days remain.
        fetchAccountInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("NewMainScreenActivity", " Executing onPause()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("NewMainScreenActivity", " Executing onDestroy()");
        // Releases the MediaPlayer created in onCreate. The preview uses the VideoView's own
        // player, not this one.
        mediaPlayer.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("NewMainScreenActivity", " Executing onStop()");
    }

    /**
     * Sends each change in the search text to one adapter's filter. While the settings grid is
     * visible the category adapter is filtered; otherwise cat_type chooses the channel, episode or
     * movie adapter. Text that becomes empty makes checkEmpty or checkEmptyCategory reset the list
     * instead of filtering it.
     */
    void initSearchBox() throws RuntimeException, OutOfMemoryError {
        this.searchBox.removeTextChangedListener(searchWatcher);
        this.searchBox.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (settingsGridView.getVisibility() == View.VISIBLE) {
                    if (!checkEmptyCategory()) {
                        categorySearchAdapter.getFilter().filter(s);
                        categorySearchAdapter.notifyDataSetChanged();
                    }
                } else {
                    //check if all is empty and for selected category
                    if (!checkEmpty()) {
                        if (cat_type.equals("VideoCategory")) {
                            customChannelSearchAdapter.getFilter().filter(s);
                            customChannelSearchAdapter.notifyDataSetChanged();
                            // Filter.filter does its work asynchronously, so this copies whatever
                            // search result the session holds right now. The selection and focus
                            // listeners copy it again once the user moves through the rows.
                            if (session.getSearchResultList() != null) {
                                Log.i(TAG, "onTextChanged: result search is not empty");
                                channelList = new ArrayList<>(session.getSearchResultList());
                            } else {
                                Log.i(TAG, "onTextChanged: result search is empty");
                            }
                        } else if (cat_type.equals("SCCategory")) {
                            customSearchEpisodeAdapter.getFilter().filter(s);
                            customSearchEpisodeAdapter.notifyDataSetChanged();
                        } else {
                            customSearchMovieAdapter.getFilter().filter(s);
                            customSearchMovieAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //check if search string is empty or not
    public boolean checkEmpty() throws RuntimeException, OutOfMemoryError {
        // On empty text, the adapter for cat_type gets a copy of the before-search list and true
        // is returned, so the caller skips filtering. Example: deleting the last character of
        // "news" brings back the whole category.
        if (searchBox.getText().toString().equals("")) {
            commonChannelList = new ArrayList<>(session.getBeforeSearchList());

            if (cat_type.equals("VideoCategory")) {
                customChannelSearchAdapter.changeList(commonChannelList);
            } else if (cat_type.equals("SCCategory")) {
                customSearchEpisodeAdapter.changeList(commonChannelList);
            } else {
                customSearchMovieAdapter.changeList(commonChannelList);
            }
            return true;
        }
        return false;
    }

    //check if search string is empty or not for category
    public boolean checkEmptyCategory() throws RuntimeException, OutOfMemoryError {
        // Same rule for categories. If the session has no saved category list, the adapter is left
        // unchanged, but true is still returned, so no filter runs.
        if (searchBox.getText().toString().equals("")) {
            if (session.getBeforeSearchListCat() != null) {
                ArrayList<CommonCategoryModel> categoryList = new ArrayList<>(session.getBeforeSearchListCat());
                categorySearchAdapter.changeList(categoryList);
            }
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before setFonts and the listeners below, because they
        // all use the bound view fields.
        setContentView(R.layout.activity_leo_main_screen);
        ButterKnife.bind(this);
        channelNameView.setSelected(true);
        setFonts();
        updateDialog = new ProgressDialog(this);
        settingsButton.setOnClickListener(settingsButtonClickListener);
        liveTvButton.setOnClickListener(liveTvClickListener);
        animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_in);
        fadeout = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
        line_zoom_in = AnimationUtils.loadAnimation(this, R.anim.line_zoom_in);
        line_zoom_out = AnimationUtils.loadAnimation(this, R.anim.line_zoom_out);
        liveTvFL.startAnimation(line_zoom_in);
        settingsFL.startAnimation(line_zoom_out);
        mediaPlayer = new MediaPlayer();
        // firstStart is also set here for code that reads it outside this method.
        IS_ACTIVITY_STARTED = true;
        Log.i(TAG, "onCreate: setting firststart true");
        firstStart = true;
        Log.i(TAG, "onCreate: removing restart listener");
        // The shared restart listener is removed before it is added again, so recreating this
        // activity never leaves two registrations that would each fire on a change.
        restartDatabaseReference.removeEventListener(restartValueEventListener);
        Log.i(TAG, "onCreate: adding restart listener");
        restartDatabaseReference.addValueEventListener(restartValueEventListener);
        db = new DatabaseHandler(this);
        checkMsges();
        // Returning true marks every preview error as handled, so the VideoView shows no error
        // dialog and only a log line is written.
        previewView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("Dbg", "OnErrorListener: onError: " + what + ", " + extra);
                return true;
            }
        });


        channelGridView.setOnFocusChangeListener(channelFocusChangeListener);

        // Runs last because it clicks the category rows, which needs the bound views and the
        // category adapter set up by viewLiveTvChannels.
        getResumeState();
    }

    public void checkMsges() throws RuntimeException, OutOfMemoryError {
        // Messages are loaded only while the mainMessagesFetched flag is false. The Handler is
        // created on the UI thread, so the posted task runs on that thread after onCreate returns,
        // and only the MessageLoader execute call inside it runs in the background.
        if (!mainMessagesFetched) {
            msgHandler = new Handler();
            msgHandler.post(msgTask = new Runnable() {
                public void run() {

                    long millis = System.currentTimeMillis();
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(millis);
                    msgLoader = new MessageLoader(db, NewMainScreenActivity.this);
                    msgLoader.execute(API.getParamFetchMessages());
                }
            });
        }
    }

    void getResumeState() {
        // The defaults apply when the intent has no player extras: category row 2, channel row 0
        // and channel id -1.
        Intent intent = getIntent();
        cat_pos = intent.getIntExtra("cat_pos", 2);
        ch_pos = intent.getIntExtra("ch_pos", 0);
        ch_id = intent.getIntExtra("ch_id", -1);
        intent.getBooleanExtra("from_player", false);

        // viewLiveTvChannels clicks row 2 first, so channelList exists before the first
        // setSelection below.
        viewLiveTvChannels();
        // Only rows above 8 are scrolled to directly; for lower rows the list is left where it is.
        if (cat_pos > 8)
            categoryListView.setSelection(cat_pos);
        channelGridView.setSelection(getChannelPosition(ch_id));

        // Clicks the saved category, which rebuilds channelList, and then selects the saved
        // channel in it. Example: returning with cat_pos 5 and ch_id 42 opens category 5 on the
        // row of channel 42. With no extras, row 2 is clicked twice and row 0 is selected.
        performClickOnCategory(cat_pos);
        channelGridView.setSelection(getChannelPosition(ch_id));
    }

    public int getChannelPosition(int ch_id) {
        // A linear search that returns the first row whose channel id matches. An id that is not
        // in the list gives row 0.
        for (int i = 0; i < channelList.size(); i++) {
            if (ch_id == channelList.get(i).getCh_id())
                return i;
        }
        return 0;
    }

    void viewLiveTvChannels() {
        liveTvFL.startAnimation(line_zoom_in);
        settingsFL.startAnimation(line_zoom_out);
        // The adapter is built from the session's category list, the same list the category click
        // handler indexes by position.
        categoryList = session.getNewCategories();
        categoryListAdapter = new CategoryListAdapter(getApplicationContext(), categoryList);
        categoryListView.setAdapter(categoryListAdapter);
        categoryListView.setOnItemClickListener(televisionClickListener);


        categoryListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Only the highlighted position is stored in the session and the rows are redrawn;
                // moving the highlight does not load channels.
                session.categorySelectedPosition = position;
                categoryListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Clicks category row 2 at once, so the live TV view always opens with a category loaded.
        viewCategories(2);
    }

    void fetchAccountInfo() {
        // The flag is set only by FetchAccInfo after a successful parse and is cleared on the
        // double-BACK exit, so a failed request is tried again on the next resume.
        if (!accountInfoFetched) {
            FetchAccInfo account = new FetchAccInfo();
            account.execute();

        } else {
            showAccountInfo(session.getUserId(), session.getExpiryDate());
        }
    }

    /**
     * Works out the whole days between now and the yyyy-MM-dd expiry date, stores them, and shows
     * a reminder when 10 or fewer days remain, including negative counts after expiry. A date that
     * cannot be parsed is ignored, and remining keeps its previous value.
     */
    void showAccountInfo(String userName, String endDate) {

        Calendar now = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            Date date1 = df.parse(endDate);
            cal.setTime(date1);
            long diff = cal.getTimeInMillis() - now.getTimeInMillis();
            // 24*60*60*1000 = 86,400,000 ms per day. Example: an expiry 3.5 days away gives
            // 302,400,000 ms, which is 3.5 and is truncated to 3. Less than a day after expiry,
            // the count still truncates to 0.
            float dayCount = (float) diff / (24 * 60 * 60 * 1000);
            remining = (int) dayCount;
            id = remining;
            if (id <= 10) {
                this.alert = new AlertDialog.Builder(NewMainScreenActivity.this);
                alert.setTitle("Remainder: Renew Your Subscription.");
                alert.setMessage("Your Subscription will expire in " + id + " Days, Please Renew online or cont your Dealer to Renew.. ");

                alert.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                alert.show();
            }
        } catch (ParseException e1) {
        }


    }

    void details(String uName, String uEndDate, int uRemain) {
    }

    /**
     * Builds one SettModel per name in setting_options_tv and pairs each with the image at the
     * same index. The image array has three entries, so the resource array must not be longer than
     * that.
     */
    void loadSettings() {
        settingsList = new ArrayList<SettModel>();
        int[] image = {R.drawable.leo_hidden, R.drawable.leo_language, R.drawable.leo_account_info};
        String[] name = getApplicationContext().getResources().getStringArray(R.array.setting_options_tv);
        settingsList.clear();
        for (int i = 0; i < name.length; i++) {
            SettModel model = new SettModel();
            model.setItemName(name[i]);
            model.setImage(image[i]);

            settingsList.add(model);
        }

        // Loaded here so the language dialog at settings position 1 has both arrays; before the
        // first settings load they are null.
        mLanguage = getApplicationContext().getResources().getStringArray(R.array.mlanguage);
        mLocale = getApplicationContext().getResources().getStringArray(R.array.mlocale);
        settingsGridView.setAdapter(new SettingsAdapter(
                getApplicationContext(), settingsList, imageLoader, options));
        settingsGridView.setNumColumns(5);
        settingsGridView.setOnItemClickListener(settingClickListener);
        settingsGridView.setOnItemSelectedListener(settingsSelectedListener);
        viewSettings();

    }

    void loadMyAccount() {
        settingsList = new ArrayList<SettModel>();
        int[] image = {R.drawable.account_info, R.drawable.renewal};
        String[] name = getApplicationContext().getResources().getStringArray(R.array.my_account_option);
        settingsList.clear();
        for (int i = 0; i < name.length; i++) {
            SettModel model = new SettModel();
            model.setItemName(name[i]);
            model.setImage(image[i]);

            settingsList.add(model);
        }

        mLanguage = getApplicationContext().getResources().getStringArray(R.array.mlanguage);
        mLocale = getApplicationContext().getResources().getStringArray(R.array.mlocale);
        settingsGridView.setAdapter(new SettingsAdapter(
                getApplicationContext(), settingsList, imageLoader, options));
        settingsGridView.setNumColumns(5);
        settingsGridView.setOnItemSelectedListener(settingsSelectedListener);
        settingsGridView.setOnItemClickListener(myAccountClickListener);
        viewSettings();

    }

    /**
     * True means the next yellow press sorts A to Z; each press flips it.
     */
    boolean sortAO = true;

    /**
     * Sorts channelList in place and stores it as the before-search list, so clearing the search
     * keeps the new order. The selection then jumps to the top row. The adapter is sorted
     * separately by the key handler, and the two must be sorted the same way for row positions to
     * match.
     */
    public void sortAZ() {

        Collections.sort(channelList, channelModel.ChNameComparatorAO);
        session.setBeforeSearchList(channelList);
        channelGridView.setSelection(0);
    }

    public void sortZA() {
        Collections.sort(channelList, channelModel.ChNameComparatorDO);
        session.setBeforeSearchList(channelList);
        channelGridView.setSelection(0);
    }

    /**
     * Handles remote-control keys on key down. Every listed key returns true, so it is consumed
     * here; keys that are not listed return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("@@@", event.getKeyCode() + " value of key");
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_BACK:
                    // While settings are shown, BACK fades the grid out and rebuilds the live TV
                    // view 500 ms later, after the fade animation. That rebuild clicks category
                    // row 2 again.
                    if (settingsGridView.getVisibility() == View.VISIBLE) {
                        settingsGridView.startAnimation(fadeout);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewLiveTvChannels();
                            }
                        }, 500);
                    } else {
                        if (doubleBackToExitPressedOnce) {
                            // Clearing both flags makes the next launch fetch the account info and
                            // the messages again.
                            accountInfoFetched = false;
                            mainMessagesFetched = false;
                            finish();
                        } else {
                            this.doubleBackToExitPressedOnce = true;
                            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    doubleBackToExitPressedOnce = false;
                                }
                            }, 2000);
                        }
                    }
                    consumed = true;
                    break;

                //// NOT USED ////
                case 2018:
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_ZOOM_OUT: // zoom key: focus the search box
                    searchBox.requestFocus();
                    searchBox.performClick();
                    consumed = true;
                    break;

                // These keys are consumed with no action, so pressing them does nothing on this
                // screen.
                case KeyEvent.KEYCODE_F8:
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_F7:
                    consumed = true;
                    break;

                case 2022:
                    consumed = true;
                    break;

                case 2023:
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_TV_RADIO_SERVICE:
                    consumed = true;
                    break;


                case KeyEvent.KEYCODE_PROG_RED:
                    // context is a field of this activity that is not declared in this class.
                    Toast.makeText(context, "'Show categories' feature works on player screen", Toast.LENGTH_SHORT).show();
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_PROG_GREEN:
                    //set flag for selected channel to fav
                    if (cat_type.equals("VideoCategory") && channelGridView.isFocused()) {

                        // In the favorites category, the list is reloaded before indexing so that
                        // the highlighted position matches the current favorites.
                        if (category_position == 0) {
                            channelList = favoritesHandler.getAllFavorites();
                        }
                        // The handler flips the channel's favorite state. showResults reports true
                        // as "Favorite Added" and false as "Favorite Removed", and refreshGrid
                        // then updates the rows.
                        favResult = favoritesHandler.setFavorite(channelList.get(channelGridView.getSelectedItemPosition()).getCh_id());
                        showResults(favResult);
                        refreshGrid();
                    }

                    consumed = true;
                    break;


                case KeyEvent.KEYCODE_PROG_YELLOW: // toggle sort order
                    // The adapter and channelList are sorted in the same direction, so row
                    // positions still match channelList afterwards.
                    if (sortAO) {
                        sortAO = false;
                        customChannelSearchAdapter.sortAZ();
                        sortAZ();
                    } else {
                        sortAO = true;
                        customChannelSearchAdapter.sortZA();
                        sortZA();

                    }
                    consumed = true;
                    break;

                case KeyEvent.KEYCODE_PROG_BLUE: // delete channel
                    // Opens the hide-channel confirmation, which only appears while a channel list
                    // has focus.
                    hideDialog();
                    consumed = true;
                    break;
            }
        }


        return consumed;
    }


    /**
     * True only while the favorites category is shown. loadFavs sets it and the other category
     * branches clear it. refreshGrid uses it to decide between redrawing and reloading.
     */
    boolean isFavCat;

    /*
       * refresh the grid with favorites
       * */
    void refreshGrid() {
        // Outside favorites only the rows are redrawn. In favorites the list is reloaded and the
        // adapter rebuilt, so a removed favorite disappears, and the selection goes back to the
        // same index, which now holds the next entry.
        if (!isFavCat) {
            //refresh the adapter
            customChannelSearchAdapter.notifyDataSetChanged();
            isFavCat = false;
        } else {
            //reload the list
            int position = channelGridView.getSelectedItemPosition();
            channelList = favoritesHandler.getAllFavorites();

            customChannelSearchAdapter = new CustomChannelSearchAdapter(getApplicationContext(), channelList, imageLoader, options, "VideoCategory");
            channelGridView.setAdapter(customChannelSearchAdapter);
            channelGridView.setSelection(position);
        }
    }

    //////////  favorites

    public void showResults(boolean result) throws RuntimeException, OutOfMemoryError {

        // The toast text depends only on the flag that is passed in.
        if (result) {
            Toast.makeText(getApplicationContext(), "Favorite Added", Toast.LENGTH_SHORT).show();

        } else {
            Toast.makeText(getApplicationContext(), "Favorite Removed", Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Asks for the password and compares it with the one held by the HiddenChannelManager that
     * hideDialog created. On a match the channel is hidden and the current category is clicked
     * again, so the list is rebuilt without that channel. An empty entry, a wrong password or a
     * failed hide each show a toast and change nothing.
     */
    void checkPassword(final int channelId) {
        EditText password;
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);
        // A local builder is used, so this dialog never touches the shared alert field that the
        // confirmation dialog still refers to.
        AlertDialog.Builder alert = new AlertDialog.Builder(
                this);
        alert.setTitle("Enter password");
        password = new EditText(getApplicationContext());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Enter password to delete this channels");
        ll.addView(password);
        alert.setView(ll);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String stringPassword = password.getText().toString();
                if (!stringPassword.equalsIgnoreCase("")) {
                    if (stringPassword.equals(manager.getPassword())) {
                        if (manager.hideChannel(channelId)) {
                            performClickOnCategory(inCategory);
                            showToast("Deleted");
                        } else {
                            showToast("Unable to delete this channel, Please try again");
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
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.show();
    }

    void performClickOnCategory(int listPosition) {
        Log.i("@@@", listPosition + " list position");
        // performItemClick calls televisionClickListener right away with the given position. The
        // id argument is row 0's id, which that handler ignores.
        categoryListView.performItemClick(categoryListView, listPosition, categoryListView.getItemIdAtPosition(0));
    }

    void performClickOnShow(int listPosition) {
        cFromPlayer = true;
        channelGridView.performItemClick(channelGridView, listPosition, channelGridView.getItemIdAtPosition(0));
    }

    void performClickOnSeries(int listPosition) {
        settingsGridView.performItemClick(settingsGridView, listPosition, settingsGridView.getItemIdAtPosition(0));
    }

    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Makes the live TV layout visible, hides the settings grid, and focuses the channel list on
     * its first row.
     */
    void viewChannels() {
        settingsButton.setBackground(ContextCompat.getDrawable(this, R.drawable.selector));
        liveTvButton.setBackground(ContextCompat.getDrawable(this, R.drawable.button_selector));
        settingsGridView.setVisibility(View.GONE);
        liveTvLayout.setVisibility(View.VISIBLE);
        channelGridView.requestFocus();
        channelGridView.setSelection(0);
    }

    void viewCategories(int categoryClickPosition) {

        categoryListView.setVisibility(View.VISIBLE);
        // Clicks the given category row before hiding the settings grid. The grid becomes
        // INVISIBLE, which keeps its layout space, while viewChannels uses GONE.
        performClickOnCategory(categoryClickPosition);
        settingsGridView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true only when an active network exists and is connected. The update dialog checks
     * this before starting the download, and does nothing when it is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    void reNewSubscription(String code) {
    }

    /**
     * Accepts the downloaded file only when it parses as a package with this app's package name
     * and carries signatures. Arrays.equals then compares those signatures, element by element and
     * in order, with the installed app's. If the installed package cannot be found, the result is
     * false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        // cat_type is reloaded from the session on every start, so search routing follows the
        // module that was last recorded, for example by the player click handler.
        super.onStart();

        //setting last category
        cat_type = session.getLast_category();

    }

    /**
     * Downloads the file at the given URL to external storage. The result is true only when the
     * saved size equals the server's Content-Length and the signature check passes. onPostExecute
     * then opens the package installer, or shows a failure dialog otherwise.
     */
    class DownloadFile extends AsyncTask<String, Integer, Boolean> {
        String update_url;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(NewMainScreenActivity.this);
            dialog.setIndeterminate(true);
            dialog.setMessage(getApplicationContext().getResources().getString(R.string.updating));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(true);
            dialog.show();

            // Cancels through the downloadFile field, so the task must be started through that
            // field, as UpdateApk does. After cancel, AsyncTask calls onCancelled instead of
            // onPostExecute, so neither the installer nor the failure dialog appears.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloadFile.cancel(true);
                }
            });
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.connect();

                // getContentLength returns -1 when the server sends no length. Then no progress is
                // published and the size check below fails, so the result is false.
                int fileLength = c.getContentLength();
                String PATH = Environment.getExternalStorageDirectory() + "/Shahidfree/";
                File file = new File(PATH);
                file.mkdirs();
                // The file has a fixed name, so each download overwrites the previous one.
                File outputFile = new File(file, "ShahidfreeTV.apk");
                FileOutputStream fos = new FileOutputStream(outputFile);

                InputStream is = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                    total += len1;
                    if (fileLength > 0) {
                        // total is a long, so total * 100 cannot overflow an int. Example:
                        // 2,500,000 of 10,000,000 bytes gives 25.
                        publishProgress((int) (total * 100 / fileLength));
                    }
                }
                fos.close();
                is.close();

                // A short read, such as a connection that ends early, gives a size mismatch and
                // false, so a partial file is never passed to the installer.
                if (outputFile.length() == fileLength) {
                    return isSignedLikeThisApp(outputFile);
                } else {
                    return false;
                }

            } catch (IOException e) {
                // After an I/O error, control falls through to return false, and the failure
                // dialog is shown.
                Log.d("UPDATING EXCEPTION", e.toString());
            }

            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The dialog starts indeterminate. The first progress update switches it to a 0–100
            // bar.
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
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // This path must be the same directory and file name that doInBackground wrote.
                intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Shahidfree/ShahidfreeTV.apk")),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(NewMainScreenActivity.this);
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
     * Posts is_tv=false and the device MAC to the given URL and reads the list of update entries.
     * It keeps the highest version among entries whose products_id equals API.PRODUCTS_ID and
     * offers a download when that version is greater than the installed versionName. fromMain
     * decides whether an "up to date" result is shown.
     */
    public class UpdateApk extends AsyncTask<String, Void, JSONObject> {
        String update_url;
        boolean fromMain = false;

        UpdateApk(boolean fromMain) {
            this.fromMain = fromMain;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            updateDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            updateDialog.setMessage(getResources().getString(R.string.check_for_update) + "...");
            updateDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            JSONObject jsonObject = null;
            try {
                ServiceRequest request = new ServiceRequest();
                JSONObject stringToJson = new JSONObject();
                stringToJson.put("is_tv", false);
                stringToJson.put("user_id", session.getMAC());
                StringEntity se = new StringEntity(stringToJson.toString());
                // Any exception leaves jsonObject null. The first getJSONObject call in
                // onPostExecute then throws, and the catch-all turns that into the error dialog.
                jsonObject = request.makeLoginRequest(se, params[0]);
            } catch (Exception ex) {
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            ArrayList<UpdateApkModel> updates = new ArrayList<>();
            try {
                if (result.getJSONObject("data").getBoolean("success")) {
                    JSONArray array = result.getJSONObject("data").getJSONArray("ShahidMAppUpdate");
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element wraps its fields in an inner object under the same
                        // "ShahidMAppUpdate" key.
                        JSONObject jsonObject = array.getJSONObject(i).getJSONObject("ShahidMAppUpdate");
                        UpdateApkModel update = new UpdateApkModel();
                        update.setId(jsonObject.getInt("id"));
                        update.setVersion(jsonObject.getString("version"));
                        update.setUrl(jsonObject.getString("url"));
                        update.setDescription(jsonObject.getString("description"));
                        update.setProducts_id(jsonObject.getInt("products_id"));
                        // Entries for other products are parsed but dropped, so only this
                        // product's versions compete below.
                        if (jsonObject.getInt("products_id") == API.PRODUCTS_ID) {
                            updates.add(update);
                        }
                    }

                    for (int j = 0; j < updates.size(); j++) {
                        // Versions are compared as floats, so "2.5" replaces "2.1". A string that
                        // is not a number, such as "2.5.1", throws NumberFormatException, and the
                        // catch below shows the error dialog.
                        if (Float.parseFloat(latest_version) < Float.parseFloat(updates.get(j).getVersion())) {
                            latest_version = updates.get(j).getVersion();
                            latest_url = updates.get(j).getUrl();
                        }
                    }

                    // The installed versionName is parsed the same way. If no entry matched,
                    // latest_version stays "0" and the app counts as up to date.
                    String version_in_app = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                    if (Float.parseFloat(version_in_app) < Float.parseFloat(latest_version)) {
                        updateDialog.dismiss();
                        new AlertDialog.Builder(NewMainScreenActivity.this)
                                .setTitle(R.string.update_info)
                                .setMessage(R.string.update_msg)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // A new task is stored in the field before it runs, so the
                                        // progress dialog's cancel listener cancels this task.
                                        // Without a network nothing is started and no message is
                                        // shown.
                                        downloadFile = new DownloadFile();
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
                        if (fromMain) {
                            updateDialog.dismiss();
                            new AlertDialog.Builder(NewMainScreenActivity.this)
                                    .setTitle(R.string.up_to_date)
                                    .setMessage(R.string.up_to_date)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .show();
                        }
                    }
                } else {
                    // A response with success=false is treated the same as having no newer
                    // version.
                    updateDialog.dismiss();
                    new AlertDialog.Builder(NewMainScreenActivity.this)
                            .setTitle(R.string.up_to_date)
                            .setMessage(R.string.up_to_date)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            } catch (Exception ex) {
                Log.w("UPDATE JSON", ex.toString());
                updateDialog.dismiss();
                new AlertDialog.Builder(NewMainScreenActivity.this)
                        .setTitle("Error")
                        .setMessage("There was an error while checking for update, please try again later")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }
    }

    /**
     * Posts the device MAC as device_id to the account info address. A result with a user_info
     * object stores the user name and expiry date in the session, sets accountInfoFetched, and
     * runs the expiry check. A null or malformed result leaves the flag unset, so the next resume
     * tries again.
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
                stringToJson.put("device_id", session.getMAC());
                StringEntity se = new StringEntity(stringToJson.toString());
                jsonObject = request.makeLoginRequest(se, API.getAccountInfoUrl());
            } catch (Exception ex) {
            }

            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    JSONObject jsonObject = result.getJSONObject("user_info");

                    session.setUserId(jsonObject.getString("username"));
                    session.setExpiryDate(jsonObject.getString("exp_date"));
                    accountInfoFetched = true;
                    showAccountInfo(session.getUserId(), session.getExpiryDate());


                } catch (JSONException e) {
                    Log.d("TabActivity", e.toString());
                }
            }
        }
    }

    /**
     * Posts the MAC address and the renewal code to the renewal API. Three response/message pairs
     * each show a dialog: success with renewal_updated, and failed with either
     * renewal_code_not_found or mac_address_not_found. Any other pair shows nothing.
     */
    class Renew extends AsyncTask<String, Void, JSONObject> {
        String id;

        public Renew(String renewalCode) {
            this.id = renewalCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            String url;
            url = API.getRenewalApi();
            try {
                ServiceRequest request = new ServiceRequest();
                JSONObject stringToJson = new JSONObject();
                stringToJson.put("mac_address", session.getMAC());
                stringToJson.put("renewal_code", id);
                StringEntity se = new StringEntity(stringToJson.toString());
                res = request.makeLoginRequest(se, url);

            } catch (Exception e) {

            }

            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            try {
                if (result != null) {
                    JSONObject obj = result.getJSONObject("data");
                    try {
                        // response and message are activity fields, so if reading them fails, the
                        // values from an earlier renewal attempt are the ones compared below.
                        response = obj.getString("response");
                        message = obj.getString("message");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.equalsIgnoreCase("success") && message.equalsIgnoreCase("renewal_updated")) {
                        alert = new AlertDialog.Builder(NewMainScreenActivity.this).setCancelable(false);
                        alert.setTitle("Renewal Sucess");
                        alert.setMessage("Thanks for renewal");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                // After a successful renewal, OK opens SplashScreen.
                                Intent e = new Intent(NewMainScreenActivity.this, SplashScreen.class);
                                startActivity(e);
                            }
                        });

                        alert.show();

                    }
                    if (response.equalsIgnoreCase("failed") && message.equalsIgnoreCase("renewal_code_not_found")) {
                        alert = new AlertDialog.Builder(NewMainScreenActivity.this).setCancelable(false);
                        alert.setTitle("Invalid Activation Code");
                        alert.setMessage("The code you have entered is either invalid or already used, please try again with an other code, For more assistance please contact your distributor");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                        alert.show();
                    }
                    if (response.equalsIgnoreCase("failed") && message.equalsIgnoreCase("mac_address_not_found")) {
                        alert = new AlertDialog.Builder(NewMainScreenActivity.this).setCancelable(false);
                        alert.setTitle("Mac Not Found");
                        alert.setMessage("Mac Address not found in Server Please contact to Support");

                        alert.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });

                        alert.show();
                    }
                } else {
                    Toast toast = Toast.makeText(NewMainScreenActivity.this.getBaseContext(), getResources().getString(R.string.server_problem), Toast.LENGTH_LONG);
                    // A toast has no view of its own for apps targeting API 30+, so only an existing one is enlarged.
                    LinearLayout layout = (LinearLayout) toast.getView();
                    if (layout != null) {
                        ((TextView) layout.getChildAt(0)).setTextSize(24);
                    }
                    toast.show();

                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

}
