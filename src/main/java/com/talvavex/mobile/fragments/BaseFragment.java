/*
 * Shows a TV-style screen with a category list, a channel grid, a preview player and account
 * details, for either the video module (type 1) or the radio/audio module (any other type). A
 * category click rebuilds the shared channelList from the session's channel lists and installs a
 * fresh grid adapter with listeners. Those listeners read that same channelList by position to
 * preview, play or hide a channel. setChannels, setCategories and setType must run before the view
 * is created, because onCreateView builds adapters from channelList and categoryList. Account
 * details are fetched on every resume by a background task whose result is written into the header
 * text views.
 */
package com.talvavex.mobile.fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.NewNativeVideoPlayer;
import com.talvavex.mobile.Activities.NewVideoPlayer;
import com.talvavex.mobile.Adapters.CategoryListAdapter;
import com.talvavex.mobile.Adapters.GridViewAdapter;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceRequest;
import com.talvavex.mobile.R;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.FavoritesHandler;
import com.talvavex.mobile.Utility.HiddenChannelManager;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Also acts as the preview player's error listener, so playback failures in the bottom preview are
 * absorbed here.
 */
public class BaseFragment extends Fragment implements  MediaPlayer.OnErrorListener{
    ImageView channelIcon;
    TextView channelName;
    TextView userName,mail,expDate,daysRem;
    ListView categoryListView;
    GridView channelGrid;
    VideoView bottomPlayer;
    GridViewAdapter gridAdapter;
    CategoryListAdapter listAdapter;
    FavoritesHandler favoritesHandler;
    Intent player;
    ArrayList<CommonCategoryModel> categoryList;
    ArrayList<channelModel> channelList;
    /**
     * True while the grid shows favorites instead of a category; set by loadFavs and cleared by a
     * video category click or view creation.
     */
    boolean isFavCat;
    boolean favResult;

    /**
     * Filled by loadFavs; favoritesHandler below is the one used for toggling favorites.
     */
    FavoritesHandler fh;
    //for password management
    HiddenChannelManager manager;
    AlertDialog.Builder alert;

