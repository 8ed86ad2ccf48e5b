/*
 * Loads the channels of one category from a server and shows them as a four-column leanback grid.
 * Focusing a channel plays a preview, and clicking it opens the full player. onCreate attaches the
 * window background manager, starts the Category request in setUpdata, and calls setupFragment
 * once with the still-empty list. When the request returns, onPostExecute checks the account
 * status, appends each visible channel to mChannelsList, and calls setupFragment again to rebuild
 * the adapter and both listeners. The category name, request url and image folder come from the
 * fragment arguments.
 */
package com.talvavex.mobile.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MainActivity;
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

public class VODSeries extends android.support.v17.leanback.app.VerticalGridFragment {

    private static final String TAG = "VerticalGridFragment";
    private static final int NUM_COLUMNS = 4;

    private ArrayObjectAdapter mAdapter;
    ArrayList<channelModel> mChannelsList;

    AlertDialog.Builder alert;

    private Timer mBackgroundTimer;
    String previewUrl;
    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    private static int BACKGROUND_UPDATE_DELAY = 300;
    Intent player;
    String image_folder , cat;


    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        prepareBackgroundManager();
        setBadgeDrawable(this.getResources().getDrawable(R.drawable.shahidfree_innerlogo));
        setUpdata();
        setupFragment();
    }
    /**
     * Attaches the shared BackgroundManager to the host window and records the display metrics. It
     * needs getActivity(), which is available in onCreate.
     */
    private void prepareBackgroundManager() {

        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.masa_background);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    /**
     * Builds the request body from the arguments and starts the Category task. The grid is filled
     * later, on the main thread, in onPostExecute.
     */
    private void setUpdata(){

        Bundle bundle = this.getArguments();
        int cat_id = bundle.getInt("cat_id");

        bundle.getBoolean("is_cdn");
        String url =bundle.getString("url");
        // cat is the key used twice when parsing the reply: once for the array under "data" and
        // once for the object inside each array element.
        cat = bundle.getString("category");
        image_folder = bundle.getString("image_folder");
        mChannelsList = new ArrayList<channelModel>();
        StringEntity stringEntity;

        // The body is a JSON object such as {"is_tv":false,"user_id":...,"category_id":7}, sent as
        // a StringEntity. If building it throws, the exception is swallowed, no request is made
        // and the grid stays empty.
        JSONObject postData = new JSONObject();
        try {
            postData.put("is_tv", false);
            postData.put("user_id", BaseActivity.session.getUserID());
            postData.put("category_id", cat_id);
            stringEntity = new StringEntity(postData.toString());

            Category update = new Category(stringEntity, url);
            update.execute();

        } catch (JSONException | UnsupportedEncodingException e) {

        }

    }
    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        this.getArguments();


        // A new adapter is made on every call, so the second call after the response replaces the
        // empty grid rather than adding to it.
        mAdapter = new ArrayObjectAdapter(new CardPresenter());

        System.nanoTime();
        for(int i=0; i<mChannelsList.size(); i++)
        {
            mAdapter.add(mChannelsList.get(i));
        }

        setAdapter(mAdapter);
        // The shared progress view in MainActivity is hidden on every call, including the first
        // one, which runs before the response arrives.
        MainActivity.progress.setVisibility(View.GONE);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemClicked: " + item + " row " + row);
                // The player receives the whole channel list plus the chosen channel's fields.
                // putExtra takes the ArrayList through its Serializable overload, so the
                // channelModel objects are serialized with it.
                player = new Intent(getActivity().getBaseContext(),NewVideoPlayer.class);
                channelModel channel = (channelModel) item;
                player.putExtra("channels", mChannelsList);
                player.putExtra("url", channel.getChannelUrl());
                player.putExtra("kameraUrl_secondary", channel.getFallback_stream());
                player.putExtra("isVisible", channel.isVisible());
                player.putExtra("ch_id", channel.getCh_id());
                player.putExtra("cat_id", channel.getCategory_id());
                player.putExtra("ch_name", channel.getStreamname());
                // pos is the channel's index in the filtered list: the third visible channel gives
                // 2, even if its server "position" value differs.
                player.putExtra("pos", mChannelsList.indexOf(channel));
                player.putExtra("chLogo", channel.getChannelImage());
                player.putExtra("dir", "channel");
                startActivity(player);
            }
        });

        setOnItemViewSelectedListener(new ItemViewSelectedListener());

    }

    /**
     * On each selection, the side menu in MainActivity is made unfocusable. When the selected item
     * is a channel, its stream URL is loaded into the shared bottom player and started, so moving
     * focus across cards switches the preview.
     */
    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

            MainActivity.verticalMenu.setFocusable(false);
            if (item instanceof channelModel) {

                previewUrl =  ((channelModel) item).getChannelUrl();
                MainActivity.btmPlayer.setVideoPath(previewUrl);
                MainActivity.btmPlayer.start();

            }


        }
    }


    /**
     * Posts the prepared entity to the given url off the main thread and handles the JSON reply
     * back on the main thread. The varargs passed to execute are not read, because the entity and
     * url come from the constructor.
     */
    class Category extends AsyncTask<String, Void, JSONObject> {


        StringEntity stringEntity;
        ProgressDialog progressDialog;
        String url;

        public Category(StringEntity se , String url){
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
                // Any JSONException or IOException leaves res null, which onPostExecute reports
                // with the server-problem toast.
                res = serviceRequest.makeLoginRequest(stringEntity,url );
            }
            catch (JSONException | IOException e) {
            }

            return res;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    // The "data" value is first read as a string and compared, ignoring case, with
                    // "not_active" and "expired". Either one shows a dialog that cannot be
                    // cancelled, and its OK button finishes the activity and starts SplashScreen.
                    String status = 	result.getString("data");
                    if(status.equalsIgnoreCase("not_active")){

                        alert = new AlertDialog.Builder(getActivity()).setCancelable(false);
                        alert.setTitle(getResources().getString(R.string.account_disabled));
                        alert.setMessage(getResources().getString(R.string.account_disabled_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), SplashScreen.class));
                            }
                        });
                        alert.show();
                    }

                    if(status.equalsIgnoreCase("expired")){

                        alert = new AlertDialog.Builder(getActivity()).setCancelable(false);
                        alert.setTitle(getResources().getString(R.string.account_expired));
                        alert.setMessage(getResources().getString(R.string.account_expired_msg));
                        alert.setNegativeButton(getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int whichButton) {
                                dialog.dismiss();
                                getActivity().finish();
                                startActivity(new Intent(getActivity(), SplashScreen.class));
                            }
                        });
                        alert.show();

                    }

                    // A channel list is read only when "data" is an object whose "success" value
                    // reads "true". If "data" is a plain string such as "expired", getJSONObject
                    // throws and the catch below ends processing without touching the grid.
                    if(result.getJSONObject("data").getString("success").equalsIgnoreCase("true")){

                        BaseActivity.session.getData("url_prefix");
                        JSONArray jsonArray = result.getJSONObject("data").getJSONArray(cat);
                        for (int i=0; i<jsonArray.length(); i++){
                            JSONObject jsonObjectO = jsonArray.getJSONObject(i);
                            JSONObject jsonObjectI = jsonObjectO.getJSONObject(cat);
                            // Both stream URLs are trimmed of surrounding whitespace. Every field
                            // is required, so one missing key throws and stops the loop: channels
                            // parsed so far stay in the list, but setupFragment is not called.
                            String url = jsonObjectI.getString("kameraUrl").trim();
                            String kameraImage = jsonObjectI.getString("kameraImage");
                            String streamname = jsonObjectI.getString("streamName");
                            int pos = jsonObjectI.getInt("position");
                            int ch_id = jsonObjectI.getInt("id") ;
                            String kameraUrl_secondary = jsonObjectI.getString("kameraUrl_secondary").trim();
                            boolean isVisible = jsonObjectI.getBoolean("visible");
                            int categoryID = jsonObjectI.getInt("category_id");

                            channelModel channelListModel = new channelModel();
                            channelListModel.setChannelUrl(url);
                            channelListModel.setFallback_stream(kameraUrl_secondary);
                            channelListModel.setCh_id(ch_id);
                            channelListModel.setVisible(isVisible);
                            channelListModel.setCategory_id(categoryID);
                            // The image URL is built from the channel id and file name; for
                            // example, id 12 and "logo.png" give API.MAIN_URL +
                            // "files/channel/12/logo.png".
                            channelListModel.setChannelImage(API.MAIN_URL+"files/channel/"+ch_id +"/"+kameraImage);
                            channelListModel.setStreamname(streamname);
                            channelListModel.setPosition(pos);
                            // Only channels flagged visible are kept, so list indexes count
                            // visible channels only.
                            if(isVisible){
                                mChannelsList.add(channelListModel);
                            }

                        }

                        setupFragment();

                    }

                } catch (Exception e) {

                }
            }else if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.server_problem, Toast.LENGTH_LONG).show();
            }
        }
    }
}
