package com.talvavex.mobile.Network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.URL.API;
import com.talvavex.mobile.Utility.SessionManager;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Loads every module's category and channel lists into the session on a timer: live TV from the
 * panel's player_api, the other modules from the base URL. Each reply holds
 * data.&lt;list&gt;[i].&lt;tag&gt; objects, as the category and channel tasks of the screens read them.
 * The lists are handed to the session on the main thread.
 */
public class ServiceHandler {

    private static final String TAG = "ServiceHandler";
    private static final long REFRESH_MINUTES = 10;
    private static ServiceHandler instance;

    private final SessionManager session;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScheduledExecutorService executor;

    private ServiceHandler(Context context) {
        session = SessionManager.getInstance(context);
        session.serviceHandler = this;
    }

    public static synchronized ServiceHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceHandler(context);
        }
        return instance;
    }

    /** Starts the timed loader once; later calls keep the running one. */
    public synchronized void startTimedExecutor() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        });
        executor.scheduleWithFixedDelay(this::loadAll, 0, REFRESH_MINUTES, TimeUnit.MINUTES);
    }

    void loadAll() {
        try {
            JSONObject liveCategories = request(API.getNewLiveCategoryUrl());
            JSONObject liveChannels = request(API.getNewLiveUrl());
            // Every screen takes live category 0 as Favorites and 1 as all channels; the players
            // know them by the ids -2 and -1.
            ArrayList<CommonCategoryModel> categories = new ArrayList<>();
            categories.add(category(-2, "Favorites", API.PARAM_VIDEO_CATEGORIES));
            categories.add(category(-1, "All", API.PARAM_VIDEO_CATEGORIES));
            categories.addAll(categories(liveCategories, API.PARAM_VIDEO_CATEGORIES, API.TAG_TELEVISION));
            ArrayList<channelModel> channels = channels(liveChannels, API.PARAM_TELE_CHANNELS, API.TELE_INNER_TAG, API.TV);
            mainHandler.post(() -> {
                session.setNewCategories(categories);
                session.setNewChannelList(channels);
            });
        } catch (JSONException | IOException e) {
            Log.i(TAG, "live lists: " + e);
        }
        loadModule(API.NEW_MOVIES_URL, API.PARAM_VOD_CATEGORIES, API.TAG_MOVIES, API.PARAM_VOD_CHANNELS, API.VOD_INNER_TAG, API.MOVIES,
                session::setNewMovieCategoryList, session::setNewMovieChannelList);
        loadModule(API.NEW_SERIES_URL, API.PARAM_MOD_CATEGORIES, API.TAG_SERIES, API.PARAM_MOD_CHANNELS, API.MOD_INNER_TAG, API.SERIES,
                session::setNewSeriesCategoryList, session::setNewSeriesChannelList);
        loadModule(API.NEW_RADIO_URL, API.PARAM_AUDIO_CATEGORIES, API.TAG_RADIO, API.PARAM_RAD_CHANNELS, API.RAD_INNER_TAG, API.RADIO,
                session::setNewRadioCategoryList, session::setNewRadioChannelList);
        loadModule(API.NEW_LVOD_URL, API.PARAM_LVOD_CATEGORIES, API.TAG_LVOD, API.PARAM_LVOD_CHANNELS, API.LVOD_INNER_TAG, API.LVOD,
                session::setNewTimeShiftCategoryList, session::setNewTimeShiftChannelList);
        loadModule(API.NEW_SHOWS_URL, API.PARAM_SOD_CATEGORIES, API.TAG_SHOWS, API.PARAM_SOD_CHANNELS, API.SOD_LIST_CATEGORIES, API.SHOWS,
                session::setNewShowsCategoryList, session::setNewShowsChannelList);
        loadModule(API.NEW_SHOWS_EPISODE_URL, null, null, API.PARAM_SOD_CHANNELS, API.SOD_LIST_CATEGORIES, API.SHOWS,
                null, session::setNewShowsEpisodeList);
    }

    /** Loads one module's reply from the base URL; with no category list name it holds only channels. */
    private void loadModule(String path, String categoryList, String categoryTag, String channelList, String channelTag, String dir,
                            Consumer<ArrayList<CommonCategoryModel>> setCategories, Consumer<ArrayList<channelModel>> setChannels) {
        try {
            JSONObject reply = request(baseUrl(path));
            ArrayList<CommonCategoryModel> categories = categoryList == null ? null : categories(reply, categoryList, categoryTag);
            ArrayList<channelModel> channels = channels(reply, channelList, channelTag, dir);
            mainHandler.post(() -> {
                if (categories != null) {
                    setCategories.accept(categories);
                }
                setChannels.accept(channels);
            });
        } catch (JSONException | IOException e) {
            Log.i(TAG, path + ": " + e);
        }
    }

    private static String baseUrl(String path) {
        return API.BASE_URL.isEmpty() ? API.MAIN_URL + path : API.BASE_URL + path;
    }

    private static JSONObject request(String url) throws JSONException, IOException {
        JSONObject body = new JSONObject();
        body.put("is_tv", false);
        body.put("user_id", BaseActivity.userName);
        return new ServiceRequest().makeLoginRequest(new StringEntity(body.toString()), url);
    }

    private static CommonCategoryModel category(int id, String title, String catType) {
        CommonCategoryModel category = new CommonCategoryModel();
        category.setCategory_id(id);
        category.setTitle(title);
        category.setCatType(catType);
        return category;
    }

    /** data.&lt;list&gt;[i].&lt;tag&gt; category objects; invisible ones are left out, the rest sorted by position. */
    static ArrayList<CommonCategoryModel> categories(JSONObject reply, String list, String tag) throws JSONException {
        JSONArray array = reply.getJSONObject(API.PARAM_JSON_DATA).getJSONArray(list);
        ArrayList<CommonCategoryModel> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i).getJSONObject(tag);
            if (!item.optBoolean("visible", true)) {
                continue;
            }
            CommonCategoryModel category = category(item.getInt("category_id"), item.getString("title"), list);
            category.setImage(item.optString("image"));
            category.setPos(item.optInt("position"));
            category.setCategory_protected(item.optBoolean("is_protected"));
            categories.add(category);
        }
        categories.sort((lhs, rhs) -> lhs.getPos() - rhs.getPos());
        return categories;
    }

    /** data.&lt;list&gt;[i].&lt;tag&gt; channel objects of the module whose files lie in dir; invisible ones are left out. */
    static ArrayList<channelModel> channels(JSONObject reply, String list, String tag, String dir) throws JSONException {
        JSONArray array = reply.getJSONObject(API.PARAM_JSON_DATA).getJSONArray(list);
        ArrayList<channelModel> channels = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i).getJSONObject(tag);
            if (!item.optBoolean("visible", true)) {
                continue;
            }
            channelModel channel = new channelModel();
            channel.setCh_id(item.getInt("id"));
            channel.setStreamname(item.getString("streamName"));
            channel.setChannelUrl(item.optString("kameraUrl").trim());
            channel.setFallback_stream(item.optString("kameraUrl_secondary").trim());
            // The logo lies under files/<dir>/<id>/ on the base URL, as the channel tasks of the screens build it.
            channel.setChannelImage(baseUrl("files/" + dir + "/" + channel.getCh_id() + "/" + item.optString("kameraImage")));
            channel.setPosition(item.optInt("position"));
            channel.setCategory_id(item.getInt("category_id"));
            channel.setVisible(true);
            // A live channel the user marked on the panel carries its id in CameraFavorite.
            JSONObject favorite = array.getJSONObject(i).optJSONObject("CameraFavorite");
            channel.setFavourite(favorite != null && !favorite.isNull("camera_id"));
            channels.add(channel);
        }
        return channels;
    }
}
