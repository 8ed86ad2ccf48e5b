/*
 * Plays live HLS channels full-screen with ExoPlayer and drives them from remote-control keys.
 * onCreate reads the channel and category from the launching intent and builds the channel list
 * from the session, and onResume plays it. Playback goes through playVideo and playMedia, which
 * wrap the index and save list, category and position to the session. Key presses step channels,
 * open a side list of categories or of one category's channels, take typed channel numbers, toggle
 * favourites and sort lists. A failing stream is retried on its fallback URL before the no-signal
 * image shows, and an offer ticker is fetched on a repeating timer. The shared state is the static
 * arrayList and categoryList, position, cat_id and the session.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.talvavex.mobile.Adapters.CategoryListViewAdapter;
import com.talvavex.mobile.Adapters.ListViewAdapter;
import com.talvavex.mobile.Adapters.MoviesAdapter;
import com.talvavex.mobile.Adapters.SeriesCategoryAdapter;
import com.talvavex.mobile.Models.ChannelDetModel;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.ShahidApplication;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewExoPlayer extends BaseActivity implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ExoPlayer.EventListener {

    ArrayList<CommonCategoryModel> timeShiftCategoryList;
    /**
     * Overlay with channel number, name, clock and logo. onSetChannelDetail fills and shows it,
     * and epgTimer hides it again.
     */
    @BindView(R.id.epg)
    RelativeLayout epgLayout;
    @BindView(R.id.progressBarPlayer)
    ProgressBar progressBar;
    @BindView(R.id.radio_image)
    ImageView radioImage;
    @BindView(R.id.red_button_text)
    TextView redButtonText;
    @BindView(R.id.green_button_text)
    TextView greenButtonText;
    /**
     * Shows the player. setPlayer is called again after every prepare, because the player may have
     * been released and rebuilt in between.
     */
    @BindView(R.id.player_exo)
    SimpleExoPlayerView playerView;

    /**
     * Holds the offer ticker. It is shown only when ScrollMsg produces a non-empty message.
     */
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    /**
     * Its visibility also acts as a mode flag. updateListVisibility shows it when sideList lists
     * one category's channels, and showCategoryListView hides it when sideList lists categories.
     * The left, right, yellow and green key branches test it.
     */
    Button rightButton;
    /**
     * List inside sideList. It holds either categories, with categoryClickListener, or channels,
     * with this activity as click listener, depending on which loader ran last.
     */
    ListView listView;
    ListViewAdapter listViewAdapter;
    Button[] tabButtons;
    String url;

    AudioManager audio;
    /**
     * Index of the current channel in arrayList. Channel steps, list clicks, typed numbers and the
     * wrap in playMedia all change it.
     */
    int position;
    String dir;
    ImageView leftButton;
    String scrollMsg;
    boolean isFav;
    Button categoryText;
    TextView moduleText;
    Button categoryChannelText;
    String get_url;
    String cat;
    TextView tvNum, tvProgname,tvTime;
    ImageView channelsLogoBtm;
    String ch_logo;
    String ch_name;
    int ch_id;
    Button favBtn;
    LoadControl loadControl;
    ArrayList<CommonCategoryModel> seriesCategoryList;
    CategoryListViewAdapter categoryListAdapter;
    SeriesCategoryAdapter adapter;
    MoviesAdapter moviesAdapter;
    ProgressBar listProgress;
    ImageView fave;
    /**
     * Set in onItemClick when the clicked list came from the favourites category id -2.
     */
    boolean favCategory = false;
    TextView tvScrollMsg;
    EditText editText;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Handler offerMsgHandler;
    Runnable offerRunnable;
    /**
     * Direction of the next yellow-key sort on sideList. True sorts A to Z next and then flips, so
     * presses alternate. channelSideListSort does the same for channelSideList.
     */
    public boolean sideListSort = true;
    public boolean channelSideListSort = true;
    private TrackSelector trackSelector;
    /**
     * Once set, later buffering leaves the controller setting alone, except in the live TV and
     * radio modules, where every buffering disables it.
     */
    boolean isFirstBuffer = false;
    CountDownTimer scrollTimer;
    /**
     * Pending hide of the channel overlay. It is cancelled before a new one starts, so only the
     * latest call's 5 second countdown hides it.
     */
    CountDownTimer epgTimer;
    int list_position = 0;

    boolean seriesGrid = false;
    int selectedSeries = 0;
    String seriesName = "";
    String timeShiftName = "";
    /**
     * Module of the content being played. onCreate fixes it to "VideoCategory", and most key and
     * state branches compare against these strings.
     */
    String cat_type = "";
    int setTabCount = 0;

    String response;

    RelativeLayout sideList;

    RelativeLayout channelSideList;
    ListView channelListView;

    ArrayList<ChannelDetModel> detList;

    boolean isVisible = true;
    Rect rect = new Rect();
    int seriesCatPosition = 0;

    /**
     * Channel list being played. It is static, so it is shared with every instance, and side list
     * loads, favourite refreshes and loadPreviousChannel all replace it.
     */
    public static ArrayList<channelModel> arrayList;
    public static ArrayList<CommonCategoryModel> videoCategoriesList;
    public static ArrayList<channelModel> favList;
    TextView channelNameText;
    TextView episodeText;

    int cat_id;

    DataSource.Factory mediaDataSourceFactory;

    int selectedcategory = 1000;
    /**
     * Fallback stream URL of the current channel. It comes from the extras at first and from each
     * channel in playMedia after that, and primaryErrorListener prepares it when the primary
     * stream fails.
     */
    String kameraUrl_secondary;
    /**
     * Categories of the current module. It is static and reloaded from the session by setCategory,
     * setCategoryText and the left and right keys, and each reload is skipped when the session
     * list is null.
     */
    public static ArrayList<CommonCategoryModel> categoryList;
    /**
     * Holds 0 to n-1 for the n channels in arrayList. It is rebuilt before lookups, so
     * isChannelAvailable amounts to a range check against the current list.
     */
    int[] channel_pos;
    boolean favResult;
    /**
     * True after createList opens a category's channel list, and false again when back closes the
     * side list.
     */
    boolean isList = false;
    private ImageView errorImage;
    ImageView playImage;

    /**
     * Null after releasePlayer. initializePlayer must run before playMedia; otherwise prepare
     * throws into playMedia's catch and the no-signal image shows.
     */
    private SimpleExoPlayer player;
    BandwidthMeter bandwidthMeter;
    TrackSelection.Factory videoTrackSelectionFactory;
    /**
     * Passed to each HlsMediaSource for its event callbacks, so it must exist before
     * getHlsMediaSource runs. initializePlayer creates it.
     */
    private Handler mainHandler;
    /**
     * Message code the text watcher posts and mHandler acts on.
     */
    private static final int MESSAGE_TEXT_CHANGED = 0;
    /**
     * Delay in milliseconds between the last typed digit and the channel jump.
     */
    private static final int AUTOCOMPLETE_DELAY = 1500;

    /**
     * Copy of the details last shown by onSetChannelDetail.
     */
    int cur_ch_pos, cur_ch_id;
    String cur_ch_name;
    boolean cur_isFav;


    final String srcUrl = "http://203.0.113.10:1935/live/time02/playlist.m3u8?DVR";
    /**
     * Static flag written by setFromMain, so it is shared by every instance.
     */
    static boolean fromMain;

    /**
     * Attached to both list views in onCreate; it only logs.
     */
    AdapterView.OnItemSelectedListener listViewSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            Log.i("Channel List", "Item Selected");
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Clicking a category in listView remembers its index and shows that category's channels in
     * channelSideList.
     */
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // cat_position is used to reselect this category when back or the red key reopens the
            // category list, and onItemClick copies it into current_cat_position.
            cat_position = position;
            categoryChannelText.setText(categoryList.get(position).getTitle());
            Log.i(TAG, "onItemClick: " + categoryList.get(position).getCategory_id());
            loadChannelListView(categoryList.get(position).getCategory_id());
        }
    };

    // Switches to the fallback stream when the primary stream fails
    ExoPlayer.EventListener primaryErrorListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        // Same state handling as the activity's own onPlayerStateChanged. While buffering, the
        // controller is disabled; when ready, it is enabled and the overlays are cleared.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    // Live TV and radio disable the controller on every buffering; other modules
                    // do so only on the first one.
                    if (cat_type.equals("VideoCategory") || cat_type.equals("AudioCategory") || !isFirstBuffer) {
                        playerView.setUseController(false);
                        isFirstBuffer = true;
                    }
                    break;
                case ExoPlayer.STATE_READY:
                    playerView.setUseController(true);
                    radioImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.GONE);
                    errorImage.setVisibility(View.GONE);
                    // In the movie and series modules the controller is shown on the next pass of
                    // the message loop, after the state change has finished.
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                        Handler h = new Handler();
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                playerView.showController();
                            }
                        });
                    }
                    // The radio image stays up while audio plays, since there is no video to show.
                    if (cat_type.equals("AudioCategory")) {
                        radioImage.setVisibility(View.VISIBLE);
                    } else radioImage.setVisibility(View.GONE);

                    showMediaController();
                    break;
            }
        }

        // Rebuilds the player from scratch and plays the channel's fallback URL.
        // fallbackErrorListener is attached so that a second failure ends at the no-signal image
        // instead of retrying again.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            try {
                Log.d("MEDIA IS PLAYING", "FALL BACK WOORKING");
                // Release and initialize give a new player, which initializePlayer registers this
                // activity with as listener. The listener registered on the failed player goes
                // with it.
                releasePlayer();
                initializePlayer();
                // The two true flags reset the position and the state, so the fallback starts from
                // scratch.
                player.prepare(getHlsMediaSource(kameraUrl_secondary), true, true);
                player.addListener(fallbackErrorListener);
                playerView.setPlayer(player);
            } catch (Exception e) {
            }
        }

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };

    // Shows the no-signal image when the fallback stream fails as well
    ExoPlayer.EventListener fallbackErrorListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        // Same state handling as primaryErrorListener, for the fallback stream.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    if (cat_type.equals("VideoCategory") || cat_type.equals("AudioCategory") || !isFirstBuffer) {
                        playerView.setUseController(false);
                        isFirstBuffer = true;
                    }
                    break;
                case ExoPlayer.STATE_READY:
                    playerView.setUseController(true);
                    radioImage.setVisibility(View.GONE);
                    playImage.setVisibility(View.GONE);
                    errorImage.setVisibility(View.GONE);
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                        Handler h = new Handler();
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                playerView.showController();
                            }
                        });
                    }
                    if (cat_type.equals("AudioCategory")) {
                        radioImage.setVisibility(View.VISIBLE);
                    } else radioImage.setVisibility(View.GONE);

                    showMediaController();
                    break;
            }
        }

        // No further retry follows; the no-signal image stays until a later READY state hides it.
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            errorImage.setImageResource(R.drawable.no_signal);
            errorImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPositionDiscontinuity() {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };

    public static void setFromMain(boolean value) {
        fromMain = value;
    }

    /**
     * Order matters here: ButterKnife.bind must run before the bound views are used, and
     * current_cat_position must be read before getChannelList uses it. The launching intent must
     * carry extras, since the first get on a missing bundle throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exo_player);

        tvScrollMsg = (TextView) findViewById(R.id.tvMssg);
        // Selection is what lets a marquee TextView scroll its text.
        tvScrollMsg.setSelected(true);
        scrollMsg ="";
        Animation animation;
        // Slides the ticker from x -1700 to x 500, left to right, over 22 seconds, restarting
        // without end.
        animation = new TranslateAnimation(-1700, 500, 0, 0);
        animation.setDuration(22000);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        tvScrollMsg.setAnimation(animation);

        ButterKnife.bind(this);
        greenButtonText.setTypeface(latoRegular);
        redButtonText.setTypeface(latoRegular);
        textLayout.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        session = SessionManager.getInstance(getApplicationContext());
        get_url = API.getParamFetchTelevisionCategories();
        // This screen always starts in the live TV module, so storeChannel saves type "1" and the
        // live TV branches apply.
        cat = "Camera";
        cat_type = "VideoCategory";
        // The "RESUME" preferences receive the module type code that storeChannel writes.
        pref = getApplicationContext().getSharedPreferences("RESUME", Context.MODE_PRIVATE);
        editor = pref.edit();
        playImage = (ImageView) findViewById(R.id.playImage);
        sideList = (RelativeLayout) findViewById(R.id.sideList);
        channelSideList = (RelativeLayout) findViewById(R.id.sideChannelList);
        listView = (ListView) findViewById(R.id.listView);
        channelListView = (ListView) findViewById(R.id.channel_listView);
        listView.setOnItemSelectedListener(listViewSelectedListener);
        channelListView.setOnItemSelectedListener(listViewSelectedListener);
        categoryText = (Button) findViewById(R.id.categoryBtn);
        categoryChannelText = (Button) findViewById(R.id.categoryButton);
        leftButton = (ImageView) findViewById(R.id.leftBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);
        listProgress = (ProgressBar) findViewById(R.id.listProgress);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Bundle bundle = getIntent().getExtras();
        // When the session has no categories, the static list kept from an earlier instance is
        // used.
        if (BaseActivity.session.getNewCategories() != null) {
            categoryList = BaseActivity.session.getNewCategories();
        }
        videoCategoriesList = new ArrayList<>();
        seriesCategoryList = new ArrayList<>();
        favList = new ArrayList<>();

        errorImage = (ImageView) findViewById(R.id.error_image);
        errorImage.setVisibility(View.GONE);

        detList = new ArrayList<>();
        url = bundle.getString("url");
        kameraUrl_secondary = bundle.getString("kameraUrl_secondary");
        isVisible = bundle.getBoolean("isVisible");
        ch_id = bundle.getInt("ch_id");
        cat_id = bundle.getInt("cat_id");
        ch_name = bundle.getString("ch_name");
        position = bundle.getInt("pos");
        ch_logo = bundle.getString("chLogo");
        dir = bundle.getString("dir");
        isFav = bundle.getBoolean("isFav");
        // Defaults to 2. getChannelList treats 0 as favourites and 1 as all channels, and any
        // other value filters by cat_id.
        current_cat_position = bundle.getInt("current_cat_pos",2);
        side_list_cat_position = current_cat_position;

        arrayList = getChannelList(cat_id);

        // Maps the channel id from the extras to its index in the list just built. The last match
        // wins, and with no match the "pos" extra stays.
        for (int i = 0; i < arrayList.size(); i++) {
            if (ch_id == arrayList.get(i).getCh_id()) {
                position = i;
            }
        }
        BaseActivity.session.setChannelList(new ArrayList<>(arrayList));
        BaseActivity.session.setCurrentPosition(position);
        BaseActivity.session.setCurrentCategory(cat_id);
        BaseActivity.session.setCurrentChID(ch_id);

        channelNameText = (TextView) findViewById(R.id.channelNameOnPlayer);

        episodeText = (TextView) findViewById(R.id.episodeText);
        moduleText = (TextView) findViewById(R.id.moduleType);
        episodeText.setVisibility(View.GONE);
        // Label with a 1-based number: position 4 gives "5." followed by the name. An empty list
        // throws here.
        String name = ((position + 1) + ".") + arrayList.get(position).getStreamname();
        favBtn = new Button(this);
        editText = (EditText) findViewById(R.id.edtChnnlSrch);
        editText.setTypeface(latoSemiBold);
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        editText.addTextChangedListener(watcher);

        channelNameText.setVisibility(View.GONE);
        channel_pos = new int[arrayList.size()];
        for (int j = 0; j < channel_pos.length; j++) {
            channel_pos[j] = j;
        }
        // storeChannel writes the module type. onSetChannelDetail then shows the overlay and sets
        // cat_id and ch_id from the extras.
        storeChannel(cat_type);
        onSetChannelDetail(ch_name, position, ch_id, isFav, ch_logo, cat_id);

        if (!cat_type.equals("MODCategory")) {
            channelNameText.setText(name);
        }

        setCategory();
    }


    /**
     * Builds the list for the category at current_cat_position. 0 gives the favourites, whatever
     * cat_id is; 1 gives every filtered channel from the session; anything else keeps only
     * channels whose category id equals cat_id, so cat_id 7 keeps the channels of category 7. With
     * no session list the result is empty, except for favourites.
     */
    public ArrayList<channelModel> getChannelList(int cat_id) {

        ArrayList<channelModel> newList = new ArrayList<>();
        ArrayList<channelModel> resultList;
        if (BaseActivity.session.getNewChannelList() != null) {
            newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        }

        if (current_cat_position == 0) {
            //Means Favorite Category
            newList = new ArrayList<>(favoritesHandler.getAllFavorites());
            resultList = newList;
        } else if(current_cat_position==1){
            resultList = newList;
        }else {
            resultList = new ArrayList<>();
            for (int i = 0; i < newList.size(); i++) {
                if (cat_id == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }
        }
        return resultList;
    }

    /**
     * Creates a player with adaptive track selection driven by a bandwidth meter and the default
     * load control. Playback starts once prepared, and the activity is registered as listener, so
     * its onPlayerError shows the no-signal image for any failure.
     */
    void initializePlayer() {

        mainHandler = new Handler(getMainLooper());

        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl();


        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);


        player.setPlayWhenReady(true);
        player.addListener(this);
    }

    /**
     * Builds the same player as initializePlayer but registers no listener.
     */
    void initializePlay() {
        mainHandler = new Handler(getMainLooper());

        bandwidthMeter = new DefaultBandwidthMeter();
        videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        loadControl = new DefaultLoadControl();

        player =
                ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);
        player.setPlayWhenReady(true);
    }

    /**
     * Dispatch a key event to the next view on the focus path, falling back to the player view's
     * media key handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (cat_type.equals("VideoCategory") && cat_type.equals("AudioCategory")) {
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
        }
    }


    /**
     * Each call builds a fresh bandwidth-metered data source factory, stores it in
     * mediaDataSourceFactory and wraps the URL in an HLS source. mainHandler receives the events,
     * and the source has no event listener.
     */
    MediaSource getHlsMediaSource(String hlsStreamUrl) {
        mediaDataSourceFactory = buildDataSourceFactory(true);

        return new HlsMediaSource(Uri.parse(hlsStreamUrl), mediaDataSourceFactory, mainHandler, null);
    }


    /**
     * Delegates to the application class. True passes a new DefaultBandwidthMeter, and false
     * passes null.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((ShahidApplication) getApplication()).buildDataSourceFactory(useBandwidthMeter ? new DefaultBandwidthMeter() : null);
    }

    /**
     * Above API 23 the player lives from onStart to onStop; at 23 and below onResume and onPause
     * create and release it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
        // The offer ticker is fetched now and then every 45 minutes, as in NewNativeVideoPlayer.
        offerMsgHandler = new Handler();
        // The runnable reposts itself before fetching, so the first fetch happens immediately and
        // later ones follow every 2,700,000 ms.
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
        Log.i("NewExoPlayer", " Executing onStop()");
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
        // onStart starts the offer ticker again, so each start runs a single chain.
        offerMsgHandler.removeCallbacks(offerRunnable);
    }

    /**
     * Does nothing when no player exists, so it can run twice. Setting player to null lets
     * onResume's null check rebuild it.
     */
    void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Shows the module label and saves its type code: live TV 1, radio 2, movies 3, series 4, time
     * shift 5, shows 6. commit writes at once. Any other string writes nothing.
     */
    private void storeChannel(String cat_type) {
        switch (cat_type) {
            case ("VideoCategory"):
                moduleText.setText(getResources().getString(R.string.television));
                editor.putString("type", "1");
                editor.commit();
                break;
            case ("AudioCategory"):
                moduleText.setText(getResources().getString(R.string.radio));
                editor.putString("type", "2");
                editor.commit();
                break;
            case ("Category"):
                moduleText.setText(getResources().getString(R.string.movies));
                editor.putString("type", "3");
                editor.commit();
                break;
            case ("SCCategory"):
                moduleText.setText(BaseActivity.session.showTitle);
                editor.putString("type", "6");
                editor.commit();
                break;

            case ("MODCategory"):
                moduleText.setText(getResources().getString(R.string.series));
                editor.putString("type", "4");
                editor.commit();
                break;
            case ("VideoLiveCategory"):
                moduleText.setText(getResources().getString(R.string.TimeShift));
                editor.putString("type", "5");
                editor.commit();
                break;
        }
    }

    /**
     * Stores the selected index in the session and shows its 1-based label, for example index 0 as
     * "1.Name". In the series module the label goes to the episode line and the series name to the
     * title.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        BaseActivity.session.channelSelectedPosition = position;
        if (arrayList != null && arrayList.size() > 0) {
            String channelName = ((position + 1) + ".") + arrayList.get(position).getStreamname();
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
     * Filtered session channels whose category id equals catID. The ids -2 and -1 get no special
     * case here, unlike in updateListWithNewList.
     */
    ArrayList<channelModel> getLiveChannelsByCategoryID(int catID) {

        ArrayList<channelModel> newList;
        newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));
        ArrayList<channelModel> resultList = new ArrayList<>();
        for (int i = 0; i < newList.size(); i++) {
            if (catID == newList.get(i).getCategory_id()) {
                resultList.add(newList.get(i));
            }
        }
        return resultList;
    }

    /**
     * Shows the given list in sideList with the current channel selected. cat_id 0 makes
     * refreshList and refreshChannelList reload favourites afterwards.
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
     * With cat_id 0 the favourites are reloaded into channelListView at the same selected index,
     * so a removed favourite disappears from the list. Otherwise the adapter is only told its data
     * changed.
     */
    void refreshChannelList() {
        if (cat_id != 0) {
            listViewAdapter.notifyDataSetChanged();
        } else {
            int position = channelListView.getSelectedItemPosition();
            arrayList = favoritesHandler.getAllFavorites();
            listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);
            channelListView.setAdapter(listViewAdapter);
            channelListView.setSelection(position);
        }
    }

    void refreshList() {
        // The favourites category (id -2) shown in the side list is reloaded as well.
        if (cat_id != 0 && categoryList.get(catArrayPos).getCategory_id() != -2) {
            listViewAdapter.notifyDataSetChanged();
        } else {
            int position = listView.getSelectedItemPosition();
            arrayList = favoritesHandler.getAllFavorites();
            listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);
            listView.setAdapter(listViewAdapter);
            listView.setSelection(position);
        }
    }


    /**
     * Index in categoryList of the category the playing list came from. It is passed to the main
     * screen on exit.
     */
    int current_cat_position =0;
    int side_list_cat_position =0;
    int channel_side_list_cat_position =0;
    /**
     * Index of the category last clicked in the category list. It defaults to 1 and is reset to 1
     * when back leaves the channel list.
     */
    int cat_position = 1;

    /**
     * Only ACTION_DOWN events are handled. Each handled key returns true to consume it, and
     * unlisted keys return false so the system handles them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("@@@", event.getKeyCode() + " value of key");
            switch (event.getKeyCode()) {

                // Back closes one layer at a time: channel list to category list, then side list,
                // then progress bar, and after that it leaves for the main screen.
                case KeyEvent.KEYCODE_BACK:
                    if (channelSideList.getVisibility() == View.VISIBLE) {
                        // Reopens the category list on the category the channel list came from.
                        loadListViewCategories(cat_position);
                        cat_position =1;
                    } else if (sideList.getVisibility() == View.VISIBLE) {
                        sideList.setVisibility(View.GONE);
                        setCategory();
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

                // Each digit key shows the number box with that digit. setText fires the watcher,
                // which schedules the jump 1.5 s later.
                case KeyEvent.KEYCODE_0:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("0");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_1:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("1");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_2:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("2");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_3:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("3");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_4:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("4");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_5:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("5");
                    editText.setSelection(editText.getText().length());
                    return true;


                case KeyEvent.KEYCODE_6:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("6");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_7:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("7");
                    editText.setSelection(editText.getText().length());
                    return true;

                case KeyEvent.KEYCODE_8:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("8");
                    editText.setSelection(editText.getText().length());
                    return true;


                case KeyEvent.KEYCODE_9:
                    editText.setVisibility(View.VISIBLE);
                    editText.requestFocus();
                    editText.setText("9");
                    editText.setSelection(editText.getText().length());
                    return true;

                // With no side list open, live modules step to the next channel and record the one
                // being left. In movies and series the key shows the controller instead. From the
                // last of 10 channels, position 10 wraps to 0 in playMedia.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (channelSideList.getVisibility() != View.VISIBLE && sideList.getVisibility() != View.VISIBLE) {
                        Log.i("LOG", "channelSideList is not visible");

                        if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                            showMediaController();
                        } else {
                            storePreviousChannel();
                            session.setLastPlayed(position);
                            playVideo(++position);
                        }
                    }
                    return true;

                // Same as up, stepping back. From position 0 the value -1 wraps to the last
                // channel.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (channelSideList.getVisibility() != View.VISIBLE && sideList.getVisibility() != View.VISIBLE) {
                        Log.i("LOG", "channelSideList is not visible");

                        if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                            showMediaController();
                        } else {
                            storePreviousChannel();
                            session.setLastPlayed(position);
                            playVideo(--position);
                        }
                    }
                    return true;

                // While sideList shows a category's channels, left moves to the previous category.
                // The header title is looked up in a fresh category list and index i-1 is loaded,
                // so index 3 gives 2. At index 0, or with no matching title, nothing changes.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (sideList.getVisibility() == View.VISIBLE) {
                        if (rightButton.getVisibility() == View.VISIBLE) {
                            String cat = categoryText.getText().toString();
                            if (cat_type.equals("VideoCategory")) {
                                if (BaseActivity.session.getNewCategories() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                                }
                            } else if (cat_type.equals("Category")) {
                                if (BaseActivity.session.getNewMovieCategoryList() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                                }
                            } else if (cat_type.equals("AudioCategory")) {
                                if (BaseActivity.session.getNewRadioCategoryList() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                                }
                            } else if (cat_type.equals("MODCategory")) {
                                if (BaseActivity.session.getNewSeriesCategoryList() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
                                }
                            }
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (cat.equals(categoryList.get(i).getTitle()) && i != 0) {
                                    categoryText.setText(categoryList.get(i - 1).getTitle());
                                    cat_id = categoryList.get(i - 1).getCategory_id();
                                    catArrayPos = i - 1;
                                    createList();
                                    position = 0;
                                    return true;
                                }
                            }
                            return true;
                        }
                    } else {
                        // With no list open, left steps to the previous channel like the down key.
                        if (channelSideList.getVisibility() != View.VISIBLE) {
                            Log.i("LOG", "channelSideList is not visible");

                            if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                                showMediaController();
                            } else {
                                storePreviousChannel();
                                session.setLastPlayed(position);
                                player.setPlayWhenReady(true);
                                playVideo(--position);
                            }
                        }
                        return true;
                    }
                    return true;


                // While sideList shows a category's channels, right moves to the next category.
                // With 5 categories, the header at index 4 has no next one and nothing changes.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (sideList.getVisibility() == View.VISIBLE) {
                        if (rightButton.getVisibility() == View.VISIBLE) {
                            String cat = categoryText.getText().toString();
                            if (cat_type.equals("VideoCategory")) {
                                if (BaseActivity.session.getNewCategories() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                                }
                            } else if (cat_type.equals("Category")) {
                                if (BaseActivity.session.getNewMovieCategoryList() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                                }
                            } else if (cat_type.equals("AudioCategory")) {
                                if (BaseActivity.session.getNewRadioCategoryList() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                                }
                            } else if (cat_type.equals("MODCategory")) {
                                if (BaseActivity.session.getNewSeriesCategoryList() != null) {
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
                                }
                            }else if(cat_type.equals("VideoLiveCategory")){
                                if(BaseActivity.session.getNewTimeShiftCategoryList()!=null){
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
                                }
                            }else if(cat_type.equals("SCCategory")){
                                if(BaseActivity.session.getNewShowsCategoryList()!=null){
                                    categoryList = new ArrayList<>(BaseActivity.session.getNewShowsCategoryList());
                                }
                            }
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (cat.equals(categoryList.get(i).getTitle()) && (i < categoryList.size() - 1)) {
                                    categoryText.setText(categoryList.get(i + 1).getTitle());
                                    cat_id = categoryList.get(i + 1).getCategory_id();
                                    catArrayPos = i + 1;
                                    createList();
                                    return true;
                                }
                            }
                            return true;
                        }
                    } else {
                        if (channelSideList.getVisibility() != View.VISIBLE) {
                            Log.i("LOG", "channelSideList is not visible");
                            // With no list open, right steps to the next channel in live modules.
                            // In movies, series and shows it shows the controller.
                            if (cat_type.equals("Category") || cat_type.equals("MODCategory") || cat_type.equals("SCCategory")) {
                                showMediaController();
                            } else {
                                storePreviousChannel();
                                session.setLastPlayed(position);
                                player.setPlayWhenReady(true);
                                playVideo(++position);
                            }
                        }
                        return true;
                    }
                    return true;

                //IMPORTANT KEY TO USE CATEGORY
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // In live modules, center refreshes the header from current_cat_position,
                    // finds that title's index (the last match wins) and opens its channel list.
                    // When no title matches, catArrayPos keeps its previous value.
                    if (cat_type.equals("Category") || cat_type.equals("MODCategory") || cat_type.equals("SCCategory")) {
                        showMediaController();
                    } else {
                        setCategory();
                        moduleText.setVisibility(View.VISIBLE);
                        for (i = 0; i < categoryList.size(); i++) {
                            if (categoryText.getText().toString().equals(categoryList.get(i).getTitle())) {
                                catArrayPos = i;
                            }
                        }
                        createList();
                    }
                    return true;

                // Moves the music stream volume one step and shows the system volume bar.
                case KeyEvent.KEYCODE_VOLUME_UP:
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    return true;

                // Same as the center key.
                case KeyEvent.KEYCODE_ENTER:
                    if (cat_type.equals("Category") || cat_type.equals("SCCategory") || cat_type.equals("MODCategory")) {
                        showMediaController();
                    } else {
                        moduleText.setVisibility(View.VISIBLE);
                        setCategory();
                        for (i = 0; i < categoryList.size(); i++) {
                            if (categoryText.getText().toString().equals(categoryList.get(i).getTitle())) {
                                catArrayPos = i;
                            }
                        }
                        createList();
                    }
                    return true;

                // Removes the last digit of the typed channel number
                case KeyEvent.KEYCODE_DEL:
                    String typed = editText.getText().toString();
                    if (typed.length() > 0) {
                        typed = typed.substring(0, typed.length() - 1);
                        // The shorter text fires the watcher again, which restarts the 1.5 s
                        // delay.
                        editText.setText(typed);
                        editText.setSelection(typed.length());
                    }
                    return true;

                case KeyEvent.KEYCODE_MENU:
                    return true;

                // Returning false lets these media keys go on to other handling, such as the
                // player view through dispatchKeyEvent.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    return false;

                // In live TV, jumps back to the channel saved by storePreviousChannel.
                case KeyEvent.KEYCODE_F5:
                    if (cat_type.equals("VideoCategory")) {
                        loadPreviousChannel();
                    }
                    return true;

                case KeyEvent.KEYCODE_F7:
                case KeyEvent.KEYCODE_F8:
                case KeyEvent.KEYCODE_F9:
                    return true;

                // Opens the category list with the last clicked category selected.
                case KeyEvent.KEYCODE_PROG_RED:
                    loadListViewCategories(cat_position);
                    return true;

                // In live TV, toggles the favourite of the focused list item, or of the playing
                // channel when no list is open. favResult true means it was added. The lists are
                // refreshed so their favourite marks update.
                case KeyEvent.KEYCODE_PROG_GREEN:
                    if (cat_type.equals("VideoCategory")) {
                        if (channelSideList.getVisibility() == View.VISIBLE || sideList.getVisibility() == View.VISIBLE) {
                            if (channelListView.hasFocus()) {
                                int pos_grid = channelListView.getSelectedItemPosition();
                                favResult = favoritesHandler.setFavorite(arrayList.get(pos_grid).getCh_id());
                                showResults(favResult);
                                refreshChannelList();
                            } else if (listView.hasFocus() && rightButton.getVisibility() == View.VISIBLE) {
                                int pos_grid = listView.getSelectedItemPosition();
                                favResult = favoritesHandler.setFavorite(arrayList.get(pos_grid).getCh_id());
                                showResults(favResult);
                                refreshList();
                            }
                        } else {
                            favResult = favoritesHandler.setFavorite(arrayList.get(position).getCh_id());
                            showResults(favResult);
                        }
                    }

                    return true;

                // Toggles the sort direction of whichever list is open and jumps to its top. The
                // two checks are independent, and sideList is sorted only while it shows channels.
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    if (channelSideList.getVisibility() == View.VISIBLE) {
                        if (channelSideListSort) {
                            channelSideListSort = false;
                            listViewAdapter.sortAZ();
                            channelListView.setSelection(0);
                        } else {
                            channelSideListSort = true;
                            listViewAdapter.sortZA();
                            channelListView.setSelection(0);
                        }

                    }
                    if (sideList.getVisibility() == View.VISIBLE) {
                        if (rightButton.getVisibility() == View.VISIBLE) {
                            if (sideListSort) {
                                sideListSort = false;
                                listViewAdapter.sortAZ();
                                listView.setSelection(0);
                            } else {
                                sideListSort = true;
                                listViewAdapter.sortZA();
                                listView.setSelection(0);
                            }
                        }
                    }
                    return true;

                case KeyEvent.KEYCODE_PROG_BLUE:
                case KeyEvent.KEYCODE_TV_RADIO_SERVICE:
                    return true;

                // Vendor-specific remote control key codes
                case 2004:
                case 2006:
                    return true;

                // Same as F5.
                case 2011:
                    if (cat_type.equals("VideoCategory")) {
                        loadPreviousChannel();
                    }
                    return true;

                case 2012:
                case 2018:
                case 2021:
                case 2022:
                    return true;

            }
        }
        return false;
    }



    /**
     * Loads the favourites into sideList, with the title of category 0 as header.
     */
    void loadFavoritesList() {
        arrayList = new ArrayList<>(favoritesHandler.getAllFavorites());
        categoryText.setText(categoryList.get(0).getTitle());
        loadListWithList(arrayList);

    }

    /**
     * Static, so it is shared by every instance. onCreate assigns it.
     */
    public static SessionManager session;

    void showMediaController() {
    }

    void hideMediaController() {
    }

    /**
     * Formats milliseconds as HH:MM:SS. 3,725,000 ms gives 1 h, 2 min and 5 s, so "01:02:05".
     * Hours over 99 print in full, so 100 h gives "100:00:00".
     */
    private String getTimeString(long milliSeconds) {
        StringBuffer buf = new StringBuffer();
        int hours = (int) (milliSeconds / (1000 * 60 * 60));
        int minutes = (int) ((milliSeconds % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((milliSeconds % (1000 * 60 * 60)) % (1000 * 60)) / 1000);

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    /**
     * Only the live TV module builds a channel list here; other modules only set isList.
     */
    void createList() {
        isList = true;
        switch (cat_type) {
            case "VideoCategory":
                loadNewChannelListNew();

                break;

        }
    }

    /**
     * Reloads categoryList for the module and shows the title at current_cat_position.
     * current_cat_position must be below the list size, or get throws.
     */
    void setCategoryText() {

        if (cat_type.equals("VideoCategory")) {
            if (BaseActivity.session.getNewCategories() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
            }
        } else if (cat_type.equals("Category")) {
            if (BaseActivity.session.getNewMovieCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
            }
        } else if (cat_type.equals("AudioCategory")) {
            if (BaseActivity.session.getNewRadioCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
            }
        } else if (cat_type.equals("MODCategory")) {
            if (BaseActivity.session.getNewSeriesCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
            }
        }else if(cat_type.equals("VideoLiveCategory")){
            if(BaseActivity.session.getNewTimeShiftCategoryList()!=null){
                categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
            }
        }
        categoryText.setText(categoryList.get(current_cat_position).getTitle());

    }

    /**
     * Same reload as setCategoryText. The shows module is not covered, so its categoryList is
     * kept.
     */
    void setCategory() {
        if (cat_type.equals("VideoCategory")) {
            if (BaseActivity.session.getNewCategories() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
            }
        } else if (cat_type.equals("Category")) {
            if (BaseActivity.session.getNewMovieCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
            }
        } else if (cat_type.equals("AudioCategory")) {
            if (BaseActivity.session.getNewRadioCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
            }
        } else if (cat_type.equals("MODCategory")) {
            if (BaseActivity.session.getNewSeriesCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());
            }
        }else if (cat_type.equals("VideoLiveCategory")) {
            if (BaseActivity.session.getNewTimeShiftCategoryList() != null) {
                categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
            }
        }
        categoryText.setText(categoryList.get(current_cat_position).getTitle());
    }

    /**
     * Index in categoryList of the category whose channels sideList shows. The arrow, center and
     * enter keys set it, and the list loaders read it.
     */
    int catArrayPos;

    public void showResults(boolean favResult) {
        if (favResult) {
            Toast.makeText(getApplicationContext(), "Favorite Added", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Favorite Removed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds channel_pos for the current list, hides the overlays and side lists, saves list and
     * category to the session, then plays.
     */
    private void playVideo(int pos) {

        channel_pos = new int[arrayList.size()];
        for (int i = 0; i < channel_pos.length; i++) {
            channel_pos[i] = i;
        }

        errorImage.setVisibility(View.GONE);
        channelNameText.setVisibility(View.GONE);
        episodeText.setVisibility(View.GONE);
        moduleText.setVisibility(View.GONE);
        sideList.setVisibility(View.GONE);
        channelSideList.setVisibility(View.GONE);
        BaseActivity.session.setChannelList(new ArrayList<>(arrayList));
        BaseActivity.session.setCurrentCategory(cat_id);

        playMedia(pos);
        // The position playMedia settled on: a typed number or a step past either end.
        BaseActivity.session.setCurrentPosition(position);

    }


    /**
     * Starts a new task on each call, since an AsyncTask instance runs only once.
     */
    public void scrollMsg(){
        new ScrollMsg().execute();
    }

    /**
     * Plays the channel at pos from the start. A failure while preparing shows the no-signal
     * image.
     */
    void playMedia(int pos) {
        // An index past either end wraps to the other. Stepping up from the last channel gives the
        // first and stepping down from the first gives the last: with 10 channels, pos 10 gives 0
        // and pos -1 gives 9. With an empty list the get below throws into the catch.
        position = pos >= arrayList.size() ? 0 : pos < 0 ? arrayList.size() - 1 : pos;
        try {
            // The overlay and the ids in cat_id and ch_id are set before prepare, so the banner
            // shows even when prepare then fails.
            onSetChannelDetail(arrayList.get(position).getStreamname(), position, arrayList.get(position).getCh_id(), arrayList.get(position).isFavourite(), arrayList.get(position).getChannelImage(), arrayList.get(position).getCategory_id());

            // Kept for primaryErrorListener, which prepares it if the primary stream fails.
            kameraUrl_secondary = arrayList.get(position).getLeoFallback_stream();

            Log.i("Primary", "URL is working Playing channel " + arrayList.get(position).getStreamname());
            Log.i(TAG, "playMedia: "+ arrayList.get(position).getLeoChannelUrl());
            // Each prepare resets the position and the state, so every channel starts fresh.
            player.prepare(getHlsMediaSource(arrayList.get(position).getLeoChannelUrl()),true,true);
            // An error on this stream tries its fallback before the no-signal image.
            player.addListener(primaryErrorListener);

            player.setPlayWhenReady(true);
            playerView.setPlayer(player);
        } catch (Exception e) {
            // A channel that can't be prepared shows the no-signal image under its banner.
            errorImage.setImageResource(R.drawable.no_signal);
            errorImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * For a MediaPlayer: the no-signal image shows only if it is not playing. Returning true marks
     * the error as handled.
     */
    MediaPlayer.OnErrorListener secondaryFailListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(final MediaPlayer mediaplayer, int what, int extra) {
            if (!mediaplayer.isPlaying()) {
                errorImage.setImageResource(R.drawable.no_signal);
                errorImage.setVisibility(View.VISIBLE);
            }
            return true;
        }
    };

    int c;
    int tabButtonCount;
    /**
     * i is the loop counter in the center and enter key branches.
     */
    int i, j;


    /**
     * Returns true when pos is one of the channel positions. With 10 channels, typed "10" gives
     * pos 9 (found); "11" gives pos 10 and "0" gives -1, both rejected.
     */
    private boolean isChannelAvailable(int pos) {

        boolean found = false;
        for (int aChannel_pos : channel_pos) {
            if (aChannel_pos == pos) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * In live TV with a non-zero cat_id, saves the current category and the channel's index within
     * it, for loadPreviousChannel. When the channel is not found in the category, position stays
     * as saved; when it is found more than once, the last index is kept.
     */
    void storePreviousChannel() {

        if (cat_type.equals("VideoCategory")) {
            if (cat_id != 0) {
                BaseActivity.session.setPrevCat(cat_id);
                BaseActivity.session.setPrevPos(position);
                // A channel played from the favourites or All list has that list's index in
                // position, so its index in its category's list is stored.
                ArrayList<channelModel> list = getLiveChannelsByCategoryID(cat_id);
                for (int k = 0; k < list.size(); k++) {
                    if (list.get(k).getCh_id() == ch_id) {
                        BaseActivity.session.setPrevPos(k);
                    }
                }
            }
        }
    }

    /**
     * Copies the session's current category and position into the previous slots, before a list
     * click changes them.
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
     * Acts on the number the watcher posted once typing pauses. Numbers are 1-based, so "12"
     * becomes index 11, and text that is not a number lands in the catch with an "Invalid channel
     * number" toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_TEXT_CHANGED) {
                String s = (String) msg.obj;
                // Clearing the box posts an empty string. Both this check and the length check
                // ignore it.
                if (editText.getVisibility() == View.VISIBLE) {
                    if (s.length() > 0) {
                        try {
                            int index = Integer.parseInt(s) - 1;
                            // The side list may have replaced arrayList since the last play, so
                            // the positions are taken from the list held now.
                            channel_pos = new int[arrayList.size()];
                            for (int i = 0; i < channel_pos.length; i++) {
                                channel_pos[i] = i;
                            }
                            if (isChannelAvailable(index)) {
                                playVideo(index);
                                editText.setVisibility(View.GONE);
                                editText.setText("");
                            } else {
                                editText.setVisibility(View.GONE);
                                editText.setText("");
                                Toast.makeText(getBaseContext(), "Channel not found", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            editText.setText("");
                            editText.setVisibility(View.GONE);
                            Log.e("INVALLID", e.toString());
                            Toast.makeText(getBaseContext(), "Invalid channel number", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };

    /**
     * Debounces typing: each change drops the pending message and posts a new one 1.5 s later.
     * Typing "1" then "2" within that time jumps once, to channel 12.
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

            // Hides the channel name while a number is being typed.
            channelNameText.setVisibility(View.GONE);

            mHandler.removeMessages(MESSAGE_TEXT_CHANGED);

            String str = editText.getText().toString().trim();

            Message msg = Message.obtain(mHandler, MESSAGE_TEXT_CHANGED, str);

            mHandler.sendMessageDelayed(msg, AUTOCOMPLETE_DELAY);
        }
    };



    /**
     * Records the channel as last played in the session and makes cat_id and ch_id follow it,
     * which storePreviousChannel and the favourite keys rely on. It then fills the overlay with
     * the 1-based number, the name (series shown as "Series-Episode"), logo and clock, and hides
     * it 5 s later. An exception part way through leaves the rest of the overlay as it was.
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

            JSONObject params = new JSONObject();
            params.put("channel_id", ch_id);
            tvProgname = (TextView) epgLayout.findViewById(R.id.tvPname);
            tvProgname.setTypeface(latoSemiBold);
            tvTime = (TextView) epgLayout.findViewById(R.id.tvTime);
            tvTime.setTypeface(latoSemiBold);
            tvNum = (TextView) epgLayout.findViewById(R.id.tvNum);
            tvNum.setTypeface(latoSemiBold);
            channelsLogoBtm = (ImageView) epgLayout.findViewById(R.id.channelLogoBtm);
            fave = (ImageView) epgLayout.findViewById(R.id.fave);

            String number = "";
            number += ch_pos + 1;
            tvNum.setText(number);
            if (cat_type.equals("MODCategory")) {
                ArrayList<CommonCategoryModel> catList = new ArrayList<>(session.getNewSeriesCategoryList());
                String seriesName = "";
                // The last category with a matching id gives the series name. With none, the title
                // starts with "-".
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

            // Picasso loads the logo in the background.
            Picasso.with(getApplicationContext()).load(imageUrl).into(channelsLogoBtm);

            String HrS;
            String Time, MinS;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int Hr = c.get(Calendar.HOUR_OF_DAY);
            int Min = c.get(Calendar.MINUTE);
            HrS = String.valueOf(Hr);
            MinS = String.valueOf(Min);
            // 24-hour clock padded to two digits, so 9:05 shows as "09:05".
            if (Hr < 10) {
                HrS = "0" + HrS;
            }
            if (Min < 10) {
                MinS = "0" + MinS;
            }
            Time = HrS + ":" + MinS;
            tvTime.setText(Time);

            epgLayout.setVisibility(View.VISIBLE);
            // The overlay hides 5 s after the last call; ticks are ignored.
            if (epgTimer != null) {
                epgTimer.cancel();
            }
            epgTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {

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

        } catch (Exception e) {
        }
    }

    /**
     * Swaps the playing list to the saved category's channels and plays the saved position.
     * storePreviousChannel runs before cat_id changes, so it saves the channel being left and a
     * second press returns to it. On index 3 of category 7 with category 4 index 1 saved, category
     * 4 index 1 plays and category 7 index 3 becomes the saved one.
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


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    /**
     * Case-insensitive title match returning the first matching index, or 1 when no title matches.
     */
    public int getCategoryPosition(String category) {
        for (int i = 0; i < categoryList.size(); i++) {
            if (category.toLowerCase().equals(categoryList.get(i).getTitle().toLowerCase())) {
                return i;
            }

        }
        return 1;
    }

    /**
     * Shared by listView and channelListView. The previous channel is saved first, the category
     * index is taken from whichever list is visible, and cat_id comes from the clicked channel's
     * own category, which matters when the click came from favourites or all channels.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Log.i(TAG, "onItemClick: executing");
        episodeText.setVisibility(View.GONE);
        storeLastChannel();
        // Computed before cat_id is replaced below, so it reflects the list the click came from.
        favCategory = cat_id == -2;
        this.position = position;

        if (sideList.getVisibility() == View.VISIBLE && rightButton.getVisibility() == View.VISIBLE) {
            current_cat_position = catArrayPos;
            Log.i(TAG, "onItemClick: sideList visible current_cat_position: " + current_cat_position);
        }
        if(channelSideList.getVisibility() == View.VISIBLE){
            current_cat_position = cat_position;
            Log.i(TAG, "onItemClick: channelSideList visible current_cat_position: " + current_cat_position);
        }

        BaseActivity.session.setCurrentPosition(position);
        cat_id = arrayList.get(position).getCategory_id();
        BaseActivity.session.setCurrentCategory(cat_id);
        BaseActivity.session.setCurrent_module(cat_type);

        playVideo(position);
        seriesGrid = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("NewExoPlayer", " Executing onDestroy()");
        // offerMsgHandler is created in onStart, so this relies on onStart having run.
        offerMsgHandler.removeCallbacks(offerRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("NewExoPlayer", " Executing onPause()");
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    /**
     * Creates a player at API 23 and below, or whenever none exists, then restarts the current
     * channel from the beginning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("NewExoPlayer", " Executing onResume()");
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
        }
        playVideo(position);
    }

    /**
     * Each scroll cancels and restarts scrollTimer.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        scrollTimer.cancel();
        scrollTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    void loadNewChannelList() {

        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));

        for (channelModel e : newList) {
            if (cat_id == e.getCategory_id()) {
                break;
            }
        }

    }

    /**
     * Shows the channels of the category at catArrayPos in sideList.
     */
    void loadNewChannelListNew() {

        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));

        if (newList.isEmpty()) {
            Log.i("List is ", "Empty");
        }

        updateListWithNewList(categoryList.get(catArrayPos).getCategory_id());

    }

    /**
     * Finds the first time-shift channel whose category equals cat_id. When there is none,
     * seriesCatPosition is unchanged.
     */
    void setPosition() {
        ArrayList<channelModel> newList;
        newList = BaseActivity.session.getNewTimeShiftChannelList();
        for (int i = 0; i < newList.size(); i++) {
            if (cat_id == newList.get(i).getCategory_id()) {
                seriesCatPosition = i;
                break;
            }
        }
    }

    /**
     * -2 loads favourites, -1 every filtered channel, and any other id the channels of that
     * category. The selection goes to the current channel, or to 0 when it is missing. With an
     * empty list the loop does not run and position keeps its old value.
     */
    void updateListWithNewList(int categoryID) {
        Log.i("Method", "updateListWithNewList()");
        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));

        ArrayList<channelModel> resultList = new ArrayList<>();

        if (categoryID == -2) {
            //Favorite Category
            arrayList = new ArrayList<>(favoritesHandler.getAllFavorites());
        } else if (categoryID != -1) {
            for (int i = 0; i < newList.size(); i++) {
                if (categoryID == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }

            if (resultList.isEmpty()) {
                Log.i("resultList Array", "is Empty");
            }
            arrayList = new ArrayList<>(resultList);
        } else {//All Category
            arrayList = new ArrayList<>(newList);
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (ch_id == arrayList.get(i).getCh_id()) {
                position = i;
                break;
            } else {
                position = 0;
            }
        }
        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);
        listProgress.setVisibility(View.GONE);
        updateListVisibility();

    }



    /**
     * Switches listView to categories with categoryClickListener, then shows it in category mode.
     */
    void loadListViewCategories(int pos) {

        categoryListAdapter = new CategoryListViewAdapter(this, categoryList);
        listView.setAdapter(categoryListAdapter);
        listView.setOnItemClickListener(categoryClickListener);
        showCategoryListView(pos);


    }

    /**
     * Hiding the arrow buttons marks sideList as being in category mode for the key handlers.
     */
    void showCategoryListView(int pos) {
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        channelSideList.setVisibility(View.GONE);
        sideList.setVisibility(View.VISIBLE);
        listView.requestFocus();
        categoryText.setText("All Categories");
        listView.setSelection(pos);
    }

    /**
     * Same filtering as updateListWithNewList, but into channelListView, without moving position.
     */
    void loadChannelListView(int catId) {

        ArrayList<channelModel> newList = new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));

        ArrayList<channelModel> resultList = new ArrayList<>();
        if (catId == -2) {
            //Favorite Category
            arrayList = new ArrayList<>(favoritesHandler.getAllFavorites());
        } else if (catId != -1) {
            for (int i = 0; i < newList.size(); i++) {
                if (catId == newList.get(i).getCategory_id()) {
                    resultList.add(newList.get(i));
                }
            }

            if (resultList.isEmpty()) {
                Log.i("resultList Array", "is Empty");
            }
            arrayList = new ArrayList<>(resultList);
        } else {//All Category
            arrayList = new ArrayList<>(newList);
        }


        listViewAdapter = new ListViewAdapter(getBaseContext(), arrayList, imageLoader, options, cat_type);
        channelListView.setAdapter(listViewAdapter);
        channelListView.setOnItemClickListener(this);

        listProgress.setVisibility(View.GONE);
        showChannelListView();
    }

    public void showChannelListView() {
        sideList.setVisibility(View.GONE);
        channelSideList.setVisibility(View.VISIBLE);
        channelListView.requestFocus();
    }

    /**
     * Shows sideList in channel mode: arrow buttons visible, this activity as click listener, and
     * the selection at position.
     */
    void updateListVisibility() {

        listView.setAdapter(listViewAdapter);
        listViewAdapter.notifyDataSetChanged();
        listView.requestFocus();
        listView.setSelection(position);
        listView.setOnItemClickListener(this);
        listProgress.setVisibility(View.GONE);
        sideList.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        channelSideList.setVisibility(View.GONE);
        moduleText.setVisibility(View.GONE);
    }

    /**
     * Maps the module to the main screen's index (live TV 0, time shift 1, radio 2, movies 3,
     * series 4, shows 5) and passes the category index and channel position.
     */
    private void goToMainActivity() {

        int module_position = 0;

        ArrayList<CommonCategoryModel> categoryList = new ArrayList<>();
        ArrayList<channelModel> channelList = new ArrayList<>();

        switch (cat_type) {
            case ("VideoCategory"):
                module_position = 0;
                categoryList = new ArrayList<>(BaseActivity.session.getNewCategories());
                break;

            case ("VideoLiveCategory"):
                module_position = 1;
                categoryList = new ArrayList<>(BaseActivity.session.getNewTimeShiftCategoryList());
                break;


            case ("AudioCategory"):
                module_position = 2;
                categoryList = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                break;


            case ("Category"):
                module_position = 3;
                categoryList = new ArrayList<>(BaseActivity.session.getNewMovieCategoryList());
                break;

            case ("MODCategory"):
                module_position = 4;
                categoryList = new ArrayList<>(BaseActivity.session.getNewSeriesCategoryList());

                break;
            case ("SCCategory"):
                module_position = 5;
                channelList = new ArrayList<>(BaseActivity.session.getNewShowsChannelList());
                break;

        }

        if(cat_type!="SCCategory") {
            for (int i = 0; i < categoryList.size(); i++) {
                if (cat_id == categoryList.get(i).getCategory_id()) {
                }
            }

            Log.i(TAG, "goToMainActivity: cat_position: " + current_cat_position + " ch_position: " + position);
            startMainActivity(module_position, current_cat_position, position);
        }else{
            for (int i = 0; i < channelList.size(); i++) {
                if (cat_id == channelList.get(i).getCategory_id()) {
                }
            }

            Log.i(TAG, "goToMainActivity: cat_position: " + current_cat_position + " ch_position: " + position);
            startMainActivity(module_position, current_cat_position, position);

        }
    }



    /**
     * The player is released before leaving. finish and startActivity are posted, so they run
     * after the current key event has been handled.
     */
    private void startMainActivity(final int module_position,int cat_pos,int ch_pos) {
        final Intent i = new Intent(this, NewMainScreenActivity.class);
        // module_position is the module index from goToMainActivity. The channel position goes in
        // "ch_pos".
        i.putExtra("mod_pos", module_position);
        i.putExtra("cat_pos", cat_pos);
        i.putExtra("ch_pos", ch_pos);
        i.putExtra("from_player", true);
        i.putExtra("ch_id",ch_id);

        releasePlayer();
        Handler h = new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                finish();
                startActivity(i);
            }
        });
    }


    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Same state handling as primaryErrorListener.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                if (cat_type.equals("VideoCategory") || cat_type.equals("AudioCategory") || !isFirstBuffer) {
                    Log.i("State : ", "Buffering");
                    playerView.setUseController(false);
                    isFirstBuffer = true;
                }
                break;
            case ExoPlayer.STATE_READY:
                Log.i("State : ", "Ready");
                playerView.setUseController(true);
                radioImage.setVisibility(View.GONE);
                playImage.setVisibility(View.GONE);
                errorImage.setVisibility(View.GONE);
                if (cat_type.equals("Category") || cat_type.equals("MODCategory")) {
                    Handler h = new Handler();
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            playerView.showController();
                        }
                    });

                }
                if (cat_type.equals("AudioCategory")) {
                    radioImage.setVisibility(View.VISIBLE);
                } else radioImage.setVisibility(View.GONE);

                showMediaController();
                break;
        }
    }

    /**
     * As a listener of every player that initializePlayer builds, this shows the no-signal image
     * for any failure. When primaryErrorListener then starts the fallback, a later READY hides the
     * image.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        try {
            Log.i(TAG, "onPlayerError: "+error.toString());
            errorImage.setImageResource(R.drawable.no_signal);
            errorImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }


    /**
     * Fetches the offer ticker off the main thread and shows it on it. A null reply shows a
     * connection toast, and a reply missing the expected fields leaves the ticker unchanged
     * through the JSONException catch.
     */
    public class ScrollMsg extends AsyncTask<String, Void, JSONObject> {

        public ScrollMsg() {

        }

        @Override
        protected JSONObject doInBackground(String... strings) {


            ServiceRequest serviceRequest;
            JSONObject jObj = null;

            try {
                serviceRequest = new ServiceRequest();
                JSONObject params = new JSONObject();
                params.put("is_data", true);
                StringEntity entity = new StringEntity(params.toString());
                // A failure in the request leaves jObj null, which onPostExecute reports as a
                // connection problem.
                jObj = serviceRequest.makeLoginRequest(entity, API.getScrollMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jObj;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {
                if (jsonObject!=null){
                    Log.i("Offer Message JSON",jsonObject.toString());
                    JSONObject data;
                    data = jsonObject.getJSONObject("data");

                    response = data.getString("response");
                    if(response.equalsIgnoreCase("Success")) {
                        JSONArray msgs = data.getJSONArray("OfferMessage");
                        // Each entry overwrites scrollMsg, so the ticker shows the last entry, as
                        // "|  \tTitle : Description\t   |".
                        for (int i = 0; i < msgs.length(); i++) {
                            JSONObject m = (JSONObject) msgs.get(i);
                            JSONObject message = m.getJSONObject("ShahidMOfferMessage");
                            scrollMsg = "|  \t" + message.getString("title") + " : " + message.getString("description")+"\t   |";
                        }
                    }else{
                        scrollMsg ="";
                    }

                    Log.i("Messages",scrollMsg);

                    // A response other than "Success" clears the message, which hides the ticker
                    // area.
                    if(scrollMsg!=null && !scrollMsg.isEmpty()) {
                        textLayout.setVisibility(View.VISIBLE);
                        Log.i("Offer Message", scrollMsg);
                        tvScrollMsg.setText(scrollMsg);
                        tvScrollMsg.setVisibility(View.VISIBLE);
                    }else{
                        textLayout.setVisibility(View.GONE);
                    }

                }else{
                    Toast.makeText(NewExoPlayer.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