    /**
     * Value 1 selects the video path (favorites row, hidden-channel filtering, NewVideoPlayer);
     * anything else selects the radio path.
     */
    int moduleType;

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so VideoView neither shows its default error
        // dialog nor calls a completion listener.
        return true;
    }


    //event listener for dislaying new content on text views when new channel is selected.
    //And set new stream for Right bottom preview.
    AdapterView.OnItemSelectedListener channelSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            channelName.setText(channelList.get(position).getStreamname());
            // Picasso loads the logo asynchronously and shows the launcher icon both while loading
            // and on failure.
            Picasso.with(getActivity()).load(channelList.get(position).getChannelImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(channelIcon);
            String previewUrl = null;
            try {
                previewUrl = channelList.get(position).getChannelUrl();
                // Swapping the path stops whatever was previewing and starts the newly selected
                // channel; any exception is only logged, so a bad URL leaves the text updated but
                // no preview.
                bottomPlayer.setVideoPath(previewUrl);
                bottomPlayer.start();
            } catch (Exception e) {
                Log.d("Bottom Player Fragment", e.toString());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Tracks whether the grid has been given an adapter, so onDestroyView only detaches one that
     * was set.
     */
    boolean isAdapter = false;
    /**
     * Position of the last category shown in the grid; 0 after favorites are loaded.
     */
    int inCategory = 0;
    //Event Listener for long click event on channels.
    AdapterView.OnItemLongClickListener hideListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

            // Rebuilt here so checkPassword can use it once the user confirms.
            manager = new HiddenChannelManager(getActivity());

            if (alert != null) alert = null;
            alert = new AlertDialog.Builder(getActivity());
            alert.setTitle("Hide Channel");
            alert.setMessage("Are you want to hide this channel?");
            alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // position is captured as final, so the id is read from channelList when OK is
                    // pressed; if the list was replaced meanwhile, the same index may point to
                    // another channel.
                    checkPassword(channelList.get(position).getCh_id());
                }

            });

            alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            alert.show();
            // Consuming the long click keeps the grid from also firing a normal click, which would
            // start playback.
            return true;
        }
    };


    //Event listener for clicking on channel. This method is for  left grid channels.
    AdapterView.OnItemClickListener liveChannelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Module 1 opens NewVideoPlayer and every other module opens NewNativeVideoPlayer; the
            // session's last category and current module are set to match.
            player = new Intent(getActivity(), moduleType == 1 ? NewVideoPlayer.class : NewNativeVideoPlayer.class);
            if (moduleType==1){
                BaseActivity.session.setLast_category("VideoCategory");
                BaseActivity.session.setCurrent_module("VideoCategory");
            }
            else{
                BaseActivity.session.setLast_category("AudioCategory");
                BaseActivity.session.setCurrent_module("AudioCategory");
            }
            // The whole current list and the index travel with the intent, presumably so the
            // player can move between neighbouring channels. Passing the ArrayList this way
            // requires its elements to be serializable.
            player.putExtra("channels", channelList);
            player.putExtra("url", channelList.get(position).getChannelUrl()); //setting cannel url.
            player.putExtra("kameraUrl_secondary", channelList.get(position).getFallback_stream());
            player.putExtra("isVisible", channelList.get(position).isVisible());
            //pass channelId to identify channel.
            player.putExtra("ch_id", channelList.get(position).getCh_id());
            player.putExtra("cat_id", channelList.get(position).getCategory_id());
            player.putExtra("ch_name", channelList.get(position).getStreamname());
            player.putExtra("pos",position);
            player.putExtra("chLogo",channelList.get(position).getChannelImage());
            player.putExtra("dir", "channel");

            // Marks the session so the player knows it was started from this main screen.
            BaseActivity.session.setFromMain(true);
            startActivity(player);

        }
    };



    //Event listener for clicking on categories list.
    //This initializes left grid with new channels.
    AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            // Both lists start empty, so when the session has no channel list the filter loop runs
            // zero times and the grid becomes empty.
            ArrayList<channelModel> newList=new ArrayList<>();
            ArrayList<CommonCategoryModel> categories = new ArrayList<>();

                if (moduleType==1){

                    // Position 0 shows the favorites and skips the category filtering below.
                    if (position==0){
                        // loadFavs only replaces the grid when favorites exist; otherwise it shows
                        // a toast and the previous category stays on screen.
                        loadFavs();
                        return;
                    }

                    Log.i("@@@",position+" value of postion");

                    if (BaseActivity.session.getNewChannelList()!=null)
                        newList=new ArrayList<>(BaseActivity.session.filterChannels(BaseActivity.session.getNewChannelList()));

                    categories = new ArrayList<>(BaseActivity.session.getNewCategories());

                    ArrayList<channelModel> resultList=new ArrayList<>();
                    for (int i=0;i< newList.size();i++){
                        // Keeps channels whose category id equals the clicked category's. For
                        // example, a click at position 3 whose category has id 7 keeps only
                        // channels with category id 7. The position indexes the session's category
                        // list, so that list must line up with the rows shown in categoryListView.
                        if (categories.get(position).getCategory_id()==newList.get(i).getCategory_id())
                            resultList.add(newList.get(i));
                    }

                    // The shared list is replaced rather than edited, so adapters still holding
                    // the old list are not changed underneath them.
                    channelList=new ArrayList<>(resultList);


                    gridAdapter = new GridViewAdapter(getActivity(), channelList, "VideoCategory");
                    channelGrid.setAdapter(gridAdapter);//setting adapter to grid
                    isAdapter = true;

                    channelGrid.setOnItemSelectedListener(channelSelectedListener);
                    channelGrid.setOnItemClickListener(liveChannelClickListener);
                    channelGrid.setOnItemLongClickListener(hideListener);

                    inCategory = position;
                    isFavCat = false;

                } else {
                    if (BaseActivity.session.getNewRadioChannelList()!=null) {
                        newList = new ArrayList<>(BaseActivity.session.getNewRadioChannelList());
                    }
                    categories = new ArrayList<>(BaseActivity.session.getNewRadioCategoryList());
                    ArrayList<channelModel> resultList=new ArrayList<>();

                    for (int i=0;i< newList.size();i++){
                        if (categories.get(position).getCategory_id()==newList.get(i).getCategory_id())
                            resultList.add(newList.get(i));
                    }

                    channelList=new ArrayList<>(resultList);

                    // This path sets no long-click listener and leaves inCategory and isFavCat
                    // unchanged, so channels can't be hidden here.
                    channelGrid.setAdapter(new GridViewAdapter(getActivity(), channelList, "VideoCategory"));

                    isAdapter = true;

                    channelGrid.setOnItemSelectedListener(channelSelectedListener);
                    channelGrid.setOnItemClickListener(liveChannelClickListener);
                }

            }
    };


    //This method is for load from database.
    void loadFavs() {
        //database favorite items.
        fh = FavoritesHandler.getInstance(getActivity());
        // Copied into a new list so that channelList does not share the handler's list.
        ArrayList<channelModel> favList = new ArrayList<>(fh.getAllFavorites());
        if (favList.size() > 0) {
            channelList = new ArrayList<>(favList);
            // Built without the "VideoCategory" argument that the category paths pass to
            // GridViewAdapter.
            channelGrid.setAdapter(new GridViewAdapter(getActivity(), channelList));

            isAdapter = true;

            channelGrid.setOnItemSelectedListener(channelSelectedListener);
            channelGrid.setOnItemClickListener(liveChannelClickListener);
            channelGrid.setOnItemLongClickListener(hideListener);

            inCategory = 0;
            isFavCat = true;
        }
        else{
            showToast("No Favorites");
        }

    }

    //This method is for sort the channel set in alphabetical order.
    private void sortAlphaOrder(ArrayList<channelModel> arrayList) {
        Collections.sort(arrayList, new Comparator<channelModel>() {
            @Override
            public int compare(channelModel s1, channelModel s2) {
                return s1.getStreamname().compareTo(s2.getStreamname());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_base, container, false);

        channelGrid = (GridView) view.findViewById(R.id.ch_grid);
        categoryListView = (ListView) view.findViewById(R.id.category_list);

        channelIcon=(ImageView)view.findViewById(R.id.channelIcon);
        channelName=(TextView)view.findViewById(R.id.channelName);

        userName=(TextView)view.findViewById(R.id.user_name);
        mail=(TextView)view.findViewById(R.id.mail_add);
        expDate=(TextView)view.findViewById(R.id.exp_date);
        daysRem=(TextView)view.findViewById(R.id.days_remain);

        bottomPlayer = (VideoView) view.findViewById(R.id.right_bottom_preview);
        bottomPlayer.setOnErrorListener(this);

        // Uses whatever setCategories stored before this point; the list view receives this
        // adapter later, in onActivityCreated.
        listAdapter = new CategoryListAdapter(getActivity(), categoryList);

        favoritesHandler = FavoritesHandler.getInstance(getActivity());

        // The grid first shows the list given to setChannels; onActivityCreated then replaces it
        // with a category click.
        gridAdapter = new GridViewAdapter(getActivity(), channelList, "VideoCategory");
        channelGrid.setAdapter(gridAdapter);
        isAdapter = true;

        channelGrid.setOnItemSelectedListener(channelSelectedListener);
        channelGrid.setOnItemClickListener(liveChannelClickListener);
        channelGrid.setOnItemLongClickListener(hideListener);
        isFavCat = false;

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter on view teardown drops the grid's hold on adapters built with the
        // activity context.
        if (isAdapter)
        channelGrid.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the account header is refreshed each time the screen returns to
        // the foreground.
        fetchAccountInfo();
    }

    void fetchAccountInfo(){
        FetchAccInfo account=new FetchAccInfo();
        account.execute();
    }

    void showAccountInfo(String userName, String endDate) {//setting account updations

        this.userName.setText("User Name : "+userName);
        // The mail row is filled from the same user name value.
        mail.setText("Mail : " + userName);
        expDate.setText("Expiry Date : " + endDate);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // endDate must be yyyy-MM-dd; it parses to local midnight of that day. If parsing
            // fails, cal keeps the current time and the count shows 0.
            Date date1 = df.parse(endDate);
            cal.setTime(date1);
        } catch (ParseException e) {
        }

        long diff = cal.getTimeInMillis() - c.getTimeInMillis();
        // Milliseconds are divided by 86,400,000 per day, and the int cast truncates toward zero.
        // An end 36 hours ahead gives 1.5, shown as 1; one 36 hours past gives -1.5, shown as -1.
        float dayCount = (float) diff / (24 * 60 * 60 * 1000);

        int remining=(int)dayCount;

        daysRem.setText("Days Left : "+remining);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categoryListView.setAdapter(listAdapter);
        categoryListView.setOnItemClickListener(categoryClickListener);
        // Simulates a click on row 1 so the grid is filled at start; in the video module row 0 is
        // favorites, so this opens the first real category.
        categoryListView.performItemClick(categoryListView, 1, categoryListView.getItemIdAtPosition(1));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onKeyPress(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_PROG_BLUE: //If add to favorite
                // Relies on a grid item being selected; without one the position is
                // AdapterView.INVALID_POSITION (-1) and indexing channelList fails.
                int pos_grid = channelGrid.getSelectedItemPosition();
                // setFavorite toggles the channel; true is reported as added and false as removed.
                favResult = favoritesHandler.setFavorite(channelList.get(pos_grid).getCh_id());
                showResults(favResult);
                refreshGrid();
                break;
        }

    }

    public void showResults(boolean result) throws RuntimeException, OutOfMemoryError {

        if (result) {
            Toast.makeText(getActivity(), "Favorite Added", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "Favorite Removed", Toast.LENGTH_SHORT).show();

        }
    }

    void refreshGrid() {

    }

    void checkPassword(final int channelId) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setTop(15);
        layout.setBottom(15);
        // Set an EditText view to get user input
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Enter password");

        final EditText password = new EditText(getActivity());
        // Combines the text class with the password variation so typed characters are masked.
        password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        password.setHint("Enter password to hide this channels");
        layout.addView(password);

        alert.setView(layout);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                final String stringPassword;
                stringPassword = password.getText().toString();

                // Empty input is rejected before comparing with the stored password read from
                // manager.
                if (!stringPassword.equalsIgnoreCase("")) {
                    if (stringPassword.equals(manager.getPassword())) {


                                // The channel is hidden only after the password matches exactly
                                // (case-sensitive); hideChannel's boolean chooses between the
                                // success and retry toasts.
                                if (manager.hideChannel(channelId))
                                {
                                    showToast("Hided");
                                } else
                                    showToast("Unable to hide this channel, Please try again");

                    } else
                        showToast("Entered password wrong");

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

    void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void setChannels(ArrayList<channelModel> list) {

        // Takes a shallow copy, so later changes to the caller's list don't affect the grid, but
        // both lists share the channel objects.
        this.channelList = new ArrayList<>(list);
    }

    public void setCategories(ArrayList<CommonCategoryModel> list) {
        this.categoryList = new ArrayList<>(list);
    }

    public void setType(int type) {
        this.moduleType = type;
    }

    /**
     * Class to get account info from panel in background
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
                // The request body is a JSON object carrying the device MAC from the session as
                // "device_id".
                stringToJson.put("device_id", BaseActivity.session.getMAC());
                StringEntity se = new StringEntity(stringToJson.toString());
                jsonObject = request.makeLoginRequest(se, API.getAccountInfoUrl());

                // The page fetched below is only parsed for logging. The first two cells of each
                // row in tables with class "tablehead" are logged, and the result returned does
                // not depend on it.
                String URL = "http://accounts.example";

                try {
                    Document doc;
                    doc = Jsoup.connect(URL).get();

                    Elements tables = doc.select("table.tablehead");

                    for (Element table : tables) {
                        for (Element row : table.select("tr")) {
                            Elements tds = row.select("td");
                            // A row with fewer than two td cells throws here; the inner catch logs
                            // it and the JSON already fetched is still returned.
                            Log.d("GOT", tds.get(0).text() + ":" + tds.get(1).text());
                        }
                    }
                    Log.d("GOT","SUCCC"+doc.toString());
                } catch (Exception e){
                    Log.d("HTML","showAccountInfo: "+ e.toString());
                }

            } catch (Exception e) {
            }

            // Any failure in the request leaves this null, which onPostExecute treats as "no
            // update".
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    // The account fields sit two levels deep under the same key repeated twice; a
                    // missing key or field only logs and leaves the header unchanged.
                    JSONObject jsonObject = result.getJSONObject("ShahidNewUser").getJSONObject("ShahidNewUser");
                    String endDate = jsonObject.getString("enddate");
                    String nickName = jsonObject.getString("nick");
                    showAccountInfo(nickName, endDate);

                } catch (JSONException e) {
                    Log.d("TabActivity", e.toString());
                }
            }
        }
    }

}
