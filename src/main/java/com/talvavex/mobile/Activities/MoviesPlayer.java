/*
 * Plays live TV, radio, movie and series channels full screen and drives the whole screen from
 * remote-control keys. onCreate takes the channel list, index and category from the launching
 * intent, starts playback and saves that state as a snapshot in BaseActivity.session. Arrow and
 * media keys then step through arrayList with playVideo, which wraps at both ends and refreshes
 * the banner through onSetChannelDetail. ENTER or MENU opens an overlay of category tabs built by
 * setTab above a channel grid, filled from session lists or, for movies and series, by the
 * CategoryTask and Category server requests; a grid pick plays that item and BACK restores the
 * session snapshot. Digit keys open a number field whose delayed lookup hands the channel to
 * NewVideoPlayer. The fields arrayList, position, cat_id, cat_type and selectedcategory are shared
 * by every path and overwritten by most of them, so the order in which a handler updates them
 * matters.
 */
package com.talvavex.mobile.Activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.talvavex.mobile.Adapters.GridViewAdapter;
import com.talvavex.mobile.Adapters.MoviesAdapter;
import com.talvavex.mobile.Adapters.SeriesCategoryAdapter;
import com.talvavex.mobile.Models.ChannelDetModel;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.FavoritesHandler;
import com.talvavex.mobile.Utility.SessionManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the grid's item-selected and item-click listener and videoView's error
 * listener. Each adapter swap below registers it again, and the series category grid swaps in its
 * own pair of listeners until updateVisibility restores these.
 */
public class MoviesPlayer extends Activity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, AbsListView.OnScrollListener {
    /**
     * Quiet time in milliseconds after the last edit of the number field before the typed number
     * is looked up.
     */
    private static final int AUTOCOMPLETE_DELAY = 1500;
    /**
     * The only message code mHandler acts on; the watcher removes queued messages of this code
     * before it posts a new one.
     */
    private static final int MESSAGE_TEXT_CHANGED = 0;
    public static SessionManager session;
    public static FavoritesHandler favoritesHandler;
    /**
     * Static, so this list outlives one activity instance. It holds the list now playing or shown
     * in the grid, and each category, favorites or module switch replaces it with a new list
     * instead of editing it.
     */
    public static ArrayList<channelModel> arrayList;
    public static ArrayList<channelModel> favList;
    /**
     * Source of the tab row: category z appears as tab z + 1. moduleCategories replaces it on a
     * module switch, and CategoryTask replaces it when its reply arrives.
     */
    public static ArrayList<CommonCategoryModel> categoryList;
    public static ArrayList<CommonCategoryModel> videoCategoriesList;

    /**
     * Static setter, so the flag can be set before any instance of this activity exists.
     */
    public static void setFromMain(boolean value) {
        fromMain = value;
    }

    static boolean fromMain = false;
    ImageView img_up;
    ImageView img_down;
    ArrayList<CommonCategoryModel> seriesCategoryList;
    /**
     * Fallback stream of the playing channel, refreshed by playVideo on every switch.
     */
    String kameraUrl_secondary;
    /**
     * The RESUME preferences, where storeChannel keeps the module type and saveChannel keeps the
     * last channel.
     */
    SharedPreferences pref;
    Rect rect;
    int[] channel_pos;
    SharedPreferences.Editor editor;
    String url;
    TextView tvNum, tvProgname, tvTime;
    ImageView channelsLogoBtm;
    JSONObject stringToJson;
    boolean forFav = false;

    /**
     * Runs on the main thread's looper and does the number lookup once AUTOCOMPLETE_DELAY passes
     * with no newer edit, because the watcher removes every earlier queued message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_TEXT_CHANGED) {
                String text = (String) msg.obj;
                // Only a visible field with text starts a lookup. The setText("") calls below fire
                // the watcher again, but the empty text they post is ignored here.
                if (editText.getVisibility() == View.VISIBLE && text.length() > 0) {
                    try {
                        // Reads the field at this moment, not msg.obj. Non-digit text, or a number
                        // past the int range, throws NumberFormatException and lands in the catch
                        // with the "Invalid channel number" toast.
                        int number = Integer.parseInt(editText.getText().toString());
                        // channel_pos is rebuilt from the list held now, which a category or
                        // favorites switch replaces, so index j refers to the same channel in both.
                        channel_pos = new int[arrayList.size()];
                        for (int j = 0; j < channel_pos.length; j++) {
                            channel_pos[j] = arrayList.get(j).getPosition();
                        }
                        // Matching uses each channel's own position number, not its list index:
                        // typing 12 finds the channel whose getPosition() is 12, wherever it sits
                        // in arrayList.
                        if (isChannelAvailable(number)) {
                            for (int j = 0; j < channel_pos.length; j++) {
                                channelModel channels = arrayList.get(j);
                                // The first channel carrying the number wins, and the return ends
                                // the scan.
                                if (number == channels.getPosition()) {
                                    Intent intent = new Intent(getApplicationContext(), NewVideoPlayer.class);
                                    intent.putExtra("url", channels.getChannelUrl());
                                    intent.putExtra("kameraUrl_secondary", channels.getFallback_stream());
                                    intent.putExtra("channels", arrayList);
                                    intent.putExtra("ch_id", channels.getCh_id());
                                    intent.putExtra("ch_name", channels.getStreamname());
                                    intent.putExtra("chLogo", channels.getChannelImage());
                                    intent.putExtra("pos", j);
                                    // The live player loads the channel's category list by this id.
                                    intent.putExtra("cat_id", channels.getCategory_id());
                                    // The chosen channel goes to the RESUME preferences before the
                                    // switch, so it can be resumed from there later.
                                    saveChannel(channels.getChannelUrl(), channels.getFallback_stream(), arrayList, channels.getCh_id(), channels.getStreamname(), channels.getChannelImage(), j);
                                    // This player is finished first and the live player then
                                    // starts with the whole list and index j.
                                    finish();
                                    startActivity(intent);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                    return;
                                }
                            }
                        } else {
                            // Unknown number: the keyboard closes, the field is hidden and
                            // emptied, and a toast explains why nothing played.
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            editText.setVisibility(View.GONE);
                            editText.setText("");
                            Toast.makeText(getBaseContext(), "Channel not found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Parse failures clean up the field in the same way as an unknown number.
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        editText.setText("");
                        editText.setVisibility(View.GONE);
                        Toast.makeText(getBaseContext(), "Invalid channel number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    /**
     * Number of tabs: one per category plus FAV at index 0.
     */
    int tabButtonCount;
    InputMethodManager imm;
    /**
     * Index in arrayList of the channel playing or, while the grid is open, of the item to select.
     * Zapping moves it before playVideo checks its range.
     */
    int position;
    /**
     * Category of the list playing or shown. The value 0 marks the favorites list and is set by
     * the FAV tab.
     */
    int cat_id;
    int ch_id;
    GridView gridView;
    HorizontalScrollView horizontalScrollView;
    LinearLayout horizontalView, horizontalViewCategory;
    Button[] tabButtons;
    int i, j;
    Intent intent;
    GridViewAdapter gridViewAdapter;
    Handler mBHandler;
    int cur_position;
    int c;
    AlertDialog.Builder alert;
    ArrayList<ChannelDetModel> detList;
    String cur_ch_name;
    int cur_ch_pos;
    int cur_ch_id;
    private RelativeLayout epgLayout;
    boolean cur_isFav;
    ImageView fave;
    private VideoView videoView;
    VideoView preview;
    String dir;
    EditText editText;

