/*
 * Shows the items of one category as a six-column Leanback grid and plays the one the user picks.
 * onCreate reads the fragment arguments to choose an endpoint, a response key (cat) and an image
 * folder (dir), starts the Category task, and builds a first grid that is still empty. When the
 * task returns on the main thread, onPostExecute appends the visible items to mChannelsList and
 * calls setupFragment again to rebuild the grid. Focusing a card previews its stream in
 * MainActivity's bottom player. Clicking a card stores it as the last channel in SharedPreferences
 * and starts a player activity with the whole list. cat, dir and mChannelsList are shared by the
 * setup, the task and both listeners.
 */
package com.talvavex.mobile.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.BrowseFrameLayout;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.TitleView;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.Activities.NewNativeVideoPlayer;
import com.talvavex.mobile.Activities.NewVideoPlayer;
import com.talvavex.mobile.Activities.SplashScreen;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.Presenters.CardPresenter;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Timer;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerticalGridFragment extends android.support.v17.leanback.app.VerticalGridFragment {
    private static final String TAG = "VerticalGridFragment";

    /**
     * Column count for the grid presenter that setupFragment creates on each call.
     */
    private static final int NUM_COLUMNS = 6;
    private static int BACKGROUND_UPDATE_DELAY = 300;
    private final Handler mHandler = new Handler();
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private Timer mBackgroundTimer;
    String previewUrl;
    private ArrayObjectAdapter mAdapter;
    private BackgroundManager mBackgroundManager;
    /**
     * Set by setUpdata to channel, audio, mod or vod. It names the server folder in each item's
     * image URL and goes to the player as the dir extra. It stays null for a category name that
     * setUpdata does not know.
     */
    String dir;
    /**
     * Visible items of the category in server order. It is created empty by setUpdata, filled by
     * Category's onPostExecute, and passed whole to the player on each click.
     */
    ArrayList<channelModel> mChannelsList;
    /**
     * Holds the category argument only until setUpdata maps it to a response key: Camera,
     * CameraAudio, Music or Video. From then on it selects the JSON array and nested object to
     * parse and the click branch to run. An unknown name is left as passed, so no click branch
     * matches it.
     */
    String cat;
    AlertDialog.Builder alert;
    /**
     * Preferences file named after the package. saveChannel writes the last played item into it
     * through editor.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    NewVideoPlayer videoPlayer;
    Intent player;
    String image_folder;
    /**
     * Category id from the arguments. It is sent in the request body and passed to the player on
     * each click.
     */
    int cat_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The preferences must be ready before any click calls saveChannel. setUpdata must run
        // before setupFragment because it creates mChannelsList, which setupFragment reads. The
        // request it starts can only deliver its result on the main thread after onCreate returns,
        // so this first grid is always empty.
        pref = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
        setUpdata();

        setupFragment();

    }

    /**
     * Returns args unchanged; title and headersState are not read.
     */
    public static Bundle createArgs(Bundle args, String title, int headersState) {
        return args;
    }

    /**
     * Attaches the Leanback BackgroundManager to the activity window, loads the default background
     * drawable and reads the display size into mMetrics.
     */
    private void prepareBackgroundManager() {

        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.masa_background);

        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.lb_vertical_grid_fragment, container, false);
        BrowseFrameLayout mBrowseFrame = (BrowseFrameLayout) root.findViewById(R.id.browse_frame);
        // The browse frame wraps its content instead of filling the parent.
        mBrowseFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TitleView view = (TitleView) root.findViewById(R.id.browse_title_group);

        return root;
    }

    /**
     * The arguments must be present. A missing bundle, or a missing category string, throws a
     * NullPointerException here, because switching on a null String throws.
     */
    private void setUpdata() {
        Bundle bundle = getArguments();
        cat_id = bundle.getInt("cat_id");
        boolean cdn = bundle.getBoolean("is_cdn");
        String title = bundle.getString("title");
        String url =null;
        cat = bundle.getString("category");
        image_folder = bundle.getString("image_folder");
        int key = 0;
        String value = cat;
        // The mapping takes two steps: the argument name becomes a number, and the number then
        // picks endpoint, key and folder. For example, AudioCategory gives key 1, the radio
        // endpoint, cat CameraAudio and dir audio. Any other name gives -1, which matches no case,
        // so url stays null.
        switch(value) {
            case "Category" :
                key = 3;
                break;
            case "MODCategory" :
                key = 2;
                break;
            case "AudioCategory":
                key = 1;
                break;
            case "VideoCategory":
                key = 0;
                break;
            default:
                key = -1;
                break;
        }
        switch (key) {
            case 0:
                url = API.getParamFetchTelevisionCategories();
                cat = "Camera";
                dir = "channel";
                break;
            case 1:
                url = API.getParamFetchRadioCategories();
                cat = "CameraAudio";
                dir = "audio";

                break;
            case 2:
                url = API.getParamFetchModCategories();
                cat = "Music";
                dir = "mod";
                break;
            case 3:
                url = API.getParamFetchVodCategories();
                cat = "Video";
                dir = "vod";

                break;
        }
        mChannelsList = new ArrayList<channelModel>();
        // The request body is sent as JSON text holding is_tv false, the session user id and the
        // category id. A JSON or encoding failure is swallowed, so no request is made and the grid
        // stays empty.
        JSONObject map = new JSONObject();
        try {
            map.put("is_tv", false);
            map.put("user_id", BaseActivity.session.getUserID());
            map.put("category_id",cat_id);
            StringEntity se = new StringEntity(map.toString());
            // The task posts to url off the main thread and parses the reply into mChannelsList.
            Category update = new Category(se, url);
            update.execute();
        } catch (JSONException | UnsupportedEncodingException e) {

        }

    }

    /**
     * Builds a new grid presenter and adapter from the current mChannelsList and registers both
     * listeners again, so it can be called more than once. It runs once from onCreate with an
     * empty list and again after each successful fetch.
     */
    private void setupFragment() {

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);
        Bundle bundle = getArguments();
        mAdapter = new ArrayObjectAdapter(new CardPresenter());
        long startTime = System.nanoTime();
        // Cards are added in list order, so a card's index in the adapter equals its index in
        // mChannelsList.
        for (int j = 0; j < mChannelsList.size(); j++) {
            mAdapter.add(mChannelsList.get(j));
        }
        setAdapter(mAdapter);
        setOnItemViewClickedListener(new OnItemViewClickedListener() {

            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemClicked: " + item + " row " + row);
                // The player gets the whole visible list plus the clicked item's fields, and the
                // item is saved as the last channel before the player starts. The live player finds
                // the item by ch_id; the module player takes pos as its index in the list.
                switch (cat) {
                    case "Camera":

                        // The item is cast to channelModel without a check. This holds because the
                        // adapter is filled only from mChannelsList. Only the Camera branch opens
                        // NewVideoPlayer; the other three open NewNativeVideoPlayer with the same
                        // extras.
                        player = new Intent(getActivity().getBaseContext(), NewVideoPlayer.class);
                        player.putExtra("channels", mChannelsList);
                        player.putExtra("url", ((channelModel) item).getChannelUrl());
                        player.putExtra("kameraUrl_secondary", ((channelModel) item).getFallback_stream());
                        player.putExtra("isVisible", ((channelModel) item).isVisible());
                        player.putExtra("ch_id", ((channelModel) item).getCh_id());
                        player.putExtra("cat_id",cat_id);
                        player.putExtra("ch_name", ((channelModel) item).getStreamname());
                        player.putExtra("pos", ((channelModel) item).getPosition());
                        player.putExtra("chLogo", ((channelModel) item).getChannelImage());
                        player.putExtra("isFav", ((channelModel) item).isFavourite());
                        player.putExtra("dir", dir);

                        saveChannel(((channelModel) item).getChannelUrl(), ((channelModel) item).getFallback_stream(), mChannelsList, ((channelModel) item).getCh_id(), ((channelModel) item).getStreamname(), ((channelModel) item).getChannelImage(), ((channelModel) item).getPosition());
                        // This flag is set before startActivity in every branch, including the
                        // branches that start NewNativeVideoPlayer.
                        NewVideoPlayer.setFromMain(true);
                        startActivity(player);

                        break;
                    case "Music":
                        player = new Intent(getActivity().getBaseContext(), NewNativeVideoPlayer.class);
                        player.putExtra("channels", mChannelsList);
                        player.putExtra("url", ((channelModel) item).getChannelUrl());
                        player.putExtra("kameraUrl_secondary", ((channelModel) item).getFallback_stream());
                        player.putExtra("isVisible", ((channelModel) item).isVisible());
                        player.putExtra("ch_id", ((channelModel) item).getCh_id());
                        player.putExtra("cat_id",cat_id);
                        player.putExtra("ch_name", ((channelModel) item).getStreamname());
                        // indexOf scans mChannelsList from the start and returns the first match.
                        player.putExtra("pos", mChannelsList.indexOf(item));
                        player.putExtra("chLogo", ((channelModel) item).getChannelImage());
                        player.putExtra("isFav", ((channelModel) item).isFavourite());
                        player.putExtra("dir", dir);

                        // saveChannel stores the item's server position even where the pos extra
                        // is the list index. An item with position 5 at list index 2 sends 2 to
                        // the player but saves 5.
                        saveChannel(((channelModel) item).getChannelUrl(), ((channelModel) item).getFallback_stream(), mChannelsList, ((channelModel) item).getCh_id(), ((channelModel) item).getStreamname(), ((channelModel) item).getChannelImage(), ((channelModel) item).getPosition());
                        NewVideoPlayer.setFromMain(true);
                        startActivity(player);

                        break;
                    case "CameraAudio":
                        player = new Intent(getActivity().getBaseContext(), NewNativeVideoPlayer.class);
                        player.putExtra("channels", mChannelsList);
                        player.putExtra("url", ((channelModel) item).getChannelUrl());
                        player.putExtra("kameraUrl_secondary", ((channelModel) item).getFallback_stream());
                        player.putExtra("isVisible", ((channelModel) item).isVisible());
                        player.putExtra("ch_id", ((channelModel) item).getCh_id());
                        player.putExtra("cat_id",cat_id);
                        player.putExtra("ch_name", ((channelModel) item).getStreamname());
                        player.putExtra("pos", mChannelsList.indexOf(item));
                        player.putExtra("chLogo", ((channelModel) item).getChannelImage());
                        player.putExtra("isFav", ((channelModel) item).isFavourite());
                        player.putExtra("dir", dir);

                        saveChannel(((channelModel) item).getChannelUrl(), ((channelModel) item).getFallback_stream(), mChannelsList, ((channelModel) item).getCh_id(), ((channelModel) item).getStreamname(), ((channelModel) item).getChannelImage(), ((channelModel) item).getPosition());
                        NewVideoPlayer.setFromMain(true);
                        startActivity(player);
                        break;
                    case "Video":
                        player = new Intent(getActivity().getBaseContext(), NewNativeVideoPlayer.class);
                        player.putExtra("channels", mChannelsList);
                        player.putExtra("url", ((channelModel) item).getChannelUrl());
                        player.putExtra("kameraUrl_secondary", ((channelModel) item).getFallback_stream());
                        player.putExtra("isVisible", ((channelModel) item).isVisible());
                        player.putExtra("ch_id", ((channelModel) item).getCh_id());
                        player.putExtra("cat_id",cat_id);
                        player.putExtra("ch_name", ((channelModel) item).getStreamname());
                        player.putExtra("pos", mChannelsList.indexOf(item));
                        player.putExtra("chLogo", ((channelModel) item).getChannelImage());
                        player.putExtra("isFav", ((channelModel) item).isFavourite());
                        player.putExtra("dir", dir);

                        saveChannel(((channelModel) item).getChannelUrl(), ((channelModel) item).getFallback_stream(), mChannelsList, ((channelModel) item).getCh_id(), ((channelModel) item).getStreamname(), ((channelModel) item).getChannelImage(), ((channelModel) item).getPosition());
                        NewVideoPlayer.setFromMain(true);
                        startActivity(player);

                        break;
                }


            }

        });

        // Focus changes on the cards drive the bottom preview player.
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    /**
     * Saves the clicked item under the same keys the player extras use, plus isLastChSet set to
     * true. commit writes synchronously on the main thread, so the values are stored before the
     * player activity starts.
     */
    public void saveChannel(String main_url, String sec_url, ArrayList channels, int ch_id, String ch_name, String ch_logo, int position) {
        editor.putString("url", main_url);
        editor.putString("kameraUrl_secondary", sec_url);
        editor.putInt("ch_id", ch_id);
        editor.putString("ch_name", ch_name);
        editor.putString("chLogo", ch_logo);
        editor.putInt("pos", position);
        editor.putBoolean("isLastChSet", true);
        editor.commit();
    }

    /**
     * Plays a short preview of the focused card in MainActivity's shared bottom player.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            try{
                // The main spinner is hidden on every selection, even when the item is not a
                // channelModel.
                MainActivity.progress.setVisibility(View.GONE);
                if (item instanceof channelModel) {

                    // The previous stream is stopped before the new path is set and started. Any
                    // exception, including one from a null static player or progress view, is only
                    // logged.
                    MainActivity.btmPlayer.stopPlayback();
                    // previewUrl holds the stream URL, not an image.
                    previewUrl = ((channelModel) item).getChannelUrl();
                    MainActivity.btmPlayer.setVideoPath(previewUrl);
                    MainActivity.btmPlayer.start();
                }
            }catch (Exception ex){
                Log.d("Bottom Player",ex.toString());
            }


        }
    }

    /**
     * Posts the request body in the background and, back on the main thread, turns the reply into
     * grid items. Each instance runs once through execute() with no parameters.
     */
    class Category extends AsyncTask<String, Void, JSONObject> {
        StringEntity stringEntity;
        String url;
        ProgressDialog progressDialog;


        public Category(StringEntity se, String url) {
            this.stringEntity = se;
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
                // Any JSON or IO failure leaves res null, which onPostExecute reports with a toast
                // when the fragment is still attached.
                res = serviceRequest.makeLoginRequest(stringEntity, url);
            } catch (JSONException e) {

            } catch (IOException e) {
            }
            return res;
        }


        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // The request has ended: the spinner the category click showed goes, with or without
            // items to select.
            MainActivity.progress.setVisibility(View.GONE);
            if (result != null) {

                try {
                    // getString returns the data value as text even when it is an object, so this
                    // step can see a bare status word for a disabled or expired account. When data
                    // is such a word, the getJSONObject call below throws and the catch swallows
                    // it, so only the dialog remains.
                    String status = result.getString("data");
                    if (status.equalsIgnoreCase("not_active")) {
                        // The dialog cannot be cancelled. Its OK button finishes the activity and
                        // starts the splash screen.
                        alert = new AlertDialog.Builder(getActivity()).setCancelable(false);
                        alert.setTitle(getResources().getString(R.string.account_disabled));
                        alert.setMessage(getResources().getString(R.string.account_disabled_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), SplashScreen.class));

                            }
                        });

                        alert.show();
                    }
                    if (status.equalsIgnoreCase("expired")) {
                        alert = new AlertDialog.Builder(getActivity()).setCancelable(false);
                        alert.setTitle(getResources().getString(R.string.account_expired));
                        alert.setMessage(getResources().getString(R.string.account_expired_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), SplashScreen.class));
                            }
                        });

                        alert.show();
                    }
                    // The items sit in an array under data keyed by cat, and each element nests
                    // its fields under the same cat key, for example
                    // data.Camera[i].Camera.kameraUrl.
                    if (result.getJSONObject("data").getString("success").equalsIgnoreCase("true")) {
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray(cat);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectO = jsonArray.getJSONObject(i);
                            channelModel channelListModel = new channelModel();
                            JSONObject jsonObjectI = jsonObjectO.getJSONObject(cat);
                            if (cat.equals("Camera")) {
                                // Only Camera replies are read for CameraFavorite. camera_id reads
                                // as the text null when the item is not a favourite, so any other
                                // value marks it as one.
                                JSONObject cam_fav = jsonObjectO.getJSONObject("CameraFavorite");
                                String isFav = cam_fav.getString("camera_id");
                                if (!isFav.equals("null")) {
                                    channelListModel.setFavourite(true);
                                }
                            }

                            // Both stream URLs are trimmed of surrounding whitespace. A missing or
                            // mistyped field throws and ends the loop: items added so far stay in
                            // mChannelsList, but setupFragment is not called, so the grid is not
                            // rebuilt.
                            String url = jsonObjectI.getString("kameraUrl").trim();
                            String kameraImage = jsonObjectI.getString("kameraImage");
                            String streamname = jsonObjectI.getString("streamName");
                            int pos = jsonObjectI.getInt("position");
                            int ch_id = jsonObjectI.getInt("id");
                            String kameraUrl_secondary = jsonObjectI.getString("kameraUrl_secondary").trim();
                            boolean isVisible = jsonObjectI.getBoolean("visible");
                            int categoryID = jsonObjectI.getInt("category_id");
                            channelListModel.setChannelUrl(url);
                            channelListModel.setFallback_stream(kameraUrl_secondary);
                            channelListModel.setCh_id(ch_id);
                            channelListModel.setVisible(isVisible);
                            channelListModel.setCategory_id(categoryID);
                            // Image URL example: dir vod, id 42 and kameraImage poster.jpg give
                            // API.MAIN_URL followed by files/vod/42/poster.jpg.
                            channelListModel.setChannelImage(API.MAIN_URL + "files/" + dir + "/" + ch_id + "/" + kameraImage);
                            channelListModel.setStreamname(streamname);
                            channelListModel.setPosition(pos);
                            // Hidden items are parsed but never added, so they get no card and are
                            // missing from the list the player receives.
                            if (isVisible) {
                                mChannelsList.add(channelListModel);
                            }


                        }
                        // Rebuilds the grid from the whole list. Parsed items are appended to
                        // whatever mChannelsList already holds; it is not cleared first.
                        setupFragment();
                    }
                } catch (Exception ex) {

                }
            } else if (getActivity() != null)
                Toast.makeText(getActivity(), R.string.server_problem, Toast.LENGTH_LONG).show();
        }
    }


}
