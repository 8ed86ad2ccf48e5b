/*
 * Holds the relative endpoint paths, JSON key names and content-type tags that the app sends to or
 * reads from its servers, and builds full request URLs from them. Two pairs of host fields feed
 * the getters: BASE_URL over MAIN_URL for the relative .json paths, and LEO_BASE_URL over
 * LEO_MAIN_URL for player_api.php queries built by getLeoUrlSuffix. In each pair the first is used
 * when non-empty and the second otherwise. Hosts and some paths are non-final statics read at call
 * time, so assigning them changes every URL built afterwards. No network call is made here.
 */
package com.talvavex.mobile.URL;

import android.util.Log;

import com.talvavex.mobile.Activities.BaseActivity;

public class API {

    public static final String MOVIES_IMAGE = "categories";
    public static final String SERIES_IMAGES="modcategories";

    public static final String SHOWS_IMAGES="showcategories";

    public static final String RADIO_IMAGE="audiocategories";



    /**
     * Starts empty, so while BASE_URL is also empty, every BASE_URL/MAIN_URL getter returns only
     * the bare relative path; for example, getScrollMsg() then yields just the offer-messages
     * .json path.
     */
    public static String MAIN_URL = "";

    /**
     * Fallback host for every player_api query, used whenever LEO_BASE_URL is the empty string.
     */
    public static String LEO_MAIN_URL = "https://s.panel.example:25461/";

    /**
     * Preferred host for the relative .json endpoints; the getters test it with isEmpty(), so it
     * must stay non-null or each of them throws NullPointerException.
     */
    public static String BASE_URL = "";

    /**
     * Preferred host for the player_api queries. Getters call isEmpty() on it before anything
     * else, so it must be non-null; an empty value selects LEO_MAIN_URL.
     */
    public static String LEO_BASE_URL = "";

    public static int PRODUCTS_ID = 9;
    /**
     * Non-final so setUpdateUrl can swap the path; getUpdateUrl reads the value current at call
     * time and prepends a host, so a replacement must stay relative.
     */
    public static String UPDATE_URL = "user_shahid_m/shahid_m_app_updates/new_without_auth.json";
    public static String EPG_PROGRAM = "user_shahid_m/programs/get_channel_program_detail.json";
    public static String ACCOUNT_INFO_URL = "user_shahid_m/shahid_m_users/get_user_detail.json";



    /**
     * This and the two check paths below can be replaced through their setters; their getters
     * still prepend BASE_URL or MAIN_URL to whatever value is stored.
     */
    public static String PLAYLIST_CHECK_URL="user/app_updates/get_new_playlist_update_check.json";
    public static  String MSG_CHECK_URL="user/app_updates/get_new_message_update_check.json";
    public static String UPDATE_CHECK_URL="user/app_updates/get_new_device_update_check.json";


    /**
     * Starts with the same path as EPG_PROGRAM but can be replaced on its own through
     * setFullDayList without affecting EPG_PROGRAM.
     */
    public static String FULL_DAY_LIST = "user_shahid_m/programs/get_channel_program_detail.json";


    public static final String APP_NAME = "ShahidfreeTV.apk";

    public static final String NEW_LIVE_URL = "user_shahid_m/shahid_m_users/get_new_multi_data.json";