    /**
     * True while the grid shows the episodes of one series rather than the series categories; BACK
     * reads it to return to the category grid.
     */
    boolean seriesGrid = false;
    /**
     * Index of the series that was opened, selected again when BACK returns to the series grid.
     */
    int selectedSeries = 0;
    private ImageView errorImage;
    AudioManager audio;
    private MediaController mcontroller;
    Runnable mvgTask;
    ProgressBar loader;
    CountDownTimer scrollTimer;
    CountDownTimer epgTimer;
    /**
     * Index into tabButtons of the tab marked selected. The value 1000 means no tab is selected,
     * and the key handlers check for it before they index tabButtons.
     */
    int selectedcategory = 1000;
    /**
     * Each edit hides the grid overlay and restarts the delay, so only the last edit in a quiet
     * period reaches the lookup: typing 1 and then 2 within 1.5 s gives one lookup of 12.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            gridView.setVisibility(View.GONE);
            horizontalView.setVisibility(View.GONE);
            channelNameText.setVisibility(View.GONE);
            // Removing the queued message is what restarts the delay on every keystroke.
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);
            String text = editText.getText().toString();
            Message msg = Message.obtain(mHandler, MESSAGE_TEXT_CHANGED, text);
            mHandler.sendMessageDelayed(msg, AUTOCOMPLETE_DELAY);
        }
    };
    boolean isSecPlayed;
    Button favBtn;
    TextView episodeText, moduleText;
    ProgressBar progressBar;
    String get_cat_string;
    String get_url;
    boolean favResult;
    /**
     * JSON key used by Category's reply parsing: it names both the channel array and the object
     * inside each array element. loadChannels sets it.
     */
    String cat;
    /**
     * Folder segment that CategoryTask puts into category image URLs; loadChannels sets it per
     * module.
     */
    String ImageFolder;
    String ch_name, ch_logo;
    boolean isVisible = true;
    Runnable mbgTask;
    boolean isFav;
    /**
     * Opening a series turns the grid into its episode list. The handler records which series it
     * was, for BACK, and keeps the series title for the label that onItemSelected shows above the
     * episodes.
     */
    AdapterView.OnItemClickListener seriesCategoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            seriesGrid = true;
            selectedSeries = position;
            episodeText.setVisibility(View.VISIBLE);
            seriesName = seriesCategoryList.get(position).getTitle();
            loadNewSeriesChannelList(seriesCategoryList.get(position).getCategory_id());
        }
    };
    TextView channelNameText;
    /**
     * Shows the title of the highlighted series. Resetting position to 0 makes the episode grid
     * opened next select its first item.
     */
    AdapterView.OnItemSelectedListener seriesCategorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            position = 0;
            channelNameText.setText(seriesCategoryList.get(pos).getTitle());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    TextView tvChaname;
    String seriesName = "";
    /**
     * Selection restored in the series category grid; setPosition writes it.
     */
    int seriesCatPosition = 0;
    ImageView playImage;
    boolean menu = false;
    /**
     * Set when a pick is made from the favorites list. ENTER and MENU then reopen favorites
     * through checkFavorites instead of building the grid for a category with createGrid.
     */
    boolean favCategory = false;
    /**
     * Module key: VideoCategory is live TV, AudioCategory radio, Category movies and MODCategory
     * series, going by the labels storeChannel gives them. Every branch that depends on the module
     * reads this field.
     */
    String cat_type = "";
    int setTabCount = 0;

    /**
     * The intent must carry a serializable channels list and a pos inside it, because
     * arrayList.get(position) runs below without a range check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movies_player);
        // The player always runs in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        session = SessionManager.getInstance(getApplicationContext());
        favoritesHandler = FavoritesHandler.getInstance(getApplicationContext());
        get_url = API.getParamFetchTelevisionCategories();
        cat = "Camera";
        progressBar = (ProgressBar) findViewById(R.id.progressBarPlayer);
        loader = (ProgressBar) findViewById(R.id.loader);
        videoView = (VideoView) findViewById(R.id.videoView);
        // The RESUME preferences and their editor are shared by storeChannel and saveChannel.
        pref = getApplicationContext().getSharedPreferences("RESUME", MODE_PRIVATE);
        editor = pref.edit();
        playImage = (ImageView) findViewById(R.id.playImage);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Bundle extras = getIntent().getExtras();
        videoCategoriesList = new ArrayList<>();
        seriesCategoryList = new ArrayList<>();
        favList = new ArrayList<>();

        videoView.setOnErrorListener(this);
        mcontroller = new MediaController(this);
        mcontroller.hide();
        errorImage = (ImageView) findViewById(R.id.error_image);
        // The launching screen's list becomes arrayList: pos indexes it, and cat_id and ch_id
        // describe the channel to play.
        arrayList = (ArrayList) extras.getSerializable("channels");
        detList = new ArrayList<>();
        url = extras.getString("url");
        kameraUrl_secondary = extras.getString("kameraUrl_secondary");
        isVisible = extras.getBoolean("isVisible");
        ch_id = extras.getInt("ch_id");
        cat_id = extras.getInt("cat_id");
        ch_name = extras.getString("ch_name");
        position = extras.getInt("pos");
        ch_logo = extras.getString("chLogo");
        dir = extras.getString("dir");
        isFav = extras.getBoolean("isFav");
        loader.setVisibility(View.GONE);

        // setVideoPath is posted to this thread's looper, so it runs after onCreate returns, which
        // is after the start call below.
        new Handler(Looper.myLooper()).post(new Runnable() {
            public void run() {
                videoView.setVideoPath(url);
            }
        });
        videoView.start();

        // BACK from the grid restores this snapshot. playVideo and onItemClick refresh it later.
        BaseActivity.session.setChannelList(new ArrayList<>(arrayList));
        BaseActivity.session.setCurrentPosition(position);
        BaseActivity.session.setCurrentCategory(cat_id);
        BaseActivity.session.setCurrentChID(ch_id);

        gridViewAdapter = new GridViewAdapter();
        gridView = (GridView) findViewById(R.id.lvSideChn_grid);
        channelNameText = (TextView) findViewById(R.id.channelNameOnPlayer);
        episodeText = (TextView) findViewById(R.id.episodeText);
        moduleText = (TextView) findViewById(R.id.moduleType);
        episodeText.setVisibility(View.GONE);
        // The label number is the list index plus one, so index 0 shows "1.Name" whatever the
        // channel's own position number is.
        String name = (position + 1) + "." + arrayList.get(position).getStreamname();
        favBtn = new Button(this);
        horizontalView = (LinearLayout) findViewById(R.id.horizontalScroll);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        editText = (EditText) findViewById(R.id.edtChnnlSrch);
        audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        editText.addTextChangedListener(watcher);
        // The overlay starts hidden; only ENTER, MENU or a module key opens it.
        gridView.setVisibility(View.GONE);
        horizontalView.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        // Each channel's position number, read by isChannelAvailable for number entry. The lookup
        // rebuilds it from the list held then.
        channel_pos = new int[arrayList.size()];
        for (int j = 0; j < channel_pos.length; j++) {
            channel_pos[j] = arrayList.get(j).getPosition();
        }

        rect = new Rect();
        // The module chosen last elsewhere decides the tabs, grid, banner and key handling used
        // here.
        cat_type = BaseActivity.session.getLast_category();
        categoryList = moduleCategories(cat_type);
        storeChannel(cat_type);
        // Shows the banner and records this channel and its category as the last played.
        onSetChannelDetail(ch_name, position, ch_id, isFav, ch_logo, cat_id);
        // For series the title row is filled later, when onItemSelected pairs the series name with
        // the episode.
        if (!cat_type.equals("MODCategory")) {
            channelNameText.setText(name);
        }
    }

    /**
     * Rebuilds tabButtons and adds the tabs to horizontalView. Callers clear the row first with
     * removeAllViewsInLayout, otherwise the new buttons are added after the old ones. It always
     * returns true.
     */
    boolean setTab() {
        // A new tab row: no tab of the old one stays selected.
        selectedcategory = 1000;
        tabButtonCount = categoryList.size() + 1;
        tabButtons = new Button[tabButtonCount];
        // A new FAV button is made each time, since the old one belonged to the row that was just
        // cleared.
        favBtn = new Button(this);
        favBtn.setText("FAV");
        favBtn.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        favBtn.setWidth(200);
        favBtn.setMaxLines(1);
        favBtn.setTextColor(getResources().getColor(R.color.black));
        favBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tab_on_player));
        // FAV shows the favorites: cat_id 0 marks favorites mode, every tab is deselected,
        // arrayList becomes a copy of favoritesHandler's list and the grid is rebuilt. Unlike
        // updateVisibility, no item is selected here.
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cat_id = 0;
                for (j = 0; j < tabButtons.length; j++) {
                    tabButtons[j].setSelected(false);
                    tabButtons[j].setTextColor(getResources().getColor(R.color.black));
                }
                progressBar.setVisibility(View.VISIBLE);
                arrayList = new ArrayList<>(favoritesHandler.getAllFavorites());
                loadGridWithList(arrayList);
                selectedcategory = 0;
                favBtn.setSelected(true);
                favBtn.setTextColor(getResources().getColor(R.color.white));
            }
        });
        favBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_back));
        // Only live TV puts FAV into the row. In other modules it stays off screen, which is why
        // loadCategoryTab clicks child 1 for live TV and child 0 elsewhere.
        if (cat_type.equals("VideoCategory")) {
            horizontalView.addView(favBtn);
        }
        // tabButtons always keeps FAV at index 0, even when it was not added to the layout. Tab i
        // therefore maps to categoryList[i - 1], and selectedcategory can index tabButtons
        // directly. Example: 3 categories give tabButtonCount = 4 buttons, FAV plus indices 1 to 3.
        tabButtons[0] = favBtn;
        for (i = 1; i < tabButtonCount; i++) {
            final Button tabButton = new Button(this);
            tabButton.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
            tabButton.setWidth(200);
            tabButton.setMaxLines(1);
            tabButton.setTextColor(getResources().getColor(R.color.black));
            tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tab_on_player));
            // The tab finds its category by comparing its own text with the category titles. If
            // two categories share a title, both matches run and the last one's list, cat_id and
            // selection remain.
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (j = 0; j < tabButtons.length; j++) {
                        tabButtons[j].setSelected(false);
                        tabButtons[j].setTextColor(getResources().getColor(R.color.black));
                    }
                    for (int z = 0; z < categoryList.size(); z++) {
                        if (tabButton.getText().equals(categoryList.get(z).getTitle())) {
                            progressBar.setVisibility(View.VISIBLE);
                            tabButton.setSelected(true);
                            tabButton.setTextColor(getResources().getColor(R.color.white));
                            // Position 0, so the new list opens on its first item.
                            position = 0;
                            cat_id = categoryList.get(z).getCategory_id();
                            // Live TV and radio filter lists the session already holds. Movies ask
                            // the server through Category, whose reply fills the grid later.
                            if (cat_type.equals("VideoCategory")) {
                                updateGridWithNewList(categoryList.get(z).getCategory_id());
                            } else if (cat_type.equals("Category")) {
                                updateGridWithMovies(categoryList.get(z).getCategory_id());
                            } else if (cat_type.equals("AudioCategory")) {
                                updateGridWithNewRadioList(categoryList.get(z).getCategory_id());
                            }
                            // z + 1, because tabButtons[0] is FAV.
                            selectedcategory = z + 1;
                        }
                    }
                }
            });
            // set the text for each tab
            tabButton.setText(categoryList.get(i - 1).getTitle());
            // Marks the tab of the category being played. When none matches, selectedcategory
            // stays 1000, no tab picked.
            if (cat_id == categoryList.get(i - 1).getCategory_id()) {
                tabButton.setSelected(true);
                tabButton.requestFocus();
                tabButton.setTextColor(getResources().getColor(R.color.white));
                selectedcategory = i;
            }
            tabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_back));
            horizontalView.addView(tabButton);
            tabButtons[i] = tabButton;
        }
        setTabCount++;
        return true;
    }

    /**
     * Returns to the main screen at the current module, category and channel index. Example:
     * module Category with cat_id 7 found at index 2 of the movie categories gives mod_pos 3,
     * cat_pos 2 and ch_pos position. A cat_id that is not found, or a module key not listed here,
     * gives 0.
     */
    private void goToMainActivity() {
        int module_position = 0;
        ArrayList<CommonCategoryModel> categoryList = new ArrayList<CommonCategoryModel>();
        switch (cat_type) {
            case "VideoCategory":
                module_position = 0;
                categoryList = new ArrayList<CommonCategoryModel>(BaseActivity.session.getNewCategories());
                break;
            case "SCCategory":
                module_position = 5;
                categoryList = new ArrayList<CommonCategoryModel>(BaseActivity.session.getNewShowsCategoryList());
                break;
            case "AudioCategory":
                module_position = 2;
                categoryList = new ArrayList<CommonCategoryModel>(BaseActivity.session.getNewRadioCategoryList());
                break;
            case "Category":
                module_position = 3;
                categoryList = new ArrayList<CommonCategoryModel>(BaseActivity.session.getNewMovieCategoryList());
                break;
            case "MODCategory":
                module_position = 4;
                categoryList = new ArrayList<CommonCategoryModel>(BaseActivity.session.getNewSeriesCategoryList());
                break;
            case "VideoLiveCategory":
                module_position = 1;
                categoryList = new ArrayList<CommonCategoryModel>(BaseActivity.session.getNewTimeShiftCategoryList());
                break;
            default:
                break;
        }
        int cat_position = 0;
        // The last match wins, so a repeated cat_id picks the later index.
        for (int i = 0; i < categoryList.size(); i++) {
            if (cat_id == categoryList.get(i).getCategory_id()) {
                cat_position = i;
            }
        }
        startMainActivity(module_position, cat_position, position);
    }

    /**
     * finish and startActivity run from a posted task, so they happen after the key event that
     * triggered them has returned. from_player tells the main screen it was opened from the
     * player.
     */
    private void startMainActivity(int module_position,int cat_pos,int ch_pos) {
        final Intent i = new Intent(this, NewMainScreenActivity.class);
        i.putExtra("mod_pos",module_position);
        i.putExtra("cat_pos",cat_pos);
        i.putExtra("ch_pos",ch_pos);
        i.putExtra("from_player",true);
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(i);
            }
        });
    }

    /**
     * Movies come from the server, so this only shows progress and sends the request.
     */
    void updateGridWithMovies(int catID) {
        progressBar.setVisibility(View.VISIBLE);
        loadCategoryWithCatID(catID);
    }

    /**
     * Reopens the favorites list when ch_id is a favorite and then selects position. FAV's click
     * walks tabButtons, so setTab must have run before this. When ch_id is not a favorite, no grid
     * opens.
     */
    void checkFavorites(int ch_id) {
        ArrayList<channelModel> favList = new ArrayList<>(favoritesHandler.getAllFavorites());
        for (channelModel c : favList) {
            if (ch_id == c.getCh_id()) {
                favBtn.performClick();
                gridView.setSelection(position);
            }
        }
    }

    /**
     * Labels the highlighted item with its index plus one and its name, so the third item shows
     * "3.Name". In series the episode label takes this text and the title row keeps the series
     * name.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String channelName = (position + 1) + "." + arrayList.get(position).getStreamname();
        if (cat_type.equals("MODCategory")) {
            episodeText.setVisibility(View.VISIBLE);
            episodeText.setText(channelName);
            channelNameText.setText(seriesName);
        } else {
            episodeText.setVisibility(View.GONE);
            channelNameText.setText(channelName);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * arrayList becomes the live channels, after session.filterChannels, whose category is cat_id,
     * in session order. If none match, the grid is empty.
     */
    public void updateGridWithNewList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<channelModel>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    /**
     * Builds the adapter for arrayList and shows the grid: movie posters in 6 columns, every other
     * module in 11. Selecting position assumes it indexes the new list, which is why tab clicks
     * set it to 0 first.
     */
    void updateVisibility() {
        if (cat_type.equals("Category")) {
            MoviesAdapter moviesAdapter = new MoviesAdapter(getBaseContext(), arrayList);
            gridView.setAdapter(moviesAdapter);
            gridView.setNumColumns(6);
        } else {
            gridViewAdapter = new GridViewAdapter(getBaseContext(), arrayList, cat_type);
            gridView.setAdapter(gridViewAdapter);
            gridView.setNumColumns(11);
        }
        gridView.setSelection(position);
        gridView.requestFocus();
        gridView.setOnItemSelectedListener(this);
        gridView.setOnItemClickListener(this);
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the grid, tab row and title without touching the adapter, and hides the progress bar.
     */
    void setVisibility() {
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        horizontalView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
    }

    /**
     * Same filter as updateGridWithNewList, over the session's movie channels without
     * filterChannels.
     */
    public void updateGridWithNewMovieList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<channelModel>(BaseActivity.session.getNewMovieChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    /**
     * Same filter over the session's radio channels. The tab row stays visible so other radio
     * categories can be picked.
     */
    public void updateGridWithNewRadioList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<channelModel>(BaseActivity.session.getNewRadioChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    /**
     * Same filter over series episodes. The tab row is hidden, since episodes are reached from the
     * series grid rather than from tabs.
     */
    public void updateGridWithNewSeriesList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<channelModel>(BaseActivity.session.getNewSeriesChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);
        horizontalView.setVisibility(View.GONE);
        updateVisibility();
    }

    /**
     * Same filter as updateGridWithNewList, but it returns the list and leaves arrayList and the
     * grid alone; storePreviousChannel and loadPreviousChannel use it.
     */
    ArrayList<channelModel> getLiveChannelsByCategoryID(int catID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (catID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        return resultList;
    }

    /**
     * Used for favorites. It shows channelList with a GridViewAdapter but sets neither columns nor
     * a selection, so the grid keeps the column count it had last.
     */
    void loadGridWithList(ArrayList<channelModel> channelList) {
        gridViewAdapter = new GridViewAdapter(getBaseContext(), channelList, cat_type);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnItemClickListener(this);
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        horizontalView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a favorite is toggled. A category list only needs a redraw, but the favorites
     * list (cat_id 0) may have gained or lost an entry, so FAV is clicked again to rebuild it and
     * the old selection index is set once more.
     */
    void refreshGrid() {
        if (cat_id != 0) {
            gridViewAdapter.notifyDataSetChanged();
        } else {
            int position = gridView.getSelectedItemPosition();
            favBtn.performClick();
            gridView.setSelection(position);
        }
    }

    /**
     * Requests the module's category list with a body of is_tv, device_id and is_category. catType
     * and jsonTag tell CategoryTask which array, and which key inside each element, to read. A
     * JSON or encoding error means no request is sent.
     */
    private synchronized void loadCategories(String catType, String jsonTag) {
        StringEntity stringEntity;
        JSONObject stringToJson;
        stringToJson = new JSONObject();
        try {
            stringToJson.put("is_tv", true);
            stringToJson.put("device_id", session.getDeviceid());
            stringToJson.put("is_category", true);
            stringEntity = new StringEntity(stringToJson.toString());
            boolean e = false;
            if (e) {
                CategoryTask task = null;
                task.cancel(true);
                videoCategoriesList.clear();
                task = new CategoryTask(stringEntity, catType, jsonTag);
                task.execute();
            } else {
                CategoryTask task = new CategoryTask(stringEntity, catType, jsonTag);
                task.execute();
            }
        } catch (JSONException | UnsupportedEncodingException ignored) {
        }
    }

    /**
     * Requests the items of cat_id from get_url through Category. JSONObject.put replaces a key
     * that is already set, so the body carries is_tv false, device_id, user_id and a single
     * category_id.
     */
    void loadCategory() {
        JSONObject stringToJson = new JSONObject();
        StringEntity stringEntity;
        try {
            stringToJson.put("is_tv", true);
            stringToJson.put("device_id", BaseActivity.session.getDeviceid());
            stringToJson.put("category_id", cat_id);
            stringToJson.put("is_tv", false);
            stringToJson.put("user_id", BaseActivity.session.getUserID());
            stringToJson.put("category_id", cat_id);
            stringEntity = new StringEntity(stringToJson.toString());
            Category update = new Category(stringEntity, get_url);
            update.execute();
        } catch (JSONException | UnsupportedEncodingException ignored) {
        }
    }

    /**
     * Same request as loadCategory, for catID instead of the cat_id field.
     */
    void loadCategoryWithCatID(int catID) {
        JSONObject stringToJson = new JSONObject();
        StringEntity stringEntity;
        try {
            stringToJson.put("is_tv", true);
            stringToJson.put("device_id", BaseActivity.session.getDeviceid());
            stringToJson.put("category_id", catID);
            stringToJson.put("is_tv", false);
            stringToJson.put("user_id", BaseActivity.session.getUserID());
            stringToJson.put("category_id", catID);
            stringEntity = new StringEntity(stringToJson.toString());
            Category update = new Category(stringEntity, get_url);
            update.execute();
        } catch (JSONException | UnsupportedEncodingException ignored) {

        }
    }

    /**
     * Switches module from a key press: it replaces categoryList, records the module in the
     * session, rebuilds the tabs and clicks the first category. FAV is child 0 of the row only for
     * live TV, so child 1 there and child 0 elsewhere are both the first category. Series show
     * their category grid instead of tabs.
     */
    void loadCategoryTab(String type) {
        categoryList = moduleCategories(type);
        moduleText.setVisibility(View.VISIBLE);
        switch (type) {
            case "VideoCategory":
                cat_type = "VideoCategory";
                moduleText.setText(getResources().getString(R.string.television));
                BaseActivity.session.setSelected_category("VideoCategory");
                horizontalView.removeAllViewsInLayout();
                if (setTab()) {
                    horizontalView.getChildAt(1).performClick();
                    // Runs right after the click, so the grid and tabs appear at once and the
                    // progress bar is hidden, even while a movies request started by the click is
                    // still pending.
                    setVisibility();
                }
                break;
            case "AudioCategory":
                cat_type = "AudioCategory";
                moduleText.setText(getResources().getString(R.string.radio));
                BaseActivity.session.setSelected_category("AudioCategory");
                horizontalView.removeAllViewsInLayout();
                if (setTab()) {
                    horizontalView.getChildAt(0).performClick();
                    setVisibility();
                }
                break;
            case "Category":
                cat_type = "Category";
                moduleText.setText(getResources().getString(R.string.movies));
                BaseActivity.session.setSelected_category("Category");
                horizontalView.removeAllViewsInLayout();
                if (setTab()) {
                    horizontalView.getChildAt(0).performClick();
                    setVisibility();
                }
                break;
            case "MODCategory":
                cat_type = "MODCategory";
                moduleText.setText(getResources().getString(R.string.series));
                loadNewSeriesCategoriesWithGrid();
                break;
        }
        // Saves the new module type and sets the module label.
        storeChannel(cat_type);
    }

    /**
     * The session's category list of a module, the tabs' source; live TV's for any other module.
     */
    private ArrayList<CommonCategoryModel> moduleCategories(String type) {
        switch (type) {
            case "AudioCategory":
                return BaseActivity.session.getNewRadioCategoryList();
            case "Category":
                return BaseActivity.session.getNewMovieCategoryList();
            case "MODCategory":
                return BaseActivity.session.getNewSeriesCategoryList();
            default:
                return BaseActivity.session.getNewCategories();
        }
    }

    // Stores the module type: 1 TV, 2 radio, 3 movies, 4 series
    private void storeChannel(String cat_type) {
        // Module keys other than these four, such as VideoLiveCategory, leave both the label and
        // the stored type as they were.
        switch (cat_type) {
            case "VideoCategory":
                moduleText.setText(getResources().getString(R.string.television));
                editor.putString("type", "1");
                // commit writes to disk synchronously before returning.
                editor.commit();
                break;
            case "AudioCategory":
                moduleText.setText(getResources().getString(R.string.radio));
                editor.putString("type", "2");
                editor.commit();
                break;
            case "Category":
                moduleText.setText(getResources().getString(R.string.movies));
                editor.putString("type", "3");
                editor.commit();
                break;
            case "MODCategory":
                moduleText.setText(getResources().getString(R.string.series));
                editor.putString("type", "4");
                editor.commit();
                break;
        }
    }

    /**
     * Handles only ACTION_DOWN and returns whether the key was consumed. Most cases set handled,
     * but play/pause, stop, rewind and fast forward leave it false, so the system still sees those
     * keys. Whether the grid is visible decides if the arrows switch channels or move focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (gridView.getVisibility() != View.VISIBLE) {
                        // The channel being left is stored before position moves, so F5 can return
                        // to it; setLastPlayed receives the old index as well.
                        storePreviousChannel();
                        session.setLastPlayed(position);
                        // ++position changes the field before playVideo sees it, and playVideo
                        // resets it when the step runs off the end.
                        playVideo(++position);
                    } else if (gridView.hasFocus()) {
                        // With the grid focused, UP moves focus to the tab row, onto the selected
                        // tab if there is one.
                        if (selectedcategory != 1000) {
                            horizontalView.requestFocus();
                            tabButtons[selectedcategory].requestFocus();
                        } else {
                            horizontalView.requestFocus();
                        }
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (gridView.getVisibility() != View.VISIBLE) {
                        storePreviousChannel();
                        session.setLastPlayed(position);
                        playVideo(--position);
                    } else {
                        // With the grid open, DOWN moves focus from the tabs back into the grid.
                        gridView.requestFocus();
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (gridView.getVisibility() == View.VISIBLE) {
                        // Moves focus one tab left. The b != 0 check stops the move at
                        // tabButtons[0].
                        for (int b = 0; b < tabButtons.length; b++) {
                            if (tabButtons[b].hasFocus() && b != 0) {
                                tabButtons[b - 1].requestFocus();
                                break;
                            }
                        }
                    } else {
                        storePreviousChannel();
                        session.setLastPlayed(position);
                        playVideo(--position);
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (gridView.getVisibility() != View.VISIBLE) {
                        storePreviousChannel();
                        session.setLastPlayed(position);
                        playVideo(++position);
                    } else if (gridView.getVisibility() == View.VISIBLE) {
                        for (int b = 0; b < tabButtons.length; b++) {
                            // Moves focus one tab right, stopping at the last tab.
                            if (tabButtons[b].hasFocus() && b != tabButtons.length - 1) {
                                tabButtons[b + 1].requestFocus();
                                break;
                            }
                        }
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // BACK closes one layer at a time: the episode grid returns to the series
                    // grid, the grid overlay returns to playback, a progress bar left showing is
                    // hidden, and finally playback returns to the main screen.
                    if (gridView.getVisibility() == View.VISIBLE) {
                        if (!seriesGrid) {
                            // Restores the snapshot that playVideo or onItemClick saved last, so
                            // browsing other categories or modules in the grid does not change
                            // what zapping steps through.
                            position = BaseActivity.session.getCurrentPosition();
                            arrayList = new ArrayList<>(BaseActivity.session.getChannelList());
                            cat_id = BaseActivity.session.getCurrentCategory();
                            cat_type = BaseActivity.session.getCurrent_module();
                            storeChannel(cat_type);
                            gridView.setVisibility(View.GONE);
                            horizontalView.setVisibility(View.GONE);
                            channelNameText.setVisibility(View.GONE);
                            episodeText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            moduleText.setVisibility(View.GONE);
                            for (int i = 0; i < gridView.getChildCount(); i++) {
                                if (gridView.getChildCount() == 0) {
                                    break;
                                }
                                gridView.removeViewInLayout(gridView.getChildAt(i));
                            }
                        } else {
                            // Back from episodes: the series grid returns with the series that was
                            // opened selected.
                            loadNewSeriesCategoriesWithGrid();
                            gridView.setSelection(selectedSeries);
                            seriesGrid = false;
                        }
                    } else if (progressBar.getVisibility() == View.VISIBLE) {
                        // A progress bar still showing with no grid is hidden first, before a
                        // further BACK leaves the screen.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        // Both branches go to the main screen the same way.
                        if (BaseActivity.session.isFromMain()) {
                            goToMainActivity();
                        } else {
                            goToMainActivity();
                        }
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MENU:
                    // MENU shows the module label; with the grid open it moves focus to the tabs,
                    // otherwise it opens the grid.
                    moduleText.setVisibility(View.VISIBLE);
                    if (gridView.getVisibility() == View.VISIBLE) {
                        if (selectedcategory != 1000) {
                            horizontalView.requestFocus();
                            tabButtons[selectedcategory].requestFocus();
                        } else {
                            horizontalView.requestFocus();
                        }
                    } else {
                        // Grid closed: favorites open if the last grid pick came from them,
                        // otherwise the current category's grid is built.
                        if (favCategory) {
                            checkFavorites(ch_id);
                        } else {
                            createGrid();
                        }
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_F5:
                    handled = true;
                    // F5 returns to the previous live channel and does nothing in other modules.
                    if (cat_type.equals("VideoCategory")) {
                        loadPreviousChannel();
                    }
                    break;
                case KeyEvent.KEYCODE_F7:
                    handled = true;
                    if (cat_type.equals("VideoCategory")) {
                        // F7 jumps straight to favorites: the tabs are rebuilt, the row is
                        // scrolled to its start after layout, FAV is clicked and the first item
                        // selected. Focus is requested 50 ms later so that it lands on the newly
                        // filled grid.
                        horizontalView.removeAllViewsInLayout();
                        setTab();
                        horizontalScrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                horizontalScrollView.fullScroll(View.FOCUS_LEFT);
                            }
                        });
                        favBtn.performClick();
                        gridView.setSelection(0);
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.requestFocus();
                            }
                        },50);
                    }
                    break;
                case KeyEvent.KEYCODE_F8:
                    if (cat_type.equals("VideoCategory")) {
                        if (gridView.getVisibility() != View.VISIBLE) {
                            // Grid closed: toggles the playing channel. setFavorite's result picks
                            // the toast, true meaning the channel was added.
                            favResult = favoritesHandler.setFavorite(arrayList.get(position).getCh_id());
                            showResults(favResult);
                        } else if (gridView.hasFocus()) {
                            // Grid focused: toggles the highlighted item, then refreshGrid updates
                            // the view.
                            int pos_grid = gridView.getSelectedItemPosition();
                            favResult = favoritesHandler.setFavorite(arrayList.get(pos_grid).getCh_id());
                            showResults(favResult);
                            refreshGrid();
                        }
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_0:
                    // A digit opens the number field with the soft keyboard and puts the cursor at
                    // the end; the lookup then follows through the watcher. Key 0 asks for the
                    // keyboard with SHOW_IMPLICIT, keys 1 to 9 with SHOW_FORCED.
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                    editText.setSelection(editText.getText().length());
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_1:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_2:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_3:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_4:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_5:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_6:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_7:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_8:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());

                    handled = true;
                    break;
                case KeyEvent.KEYCODE_9:

                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    imm.toggleSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                    editText.setSelection(editText.getText().length());
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DEL:
                    // Removes the last digit. setText fires the watcher, which restarts the delay,
                    // and a field left empty starts no lookup.
                    String typed = editText.getText().toString();
                    if (typed.length() > 0) {
                        typed = typed.substring(0, typed.length() - 1);
                        editText.setText(typed);
                        editText.setSelection(typed.length());
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Shows the playback controls for 10 000 ms.
                    mcontroller.show(10000);
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // ENTER opens the grid just as MENU does when the grid is closed.
                    moduleText.setVisibility(View.VISIBLE);
                    if (favCategory) {
                        checkFavorites(ch_id);
                    } else {
                        createGrid();
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Only movies and series can pause; live and radio channels keep playing. The
                    // play icon shows while playback is paused.
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                        if (videoView.isPlaying()) {
                            videoView.pause();
                            playImage.setVisibility(View.VISIBLE);
                        } else {
                            videoView.start();
                            playImage.setVisibility(View.GONE);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                        // Stop releases playback and shows the controls.
                        videoView.stopPlayback();
                        mcontroller.show();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (gridView.getVisibility() != View.VISIBLE) {
                        storePreviousChannel();
                        session.setLastPlayed(position);
                        playVideo(++position);
                    } else if (gridView.hasFocus()) {
                        if (selectedcategory != 1000) {
                            horizontalView.requestFocus();
                            tabButtons[selectedcategory].requestFocus();
                        } else {
                            horizontalView.requestFocus();
                        }
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (gridView.getVisibility() == View.VISIBLE) {
                        for (int b = 0; b < tabButtons.length; b++) {
                            if (tabButtons[b].hasFocus() && b != 0) {
                                tabButtons[b - 1].requestFocus();
                                break;
                            }
                        }
                    } else {
                        storePreviousChannel();
                        session.setLastPlayed(position);
                        playVideo(--position);
                    }
                    handled = true;
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    if (cat_type.equals("Category") ||cat_type.equals("MODCategory")) {
                        // Jumps back one minute (60 000 ms) from the current point and resumes;
                        // fast forward does the same in the other direction.
                        videoView.seekTo(videoView.getCurrentPosition() - 60000);
                        videoView.start();
                        mcontroller.show();
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                        videoView.seekTo(videoView.getCurrentPosition() + 60000);
                        videoView.start();
                        mcontroller.show();
                    }
                    break;
                case KeyEvent.KEYCODE_F9:
                    // F9 and the raw key codes 2004, 2006 and 2012 switch to movies, series, radio
                    // and live TV in that order, recording the module in the session first.
                    session.setCurrent_module("Category");
                    loadCategoryTab("Category");
                    handled = true;
                    break;
                case 2004:
                    session.setCurrent_module("MODCategory");
                    loadCategoryTab("MODCategory");
                    handled = true;
                    break;
                case 2006:
                    session.setCurrent_module("AudioCategory");
                    loadCategoryTab("AudioCategory");
                    handled = true;
                    break;
                case 2012:
                    session.setCurrent_module("VideoCategory");
                    loadCategoryTab("VideoCategory");
                    handled = true;
                    break;
            }
        }

        return handled;
    }

    /**
     * Opens the overlay for the current module. Live TV and radio fill the grid from session
     * lists, while movies and series go to the server through loadChannels, and CategoryTask later
     * replaces the tabs. setTab runs last, so the tab row matches categoryList as it is at this
     * moment.
     */
    void createGrid() {
        progressBar.setVisibility(View.VISIBLE);
        horizontalView.removeAllViewsInLayout();
        switch (cat_type) {
            case "VideoCategory":
                moduleText.setText(getResources().getString(R.string.television));
                loadNewChannelList();
                break;
            case "AudioCategory":
                moduleText.setText(getResources().getString(R.string.radio));
                loadNewRadioChannelList();
                break;
            case "Category":
                moduleText.setText(getResources().getString(R.string.movies));
                // The module label stays hidden until Category's reply shows the grid and the
                // label again.
                moduleText.setVisibility(View.GONE);
                loadChannels();
                break;
            case "MODCategory":
                moduleText.setText(getResources().getString(R.string.series));
                moduleText.setVisibility(View.GONE);
                loadChannels();
                break;
        }
        setTab();
    }

    /**
     * Sets the request URL and the keys the replies are parsed by, then starts two requests: the
     * category list through CategoryTask and the items of cat_id through loadCategory. Movies use
     * "C" and "Video" with the categories folder; series use "MODC" and "Music" with
     * modcategories.
     */
    void loadChannels() {
        if (cat_type.equals("Category")) {
            ImageFolder = "categories";
            cat = "Video";
            get_url = API.getParamFetchVodCategories();
            loadCategories("Category", "C");
        } else if (cat_type.equals("MODCategory")) {
            ImageFolder = "modcategories";
            cat = "Music";
            get_url = API.getParamFetchModCategories();
            loadCategories("MODCategory", "MODC");
        }
        loadCategory();
    }

    /**
     * The toast reports the outcome of the favorite toggle: true is shown as added, false as
     * removed.
     */
    public void showResults(boolean result) {
        if (result)
            Toast.makeText(getApplicationContext(), "Favorite Added", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), "Favorite Removed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Plays arrayList[i] and makes it current: it hides the overlay, saves the snapshot, updates
     * the banner, then sets the stream path and starts. If the grid still holds focus, only focus
     * moves and nothing new plays. Errors inside the try are swallowed; with an empty list get(0)
     * throws, position is left at 0 or -1 and no new path is set.
     */
    private void playVideo(int i) {
        errorImage.setVisibility(View.GONE);
        loader.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        horizontalView.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        episodeText.setVisibility(View.GONE);
        moduleText.setVisibility(View.GONE);
        // The session keeps the list, position and category of the switch; a step past either end
        // stores the wrapped position below. BACK from the grid restores from this snapshot.
        BaseActivity.session.setChannelList(new ArrayList<>(arrayList));
        BaseActivity.session.setCurrentPosition(position);
        BaseActivity.session.setCurrentCategory(cat_id);
        if (gridView.hasFocus()) {
            gridView.requestFocus(View.FOCUS_FORWARD, rect);
        } else {
            // Each end wraps to the other. With 5 channels, stepping up from index 4 asks for 5 and
            // plays 0; stepping down from index 0 asks for -1 and plays 4.
            if (i >= arrayList.size() || i < 0) {
                // out of range: wrap to the other end
                try {
                    position = i < 0 ? arrayList.size() - 1 : 0;
                    BaseActivity.session.setCurrentPosition(position);
                    onSetChannelDetail(arrayList.get(position).getStreamname(), position, arrayList.get(position).getCh_id(), arrayList.get(position).isFavourite(), arrayList.get(position).getChannelImage(), arrayList.get(position).getCategory_id());
                    // The fallback stream is kept in kameraUrl_secondary; only the main URL is
                    // handed to videoView.
                    kameraUrl_secondary = arrayList.get(position).getFallback_stream();
                    videoView.setVideoPath(arrayList.get(position).getChannelUrl());
                    mcontroller.hide();
                    videoView.start();
                } catch (Exception e) {
                }
            } else {
                try {
                    position = i;
                    onSetChannelDetail(arrayList.get(position).getStreamname(), position, arrayList.get(position).getCh_id(), arrayList.get(position).isFavourite(), arrayList.get(position).getChannelImage(), arrayList.get(position).getCategory_id());
                    kameraUrl_secondary = arrayList.get(i).getFallback_stream();
                    videoView.setVideoPath(arrayList.get(i).getChannelUrl());
                    mcontroller.hide();
                    videoView.start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Linear scan of channel_pos for the typed number: true on the first match, false when nothing
     * matches or the array is empty.
     */
    private boolean isChannelAvailable(int number) {
        boolean found = false;

        for (int i = 0; i < channel_pos.length; i++) {
            if (channel_pos[i] == number) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Records the channel in the RESUME preferences under last_* keys and sets isLastChSet. commit
     * writes synchronously, before the activity switch that follows.
     */
    public void saveChannel(String main_url, String sec_url, ArrayList channels, int ch_id, String ch_name, String ch_logo, int position) {
        editor.putString("last_url", main_url);
        editor.putString("last_kameraUrl_secondary", sec_url);
        editor.putInt("last_ch_id", ch_id);
        editor.putString("last_ch_name", ch_name);
        editor.putString("last_chLogo", ch_logo);
        editor.putInt("last_pos", position);
        editor.putBoolean("isLastChSet", true);
        editor.commit();
    }

    /**
     * Saves the playing live channel as "previous" for F5. It does nothing outside live TV or in
     * favorites mode (cat_id 0), so a channel played from favorites does not replace the stored
     * one.
     */
    void storePreviousChannel() {
        if (cat_type.equals("VideoCategory")) {
            if (cat_id != 0) {
                BaseActivity.session.setPrevCat(cat_id);
                BaseActivity.session.setPrevPos(position);
                // A channel played from favorites has its favorites index in position, so its
                // index in its category's list is stored.
                ArrayList<channelModel> list = getLiveChannelsByCategoryID(cat_id);
                // The last matching ch_id wins. If the channel is missing from the category, the
                // prevPos taken from position stays.
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).getCh_id() == ch_id) {
                        BaseActivity.session.setPrevPos(k);
                    }
                }
            }
        }
    }

    /**
     * Before a grid pick replaces the session's current channel, copies that channel's category
     * and position into "previous", so F5 after a pick returns to what played before. Live TV
     * only, and not while cat_id is 0.
     */
    void storeLastChannel() {
        if (cat_type.equals("VideoCategory")) {
            if (cat_id != 0) {
                BaseActivity.session.setPrevCat(BaseActivity.session.getCurrentCategory());
                BaseActivity.session.setPrevPos(BaseActivity.session.getCurrentPosition());
            }
        }
    }

    /**
     * Makes a channel current for the session and for this activity (last played id, last
     * category, cat_id, ch_id and the cur_* fields) and shows the banner for it. The session and
     * field writes happen before the try, so they take effect even when the banner part throws and
     * is dropped silently.
     */
    public void onSetChannelDetail(String ch_name, int ch_pos, int ch_id, boolean isFav, String imageUrl, int catID) {
        BaseActivity.session.setLastPlayedChannel(String.valueOf(ch_id));
        BaseActivity.session.setLastCat(catID);
        cat_id = catID;
        this.ch_id = ch_id;
        try {
            cur_ch_name = ch_name;
            cur_ch_pos = ch_pos;
            cur_ch_id = ch_id;
            cur_isFav = isFav;


            JSONObject stringToJson = new JSONObject();
            stringToJson.put("channel_id", ch_id);

            new StringEntity(stringToJson.toString());

            epgLayout = (RelativeLayout) findViewById(R.id.epg);
            tvProgname = (TextView) epgLayout.findViewById(R.id.tvPname);
            tvTime = (TextView) epgLayout.findViewById(R.id.tvTime);
            tvNum = (TextView) epgLayout.findViewById(R.id.tvNum);
            channelsLogoBtm = (ImageView) epgLayout.findViewById(R.id.channelLogoBtm);

            // The banner number is the list index plus one, like the grid label.
            String number = "" + (ch_pos + 1);
            tvNum.setText(number);
            // Series show "Series title-episode". The last category matching catID gives the
            // title, and when none matches the text is "-" followed by the name.
            if (cat_type.equals("MODCategory")) {
                ArrayList<CommonCategoryModel> catList = new ArrayList<>(session.getNewSeriesCategoryList());
                String seriesName = "";
                for (CommonCategoryModel c : catList) {
                    if (catID == c.getCategory_id()) {
                        seriesName = c.getTitle();
                    }
                }
                seriesName += "-" + ch_name;
                tvProgname.setText(seriesName);
            } else {
                tvProgname.setText(ch_name);
            }
            Picasso.with(getApplicationContext()).load(imageUrl).into(channelsLogoBtm);


            // Zero-padded HH:MM at the moment of the change: 9 h and 5 min show as 09:05. The time
            // does not update while the banner stays up.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int Hr = c.get(Calendar.HOUR_OF_DAY); // 24-hour clock
            int Min = c.get(Calendar.MINUTE);      // current minutes
            String HrS = String.valueOf(Hr);
            String MinS = String.valueOf(Min);

            if (Hr < 10) {
                HrS = "0" + HrS;

            }
            if (Min < 10) {
                MinS = "0" + MinS;

            }

            String Time = HrS + ":" + MinS;
            tvTime.setText(Time);
            epgLayout.setVisibility(View.VISIBLE);

            // Hides the banner 5 s after the last channel change; an earlier change's timer is
            // cancelled.
            if (epgTimer != null) {
                epgTimer.cancel();
            }
            epgTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    epgLayout.setVisibility(View.GONE);
                }
            };
            epgTimer.start();

            if (isFav) {
                fave.setVisibility(View.VISIBLE);
            } else {
                fave.setVisibility(View.GONE);
            }

        } catch (Exception e1) {
        }
    }

    /**
     * F5 switches to the stored previous live channel, played from that category's list.
     * storePreviousChannel runs before cat_id changes, so it saves the channel now playing, and
     * two presses of F5 swap between two channels. An index past the end of that list wraps in
     * playVideo.
     */
    private void loadPreviousChannel() {
        int catID = BaseActivity.session.getPrevCat();
        int position = BaseActivity.session.getPrevPos();
        arrayList = new ArrayList<channelModel>(getLiveChannelsByCategoryID(catID));
        // Must come before cat_id and position are overwritten below, since it reads them to store
        // the channel being left.
        storePreviousChannel();
        cat_id = catID;
        this.position = position;
        playVideo(position);
    }

    /**
     * A grid pick first moves the session's current channel into "previous", then makes the pick
     * current in the session and starts it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        episodeText.setVisibility(View.GONE);
        storeLastChannel();
        // A pick from favorites sets favCategory, so ENTER and MENU reopen favorites afterwards.
        if (cat_id == 0) {
            favCategory = true;
        }
        position = pos;
        BaseActivity.session.setCurrentPosition(position);
        // cat_id is taken from the picked channel itself, so after a favorites pick zapping walks
        // the favorites list while cat_id holds the channel's real category.
        cat_id=arrayList.get(pos).getCategory_id();
        BaseActivity.session.setCurrentCategory(cat_id);
        BaseActivity.session.setCurrent_module(cat_type);
        playVideo(pos);
        seriesGrid = false;
    }

    /**
     * Playback is released when the activity is destroyed; any error while stopping is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            videoView.stopPlayback();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the activity leaves the foreground; onResume starts it again.
        videoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the path last set, which onPause's stopPlayback released.
        videoView.resume();
        videoView.start();
    }

    /**
     * Shows the loading image over the video; the other image is used only if that throws and the
     * player is not playing. Returning true marks the error handled, so VideoView shows no error
     * dialog of its own.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            errorImage.setImageResource(R.drawable.loading_image);
            errorImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            try {
                if (!mp.isPlaying()) {
                    errorImage.setImageResource(R.drawable.channel_coming_soon);
                    errorImage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e1) {
            }
        }
        return true;
    }

    /**
     * Logs the buffering percentage for each update received.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("UPDATE__", percent + "");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollTimer.cancel();
        scrollTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills the grid with cat_id's live channels only if at least one channel in the list carries
     * that category. Otherwise the grid stays hidden and the progress bar shown by createGrid
     * stays on.
     */
    void loadNewChannelList() {
        ArrayList<channelModel> list = new ArrayList<channelModel>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        for (channelModel model : list) {
            if (cat_id == model.getCategory_id()) {
                updateGridWithNewList(model.getCategory_id());
                break;
            }
        }
    }

    /**
     * Same check as loadNewChannelList, over the session's movie channels.
     */
    void loadNewMovieChannelList() {
        ArrayList<channelModel> list = BaseActivity.session.getNewMovieChannelList();
        for (channelModel model : list) {
            if (cat_id == model.getCategory_id()) {
                updateGridWithNewMovieList(model.getCategory_id());
                break;
            }
        }
    }

    /**
     * Same check over radio channels; createGrid uses it for the radio module.
     */
    void loadNewRadioChannelList() {
        ArrayList<channelModel> list = BaseActivity.session.getNewRadioChannelList();
        for (channelModel model : list) {
            if (cat_id == model.getCategory_id()) {
                updateGridWithNewRadioList(model.getCategory_id());
                break;
            }
        }
    }

    /**
     * Same check over series episodes, for the category passed in rather than the cat_id field.
     */
    void loadNewSeriesChannelList(int cat_id) {
        ArrayList<channelModel> list = BaseActivity.session.getNewSeriesChannelList();
        for (channelModel model : list) {
            if (cat_id == model.getCategory_id()) {
                updateGridWithNewSeriesList(model.getCategory_id());
                break;
            }
        }
    }

    /**
     * Stores in seriesCatPosition the first index in the series channel list whose category is
     * cat_id; if none matches, the value is left as it was.
     */
    void setPosition() {
        ArrayList<channelModel> list = BaseActivity.session.getNewSeriesChannelList();
        for (int i = 0; i < list.size(); i++) {
            if (cat_id == list.get(i).getCategory_id()) {
                seriesCatPosition = i;
                break;
            }
        }
    }

    /**
     * Shows the series as a 6-column grid and swaps in the series listeners, so a click opens
     * episodes instead of playing. The activity's own listeners return when updateVisibility
     * rebuilds the grid.
     */
    void loadNewSeriesCategoriesWithGrid() {
        seriesCategoryList = BaseActivity.session.getNewSeriesCategoryList();
        SeriesCategoryAdapter adapter = new SeriesCategoryAdapter(getBaseContext(), seriesCategoryList, BaseActivity.imageLoader, BaseActivity.options);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(6);
        gridView.setSelection(seriesCatPosition);
        horizontalView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(seriesCategoryClickListener);
        gridView.setOnItemSelectedListener(seriesCategorySelectedListener);
    }

    /**
     * Sorts in place, ascending by position. Collections.sort is stable, so equal positions keep
     * the order of the reply.
     */
    private void sortbyPos(ArrayList<CommonCategoryModel> arrayList) {
        Collections.sort(arrayList, new Comparator<CommonCategoryModel>() {
            @Override
            public int compare(CommonCategoryModel p1, CommonCategoryModel p2) {
                return p1.getPos() - p2.getPos(); // Ascending
            }

        });
    }

    /**
     * Replaces this screen with the main screen, passing position as "selected".
     */
    private void startMainWithModuleCategory(int position) {
        Intent i = new Intent(this, NewMainScreenActivity.class);
        i.putExtra("selected", position);
        finish();
        startActivity(i);
    }

    /**
     * Fetches a module's categories in the background and, back on the main thread, turns the
     * reply into tabs. The request body and parse keys are fixed when the task is constructed.
     */
    class CategoryTask extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;
        String catType;
        String jsonTag;

        public CategoryTask(StringEntity entity, String catType, String jsonTag) {
            stringEntity = entity;
            this.catType = catType;
            this.jsonTag = jsonTag;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject res = null;
            // Posts to the login URL built from an empty argument. Network and JSON errors give a
            // null result, which onPostExecute reports as a server problem.
            String url = API.getLoginUrl("");
            ServiceRequest serviceRequest = new ServiceRequest();
            try {
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException | IOException ignored) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // data is read as a string to check the account state. When data is an object,
                    // getString returns its JSON text, which matches neither state.
                    String status = result.getString("data");
                    // A disabled or expired account gets a dialog whose OK button closes this
                    // screen and opens the splash screen.
                    if (status.equalsIgnoreCase("not_active")) {
                        alert = new AlertDialog.Builder(MoviesPlayer.this);
                        alert.setTitle(getResources().getString(R.string.account_disabled));
                        alert.setMessage(getResources().getString(R.string.account_disabled_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                startActivity(new Intent(MoviesPlayer.this, SplashScreen.class));
                            }
                        });
                        alert.show();
                    }
                    if (status.equalsIgnoreCase("expired")) {
                        alert = new AlertDialog.Builder(MoviesPlayer.this);
                        alert.setTitle(getResources().getString(R.string.account_expired));
                        alert.setMessage(getResources().getString(R.string.account_expired_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                finish();
                                startActivity(new Intent(MoviesPlayer.this, SplashScreen.class));
                            }
                        });
                        alert.show();
                    }
                    // When data is a plain status string, getJSONObject throws and the catch only
                    // logs, so the tabs stay as they were.
                    if (result.getJSONObject("data").getBoolean("success")) {
                        JSONArray jsonCategoryArray = result.getJSONObject("data").getJSONArray(catType);
                        String url_prefix = session.getData("url_prefix");
                        videoCategoriesList.clear();
                        for (int i = 0; i < jsonCategoryArray.length(); i++) {
                            // Each array element wraps its category in an object under jsonTag,
                            // for example under "C" for movies.
                            JSONObject categoryJson = (JSONObject) jsonCategoryArray.getJSONObject(i).get(jsonTag);
                            String image = categoryJson.getString("image");
                            int category_id = categoryJson.getInt("category_id");
                            String title = categoryJson.getString("title");
                            boolean isProtected = categoryJson.getBoolean("is_protected");
                            boolean isVisible = categoryJson.getBoolean("visible");
                            CommonCategoryModel videoCategory = new CommonCategoryModel();
                            videoCategory.setCategory_id(category_id);
                            // Image URL example: prefix P, folder categories, id 7 and file a.png
                            // give P + "categories/7/a.png".
                            videoCategory.setImage(url_prefix + ImageFolder + "/" + category_id + "/" + image);
                            videoCategory.setTitle(title);
                            videoCategory.setPos(categoryJson.getInt("position"));
                            videoCategory.setCategory_protected(isProtected);
                            videoCategory.setCatType(catType);
                            // Categories marked not visible are dropped and get no tab.
                            if (isVisible) {
                                videoCategoriesList.add(videoCategory);
                            }
                        }
                        // Sorted by server position, then copied into categoryList and the tab row
                        // rebuilt from it.
                        sortbyPos(videoCategoriesList);
                        categoryList = new ArrayList<>(videoCategoriesList);
                        horizontalView.removeAllViewsInLayout();
                        setTab();
                    }
                } catch (JSONException e) {
                    Log.d("NewMainScreenActivity", e.toString());
                }
            } else {
                Toast.makeText(MoviesPlayer.this, getResources().getString(R.string.server_problem), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the channels of a category and shows them as a 6-column poster grid that uses this
     * activity's listeners, with position selected and focus in the grid.
     */
    class Category extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog progressDialog;
        StringEntity stringEntity;
        String url;

        public Category(StringEntity entity, String url) {
            stringEntity = entity;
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
                // Posts to the activity's get_url as it is when the task runs, which loadChannels
                // may have changed since the task was created.
                res = serviceRequest.makeLoginRequest(stringEntity, get_url);
            } catch (JSONException | IOException ignored) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // arrayList is emptied before the reply is checked, so a failed request leaves the
            // list empty while the toast shows.
            arrayList.clear();
            if (result != null) {
                try {
                    result.getString("data");
                    // success is compared as text, and a JSON boolean true reads as "true", so
                    // both forms pass.
                    if (result.getJSONObject("data").getString("success").equalsIgnoreCase("true")) {
                        // Channels sit in an array under cat, and each element wraps its fields in
                        // an object under the same key.
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray(cat);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            channelModel channelListModel = new channelModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonObject = jsonObject.getJSONObject(cat);
                            String url = jsonObject.getString("kameraUrl").trim();
                            String kameraImage = jsonObject.getString("kameraImage");
                            String streamname = jsonObject.getString("streamName");
                            int pos = jsonObject.getInt("position");
                            int ch_id = jsonObject.getInt("id");
                            String kameraUrl_secondary = jsonObject.getString("kameraUrl_secondary").trim();
                            boolean isVisible = jsonObject.getBoolean("visible");
                            int categoryID = jsonObject.getInt("category_id");
                            channelListModel.setChannelUrl(url);
                            channelListModel.setFallback_stream(kameraUrl_secondary);
                            channelListModel.setCh_id(ch_id);
                            channelListModel.setVisible(isVisible);
                            channelListModel.setCategory_id(categoryID);
                            // Image URL example: dir movies, id 42 and image p.jpg give MAIN_URL +
                            // "files/movies/42/p.jpg".
                            channelListModel.setChannelImage(API.MAIN_URL + "files/" + dir + "/" + ch_id + "/" + kameraImage);
                            channelListModel.setStreamname(streamname);
                            channelListModel.setPosition(pos);
                            // Channels marked not visible are dropped; the ones kept keep their
                            // position number for number entry.
                            if (isVisible) {
                                arrayList.add(channelListModel);
                            }
                        }
                        MoviesAdapter adapter = new MoviesAdapter(getBaseContext(), arrayList);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemSelectedListener(MoviesPlayer.this);
                        gridView.setOnItemClickListener(MoviesPlayer.this);
                        gridView.setSelection(position);
                        gridView.setNumColumns(6);
                        progressBar.setVisibility(View.GONE);
                        moduleText.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                        horizontalView.setVisibility(View.VISIBLE);
                        channelNameText.setVisibility(View.VISIBLE);
                        gridView.requestFocus();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.server_problem, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A reply that lacks an expected field ends the wait as a failed one does.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), R.string.server_problem, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.server_problem, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Makes the same request and parsing as Category but shows the result with GridViewAdapter for
     * the current module. A null result shows a toast, and a parse error is dropped without one.
     */
    class Channels extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog progressDialog;
        StringEntity stringEntity;
        String url;

        public Channels(StringEntity entity, String url) {
            stringEntity = entity;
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
                res = serviceRequest.makeLoginRequest(stringEntity, get_url);
            } catch (JSONException | IOException ignored) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            arrayList.clear();
            if (result != null) {
                try {
                    result.getString("data");
                    if (result.getJSONObject("data").getString("success").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray(cat);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            channelModel channelListModel = new channelModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            jsonObject = jsonObject.getJSONObject(cat);
                            String url = jsonObject.getString("kameraUrl").trim();
                            String kameraImage = jsonObject.getString("kameraImage");
                            String streamname = jsonObject.getString("streamName");
                            int pos = jsonObject.getInt("position");
                            int ch_id = jsonObject.getInt("id");
                            String kameraUrl_secondary = jsonObject.getString("kameraUrl_secondary").trim();
                            boolean isVisible = jsonObject.getBoolean("visible");
                            int categoryID = jsonObject.getInt("category_id");
                            channelListModel.setChannelUrl(url);
                            channelListModel.setFallback_stream(kameraUrl_secondary);
                            channelListModel.setCh_id(ch_id);
                            channelListModel.setVisible(isVisible);
                            channelListModel.setCategory_id(categoryID);
                            channelListModel.setChannelImage(API.MAIN_URL + "files/" + dir + "/" + ch_id + "/" + kameraImage);
                            channelListModel.setStreamname(streamname);
                            channelListModel.setPosition(pos);
                            if (isVisible) {
                                arrayList.add(channelListModel);
                            }
                        }
                        // Only the selection listener is set here, so the grid keeps whichever
                        // click listener it had before.
                        gridViewAdapter = new GridViewAdapter(getBaseContext(), arrayList, cat_type);
                        gridView.setAdapter(gridViewAdapter);
                        gridView.setOnItemSelectedListener(MoviesPlayer.this);
                        gridView.setSelection(position);
                        progressBar.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        horizontalView.setVisibility(View.VISIBLE);
                        channelNameText.setVisibility(View.VISIBLE);
                        gridView.requestFocus();
                    }
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.server_problem, Toast.LENGTH_LONG).show();
            }
        }
    }
}
