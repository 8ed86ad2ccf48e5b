/*
 * Plays live TV, radio, time-shift, movie, show and series entries full screen in a VideoView, and
 * drives all browsing from remote-control keys. onCreate takes the entry list and the start index
 * from the intent, copies them into the session and builds a category tab strip; onResume then
 * starts playback through playVideo and playMedia. The grid overlay (tabs plus entries) and the
 * side list both send clicks to onItemClick, which records the current and previous channel before
 * playing. The fields arrayList, position, cat_id and cat_type are shared by nearly every method,
 * so they must be set before playVideo reads them.
 */
package com.talvavex.mobile.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.video.VideoFrameReleaseTimeHelper;
import com.talvavex.mobile.Adapters.GridViewAdapter;
import com.talvavex.mobile.Adapters.ListViewAdapter;
import com.talvavex.mobile.Adapters.MoviesAdapter;
import com.talvavex.mobile.Adapters.SeriesCategoryAdapter;
import com.talvavex.mobile.Models.ChannelDetModel;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the click and selection listener for the grid and the side list, and the
 * first media error listener. The callbacks below therefore index into whatever list arrayList
 * holds at the moment they run, not the list that was on screen when the overlay opened.
 */
public class NewNativeVideoPlayer extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, AbsListView.OnScrollListener {
    /**
     * The message code that the text watcher posts to mHandler; it lets removeMessages cancel a
     * pending channel-number lookup.
     */
    final private static int MESSAGE_TEXT_CHANGED = 0;
    /**
     * Milliseconds to wait after the last digit before acting. Each keystroke cancels the pending
     * message, so typing 1 and then 2 within 1.5 s tunes to channel 12, not to channel 1.
     */
    private static final int AUTOCOMPLETE_DELAY = 1500;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    String url, dir, cat, get_url, response, scrollMsg;
    /**
     * position is the index into arrayList of the entry shown or playing, and cat_id is its
     * category, where 0 marks the favourites list. i and j are fields, so the tab loops in setTab
     * and in the click listeners share them instead of owning local counters.
     */
    int ch_id, cat_id, cur_ch_id, cur_ch_pos, catArrayPos, i, j, position, selectedSeries, c, tabButtonCount;
    int showPosition;
    /**
     * seriesGrid is true while the grid lists the episodes of one series or time-shift category,
     * so the back key returns to the category grid. favCategory records whether the last clicked
     * list was the favourites list.
     */
    boolean seriesGrid = false, isVisible = true, isFav, favResult, favCategory, cur_isFav, isList = false;
    static boolean fromMain;
    private Handler mainHandler;
    ImageView playImage, fave;
    EditText editText;
    Rect rect = new Rect();
    Handler offerMsgHandler;
    Runnable offerRunnable;
    SeriesCategoryAdapter adapter;
    private MediaController mcontroller;
    ArrayList<CommonCategoryModel> seriesCategoryList, timeShiftCategoryList;
    /**
     * categoryList is static and is replaced with a fresh copy by setTab, setCategory and the
     * side-list keys whenever the module changes, so its contents always follow cat_type at the
     * moment of the copy.
     */
    public static ArrayList<CommonCategoryModel> categoryList, videoCategoriesList;
    public static ArrayList<channelModel> arrayList, favList;
    public static SessionManager session;
    public VideoFrameReleaseTimeHelper videoFrameReleaseTimeHelper;
    ArrayList<ChannelDetModel> detList;
    ListViewAdapter listViewAdapter;
    AudioManager audio;
    String cur_ch_name;
    GridViewAdapter gridViewAdapter;
    MoviesAdapter moviesAdapter;
    /**
     * 1000 is the marker for "no tab recorded". The menu and up keys check for it before indexing
     * tabButtons with this value.
     */
    int selectedcategory = 1000;
    /**
     * cat_type is compared with six module keys: VideoCategory, AudioCategory, Category,
     * SCCategory, MODCategory and VideoLiveCategory. A value outside these falls through every
     * switch and changes nothing.
     */
    String cat_type = "", ch_name, ch_logo, seriesName = "", timeShiftName = "";
    //Views
    @BindView(R.id.radio_image)
    ImageView radioImage;
    private ImageView errorImage;
    @BindView(R.id.progressBarPlayer)
    ProgressBar progressBar;
    HorizontalScrollView horizontalScrollView;
    Button categoryText, favBtn;
    TextView tvNum, channelNameText, episodeText, moduleText, tvProgname, tvTime, tvScrollMsg;
    RelativeLayout sideList;
    ListView listView;
    GridView gridView;
    ProgressBar listProgress;
    ImageView channelsLogoBtm;
    /**
     * Index 0 always holds favBtn and index i from 1 holds a category tab. favBtn is only added to
     * the strip for live TV, so in other modules the strip's child indices are one lower than the
     * indices in this array.
     */
    Button[] tabButtons;
    int setTabCount = 0;
    int seriesCatPosition = 0;
    @BindView(R.id.epg)
    RelativeLayout epgLayout;

    LinearLayout horizontalView;

    @BindView(R.id.textLayout)
    LinearLayout textLayout;

    final String srcUrl = "http://203.0.113.10:1935/live/time02/playlist.m3u8?DVR";
    /**
     * Fallback stream of the current entry. It comes from the intent at first and is replaced from
     * the entry's fallback stream each time playMedia starts a channel; primaryFailListener plays
     * it.
     */
    String kameraUrl_secondary;
    /**
     * Holds 0 to n-1 for the current list of n entries. It is rebuilt by playVideo, and
     * isChannelAvailable searches it to accept or refuse a typed channel number.
     */
    int[] channel_pos;
    CountDownTimer scrollTimer;


    public static void setFromMain(boolean fromMain) {
        NewNativeVideoPlayer.fromMain = fromMain;
    }