    /**
     * Uses BaseActivity.userName and the fixed password argument with action get_live_streams. For
     * example, with LEO_BASE_URL "X/" and user "bob", it returns
     * "X/player_api.php?username=bob&password=…&action=get_live_streams"; with an empty
     * LEO_BASE_URL the same suffix goes onto LEO_MAIN_URL.
     */
    public static String getNewLiveUrl() {
        String s;
        if (LEO_BASE_URL.isEmpty()) {
            Log.i("API.java", "Base url is empty");
            s = LEO_MAIN_URL + getLeoUrlSuffix(BaseActivity.userName, "PASSWORD_PLACEHOLDER", "get_live_streams");
        } else {
            if (LEO_BASE_URL == null) {
                Log.i("API.java", "LEO_Base url null ");
            } else {
                // Logs the chosen host so the selected server can be seen in logcat.
                Log.i("API.java", "LEO_Base url is not empty url :'" + LEO_BASE_URL + "'");
            }
            s = LEO_BASE_URL + getLeoUrlSuffix(BaseActivity.userName, "PASSWORD_PLACEHOLDER", "get_live_streams");
        }
        return s;
    }
    /**
     * Mirrors getNewLiveUrl with action get_live_categories; both methods must keep the same
     * host-selection rule so that categories and streams come from one server.
     */
    public static String getNewLiveCategoryUrl()
    {
        String s;
        if (LEO_BASE_URL.isEmpty()) {
            Log.i("API.java", "Base url is empty");
            s = LEO_MAIN_URL + getLeoUrlSuffix(BaseActivity.userName, "PASSWORD_PLACEHOLDER", "get_live_categories");
        } else {
            if (LEO_BASE_URL == null) {
                Log.i("API.java", "LEO_Base url null ");
            } else {
                Log.i("API.java", "LEO_Base url is not empty url :'" + LEO_BASE_URL + "'");
            }
            s = LEO_BASE_URL + getLeoUrlSuffix(BaseActivity.userName, "PASSWORD_PLACEHOLDER", "get_live_categories");
        }
        return s;
    }
    // Builds the player_api.php query for the given credentials and action.
    public static String getLeoUrlSuffix(String username,String password,String action) {
        // Joins the values by plain string concatenation with no URL-encoding, so a username
        // containing '&' or a space alters the query, and a null username appears as the text
        // "null". An empty action, as getLoginUrl passes, leaves the URL ending in "&action=".
        return "player_api.php?" + "username=" + username + "&password=" + password + "&action=" + action;
    }
    public static final String NEW_LVOD_URL = "user_shahid_m/shahid_m_users/get_video_live_data.json";

    public static final String NEW_MOVIES_URL = "user_shahid_m/shahid_m_users/get_vod_data.json";

    public static final String MOVIES = "vod";

    public static final String SERIES = "mod";

    public static final String NEW_SERIES_URL = "user_shahid_m/shahid_m_users/get_music_data.json";

    public static final String SHOWS = "sc";
    public static final String NEW_SHOWS_URL = "user_shahid_m/shahid_m_users/get_shows_data.json";

    public static final String NEW_SHOWS_EPISODE_URL ="user_shahid_m/shahid_m_users/get_show_episode.json";

    public static final String RADIO = "audio";

    public static final String TV = "channel";

    public static final String NEW_RADIO_URL = "user_shahid_m/shahid_m_users/get_audio_data.json";

    public static final String TV_IMAGE = "videocategories";
    public static final String SHAHID_TV_IMAGE = "shahidvideocategories";

    /**
     * Same key text as PARAM_CATEGORY, so both constants address the same request or response
     * field.
     */
    public static final String IMAGE_VIDEO = "category_id";

    public static final String LVOD = "videolive";

    public static final String LVOD_IMAGES = "videolivecategories";
    public static final String LVOD_INNER_TAG = "VideoLives";

    /**
     * Short tags for each content type, kept apart from the longer inner tags and category names
     * below, which reuse the same words.
     */
    public static final String TAG_TELEVISION = "VC";
    public static final String TAG_MOVIES = "C";
    public static final String TAG_SERIES = "MODC";

    public static final String TELE_INNER_TAG = "Camera";
    public static final String VOD_INNER_TAG = "Video";
    public static final String MOD_INNER_TAG = "Music";
    public static final String RAD_INNER_TAG = "CameraAudio";
    public static final String TAG_LVOD = "VLC";
    public static final String TAG_RADIO = "AC";
    public static final String TAG_SHOWS = "SC";

    // Image directories configuration
    public static final String LOC_IMAGE_DIR = "/LowImgs3/Channels/";

    public static final String SCROLL_MSG = "user_shahid_m/offer_messages/get_offer_messages.json";

    /**
     * Pattern shared by every BASE_URL getter below: with BASE_URL "B/" it returns "B/" plus the
     * path, otherwise MAIN_URL plus the path. A BASE_URL without a trailing slash would join host
     * and path with no separator.
     */
    public static String getScrollMsg() {
        return BASE_URL.isEmpty() ? MAIN_URL + SCROLL_MSG : BASE_URL + SCROLL_MSG;
    }

