/*
 * Keeps one process-wide session object that holds two kinds of state. The first is in-memory
 * values such as channel and category lists, selection positions, MAC, public IP and expiry, which
 * are lost when the process ends. The second is values persisted to the "RESUME" SharedPreferences
 * file through one shared editor, with each setter committing synchronously. Callers reach it only
 * through getInstance, which builds it from the first Context supplied. Login state is judged by
 * verifySession from the persisted user id, and logout wipes the whole preference file.
 * filterChannels consults the HiddenChannelManager created in the constructor to drop hidden
 * channels from a list.
 */
package com.talvavex.mobile.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.talvavex.mobile.Models.Aurl;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.Network.ServiceHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class SessionManager {
    //Vars
    private static SessionManager instance;
    public ServiceHandler serviceHandler;
    HiddenChannelManager hiddenChannelManager;
    public static final String USERTYPE = "usertype";
    public boolean firstTime = true, darkTheme = true, firstTimeMovies = true, firstTimeSeries = true, firstTimeShows = true;
    /**
     * Selection and click positions start at 0; playerId has no initializer, so it reads 0 until
     * setPlayerId is called.
     */
    public int playerId, channelSelectedPosition = 0, categorySelectedPosition = 0, moduleSelectedPosition = 0, channelClickedPosition = 0, categoryclickedPosition = 0, moduleClickedPosition = 0, categoryGridViewItemPosition = 0, channelGridViewItemPosition = 0;
    String MAC;
    String user_city;
    public int sh_cat_pos, sh_pos, current_category_position;
    int cur_position, forBackCatPosition, forBackPosition, cur_ch_Id;
    /**
     * getPublicIP returns the literal text "public_ip" until setPublicIP runs, while Favourites,
     * userId, showTitle and expiryDate start as null.
     */
    public String Favourites, userId, showTitle, expiryDate, public_ip = "public_ip";
    /**
     * Most of these strings are the SharedPreferences keys used by the getters and setters below.
     * last_category, selected_module, current_module and selected_category are different: they are
     * in-memory values whose starting text happens to be "category" or "module".
     */
    public String UA_UID = "user_id", UA_UNAME = "uname", FAV = "fav", CITY = "city", DEVICE_ID = "device_id", MSG_ID = "msg_id",
            PROD_ID = "products_id", LAST_PLAYED = "last_played", PREV_POS = "previous_position",
            PREV_CAT_ID = "previous_category_id", PREV_CH_ID = "previous_channel_id", last_category = "category", selected_module = "module", current_module = "module",
            selected_category = "category";
    public int currentCategory = 0;
    public boolean fromMain = false;
    /**
     * These lists start null and stay null until their setters run, so their getters can return
     * null.
     */
    public ArrayList<channelModel> channelList, searchResultList, beforeSearchList, newChannelList, newMovieChannelList, newRadioChannelList, newSeriesChannelList, newShowsChannelList, newShowsEpisodeList, newTimeShiftChannelList;
    public ArrayList<CommonCategoryModel> categoryList, searchResultListCat, beforeSearchListCat, newCategoryList, newMovieCategoryList, newRadioCategoryList, newTimeShiftCategoryList, newSeriesCategoryList, newShowsCategoryList;
    Context context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private String PREF_NAME = "";
    public int aUrlRequestCount;
    public ArrayList<Aurl> aurlArrayList;

    /**
     * Static and shared across instances; in this class it is read only by getExpiryDate as a
     * fallback source.
     */
    public static JSONObject jsonResult;

    /**
     * Private, so the only way to build an instance is getInstance; the preferences are opened
     * under the fixed name "RESUME", not under PREF_NAME.
     */
    private SessionManager(Context c) {
        this.context = c;
        this.PREF_NAME = c.getPackageName();
        pref = context.getSharedPreferences("RESUME", PRIVATE_MODE);
        hiddenChannelManager = new HiddenChannelManager(context);
        // One editor is created here and reused by every setter, so each setter's put is written
        // out by its own commit call.
        editor = pref.edit();
    }


    public void setPublicIP(String publicip) {
        this.public_ip = publicip;
    }

    public String getPublicIP() {
        return public_ip;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExpiryDate() {
        // Until an account request sets it, the expiry is the one the login reply carried.
        if (expiryDate == null && jsonResult != null) {
            // optString with a null fallback leaves expiryDate null when "exp_date" is absent, so
            // the lookup repeats on the next call. Once a value is found it is cached, and later
            // changes to jsonResult are not seen unless setExpiryDate overwrites it.
            expiryDate = jsonResult.optJSONObject("user_info").optString("exp_date", null);
        }
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public ArrayList<Aurl> getAurlArrayList() {
        return aurlArrayList;
    }

    public void setAurlArrayList(ArrayList<Aurl> aurlArrayList) {
        this.aurlArrayList = new ArrayList<>(aurlArrayList);
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    /**
     * Synchronized so two threads cannot both build an instance; only the first Context passed is
     * kept, and later arguments are ignored.
     */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }

        return instance;

    }

    public void setCurrent_module(String current_module) {
        this.current_module = current_module;
    }

    public String getCurrent_module() {
        return current_module;
    }

    public boolean isFromMain() {
        return fromMain;
    }

    public void setFromMain(boolean fromMain) {
        this.fromMain = fromMain;
    }

    //[Start]City(Weather)
    public String getUser_city() {
        // Returns a fixed default city when none has been stored or after clearUserSettings.
        return pref.getString(CITY, "Aarhus");
    }

    public void setUser_city(String user_city) {
        editor.putString(CITY, user_city);
        editor.commit();
    }
    //[End]City(Weather)

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    //New session Verification
    public void login() {

    }

    /**
     * Clears every key in the "RESUME" file, not just the user id, so city, favourites and
     * last-channel values reset too; afterwards getUserID yields "no_id" and verifySession returns
     * false.
     */
    public void logout() {
        clearUserSettings();
    }

    /**
     * A session counts as valid only when the persisted user id parses as an int. For example,
     * "42" gives token 42 and returns true, while any non-numeric or over-range text returns
     * false.
     */
    public boolean verifySession() {
        boolean validToken = false;

        Integer token;
        try {
            token = Integer.parseInt(getUserID());
        } catch (NumberFormatException e) {
            // No numeric user id stored (e.g. the "no_id" default)
            token = null;
        }
        if (token != null) {
            validToken = true;

        }
        return validToken;
    }
    //End of Session Verification

    public void clearUserSettings() {
        editor.clear();
        editor.commit();
    }

    public String getSelectedModule() {
        return selected_module;
    }

    public void setSelectedModule(String selected_module) {
        this.selected_module = selected_module;
    }

    /**
     * Reads the persisted id, which verifySession checks; it is separate from the in-memory userId
     * behind getUserId/setUserId, and setting one does not change the other.
     */
    public String getUserID() {
        return pref.getString(UA_UID, "no_id");
    }

    public void setUserID(String uid) {
        editor.putString(UA_UID, uid);
        editor.commit();
    }

    public String getUserType() {
        return pref.getString(USERTYPE, "");
    }

    public void setUserType(String userType) {
        editor.putString(USERTYPE, userType);
        editor.commit();
    }

    /**
     * Takes any key in the same file as the named accessors, so setData("city", x) would also
     * change what getUser_city returns.
     */
    public String getData(String key) {
        return pref.getString(key, "");
    }

    public void setData(String key, String data) {
        editor.putString(key, data);
        editor.commit();
    }

    public ArrayList<channelModel> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<channelModel> channelList) {
        this.channelList = channelList;
    }

    public int getCurrentChID() {
        return cur_ch_Id;
    }

    public void setCurrentChID(int ch_id) {
        this.cur_ch_Id = ch_id;
    }

    public int getCurrentPosition() {
        return cur_position;
    }

    public void setCurrentPosition(int position) {
        this.cur_position = position;
    }

    public int getCurrentCategory() {
        return currentCategory;
    }

    public void setCurrentCategory(int currentCategory) {
        this.currentCategory = currentCategory;
    }

    public String getUserName() {
        return pref.getString(UA_UNAME, "");
    }

    public void setUserName(String uname) {
        editor.putString(UA_UNAME, uname);
        editor.commit();
    }

    //Device ID
    public String getDeviceid() {
        return pref.getString(DEVICE_ID, "");
    }

    public void setDeviceid(String id) {
        editor.putString(DEVICE_ID, id);
        editor.commit();
    }
    // End of Device ID

    //TV state
    public void setTvstate(String key, String value) {

        editor.putString(key, value);

        editor.commit();

    }

    public String getTvstate(String key) {
        return pref.getString(key, "");
    }
    //End of TV state


    //Last Channel
    public void setChannelPos(String key, String value) {
        editor.putString(key, value);
        editor.commit();

    }

    public String getChannelPos(String key) {
        return pref.getString(key, "");
    }
    //End of Last Channel

    //[Start]MessageModel
    public int getMSGID() {
        return pref.getInt(MSG_ID, 0);
    }

    public void setMSGID(int res) {
        editor.putInt(MSG_ID, res);
        editor.commit();
    }

    public int getProdId() {
        return pref.getInt(PROD_ID, 0);
    }

    public void setProdId(int prod_id) {
        editor.putInt(PROD_ID, prod_id);
        editor.commit();
    }
    //[End]MessageModel

    //Favourites
    public String getFavourites() {
        return pref.getString(FAV, "");
    }

    public void setFavourites(String fav) {
        editor.putString(FAV, fav);
        editor.commit();
    }
    //End of Favourites

    //Last Channel Name in a String
    public String getLastPlayedChannel() {

        // Returns the text "error" when no channel name has been stored.
        return pref.getString("last_channel", "error");
    }

    public void setLastPlayedChannel(String lastPlayed) {
        editor.putString("last_channel", lastPlayed);
        editor.commit();
    }
    //End of Last Channel Name

    //Last Category(Live Tv)
    public String getLastCat() {
        // Stores the id as decimal text under "cat_id" and returns it as a String, defaulting to
        // "1000"; this key is separate from the "category" key used by getLastCatDB.
        return pref.getString("cat_id", "1000");
    }

    public void setLastCat(int last_cat_id) {
        editor.putString("cat_id", String.valueOf(last_cat_id));
        editor.commit();
    }
    //[End]Last Category(Live Tv)

    //Last PLayed Channel
    public int getLastPlayed() {
        return pref.getInt(LAST_PLAYED, 0);
    }

    public void setLastPlayed(int lastPlayed) {
        editor.putInt(LAST_PLAYED, lastPlayed);
        editor.commit();
    }
    //End of Last PLayed Channel

    //Previous Cat and Channel
    public int getPrevCat() {
        // The id is stored as text and parsed back, so this relies on setPrevCat having written
        // String.valueOf of an int; with nothing stored, "0" parses to 0.
        return Integer.parseInt(pref.getString(PREV_CAT_ID, "0"));
    }

    public void setPrevCat(int cat_id) {
        editor.putString(PREV_CAT_ID, String.valueOf(cat_id));
        editor.commit();
    }

    //Previous Channel

    public int getPrevCh() {
        return Integer.parseInt(pref.getString(PREV_CH_ID, "0"));
    }

    public void setPrevCh(int ch_id) {
        editor.putString(PREV_CH_ID, String.valueOf(ch_id));
        editor.commit();
    }

    //Previous Position

    public int getPrevPos() {
        // Unlike the previous category and channel ids, the position is stored with putInt, so
        // each key must keep one value type between its getter and setter.
        return pref.getInt(PREV_POS, 0);
    }

    public void setPrevPos(int pos) {
        editor.putInt(PREV_POS, pos);
        editor.commit();
    }
    //End of Previous Cat and Channel


    public ArrayList<CommonCategoryModel> getCategories() {
        return categoryList;
    }

    public void setCategories(ArrayList<CommonCategoryModel> categoryList) {
        this.categoryList = categoryList;
    }

    public ArrayList<CommonCategoryModel> getNewCategories() {
        return newCategoryList;
    }

    public void setNewCategories(ArrayList<CommonCategoryModel> categoryList) {
        // The copying setters store a shallow copy, so later edits to the caller's list do not
        // reach the session, but the getter hands back the stored list itself. setCategories and
        // setChannelList, by contrast, keep the caller's own reference.
        this.newCategoryList = new ArrayList<>(categoryList);
    }

    public ArrayList<CommonCategoryModel> getNewMovieCategoryList() {
        return newMovieCategoryList;
    }

    public void setNewMovieCategoryList(ArrayList<CommonCategoryModel> newMovieCategoryList) {
        this.newMovieCategoryList = new ArrayList<>(newMovieCategoryList);
    }

    public ArrayList<CommonCategoryModel> getNewRadioCategoryList() {
        return newRadioCategoryList;
    }

    public void setNewRadioCategoryList(ArrayList<CommonCategoryModel> newRadioCategoryList) {
        this.newRadioCategoryList = new ArrayList<>(newRadioCategoryList);
    }

    public ArrayList<CommonCategoryModel> getNewSeriesCategoryList() {
        return newSeriesCategoryList;
    }

    public ArrayList<CommonCategoryModel> getNewShowsCategoryList() {
        return newShowsCategoryList;
    }

    public ArrayList<CommonCategoryModel> getNewTimeShiftCategoryList() {
        return newTimeShiftCategoryList;
    }

    public void setNewTimeShiftCategoryList(ArrayList<CommonCategoryModel> newTimeShiftCategoryList) {
        this.newTimeShiftCategoryList = new ArrayList<>(newTimeShiftCategoryList);
    }

    public void setNewSeriesCategoryList(ArrayList<CommonCategoryModel> newSeriesCategoryList) {
        this.newSeriesCategoryList = new ArrayList<>(newSeriesCategoryList);
    }

    public void setNewShowsCategoryList(ArrayList<CommonCategoryModel> newShowsCategoryList) {
        this.newShowsCategoryList = new ArrayList<>(newShowsCategoryList);
    }

    public ArrayList<channelModel> getNewMovieChannelList() {
        return newMovieChannelList;
    }

    public void setNewMovieChannelList(ArrayList<channelModel> newMovieChannelList) {
        this.newMovieChannelList = new ArrayList<>(newMovieChannelList);
    }

    public ArrayList<channelModel> getNewRadioChannelList() {
        return newRadioChannelList;
    }

    public void setNewRadioChannelList(ArrayList<channelModel> newRadioChannelList) {
        this.newRadioChannelList = new ArrayList<>(newRadioChannelList);
    }

    public ArrayList<channelModel> getNewSeriesChannelList() {
        return newSeriesChannelList;
    }

    public ArrayList<channelModel> getNewShowsEpisodeList() {
        return newShowsEpisodeList;
    }

    public ArrayList<channelModel> getNewShowsChannelList() {
        return newShowsChannelList;
    }

    public ArrayList<channelModel> getNewTimeShiftChannelList() {
        return newTimeShiftChannelList;
    }

    public void setNewTimeShiftChannelList(ArrayList<channelModel> newTimeShiftChannelList) {
        this.newTimeShiftChannelList = new ArrayList<>(newTimeShiftChannelList);
    }

    public void setNewSeriesChannelList(ArrayList<channelModel> newSeriesChannelList) {
        this.newSeriesChannelList = new ArrayList<>(newSeriesChannelList);
    }

    public void setNewShowsEpisodeList(ArrayList<channelModel> newShowsEpisodeList) {
        this.newShowsEpisodeList = new ArrayList<>(newShowsEpisodeList);
    }

    public void clearShowsEpisodeList() {
        // Empties the stored list in place, so any reference obtained earlier from
        // getNewShowsEpisodeList becomes empty too.
        newShowsEpisodeList.clear();
    }

    public void setNewShowsChannelList(ArrayList<channelModel> newShowsChannelList) {
        this.newShowsChannelList = new ArrayList<>(newShowsChannelList);
    }

    public ArrayList<channelModel> getNewChannelList() {
        return newChannelList;
    }

    public void setNewChannelList(ArrayList<channelModel> channelList) {
        this.newChannelList = new ArrayList<>(channelList);
    }

    public String getLast_category() {
        return last_category;
    }

    public void setLast_category(String last_category) {
        // Updates the selected category as well, so getSelected_category follows this value;
        // setSelected_category alone leaves last_category unchanged.
        this.selected_category = last_category;
        this.last_category = last_category;
    }

    /**
     * Keeps input order and drops each channel whose getCh_id the HiddenChannelManager reports as
     * hidden. It always returns a new list, which is empty when every channel is hidden or the
     * input is empty.
     */
    public ArrayList<channelModel> filterChannels(ArrayList<channelModel> channels) {
        ArrayList<channelModel> filtered = new ArrayList<>();

        for (channelModel channel : channels) {
            if (!hiddenChannelManager.containsID(channel.getCh_id())) {
                filtered.add(channel);
            }
        }
        return new ArrayList<>(filtered);
    }

    public String getSelected_category() {
        return selected_category;
    }

    public void setSelected_category(String selected_category) {
        this.selected_category = selected_category;
    }

    public ArrayList<channelModel> getBeforeSearchList() {
        return beforeSearchList;
    }

    public void setBeforeSearchList(ArrayList<channelModel> beforeSearchList) {
        this.beforeSearchList = new ArrayList<>(beforeSearchList);
    }

    public void setBeforeSearchListCat(ArrayList<CommonCategoryModel> beforeSearchListCat) {
        // Keeps the caller's reference, unlike setBeforeSearchList, which copies.
        this.beforeSearchListCat = beforeSearchListCat;
    }

    public ArrayList<CommonCategoryModel> getBeforeSearchListCat() {
        return beforeSearchListCat;
    }

    public ArrayList<CommonCategoryModel> getSearchResultListCat() {
        return searchResultListCat;
    }

    public void setSearchResultListCat(ArrayList<CommonCategoryModel> searchResultListCat) {
        this.searchResultListCat = searchResultListCat;
    }

    public ArrayList<channelModel> getSearchResultList() {
        return searchResultList;
    }

    public void setSearchResultList(ArrayList<channelModel> searchResultList) {
        this.searchResultList = new ArrayList<>(searchResultList);
    }

    //Last Category(Live Tv)
    public String getLastCatDB() {
        // Uses the "category" key, separate from getLastCat's "cat_id"; both default to "1000".
        return pref.getString("category", "1000");
    }

    public void setLastCatDB(String last_cat_id) {
        editor.putString("category", last_cat_id);
        editor.commit();
    }
    //[End]Last Category(Live Tv)


    public Bitmap reduceSize(Bitmap largeBitmap, int h, int w) {
        // The arguments are swapped into createScaledBitmap's width-then-height order; for
        // example, reduceSize(b, 100, 200) yields a bitmap 200 wide and 100 tall, with filtering
        // on.
        return Bitmap.createScaledBitmap(largeBitmap, w, h, true);
    }

}