    /**
     * Acts on the channel number once the typing delay has passed. Typed numbers are 1-based, so
     * "12" becomes index 11. An index outside the list gives "Channel not found", and a number too
     * large for an int, such as "99999999999", throws in parseInt and gives "Invalid channel
     * number". Clearing the field with setText("") fires the watcher again and posts an empty
     * string, which the length check ignores.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TEXT_CHANGED:
                    String enteredText = (String) msg.obj;
                    // A message that arrives after the field was hidden, for example by a later
                    // setText, is dropped.
                    if (editText.getVisibility() == View.VISIBLE) {
                        if (enteredText.length() > 0) {
                            try {
                                int index = Integer.parseInt(enteredText) - 1;
                                if (isChannelAvailable(index)) {
                                    // Set first, as zapping does, so playVideo saves the new
                                    // position in the session.
                                    position = index;
                                    playVideo(index);
                                    editText.setVisibility(View.GONE);
                                    editText.setText("");
                                } else {
                                    editText.setVisibility(View.GONE);
                                    editText.setText("");
                                    Toast.makeText(getBaseContext(), "Channel not found", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                editText.setText("");
                                editText.setVisibility(View.GONE);
                                Log.e("INVALLID", ex.toString());
                                Toast.makeText(getBaseContext(), "Invalid channel number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each edit hides the grid overlay, cancels any pending lookup and posts a new one delayed by
     * AUTOCOMPLETE_DELAY, so only the text as it stands 1.5 s after the last change is acted on.
     */
    TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            gridView.setVisibility(View.GONE);
            horizontalView.setVisibility(View.GONE);
            channelNameText.setVisibility(View.GONE);
            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);

            // get the text entered and send it to handler
            String enteredText = editText.getText().toString().trim();
            Message msg = Message.obtain(mHandler, MESSAGE_TEXT_CHANGED, enteredText);
            mHandler.sendMessageDelayed(msg, AUTOCOMPLETE_DELAY);

        }
    };

    private VideoView videoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_native_video_player);
        tvScrollMsg = (TextView) findViewById(R.id.tvMssg);
        sideList = (RelativeLayout) findViewById(R.id.sideList);
        categoryText = (Button) findViewById(R.id.categoryBtn);
        tvScrollMsg.setSelected(true);
        scrollMsg = "";
        videoView = (VideoView) findViewById(R.id.player_native);
        videoView.setOnErrorListener(this);
        mcontroller = new MediaController(this);
        // cat_type is read from the session before setTab and storeChannel use it. Only movies,
        // shows and series get a media controller, so live and radio playback shows no seek bar.
        cat_type = BaseActivity.session.getLast_category();
        if (cat_type.equals("Category") || cat_type.equals("SCCategory") || cat_type.equals("MODCategory")) {
            mcontroller.setAnchorView(videoView);
            videoView.setMediaController(mcontroller);
        } else {
            videoView.setMediaController(null);
        }

        // Moves the offer text from x = 1700 to x = -500 over 22 s and restarts endlessly, which
        // gives a ticker across the message bar.
        Animation animationToLeft = new TranslateAnimation(1700, -500, 0, 0);
        animationToLeft.setDuration(22000);
        animationToLeft.setRepeatMode(Animation.RESTART);
        animationToLeft.setRepeatCount(Animation.INFINITE);
        tvScrollMsg.setAnimation(animationToLeft);
        // radioImage, progressBar, epgLayout and textLayout are bound here, so none of them may be
        // used above this call.
        ButterKnife.bind(this);
        textLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        session = SessionManager.getInstance(getApplicationContext());
        get_url = API.getParamFetchTelevisionCategories();
        cat = "Camera";
        pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
        editor = pref.edit();
        playImage = (ImageView) findViewById(R.id.playImage);
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemSelectedListener(listViewSelectedListener);
        listProgress = (ProgressBar) findViewById(R.id.listProgress);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        final Bundle bundle = getIntent().getExtras();
        // If the session returns null, categoryList keeps whatever the static field already held.
        if (BaseActivity.session.getNewCategories() != null)
            categoryList = BaseActivity.session.getNewCategories();
        videoCategoriesList = new ArrayList<>();
        seriesCategoryList = new ArrayList<>();
        favList = new ArrayList<>();
        errorImage = (ImageView) findViewById(R.id.error_image);
        errorImage.setVisibility(View.GONE);
        // arrayList is static, so the list given by this intent also replaces the list seen by any
        // other code that reads this field.
        arrayList = (ArrayList<channelModel>) bundle.getSerializable("channels");
        detList = new ArrayList<>();
        url = bundle.getString("url");
        kameraUrl_secondary = bundle.getString("kameraUrl_secondary");
        isVisible = bundle.getBoolean("isVisible");

        ch_id = bundle.getInt("ch_id");
        cat_id = bundle.getInt("cat_id");

        ch_name = bundle.getString("ch_name");
        showPosition = bundle.getInt("pos");
        position = bundle.getInt("pos");
        ch_logo = bundle.getString("chLogo");
        dir = bundle.getString("dir");
        isFav = bundle.getBoolean("isFav");
        // The session keeps a copy of the starting list, position, category and channel. The back
        // key restores from these after the user has browsed another category without playing from
        // it.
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
        // The on-screen label is 1-based, for example position 2 with stream "News" gives
        // "3.News".
        String name = (position + 1) + "." + arrayList.get(position).getStreamname();

        // This button is replaced by the one setTab creates, which is the one the tab strip and
        // tabButtons use.
        favBtn = new Button(this);
        horizontalView = (LinearLayout) findViewById(R.id.horizontalScroll);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
        editText = (EditText) findViewById(R.id.edtChnnlSrch);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        editText.addTextChangedListener(watcher);
        gridView.setVisibility(View.GONE);
        horizontalView.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        channel_pos = new int[arrayList.size()];
        for (int j = 0; j < channel_pos.length; j++) {
            channel_pos[j] = j;
        }

        // setTab runs while cat_id still holds the category from the intent, so the tab of the
        // starting category is the one marked selected and focused.
        setTab();
        storeChannel(cat_type);
        // Shows the channel banner for the starting entry and sets cat_id and ch_id from it.
        onSetChannelDetail(ch_name, position, ch_id, isFav, ch_logo, cat_id);
        if (!cat_type.equals("MODCategory")) {
            channelNameText.setText(name);
        }
        // Writes the starting category's title onto the side-list header button.
        setCategory();
    }

    /**
     * Fetches the scrolling offer message now and then every 2700000 ms (45 minutes). The next run
     * is scheduled before scrollMsg(), so an exception there does not stop the repetition. The
     * callbacks are removed in onStop, so each start runs a single chain.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new handler is made on each start; onStop removes the pending run from it, so a stop
        // and start never leave two message chains.
        offerMsgHandler = new Handler();
        offerMsgHandler.post(offerRunnable = new Runnable() {
            @Override
            public void run() {
                offerMsgHandler.postDelayed(offerRunnable, 2700000);
                scrollMsg();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        offerMsgHandler.removeCallbacks(offerRunnable);
    }

    /**
     * Sets the module label and stores a module code under "type" in the RESUME preferences: 1 TV,
     * 2 radio, 3 movies, 4 series, 5 time shift, 6 shows. commit writes synchronously. Any other
     * cat_type writes nothing and leaves the label as it was.
     */
    private void storeChannel(String cat_type) {
        switch (cat_type) {
            case "VideoCategory":
                moduleText.setText(getResources().getString(R.string.television));
                editor.putString("type", "1");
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
            case "SCCategory":
                moduleText.setText(BaseActivity.session.showTitle);
                editor.putString("type", "6");
                editor.commit();
                break;
            case "MODCategory":
                moduleText.setText(getResources().getString(R.string.series));
                editor.putString("type", "4");
                editor.commit();
                break;
            case "VideoLiveCategory":
                moduleText.setText(getResources().getString(R.string.TimeShift));
                editor.putString("type", "5");
                editor.commit();
                break;
        }
    }

    /**
     * Builds the tab strip for the current module: copies the module's category list, makes favBtn
     * as tabButtons[0] and then one button per category, and marks the tab whose category id
     * equals cat_id. It does not clear horizontalView; callers that rebuild the strip remove the
     * old views first. It returns true once it has finished, and callers use that as a guard.
     */
    boolean setTab() {
        switch (cat_type) {
            case "VideoCategory":
                if (BaseActivity.session.getNewCategories() != null)
                    categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                break;
            case "Category":
                if (BaseActivity.session.getNewMovieCategoryList() != null)
                    categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                break;
            case "SCCategory":
                if (BaseActivity.session.getNewShowsCategoryList() != null)
                    categoryList = new ArrayList<>(BaseActivity.session.getNewShowsCategoryList());
                break;
            case "AudioCategory":
                if (BaseActivity.session.getNewRadioCategoryList() != null)
                    categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                break;
            case "MODCategory":
                if (BaseActivity.session.getNewSeriesCategoryList() != null)
                    categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
                break;
            case "VideoLiveCategory":
                if (BaseActivity.session.getNewTimeShiftCategoryList() != null)
                    categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
                break;
        }
        // Example with 4 categories. Video gives tabButtonCount = 4: tabs 1..3 show categories
        // 1..3. Movies gives tabButtonCount = 5: tabs 1..4 show categories 0..3.
        if (cat_type.equals("VideoCategory"))
            tabButtonCount = categoryList.size();
        else
            tabButtonCount = categoryList.size() + 1;
        // For live TV, categoryList[0] gets no tab: favBtn stands in that slot, and the category
        // tabs start at categoryList[1].
        tabButtons = new Button[tabButtonCount];
        favBtn = new Button(this);
        favBtn.setText("FAVORITE");
        favBtn.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        favBtn.setWidth(200);
        favBtn.setMaxLines(1);
        favBtn.setTextColor(getResources().getColor(R.color.white));
        favBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tab_on_player));
        // Switches the grid to the favourites list. cat_id = 0 is the marker other methods test
        // for favourites, and selectedcategory = 0 points menu and up-key focus back at this
        // button.
        favBtn.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          cat_id = 0;
                                          // Clears the highlight on every tab, favBtn included,
                                          // before this button is marked.
                                          for (j = 0; j < tabButtons.length; j++) {
                                              tabButtons[j].setSelected(false);
                                              tabButtons[j].setTextColor(getResources().getColor(R.color.white));
                                          }
                                          progressBar.setVisibility(View.VISIBLE);
                                          arrayList = new ArrayList<>(favoritesHandler.getAllFavorites());
                                          loadGridWithList(arrayList);
                                          selectedcategory = 0;
                                          favBtn.setSelected(true);
                                          favBtn.setTextColor(getResources().getColor(R.color.white));
                                      }
                                  }
        );
        favBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_back));
        // For other modules favBtn exists in tabButtons but not in the strip, so horizontalView
        // child 0 is the first category tab there.
        if (cat_type.equals("VideoCategory"))
            horizontalView.addView(favBtn);
        tabButtons[0] = favBtn;

        // create a new button for each category

        for (i = 1; i < tabButtonCount; i++) {
            final Button tabButton = new Button(this);
            tabButton.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            tabButton.setWidth(200);
            tabButton.setMaxLines(1);
            tabButton.setTextColor(getResources().getColor(R.color.white));
            tabButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tab_on_player));
            // Finds the category by comparing the button text with the category titles, then loads
            // that category's entries into the grid. position is reset to 0 so the grid opens on
            // its first item. If two categories share a title, each match loads in turn and the
            // last one wins. Series has no case here, so a series tab only changes cat_id and the
            // highlight.
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (j = 0; j < tabButtons.length; j++) {
                        tabButtons[j].setSelected(false);
                        tabButtons[j].setTextColor(getResources().getColor(R.color.white));
                    }
                    for (int z = 0; z < categoryList.size(); z++) {
                        if (tabButton.getText().equals(categoryList.get(z).getTitle())) {
                            progressBar.setVisibility(View.VISIBLE);
                            tabButton.setSelected(true);
                            tabButton.setTextColor(getResources().getColor(R.color.white));
                            position = 0;
                            cat_id = categoryList.get(z).getCategory_id();
                            switch (cat_type) {
                                case "VideoCategory":
                                    updateGridWithNewList(categoryList.get(z).getCategory_id());
                                    break;
                                case "Category":
                                    updateGridWithNewMovieList(categoryList.get(z).getCategory_id());
                                    break;
                                case "SCCategory":
                                    updateGridWithNewShowsList(categoryList.get(z).getCategory_id());
                                    break;
                                case "AudioCategory":
                                    updateGridWithNewRadioList(categoryList.get(z).getCategory_id());
                                    break;
                                case "VideoLiveCategory":
                                    updateGridWithNewTimeShiftList(categoryList.get(z).getCategory_id());
                                    break;
                            }
                            // In the video module tab i shows categoryList[i]; elsewhere
                            // categoryList[i - 1].
                            selectedcategory = cat_type.equals("VideoCategory") ? z : z + 1;
                        }
                    }
                }
            });


            // Live TV reads categoryList[i], other modules categoryList[i - 1], matching the tab
            // layout built above. A tab whose id equals cat_id is selected and focused, and its
            // array index is stored in selectedcategory.
            if (cat_type.equals("VideoCategory")) {
                tabButton.setText(categoryList.get(i).getTitle());
                Log.d("Title Array", categoryList.get(i).getTitle().toString());
                if (cat_id == categoryList.get(i).getCategory_id()) {
                    tabButton.setSelected(true);
                    tabButton.requestFocus();
                    tabButton.setTextColor(getResources().getColor(R.color.white));
                    selectedcategory = i;
                }
            } else {
                tabButton.setText(categoryList.get(i - 1).getTitle());
                Log.d("Title Array", categoryList.get(i - 1).getTitle().toString());
                if (cat_id == categoryList.get(i - 1).getCategory_id()) {
                    tabButton.setSelected(true);
                    tabButton.requestFocus();
                    tabButton.setTextColor(getResources().getColor(R.color.white));
                    selectedcategory = i;
                }
            }
            // add the button to the linear layout
            tabButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.item_back));
            horizontalView.addView(tabButton);
            tabButtons[i] = tabButton;
        }
        setTabCount++;
        return true;
    }

    /**
     * Opens the favourites grid and selects the given channel in it, but only if that channel is a
     * favourite. If it is not, nothing happens and the grid stays hidden. If the favourites hold
     * the id more than once, the last match's row ends up selected.
     */
    void checkFavorites(int ch_id) {
        ArrayList<channelModel> favList = new ArrayList<>(favoritesHandler.getAllFavorites());
        for (int i = 0; i < favList.size(); i++) {
            if (ch_id == favList.get(i).getCh_id()) {
                favBtn.performClick();
                gridView.setSelection(i);
            }
        }
    }


    /**
     * In the series category grid, a click does not play anything. It swaps the grid to that
     * series' episodes and sets seriesGrid, so back returns to this category grid at the
     * remembered index selectedSeries.
     */
    AdapterView.OnItemClickListener seriesCategoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            seriesGrid = true;
            selectedSeries = i;
            episodeText.setVisibility(View.VISIBLE);
            seriesName = seriesCategoryList.get(i).getTitle();
            loadNewSeriesChannelList(seriesCategoryList.get(i).getCategory_id());
        }
    };

    /**
     * The time-shift counterpart of the series click: it opens the chosen category's entries in
     * the grid and marks seriesGrid for the back key.
     */
    AdapterView.OnItemClickListener timeShiftClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            seriesGrid = true;
            selectedSeries = i;
            episodeText.setVisibility(View.VISIBLE);
            timeShiftName = timeShiftCategoryList.get(i).getTitle();
            loadNewTimeShiftChannelList(timeShiftCategoryList.get(i).getCategory_id());
        }
    };

    /**
     * Shows the focused category's title under the grid and resets position, so the entry grid
     * that a click opens starts at its first item.
     */
    AdapterView.OnItemSelectedListener timeShiftCategorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            position = 0;
            channelNameText.setText(timeShiftCategoryList.get(i).getTitle());
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Also stores the focused index in the session and redraws the adapter so the focused cell is
     * highlighted. adapter is created in loadNewSeriesCategoriesWithGrid before this listener is
     * attached.
     */
    AdapterView.OnItemSelectedListener seriesCategorySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            position = 0;
            channelNameText.setText(seriesCategoryList.get(i).getTitle());
            BaseActivity.session.channelSelectedPosition = i;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Called as grid focus moves over entries. It stores the index in the session and redraws,
     * then labels the entry as "index + 1.name". For series, the episode goes to episodeText and
     * the series name to channelNameText.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        BaseActivity.session.channelSelectedPosition = i;
        gridViewAdapter.notifyDataSetChanged();
        if (arrayList != null && arrayList.size() > 0) {
            String channelName = (i + 1) + "." + arrayList.get(i).getStreamname();
            if (cat_type.equals("MODCategory")) {
                episodeText.setVisibility(View.VISIBLE);
                episodeText.setText(channelName);
                channelNameText.setText(seriesName);
            } else {
                episodeText.setVisibility(View.GONE);
                channelNameText.setText(channelName);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Replaces arrayList with the live channels of one category and shows them in the grid.
     * filterChannels runs first, so its filtering applies before the category match. An empty
     * result gives an empty grid, and the list is only played from once an item is clicked.
     */
    public void updateGridWithNewList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    /**
     * Movies get a MoviesAdapter and movieSelectListener, which only redraws the highlight. Every
     * other module gets a GridViewAdapter with this activity as selection listener, so focus also
     * updates the name label. Both use 10 columns and select position, and both hide the progress
     * bar that a tab click or createGrid had shown.
     */
    void updateVisibility() {
        if (cat_type.equals("Category")) {
            moviesAdapter = new MoviesAdapter(getBaseContext(), arrayList);
            gridView.setAdapter(moviesAdapter);
            gridView.setNumColumns(10);
            gridView.setOnItemSelectedListener(movieSelectListener);
            gridView.setOnItemClickListener(this);
            gridView.requestFocus();
            gridView.setSelection(position);
            if (!cat_type.equals("AudioCategory"))
                radioImage.setVisibility(View.GONE);
            else
                radioImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            channelNameText.setVisibility(View.VISIBLE);
        } else {
            gridViewAdapter = new GridViewAdapter(getBaseContext(), arrayList, cat_type);
            gridView.setAdapter(gridViewAdapter);
            gridView.setNumColumns(10);
            gridView.setSelection(position);
            gridView.requestFocus();
            gridView.setOnItemSelectedListener(this);
            gridView.setOnItemClickListener(this);
            if (!cat_type.equals("AudioCategory"))
                radioImage.setVisibility(View.GONE);
            else
                radioImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            channelNameText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the overlay without changing the grid's adapter. loadCategoryTab calls it after the
     * tab click has already filled the grid.
     */
    void setVisibility() {
        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        horizontalView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
        if (!cat_type.equals("AudioCategory"))
            radioImage.setVisibility(View.GONE);
    }

    /**
     * Only redraws the highlight; unlike onItemSelected it sets no name label.
     */
    AdapterView.OnItemSelectedListener movieSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            BaseActivity.session.channelSelectedPosition = i;
            if (cat_type.equals("Category")) {
                moviesAdapter.notifyDataSetChanged();
            } else {
                gridViewAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Movie entries come from the session list without filterChannels, and the tab strip stays
     * visible.
     */
    public void updateGridWithNewMovieList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewMovieChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    /**
     * Shows take their entries from the session's episode list; the tab strip's visibility is left
     * as it was.
     */
    public void updateGridWithNewShowsList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewShowsEpisodeList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        updateVisibility();
    }

    public void updateGridWithNewTimeShiftList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewTimeShiftChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    public void updateGridWithNewRadioList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewRadioChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        horizontalView.setVisibility(View.VISIBLE);
        updateVisibility();
    }

    /**
     * Series hides the tab strip, since series are browsed through the category grid, not through
     * tabs.
     */
    public void updateGridWithNewSeriesList(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewSeriesChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        horizontalView.setVisibility(View.GONE);
        updateVisibility();
    }

    /**
     * The time-shift counterpart used from the category grid. Like series, it hides the tab strip.
     */
    public void updateGridWithNewTimeShift(int cat_id) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewTimeShiftChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<channelModel>(resultList);
        horizontalView.setVisibility(View.GONE);
        updateVisibility();
    }



    /**
     * Used by loadPreviousChannel to rebuild a live category's list with the same filtering as the
     * grid.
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
     * Used by favBtn. It does not set the column count or a selection, so the grid keeps the
     * column count from the last updateVisibility.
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
     * Opens the side list on the given list and selects the currently playing channel in it. If
     * ch_id is absent, position keeps its old value; if it appears twice, the later index wins.
     * cat_id = 0 marks the list as favourites.
     */
    void loadListWithList(ArrayList<channelModel> channelList) {
        listViewAdapter = new ListViewAdapter(getBaseContext(), channelList, imageLoader, options, cat_type);
        cat_id = 0;
        for (int i = 0; i < channelList.size(); i++) {
            if (ch_id == channelList.get(i).getCh_id()) {
                position = i;
            }
        }
        updateListVisibility();
    }

    /**
     * Called after a favourite toggle from the grid. Inside a category only the star changes, so a
     * redraw is enough. In favourites the membership changed, so the list is reloaded through
     * favBtn and the previous selected index is put back; that index may now point one row further
     * on.
     */
    void refreshGrid() {
        if (cat_id != 0)
            gridViewAdapter.notifyDataSetChanged();
        else {
            int position = gridView.getSelectedItemPosition();
            favBtn.performClick();
            gridView.setSelection(position);
        }
    }

    /**
     * Side-list counterpart of refreshGrid. In favourites it rebuilds the adapter from the
     * favourites store and restores the selected index.
     */
    void refreshList() {
        if (cat_id != 0)
            listViewAdapter.notifyDataSetChanged();
        else {
            int position = listView.getSelectedItemPosition();
            arrayList = favoritesHandler.getAllFavorites();
            listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);
            listView.setAdapter(listViewAdapter);
            listView.setSelection(position);
        }
    }

    /**
     * Switches the overlay to another module from a colour or module key. cat_type changes before
     * setTab because setTab reads it. The strip is cleared and rebuilt, and a category tab is
     * clicked to fill the grid. For live TV child 1 is the first category tab, since child 0 is
     * favBtn. Series skips the tabs and shows its category grid. storeChannel then saves the new
     * module code.
     */
    void loadCategoryTab(String type) {
        moduleText.setVisibility(View.VISIBLE);
        switch (type) {
            case "VideoCategory":
                cat_type = "VideoCategory";
                moduleText.setText(getResources().getString(R.string.television));
                BaseActivity.session.setSelected_category("VideoCategory");
                horizontalView.removeAllViewsInLayout();
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                if (setTab()) {
                    // The click fills the grid through updateVisibility; setVisibility then shows
                    // the strip and the name label as well.
                    horizontalView.getChildAt(1).performClick();
                    setVisibility();
                    gridView.requestFocus();
                    gridView.setSelection(position);
                }
                break;
            case "AudioCategory":
                cat_type = "AudioCategory";
                moduleText.setText(getResources().getString(R.string.radio));
                BaseActivity.session.setSelected_category("AudioCategory");
                horizontalView.removeAllViewsInLayout();
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                if (setTab()) {
                    // No favourites tab is added for radio, so child 0 is the first category tab.
                    horizontalView.getChildAt(0).performClick();
                    setVisibility();
                    gridView.requestFocus();
                    gridView.setSelection(position);
                }
                break;
            case "Category":
                cat_type = "Category";
                moduleText.setText(getResources().getString(R.string.movies));
                BaseActivity.session.setSelected_category("Category");
                horizontalView.removeAllViewsInLayout();
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                if (setTab()) {
                    horizontalView.getChildAt(0).performClick();
                    setVisibility();
                    gridView.requestFocus();
                    gridView.setSelection(position);
                }
                break;
            case "SCCategory":
                cat_type = "SCCategory";
                moduleText.setText(BaseActivity.session.showTitle);
                BaseActivity.session.setSelected_category("SCCategory");
                horizontalView.removeAllViewsInLayout();
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                if (setTab()) {
                    horizontalView.getChildAt(1).performClick();
                    setVisibility();
                    gridView.requestFocus();
                    gridView.setSelection(position);
                }
                break;
            case "MODCategory":
                cat_type = "MODCategory";
                moduleText.setText(getResources().getString(R.string.series));
                episodeText.setText("E01");
                loadNewSeriesCategoriesWithGrid();
                break;
            case "VideoLiveCategory":
                cat_type = "VideoLiveCategory";
                moduleText.setText("Time Shift");
                BaseActivity.session.setSelected_category("VideoLiveCategory");
                horizontalView.removeAllViewsInLayout();
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                if (setTab()) {
                    horizontalView.getChildAt(1).performClick();
                    setVisibility();
                    gridView.requestFocus();
                }
                break;
        }
        storeChannel(cat_type);
    }


    /**
     * Handles every remote key. The result depends on three states: grid overlay visible, side
     * list visible, or neither (full screen). Handled keys return true so the system does not act
     * on them as well. Page keys and any key not listed fall through to false, which leaves them
     * to default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("@@@", event.getKeyCode() + " value of key");
            switch (event.getKeyCode()) {
                // With the side list hidden: if the grid is open, focus moves up to the recorded
                // tab; otherwise the overlay opens, showing favourites if the last pick came from
                // favourites and the current category otherwise.
                case KeyEvent.KEYCODE_MENU: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        moduleText.setVisibility(View.VISIBLE);
                        if (gridView.getVisibility() == View.VISIBLE) {
                            if (selectedcategory != 1000) {
                                horizontalView.requestFocus();
                                tabButtons[selectedcategory].requestFocus();
                            } else {
                                horizontalView.requestFocus();
                            }
                        } else {
                            if (favCategory)
                                checkFavorites(ch_id);
                            else
                                createGrid();
                        }
                    }
                    return true;
                }
                // Each digit key reveals the channel-number field, types its digit there and puts
                // the cursor at its end. The number is handled by the text watcher and mHandler.
                case KeyEvent.KEYCODE_1: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("1");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_2: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("2");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_3: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("3");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_4: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("4");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_5: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("5");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_6: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("6");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_7: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("7");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_8: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("8");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_9: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("9");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                case KeyEvent.KEYCODE_0: {
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.append("0");
                    editText.setSelection(editText.getText().length());
                    return true;
                }
                // With the grid open on entries, browsing is cancelled: list, position and
                // category are restored from the session values saved by the last playback, and
                // the overlay is hidden while the current stream keeps playing. From an episode
                // grid it goes back to the series grid. Otherwise it closes the side list, then
                // hides a stuck progress bar, and only then leaves for the main screen.
                case KeyEvent.KEYCODE_BACK: {
                    if (gridView.getVisibility() == View.VISIBLE) {
                        if (!seriesGrid) {
                            position = BaseActivity.session.getCurrentPosition();
                            arrayList = new ArrayList<>(BaseActivity.session.getChannelList());
                            cat_id = BaseActivity.session.getCurrentCategory();
                            cat_type = BaseActivity.session.getLast_category();
                            cat_type = BaseActivity.session.getCurrent_module();
                            storeChannel(cat_type);
                            gridView.setVisibility(View.GONE);
                            horizontalView.setVisibility(View.GONE);
                            channelNameText.setVisibility(View.GONE);
                            episodeText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            moduleText.setVisibility(View.GONE);
                            for (int i = 0; i < gridView.getChildCount(); i++) {
                                if (gridView.getChildCount() == 0)
                                    break;
                                gridView.removeViewInLayout(gridView.getChildAt(i));
                            }
                        } else {
                            loadNewSeriesCategoriesWithGrid();
                            episodeText.setVisibility(View.GONE);
                            gridView.setSelection(selectedSeries);
                            seriesGrid = false;
                        }
                    } else if (sideList.getVisibility() == View.VISIBLE) {
                        sideList.setVisibility(View.GONE);
                        isList = false;
                    } else if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (BaseActivity.session.isFromMain()) {
                            goToMainActivity();
                        } else {
                            goToMainActivity();
                        }
                    }
                    return true;
                }
                // In the side list it steps to the next category; at the last category nothing
                // moves. In the grid it moves focus to the next tab and stops at the last one.
                // Full screen, movies, series and shows show the controller, while other modules
                // zap forward. The index past the end wraps through playMedia: on the last of 10
                // entries, position 10 becomes 0.
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    if (sideList.getVisibility() == View.VISIBLE) {
                        String cat = categoryText.getText().toString();
                        if (cat_type.equals("VideoCategory")) {
                            if (BaseActivity.session.getNewCategories() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                        } else if (cat_type.equals("Category")) {
                            if (BaseActivity.session.getNewMovieCategoryList() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                        } else if (cat_type.equals("AudioCategory")) {
                            if (BaseActivity.session.getNewRadioCategoryList() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                        } else if (cat_type.equals("MODCategory")) {
                            if (BaseActivity.session.getNewSeriesCategoryList() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
                        }
                        for (int i = 0; i < categoryList.size(); i++) {
                            // From live-TV favourites the next category is categoryList[1], the
                            // first one that has a tab.
                            if (cat_id == 0 && cat_type.equals("VideoCategory")) {
                                catArrayPos = 0;
                                categoryText.setText(categoryList.get(1).getTitle());
                                cat_id = categoryList.get(1).getCategory_id();
                                position = 0;
                                createList();
                                return true;
                            } else {
                                if (cat.equals(categoryList.get(i).getTitle())) {
                                    if (i < categoryList.size() - 1) {
                                        categoryText.setText(categoryList.get(i + 1).getTitle());
                                        cat_id = categoryList.get(i + 1).getCategory_id();
                                        catArrayPos = i + 1;
                                        position = 0;
                                        createList();
                                        return true;
                                    }
                                }
                            }
                        }
                    } else if (gridView.getVisibility() == View.VISIBLE) {
                        for (int b = 0; b < tabButtons.length; b++) {
                            Log.i("Tabs Length", tabButtons.length + " b value " + (b + 1) + "Category " + cat_type);
                            if (tabButtons[b].hasFocus()) {
                                if (b != tabButtons.length - 1) {
                                    tabButtons[b + 1].requestFocus();
                                    return true;
                                }
                            }
                        }
                    } else {
                        if (cat_type.equals("Category") || cat_type.equals("MODCategory") || cat_type.equals("SCCategory")) {
                            showMediaController();
                        } else {
                            storePreviousChannel();
                            session.setLastPlayed(position);
                            playVideo(++position);
                        }
                    }
                    return true;
                }
                // In the side list it steps back a category. From the first live-TV category,
                // which has catArrayPos 0 or title index 1, it goes to favourites, and from index
                // 2 it goes to categoryList[1] with catArrayPos 0. Full screen, zapping back from
                // position 0 gives -1, which playMedia turns into 0, so it stays on the first
                // entry instead of wrapping to the last.
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    if (sideList.getVisibility() == View.VISIBLE) {
                        String cat = categoryText.getText().toString();
                        if (cat_type.equals("VideoCategory")) {
                            if (BaseActivity.session.getNewCategories() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                        } else if (cat_type.equals("Category")) {
                            if (BaseActivity.session.getNewMovieCategoryList() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                        } else if (cat_type.equals("AudioCategory")) {
                            if (BaseActivity.session.getNewRadioCategoryList() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                        } else if (cat_type.equals("MODCategory")) {
                            if (BaseActivity.session.getNewSeriesCategoryList() != null)
                                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
                        }
                        for (int i = 0; i < categoryList.size(); i++) {
                            if (catArrayPos == 0 && cat_type.equals("VideoCategory")) {
                                loadFavoritesList();
                                return true;
                            }
                            if (cat.equals(categoryList.get(i).getTitle()) && i != 0) {
                                if (i <= 2 && cat_type.equals("VideoCategory")) {
                                    if (i == 1) {
                                        loadFavoritesList();
                                    } else {
                                        categoryText.setText(categoryList.get(i - 1).getTitle());
                                        cat_id = categoryList.get(i - 1).getCategory_id();
                                        catArrayPos = i - 2;
                                        createList();
                                    }
                                } else {
                                    categoryText.setText(categoryList.get(i - 1).getTitle());
                                    cat_id = categoryList.get(i - 1).getCategory_id();
                                    catArrayPos = i - 1;
                                    createList();
                                }
                                position = 0;
                                return true;
                            }

                        }
                    } else if (gridView.getVisibility() == View.VISIBLE) {
                        for (int b = 0; b < tabButtons.length; b++) {
                            if (tabButtons[b].hasFocus()) {
                                if (b != 0) {
                                    tabButtons[b - 1].requestFocus();
                                    return true;
                                }
                            }
                        }
                    } else {
                        if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                            showMediaController();
                        } else {
                            storePreviousChannel();
                            session.setLastPlayed(position);
                            playVideo(--position);
                        }
                    }
                    return true;
                }
                // In the overlay, up from the grid jumps to the recorded tab. Full screen it zaps
                // to the next entry, like right.
                case KeyEvent.KEYCODE_DPAD_UP: {
                    if (gridView.getVisibility() == View.VISIBLE || sideList.getVisibility() == View.VISIBLE) {
                        if (gridView.hasFocus()) {
                            Log.i("GridView", selectedcategory + "");
                            if (selectedcategory != 1000) {
                                horizontalView.requestFocus();
                                tabButtons[selectedcategory].requestFocus();
                            } else {
                                horizontalView.requestFocus();
                            }
                        }
                    } else {
                        if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                            showMediaController();
                        } else {
                            storePreviousChannel();
                            session.setLastPlayed(position);
                            playVideo(++position);
                        }
                    }
                    return true;
                }
                // In the overlay, down returns focus to the grid. Full screen it zaps to the
                // previous entry, like left.
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    if (gridView.getVisibility() == View.VISIBLE || sideList.getVisibility() == View.VISIBLE) {
                        gridView.requestFocus();
                    } else {
                        if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                            showMediaController();
                        } else {
                            storePreviousChannel();
                            session.setLastPlayed(position);
                            playVideo(--position);
                        }
                    }
                    return true;
                }
                // Removes the last typed digit. setText fires the watcher, which restarts the 1.5
                // s wait for the shortened number.
                case KeyEvent.KEYCODE_DEL: {
                    String typed = editText.getText().toString();
                    if (typed.length() > 0) {
                        typed = typed.substring(0, typed.length() - 1);
                        editText.setText(typed);
                        editText.setSelection(typed.length());
                    }
                    return true;
                }
                // Over on-demand content or an open grid it shows the media controller. Otherwise
                // it opens the side list: favourites if the last pick was from favourites, else
                // the current category. The header title is looked up from index 1 to set
                // catArrayPos, using the shared field i as the counter.
                case KeyEvent.KEYCODE_ENTER: {
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory") || gridView.getVisibility() == View.VISIBLE || cat_type.equals("SCCategory")) {
                        showMediaController();
                    } else {
                        moduleText.setVisibility(View.VISIBLE);
                        if (favCategory) {
                            loadFavoritesList();
                        } else {
                            for (i = 1; i < categoryList.size(); i++) {
                                if (categoryText.getText().toString().equals(categoryList.get(i).getTitle())) {
                                    catArrayPos = i;
                                }
                            }
                            createList();
                        }
                    }
                    return true;
                }
                // Behaves exactly like the enter key.
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory") || gridView.getVisibility() == View.VISIBLE || cat_type.equals("SCCategory")) {
                        showMediaController();
                    } else {
                        moduleText.setVisibility(View.VISIBLE);
                        if (favCategory) {
                            loadFavoritesList();
                        } else {
                            for (i = 1; i < categoryList.size(); i++) {
                                if (categoryText.getText().toString().equals(categoryList.get(i).getTitle())) {
                                    catArrayPos = i;
                                }
                            }
                            createList();
                        }
                    }
                    return true;
                }
                // Changes the music stream, which setVolumeControlStream made the activity's
                // stream, and shows the system volume panel.
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
                case KeyEvent.KEYCODE_PAGE_UP: {
                    return false;
                }
                case KeyEvent.KEYCODE_PAGE_DOWN: {
                    return false;
                }
                // Only pauses; play/pause resumes the same stream.
                case KeyEvent.KEYCODE_MEDIA_STOP: {
                    videoView.pause();
                    return true;
                }
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                    return true;
                }
                // Jumps 120000 ms, which is two minutes, back; for example from 5:00 to 3:00. It
                // applies only to movies and series and hides the controller afterwards.
                case KeyEvent.KEYCODE_MEDIA_REWIND: {
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                        long timeInMillis = videoView.getCurrentPosition() - 120000;
                        videoView.seekTo((int) timeInMillis);
                        hideMediaController();
                    }
                    return true;
                }
                // Jumps two minutes ahead in movies, series and shows, for example from 3:00 to
                // 5:00.
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory") || cat_type.equals("SCCategory")) {
                        long timeInMillis = videoView.getCurrentPosition() + 120000;
                        videoView.seekTo((int) timeInMillis);
                    }
                    return true;
                }
                // Toggles to the previously watched live channel.
                case KeyEvent.KEYCODE_F5: {
                    if (cat_type.equals("VideoCategory")) {
                        loadPreviousChannel();
                    }
                    return true;
                }
                // Rebuilds the strip and opens favourites. The scroll is posted so it runs after
                // the new buttons are laid out, and grid focus waits 50 ms so it lands after
                // favBtn has set the new adapter.
                case KeyEvent.KEYCODE_F7: {
                    if (sideList.getVisibility() != View.VISIBLE && cat_type.equals("VideoCategory")) {

                        horizontalView.removeAllViewsInLayout();
                        setTab();
                        horizontalScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                            }
                        });
                        favBtn.performClick();
                        gridView.setSelection(0);
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.requestFocus();
                            }
                        }, 50);

                    }
                    return true;
                }
                // Toggles the favourite flag of the playing entry when full screen, or of the
                // focused grid or list row otherwise, then refreshes that view. The toast reads
                // the returned flag: true means "Favorite Added".
                case KeyEvent.KEYCODE_F8: {
                    if (cat_type.equals("VideoCategory")) {
                        if (gridView.getVisibility() != View.VISIBLE && sideList.getVisibility() != View.VISIBLE) // full screen
                        {
                            favResult = favoritesHandler.setFavorite(arrayList.get(position).getCh_id());
                            showResults(favResult);
                        } else {
                            if (gridView.hasFocus()) {
                                int pos_grid = gridView.getSelectedItemPosition();
                                favResult = favoritesHandler.setFavorite(arrayList.get(pos_grid).getCh_id());
                                showResults(favResult);
                                refreshGrid();
                            } else if (sideList.hasFocus()) {
                                int pos_list = listView.getSelectedItemPosition();
                                favResult = favoritesHandler.setFavorite(arrayList.get(pos_list).getCh_id());
                                showResults(favResult);
                                refreshList();
                            }
                        }
                    }
                    return true;
                }
                // Main-screen module index 3, which goToMainActivity uses for movies.
                case KeyEvent.KEYCODE_F9: {
                    startMainActivity(3, 0, 0);
                    return true;
                }
                case KeyEvent.KEYCODE_F10: {
                    if (sideList.getVisibility() != View.VISIBLE && cat_type.equals("VideoCategory")) {
                        horizontalView.removeAllViewsInLayout();
                        setTab();
                        horizontalScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                            }
                        });
                        favBtn.performClick();
                        gridView.setSelection(0);
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.requestFocus();
                            }
                        }, 50);
                    }
                    return true;
                }
                // Main-screen module index 4, which goToMainActivity uses for series.
                case KeyEvent.KEYCODE_F12: {
                    startMainActivity(4, 0, 0);
                    return true;
                }
                // Opens the live-TV overlay unless the side list is showing.
                case KeyEvent.KEYCODE_PROG_RED: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        loadCategoryTab("VideoCategory");
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_PROG_GREEN: {
                    startMainActivity(3, 0, 0);
                    return true;
                }
                case KeyEvent.KEYCODE_PROG_YELLOW: {
                    startMainActivity(4, 0, 0);
                    return true;
                }
                case KeyEvent.KEYCODE_PROG_BLUE: {
                    if (sideList.getVisibility() != View.VISIBLE && cat_type.equals("VideoCategory")) {
                        horizontalView.removeAllViewsInLayout();
                        setTab();
                        horizontalScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                            }
                        });
                        favBtn.performClick();
                        gridView.setSelection(0);
                        gridView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.requestFocus();
                            }
                        }, 50);
                    }
                    return true;
                }
                // Opens the radio overlay unless the side list is showing.
                case KeyEvent.KEYCODE_TV_RADIO_SERVICE: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        loadCategoryTab("AudioCategory");
                    }
                    return true;
                }
                // remote-specific key codes
                case 2004: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        loadCategoryTab("MODCategory");
                    }
                    return true;
                }
                case 2006: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        loadCategoryTab("AudioCategory");
                    }
                    return true;
                }
                case 2011: {
                    if (cat_type.equals("VideoCategory")) {
                        loadPreviousChannel();
                    }
                    return true;
                }
                case 2012: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        loadCategoryTab("VideoCategory");
                    }
                    return true;
                }
                case 2018: {
                    if (cat_type.equals("VideoCategory")) {
                        if (gridView.getVisibility() != View.VISIBLE && sideList.getVisibility() != View.VISIBLE) // full screen
                        {
                            favResult = favoritesHandler.setFavorite(arrayList.get(position).getCh_id());
                            showResults(favResult);
                        } else {
                            if (gridView.hasFocus()) {
                                int pos_grid = gridView.getSelectedItemPosition();
                                favResult = favoritesHandler.setFavorite(arrayList.get(pos_grid).getCh_id());
                                showResults(favResult);
                                refreshGrid();
                            } else if (sideList.hasFocus()) {
                                int pos_list = listView.getSelectedItemPosition();
                                favResult = favoritesHandler.setFavorite(arrayList.get(pos_list).getCh_id());
                                showResults(favResult);
                                refreshList();
                            }
                        }
                    }
                    return true;
                }
                // Opens the grid like the menu key, without its visibility checks, then gives the
                // grid focus at the current position.
                case 2021: {
                    moduleText.setVisibility(View.VISIBLE);
                    if (favCategory)
                        checkFavorites(ch_id);
                    else
                        createGrid();
                    gridView.requestFocus();
                    gridView.setSelection(position);
                    return true;
                }
                case 2022: {
                    if (sideList.getVisibility() != View.VISIBLE) {
                        loadCategoryTab("MODCategory");
                    }
                    return true;
                }
            }
        }

        // Key-up and other actions, and keys not listed above, are left to default handling.
        return false;
    }


    /**
     * Opens the side list on all favourites, labelled "FAVORITES"; loadListWithList sets cat_id to
     * 0 for it.
     */
    void loadFavoritesList() {
        arrayList = new ArrayList<>(favoritesHandler.getAllFavorites());
        categoryText.setText("FAVORITES");
        loadListWithList(arrayList);
    }

    void showMediaController() {
        mcontroller.show();
    }

    void hideMediaController() {
        mcontroller.hide();
    }

    /**
     * Turns milliseconds into HH:MM:SS, for example 3725000 gives 1 h, 2 min and 5 s, or
     * "01:02:05". Hours are not wrapped at 24, so 90000000 gives "25:00:00".
     */
    private String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        int hours = (int) (millis / (1000 * 60 * 60));
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Opens the side list for the current module and cat_id, then refreshes the header title. Each
     * loader builds the list only when some entry has the current category.
     */
    void createList() {
        isList = true;
        switch (cat_type) {
            case "VideoCategory":
                loadNewChannelListNew();
                break;
            case "AudioCategory":
                loadNewRadioChannelListNew();
                break;
            case "Category":
                loadNewMovieChannelListNew();
                break;
            case "SCCategory":
                loadNewShowsChannelListNew();
                break;
            case "MODCategory":
                loadNewSeriesChannelListNew();
                break;
            case "VideoLiveCategory":
                loadNewTimeShiftChannelListNew();
                break;
        }
        setCategory();
    }

    /**
     * Refreshes categoryList for the module and writes the title of category cat_id onto the
     * header. Shows has no branch and keeps the list as it was. If no category matches, the header
     * is unchanged; if several do, the last one's title stays.
     */
    void setCategory() {
        if (cat_type.equals("VideoCategory")) {
            if (BaseActivity.session.getNewCategories() != null)
                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
        } else if (cat_type.equals("Category")) {
            if (BaseActivity.session.getNewMovieCategoryList() != null)
                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
        } else if (cat_type.equals("AudioCategory")) {
            if (BaseActivity.session.getNewRadioCategoryList() != null)
                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
        } else if (cat_type.equals("MODCategory")) {
            if (BaseActivity.session.getNewSeriesCategoryList() != null)
                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
        } else if (cat_type.equals("VideoLiveCategory")) {
            if (BaseActivity.session.getNewTimeShiftCategoryList() != null)
                categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
        }
        for (CommonCategoryModel c : categoryList) {
            if (cat_id == c.getCategory_id()) {
                categoryText.setText(c.getTitle());
            }
        }
    }

    /**
     * Opens the grid overlay for the current module and category. The progress bar is hidden by
     * the loaders through updateVisibility; if no entry has the current cat_id, the bar stays
     * visible until back hides it. The strip is cleared first because setTab only appends.
     */
    void createGrid() {
        progressBar.setVisibility(View.VISIBLE);

        horizontalView.removeAllViewsInLayout();
        int pos = -1;
        switch (cat_type) {
            case "VideoCategory":
                pos = 0;
                break;
            case "AudioCategory":
                pos = 1;
                break;
            case "Category":
                pos = 2;
                break;
            case "SCCategory":
                pos = 3;
                break;
            case "MODCategory":
                pos = 4;
                break;
            case "VideoLiveCategory":
                pos = 5;
                break;
        }
        switch (pos) {
            case 0:
                moduleText.setText(getResources().getString(R.string.television));
                loadNewChannelList();
                break;
            case 1:
                moduleText.setText(getResources().getString(R.string.radio));
                loadNewRadioChannelList();
                break;
            case 2:
                moduleText.setText(getResources().getString(R.string.movies));
                loadNewMovieChannelList();
                break;
            case 3:
                moduleText.setText(BaseActivity.session.showTitle);
                loadNewShowsChannelList();
                break;
            case 4:
                moduleText.setText(getResources().getString(R.string.series));
                loadNewSeriesCategoriesWithGrid();
                break;
            case 5:
                moduleText.setText(getResources().getString(R.string.TimeShift));
                loadNewTimeShiftChannelList();
                break;
        }
        setTab();
    }

    public void showResults(boolean result) {
        if (result)
            Toast.makeText(getApplicationContext(), "Favorite Added", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(getApplicationContext(), "Favorite Removed", Toast.LENGTH_SHORT).show();
    }


    /**
     * Saves field position, not the argument, into the session, so callers set position before
     * calling. Zap keys do this with ++position or --position, and mHandler and onItemClick assign
     * it directly. The overlays are hidden before playback starts.
     */
    private void playVideo(int i) {
        channel_pos = new int[arrayList.size()];
        for (int j = 0; j < channel_pos.length; j++) {
            channel_pos[j] = j;
        }
        errorImage.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        horizontalView.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        episodeText.setVisibility(View.GONE);
        moduleText.setVisibility(View.GONE);
        sideList.setVisibility(View.GONE);
        BaseActivity.session.setChannelList(new ArrayList<>(arrayList));
        BaseActivity.session.setCurrentPosition(position);
        BaseActivity.session.setCurrentCategory(cat_id);
        playMedia(i);

    }

    /**
     * Each call starts a new task; onStart's runnable calls it every 45 minutes.
     */
    public void scrollMsg() {
        new ScrollMsg().execute();
    }

    /**
     * While the grid still holds focus, nothing is played and focus is only moved forward.
     * Otherwise the index is clamped, the banner is shown, the fallback URL is saved for the error
     * chain, and the entry's primary URL starts. Exceptions from the list or the player are
     * swallowed, so a failed start leaves the screen as it was.
     */
    void playMedia(int i) {
        if (gridView.hasFocus()) {
            gridView.requestFocus(View.FOCUS_FORWARD, rect);
        } else {
            // out-of-range requests fall back to the first channel
            if (i < arrayList.size() && i >= 0) {
                position = i;
            } else {
                position = 0;
            }
            BaseActivity.session.setCurrentPosition(position);
            try {
                onSetChannelDetail(arrayList.get(position).getStreamname(), position, arrayList.get(position).getCh_id(), arrayList.get(position).isFavourite(), arrayList.get(position).getChannelImage(), arrayList.get(position).getCategory_id());
                kameraUrl_secondary = arrayList.get(position).getFallback_stream();
                Log.i("Primary", "URL is working");
                videoView.setOnErrorListener(this);
                videoView.setVideoPath(arrayList.get(position).getChannelUrl());
                videoView.start();
                if (!cat_type.equals("AudioCategory"))
                    radioImage.setVisibility(View.GONE);
                else
                    radioImage.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Same as 0 <= index < list size, since channel_pos holds exactly those numbers. With 5
     * entries, typing "6" gives index 5 and returns false.
     */
    private boolean isChannelAvailable(int channelNumber) {
        for (int j : channel_pos) {
            if (j == channelNumber) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores the focused side-list index in the session and redraws so the row is highlighted.
     * listViewAdapter must already exist when the list first reports a selection.
     */
    AdapterView.OnItemSelectedListener listViewSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            BaseActivity.session.channelSelectedPosition = i;
            listViewAdapter.notifyDataSetChanged();
            Log.i("Channel List", "Item Selected");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Saved before a zap, so the previous-channel key can come back. Only live TV inside a real
     * category is stored, so favourites (cat_id 0) never become the previous channel.
     */
    void storePreviousChannel() {
        if (cat_type.equals("VideoCategory") && cat_id != 0) {
            BaseActivity.session.setPrevCat(cat_id);
            BaseActivity.session.setPrevPos(position);
        }
    }

    /**
     * Called on a click before the new entry overwrites the session. It promotes the values of the
     * last playback to "previous".
     */
    void storeLastChannel() {
        if (cat_type.equals("VideoCategory") && cat_id != 0) {
            BaseActivity.session.setPrevCat(BaseActivity.session.getCurrentCategory());
            BaseActivity.session.setPrevPos(BaseActivity.session.getCurrentPosition());
        }
    }

    /**
     * Records the entry as last played, sets cat_id and ch_id, and fills the banner with number,
     * name, logo (loaded with Picasso) and clock time; for example 9:05 shows "09:05". The banner
     * hides after 5000 ms; the one-second ticks do nothing. Series show "SeriesTitle-Episode". Any
     * exception inside the try is swallowed, but the session and fields set before it keep their
     * new values.
     */
    public void onSetChannelDetail(String ch_name, int ch_pos, int ch_id, boolean isFav, String imageUrl, int catID) {
        BaseActivity.session.setLastPlayedChannel(String.valueOf(ch_id));
        BaseActivity.session.setLastCat(catID);
        this.cat_id = catID;
        this.ch_id = ch_id;
        try {
            cur_ch_name = ch_name;
            cur_ch_pos = ch_pos;
            cur_ch_id = ch_id;
            cur_isFav = isFav;

            JSONObject mainJson = new JSONObject();
            mainJson.put("channel_id", ch_id);
            tvProgname = (TextView) epgLayout.findViewById(R.id.tvPname);
            tvTime = (TextView) epgLayout.findViewById(R.id.tvTime);
            tvNum = (TextView) epgLayout.findViewById(R.id.tvNum);
            channelsLogoBtm = (ImageView) epgLayout.findViewById(R.id.channelLogoBtm);
            String number = "" + (ch_pos + 1);
            tvNum.setText(number);
            if (cat_type.equals("MODCategory")) {
                ArrayList<CommonCategoryModel> catList = new ArrayList<>(session.getNewSeriesCategoryList());
                String seriesName = "";
                for (CommonCategoryModel c : catList) {
                    if (catID == c.getCategory_id()) {
                        seriesName = c.getTitle();
                    }
                }
                seriesName = seriesName + "-" + ch_name;
                tvProgname.setText(seriesName);
            } else {
                tvProgname.setText(ch_name);
            }


            Picasso.with(getApplicationContext()).load(imageUrl).into(channelsLogoBtm);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());

            int Hr = c.get(Calendar.HOUR_OF_DAY);
            int Min = c.get(Calendar.MINUTE);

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
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    epgLayout.setVisibility(View.GONE);
                }
            }.start();

            if (isFav) {
                fave.setVisibility(View.VISIBLE);
            } else {
                fave.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Swaps the current and previous live channels. storePreviousChannel runs before cat_id and
     * position are overwritten, so it saves the channel being left. Example: playing category 7 at
     * 3 with category 2 at 0 stored, the key plays 2/0 and stores 7/3, and pressing it again comes
     * back.
     */
    private void loadPreviousChannel() {
        int catID = BaseActivity.session.getPrevCat();
        int position = BaseActivity.session.getPrevPos();
        arrayList = new ArrayList<>(getLiveChannelsByCategoryID(catID));
        storePreviousChannel();
        this.cat_id = catID;
        this.position = position;
        playVideo(position);
    }

    /**
     * Shared by the grid and the side list. storeLastChannel must run before the session is
     * overwritten. favCategory is taken while cat_id still tells whether the clicked list was
     * favourites. cat_id then becomes the entry's own category, and the module is saved for the
     * back key.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        episodeText.setVisibility(View.GONE);
        storeLastChannel();
        favCategory = cat_id == 0;
        position = pos;
        BaseActivity.session.setCurrentPosition(position);
        cat_id = arrayList.get(pos).getCategory_id();
        BaseActivity.session.setCurrentCategory(cat_id);
        BaseActivity.session.setCurrent_module(cat_type);
        playVideo(pos);
        seriesGrid = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The offer runnable is also removed here, in case onStop did not run first.
        offerMsgHandler.removeCallbacks(offerRunnable);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped while paused. onResume calls playVideo again, so returning restarts
        // the current entry from its URL.
        videoView.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playVideo(position);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    /**
     * Last stage of the error chain. It shows the no-signal image if nothing is playing and resets
     * the player. It registers itself again, so later errors of this entry keep ending here.
     */
    MediaPlayer.OnErrorListener secondaryFailListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (!mp.isPlaying()) {
                errorImage.setImageResource(R.drawable.no_signal);
                errorImage.setVisibility(View.VISIBLE);
            }
            mp.reset();
            videoView.setOnErrorListener(this);
            return true;
        }
    };

    /**
     * Second stage of the error chain. It stops the player and starts the fallback URL saved by
     * playMedia, then hands later errors to secondaryFailListener.
     */
    MediaPlayer.OnErrorListener primaryFailListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (mp.isPlaying()) {
                errorImage.setVisibility(View.GONE);
            }
            videoView.stopPlayback();
            videoView.setVideoPath(kameraUrl_secondary);
            videoView.setOnErrorListener(secondaryFailListener);
            videoView.start();

            if (!cat_type.equals("AudioCategory"))
                radioImage.setVisibility(View.GONE);
            else
                radioImage.setVisibility(View.VISIBLE);

            Log.d("Secondary", "URL Working ");
            return true;
        }
    };

    /**
     * Default error listener, set in onCreate and again by playMedia for each entry. On the first
     * failure it retries the current entry's primary URL once, then hands later errors to
     * primaryFailListener. The chain is: this
     * listener, then primaryFailListener (switches to the fallback stream), then
     * secondaryFailListener (shows the no-signal image). Returning true tells the MediaPlayer the
     * error is handled, so VideoView shows no error dialog of its own.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp.isPlaying()) {
            errorImage.setVisibility(View.GONE);
        }
        videoView.stopPlayback();
        // position must index the current arrayList, since the retry reads the entry from there.
        videoView.setVideoPath(arrayList.get(position).getChannelUrl());
        videoView.setOnErrorListener(primaryFailListener);
        videoView.start();

        if (!cat_type.equals("AudioCategory"))
            radioImage.setVisibility(View.GONE);
        else
            radioImage.setVisibility(View.VISIBLE);

        Log.d("Primary", "URL Working again");
        return true;
    }

    /**
     * Fetches the offer text off the main thread: a JSON body {"is_data": true} is posted to the
     * scroll-message endpoint. Any exception becomes a null result, which onPostExecute reports as
     * a connection toast.
     */
    public class ScrollMsg extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject mainJson = null;

            try {
                ServiceRequest mServiceRequest = new ServiceRequest();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("is_data", true);
                StringEntity entity = new StringEntity(jsonObject.toString());
                mainJson = mServiceRequest.makeLoginRequest(entity, API.getScrollMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mainJson;

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);

            try {

                if (json != null) {
                    Log.i("Offer Message JSON", json.toString());
                    JSONObject jsonObject = json.getJSONObject("data");
                    response = jsonObject.getString("response");
                    if (response.equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("OfferMessage");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject msg = ((JSONObject) jsonArray.get(i)).getJSONObject("ShahidMOfferMessage");
                            scrollMsg = "|  \t" + msg.getString("title") + " : " + msg.getString("description") + "\t   |";
                        }
                    } else {
                        scrollMsg = "";
                    }
                    Log.i("Messages", scrollMsg);
                    if (scrollMsg == null || scrollMsg.isEmpty()) {
                        textLayout.setVisibility(View.GONE);
                    } else {
                        textLayout.setVisibility(View.VISIBLE);
                        tvScrollMsg.setText(scrollMsg);
                    }
                } else
                    Toast.makeText(NewNativeVideoPlayer.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll cancels the countdown and starts it again from the beginning.
        scrollTimer.cancel();
        scrollTimer.start();
    }

    /**
     * Builds the grid only if some filtered live channel has the current cat_id. The match is only
     * a presence test; the grid itself is built by updateGridWithNewList. With no match, the grid
     * and progress bar stay as they were.
     */
    void loadNewChannelList() {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateGridWithNewList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewTimeShiftChannelList() {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewTimeShiftChannelList()));
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateGridWithNewTimeShiftList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewChannelListNew() {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateListWithNewList(c.getCategory_id());
                break;
            }
        }
    }

    /**
     * Movie, show and radio loaders read the session lists without filterChannels, unlike the live
     * and time-shift grid loaders.
     */
    void loadNewMovieChannelList() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewMovieChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateGridWithNewMovieList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewShowsChannelList() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewShowsEpisodeList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateGridWithNewShowsList(c.getCategory_id());
                break;
            }
        }
    }

    /**
     * Side-list loaders work like the grid ones but end in updateList..., which shows the side
     * list instead of the grid.
     */
    void loadNewMovieChannelListNew() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewMovieChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateListWithNewMoviesList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewShowsChannelListNew() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewShowsChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateListWithNewShowsList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewRadioChannelList() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewRadioChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateGridWithNewRadioList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewRadioChannelListNew() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewRadioChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateListWithNewRadioList(c.getCategory_id());
                break;
            }
        }
    }

    /**
     * Takes the category from the clicked series rather than from cat_id, since the series grid
     * does not change cat_id.
     */
    void loadNewSeriesChannelList(int categoryId) {
        ArrayList<channelModel> newList = BaseActivity.session.getNewSeriesChannelList();
        for (channelModel c : newList) {
            if (categoryId == c.getCategory_id()) {
                updateGridWithNewSeriesList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewTimeShiftChannelList(int categoryId) {
        ArrayList<channelModel> newList = BaseActivity.session.getNewTimeShiftChannelList();
        for (channelModel c : newList) {
            if (categoryId == c.getCategory_id()) {
                updateGridWithNewTimeShift(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewTimeShiftChannelListNew() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewTimeShiftChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateListWithNewTimeShiftList(c.getCategory_id());
                break;
            }
        }
    }

    void loadNewSeriesChannelListNew() {
        ArrayList<channelModel> newList = BaseActivity.session.getNewSeriesChannelList();
        for (channelModel c : newList) {
            if (cat_id == c.getCategory_id()) {
                updateListWithNewSeriesList(c.getCategory_id());
                break;
            }
        }
    }


    /**
     * Finds the index of cat_id in the series category list so that grid can open on it. With no
     * match, seriesCatPosition keeps its last value, 0 at first.
     */
    void setPosition() {
        ArrayList<CommonCategoryModel> newList = BaseActivity.session.getNewSeriesCategoryList();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                seriesCatPosition = i;
                break;
            }
        }
    }

    /**
     * The adapter is rebuilt only when the category has entries; with none, the progress bar is
     * hidden and the side list shows the adapter it held before.
     */
    void updateListWithNewList(int categoryID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (categoryID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);
        if (arrayList.size() > 0) {
            listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);
        } else {
            listProgress.setVisibility(View.GONE);
        }
        updateListVisibility();
    }

    /**
     * Radio side list; unlike the live version, it builds the adapter even for an empty list.
     */
    void updateListWithNewRadioList(int categoryID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewRadioChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (categoryID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);

        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);

        updateListVisibility();
    }

    void updateListWithNewMoviesList(int categoryID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewMovieChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (categoryID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);

        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);

        updateListVisibility();
    }

    void updateListWithNewShowsList(int categoryID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewShowsChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (categoryID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);

        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);

        updateListVisibility();
    }

    void updateListWithNewSeriesList(int categoryID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewSeriesChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (categoryID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);

        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);

        updateListVisibility();
    }

    void updateListWithNewTimeShiftList(int categoryID) {
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.getNewTimeShiftChannelList());
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (categoryID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        arrayList = new ArrayList<>(resultList);

        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);

        updateListVisibility();
    }


    /**
     * Shows the side list with the current adapter and selects position, which loadListWithList or
     * the key handlers have set. Clicks go to onItemClick like the grid's.
     */
    void updateListVisibility() {
        listView.setAdapter(listViewAdapter);
        listView.requestFocus();
        listView.setSelection(position);
        listView.setOnItemClickListener(this);
        listProgress.setVisibility(View.GONE);
        sideList.setVisibility(View.VISIBLE);
        moduleText.setVisibility(View.GONE);

    }

    /**
     * The grid shows series categories instead of entries, so its listeners are swapped to the
     * series ones. A click then opens episodes, and does not play.
     */
    void loadNewSeriesCategoriesWithGrid() {
        seriesCategoryList = BaseActivity.session.getNewSeriesCategoryList();
        setPosition();
        adapter = new SeriesCategoryAdapter(getBaseContext(), seriesCategoryList, imageLoader, options);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(10);
        episodeText.setVisibility(View.GONE);
        gridView.setSelection(seriesCatPosition);
        horizontalView.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(seriesCategoryClickListener);
        gridView.setOnItemSelectedListener(seriesCategorySelectedListener);

    }

    /**
     * The time-shift counterpart of the series category grid, with its own click and selection
     * listeners.
     */
    void loadNewTimeShiftCategoriesWithGrid() {
        timeShiftCategoryList = BaseActivity.session.getNewTimeShiftCategoryList();
        setPosition();
        SeriesCategoryAdapter adapter = new SeriesCategoryAdapter(getBaseContext(), timeShiftCategoryList, imageLoader, options);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(10);
        episodeText.setVisibility(View.GONE);
        gridView.setSelection(seriesCatPosition);
        horizontalView.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        channelNameText.setVisibility(View.VISIBLE);
        gridView.setOnItemClickListener(timeShiftClickListener);
        gridView.setOnItemSelectedListener(timeShiftCategorySelectedListener);

    }

    /**
     * Returns to the main screen at the same module and category. Module indices are TV 0, time
     * shift 1, radio 2, movies 3, series 4 and shows 5. Example: radio playing the third radio
     * category gives (2, 2, position). Shows look up the category in the shows channel list. No
     * match leaves category 0, and an unknown module sends (0, 0, position).
     */
    private void goToMainActivity() {
        int module_position = 0;
        ArrayList<CommonCategoryModel> categoryList = new ArrayList<>();
        ArrayList<channelModel> channelList = new ArrayList<>();
        switch (cat_type) {
            case "VideoCategory":
                module_position = 0;
                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                break;
            case "SCCategory":
                module_position = 5;
                channelList = new ArrayList<>(BaseActivity.session.getNewShowsChannelList());
                break;
            case "AudioCategory":
                module_position = 2;
                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                break;
            case "Category":
                module_position = 3;
                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                break;
            case "MODCategory":
                module_position = 4;
                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
                break;
            case "VideoLiveCategory":
                module_position = 1;
                categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
                break;
        }

        int cat_position = 0;
        if (!cat_type.equals("SCCategory")) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (cat_id == categoryList.get(i).getCategory_id()) {
                    cat_position = i;
                }
            }
            startMainActivity(module_position, cat_position, position);
        } else {
            for (int i = 0; i < channelList.size(); i++) {
                if (cat_id == channelList.get(i).getCategory_id()) {
                    cat_position = i;
                }
            }
            startMainActivity(module_position, cat_position, position);
        }

    }

    /**
     * Playback stops at once, while finish and startActivity are posted, so they run after the
     * current key handler has returned. The "from_player" extra tells the main screen where the
     * call came from.
     */
    private void startMainActivity(int module_position, int cat_pos, int ch_pos) {
        final Intent i = new Intent(NewNativeVideoPlayer.this, NewMainScreenActivity.class);
        i.putExtra("mod_pos", module_position);
        i.putExtra("cat_pos", cat_pos);
        i.putExtra("ch_pos", ch_pos);
        i.putExtra("from_player", true);
        videoView.stopPlayback();
        android.os.Handler h = new android.os.Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(i);
            }
        });
    }

    /**
     * Same hand-over as above but without extras, so the main screen opens in its default state.
     */
    private void startMainActivity() {
        final Intent i = new Intent(NewNativeVideoPlayer.this, NewMainScreenActivity.class);
        videoView.stopPlayback();
        android.os.Handler h = new android.os.Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(i);
            }
        });
    }


    /**
     * Sends the same extras as the three-argument version, with the first argument as "mod_pos".
     */
    private void startMainActivity(int position, int cat_pos, int ch_pos, int mod_pos) {
        final Intent i = new Intent(NewNativeVideoPlayer.this, NewMainScreenActivity.class);
        i.putExtra("mod_pos", position);
        i.putExtra("cat_pos", cat_pos);
        i.putExtra("ch_pos", ch_pos);
        i.putExtra("from_player", true);
        videoView.stopPlayback();
        android.os.Handler h = new android.os.Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(i);
            }
        });
    }
}