    public static final String AUDIO_LIST_CATEGORIES = "CameraAudio";
    public static final String LVOD_LIST_CATEGORIES = "VideoLive";
    /**
     * MOD and SOD category names share the value "Music", which is also MOD_INNER_TAG, so lookups
     * by either name hit the same key.
     */
    public static final String MOD_LIST_CATEGORIES = "Music";
    public static final String VIDEO_LIST_CATEGORIES = "Camera";
    public static final String VOD_LIST_CATEGORIES = "Video";
    public static final String SOD_LIST_CATEGORIES = "Music";

    public static final String PARAM_CATEGORY_PASSWORD = "password";
    /**
     * Name of the response status field; its value is compared as a string against STATUS_SUCCESS
     * "1" or STATUS_FAILURE "0", not as a number or boolean.
     */
    public static final String PARAM_JSON_STATUS = "success";
    public static final String PARAM_JSON_DATA = "data";
    public static final String PARAM_CATEGORY = "category_id";
    public static final String PARAM_CHID = "channel_id";
    public static final String PARAM_IMAGE_URL = "url_prefix";
    public static final String PARAM_PROD_ID = "products_id";
    public static final String PARAM_USER_ID = "user_id";

    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_FAILURE = "0";

    public static final String LOGIN_URL = "user_shahid_m/shahid_m_users/index.json";


    /**
     * Takes the username as a parameter instead of reading BaseActivity.userName, so the URL can
     * be built from what the user has just typed. It passes an empty action, so the query ends in
     * "&action=".
     */
    public static String getLoginUrl(String username) {
        String s;
        if (LEO_BASE_URL.isEmpty()) {
            Log.i("API.java", "Base url is empty");
            s = LEO_MAIN_URL + getLeoUrlSuffix(username, "PASSWORD_PLACEHOLDER", "");
        } else {
            Log.i("API.java", "Base url is not empty");
            s = LEO_BASE_URL + getLeoUrlSuffix(username, "PASSWORD_PLACEHOLDER", "");
        }
        return s;
    }

    public static final String PARAM_UL_USER_NAME = "nick";
    public static final String PARAM_UL_PASSWD = "password";
    public static final String DEFAULT_LANG = "de";
    public static final String NEW_PLAYER_ID = "user/users/player_peer_check.json";
    public static final String PARAM_DEVICETYPE = "devicetype";
    public static final String PARAM_DEVICEID = "device_id";

    public static final String PARAM_USERLOGOUT = "user_shahid_m/users/logout.json";

    public static final String PARAM_CHANGE_PASSWORD = "user_shahid_m/users/change_password.json";

    /**
     * The password-change endpoint follows the BASE_URL-or-MAIN_URL rule; the host is chosen per
     * call, so a BASE_URL set after login takes effect at once.
     */
    public static String getParamChangePassword() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_CHANGE_PASSWORD : BASE_URL + PARAM_CHANGE_PASSWORD;
    }

    public static final String PARAM_CHANGE_CAT_PASSWORD = "user_shahid_m/users/change_category_password.json";

    public static String getParamChangeCatPassword() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_CHANGE_CAT_PASSWORD : BASE_URL + PARAM_CHANGE_CAT_PASSWORD;
    }

    public static final String PARAM_VALIDATE_CATEGORIES = "user_shahid_m/users/validate_category.json";

    public static String getParamValidateCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_VALIDATE_CATEGORIES : BASE_URL + PARAM_VALIDATE_CATEGORIES;
    }

    public static final String PARAM_VALIDATE_USER = "user_shahid_m/users/validate_user.json";

    public static String getParamValidateUser() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_VALIDATE_USER : BASE_URL + PARAM_VALIDATE_USER;
    }

    public static final String PARAM_FETCH_TELEVISION_CATEGORIES = "user_shahid_m/video_categories/index.json";

    /**
     * The category-list getters from here down differ only in path; each one resolves the host
     * again on every call, and none caches a result.
     */
    public static String getParamFetchTelevisionCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_TELEVISION_CATEGORIES : BASE_URL + PARAM_FETCH_TELEVISION_CATEGORIES;
    }

    public static final String PARAM_FETCH_RADIO_CATEGORIES = "user_shahid_m/audio_categories/index.json";

    public static String getParamFetchRadioCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_RADIO_CATEGORIES : BASE_URL + PARAM_FETCH_RADIO_CATEGORIES;
    }

    public static final String PARAM_FETCH_VOD_CATEGORIES = "user_shahid_m/categories/index.json";

    public static String getParamFetchVodCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_VOD_CATEGORIES : BASE_URL + PARAM_FETCH_VOD_CATEGORIES;
    }

    public static final String PARAM_FETCH_MOD_CATEGORIES = "user_shahid_m/mod_categories/index.json";

    public static String getParamFetchModCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_MOD_CATEGORIES : BASE_URL + PARAM_FETCH_MOD_CATEGORIES;
    }

    public static final String PARAM_FETCH_SOD_CATEGORIES = "user_shahid_m/show_categories/index.json";

    public static String getParamFetchSodCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_SOD_CATEGORIES : BASE_URL + PARAM_FETCH_SOD_CATEGORIES;
    }


    public static final String PARAM_FETCH_LVOD_CATEGORIES = "user_shahid_m/live_video_categories/index.json";

    public static String getParamFetchLvodCategories() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_LVOD_CATEGORIES : BASE_URL + PARAM_FETCH_LVOD_CATEGORIES;
    }

    public static final String PARAM_FETCH_MESSAGES = "user_shahid_m/shahid_m_user_messages/new_index.json";
    public static final String REPORT = "user_shahid_m/user_logins/store_login_report.json";

    /**
     * The getter name follows the constant name; it resolves the login-report path with the same
     * host rule as the others.
     */
    public static String getREPORT() {
        return BASE_URL.isEmpty() ? MAIN_URL + REPORT : BASE_URL + REPORT;
    }

    public static String getParamFetchMessages() {
        return BASE_URL.isEmpty() ? MAIN_URL + PARAM_FETCH_MESSAGES : BASE_URL + PARAM_FETCH_MESSAGES;
    }
    /**
     * Reads FULL_DAY_LIST at call time, so the path set by a previous setFullDayList call is the
     * one used.
     */
    public static String getFullDayList() {
        return BASE_URL.isEmpty() ? MAIN_URL + FULL_DAY_LIST : BASE_URL + FULL_DAY_LIST;
    }

    public static final String PARAM_VOD_CATEGORIES = "Category";
    public static final String PARAM_MOD_CATEGORIES = "MODCategory";
    public static final String PARAM_SOD_CATEGORIES = "SCCategory";
    public static final String PARAM_AUDIO_CATEGORIES = "AudioCategory";
    public static final String PARAM_VIDEO_CATEGORIES = "VideoCategory";
    public static final String PARAM_TELE_CHANNELS = "Channels";
    public static final String PARAM_SOD_CHANNELS = "SOD";
    public static final String PARAM_RAD_CHANNELS = "Radios";
    public static final String PARAM_VOD_CHANNELS = "VOD";
    public static final String PARAM_MOD_CHANNELS = "MOD";
    public static final String PARAM_LVOD_CHANNELS = "VideoLive";
    public static final String PARAM_LVOD_CATEGORIES = "VideoLiveCategory";

    public static final String ALL_CHANNEL_LIST = "user_shahid_m/video_categories/get_all_camera_with_user_favorite.json";

    /**
     * Resolves the endpoint whose path returns all cameras together with the user's favourites,
     * prefixing the host chosen at call time.
     */
    public static String getAllChannelList() {
        return BASE_URL.isEmpty() ? MAIN_URL + ALL_CHANNEL_LIST : BASE_URL + ALL_CHANNEL_LIST;
    }

    public static final String PROGRAM_DETAILS = "user_shahid_m/programs/get_current_and_next_program.json";

    public static String getProgramDetails() {
        return BASE_URL.isEmpty() ? MAIN_URL + PROGRAM_DETAILS : BASE_URL + PROGRAM_DETAILS;
    }

    /*Set Favouraite*/
    public static final String SET_FAVOURITE = "user_shahid_m/camera_favorites/get_store_camera_favorite.json";

    public static String getSetFavourite() {
        return BASE_URL.isEmpty() ? MAIN_URL + SET_FAVOURITE : BASE_URL + SET_FAVOURITE;
    }

    public static final String RENEWAL_API = "user_shahid_m/package_renewals/set_renewal_package.json";


    /**
     * The parentheses around the test do not change the result; it resolves the host the same way
     * as every other getter.
     */
    public static String getRenewalApi() {
        return (BASE_URL.isEmpty()) ?  MAIN_URL + RENEWAL_API : BASE_URL + RENEWAL_API ;
    }


    /*Load users fav from server.*/
    public static final String LOAD_USERS_FAV = "user_shahid_m/camera_favorites/get_favorites_cameras_by_user_id.json";

    public static String getLoadUsersFav() {
        return BASE_URL.isEmpty() ? MAIN_URL + LOAD_USERS_FAV : BASE_URL + LOAD_USERS_FAV;
    }

    /*Delete favourite from the server db*/
    public static final String DELETE_FAV_URL = "user_shahid_m/camera_favorites/get_delete_favorite_camera_by_camera_favorite_id.json";

    public static String getDeleteFavUrl() {
        return BASE_URL.isEmpty() ? MAIN_URL + DELETE_FAV_URL : BASE_URL + DELETE_FAV_URL;
    }

    /**
     * Replaces the stored relative path; getUpdateUrl still prepends a host, so passing a full URL
     * here would produce host followed by host.
     */
    public static void setUpdateUrl(String updateUrl) {
        UPDATE_URL = updateUrl;
    }

    public static String getUpdateUrl() {
        return BASE_URL.isEmpty() ? MAIN_URL + UPDATE_URL : BASE_URL + UPDATE_URL;
    }
    public static void setPlaylistCheckUrl(String playlistCheckUrl) {
        PLAYLIST_CHECK_URL = playlistCheckUrl;
    }

    /**
     * Returns the current PLAYLIST_CHECK_URL under the active host, so it reflects any earlier
     * setPlaylistCheckUrl call.
     */
    public static String getPlaylistCheckUrl() {
        return BASE_URL.isEmpty() ? MAIN_URL + PLAYLIST_CHECK_URL : BASE_URL + PLAYLIST_CHECK_URL;

    }
    /**
     * Unlike the neighbouring getters, this one and the three methods after it are instance
     * methods, so callers need an API instance. They still read and write the shared static
     * fields.
     */
    public  String getMSG_CHECK_URL() {
        return BASE_URL.isEmpty() ? MAIN_URL + MSG_CHECK_URL : BASE_URL + MSG_CHECK_URL;
    }

    public  void setMSG_CHECK_URL(String MSG_CHECK_URL) {
        // The parameter has the same name as the field, so the API. prefix is what makes this line
        // assign the static field; the new value is seen by every caller.
        API.MSG_CHECK_URL = MSG_CHECK_URL;
    }

    public  String getUPDATE_CHECK_URL() {
        return BASE_URL.isEmpty() ? MAIN_URL + UPDATE_CHECK_URL : BASE_URL + UPDATE_CHECK_URL;

    }

    public  void setUPDATE_CHECK_URL(String UPDATE_CHECK_URL) {
        API.UPDATE_CHECK_URL = UPDATE_CHECK_URL;
    }

    /**
     * getAccountInfoUrl builds its URL from the LEO hosts and getLeoUrlSuffix with an empty action
     * rather than from ACCOUNT_INFO_URL, so a value set here does not change what that getter
     * returns.
     */
    public static void setAccountInfoUrl(String accountInfoUrl) {
        ACCOUNT_INFO_URL = accountInfoUrl;
    }

    public static String getAccountInfoUrl() {
        // Same host rule as getNewLiveUrl: LEO_BASE_URL when non-empty, else LEO_MAIN_URL, with
        // BaseActivity.userName and the query ending in "&action=".
        return LEO_BASE_URL.isEmpty() ? LEO_MAIN_URL +getLeoUrlSuffix(BaseActivity.userName,"PASSWORD_PLACEHOLDER","") : LEO_BASE_URL +getLeoUrlSuffix(BaseActivity.userName,"PASSWORD_PLACEHOLDER","");
    }
    /**
     * Changes only FULL_DAY_LIST; EPG_PROGRAM keeps its own path, so after this call the two may
     * point to different endpoints.
     */
    public static void setFullDayList(String fullDayList) {
        FULL_DAY_LIST = fullDayList;
    }

 }
