/*
 * Holds the client's server contract as constants: full endpoint URLs built by appending relative
 * JSON paths to MAIN_URL, the key names used in request bodies and responses, and per-content-type
 * tag strings for movies, series, shows, TV, radio and live video. Every field is implicitly
 * public static final, and the String values are compile-time constants, so Java inlines them into
 * each class that reads them; after changing MAIN_URL or a path, those classes must be recompiled
 * too.
 */
package com.talvavex.mobile.URL;

public interface NEW_API {

	String APP_NAME = "ShahidfreeTV.apk";
	
	// Master url
	String MAIN_URL = "https://middleware.example/mwnew/"; 
	
	/**
	 * Each URL below is MAIN_URL plus a path with no leading slash, so MAIN_URL must keep its
	 * trailing slash or the host and path run together.
	 */
	String LOGIN_URL = MAIN_URL + "user_multi/multi_users/main_customer_login.json";
	
	String NEW_LIVE_URL = MAIN_URL + "user_multi/multi_users/get_new_multi_data.json";

	String NEW_MOVIES_URL = MAIN_URL  + "user_multi/multi_users/get_vod_data.json";
	String NEW_SERIES_URL = MAIN_URL  + "user_multi/multi_users/get_music_data.json";

	String NEW_RADIO_URL = MAIN_URL  + "user_multi/multi_users/get_audio_data.json";
	String NEW_LVOD_URL = MAIN_URL  + "user_multi/multi_users/get_video_live_data.json";
	String NEW_SHOWS_EPISODE_URL = MAIN_URL + "user_multi/multi_users/get_show_episode.json";
	/**
	 * PARAM_USER_ID and PARAM_CATEGORY_PASSWORD are JSON key names, not URLs;
	 * PARAM_CATEGORY_PASSWORD and PARAM_UL_PASSWD hold the same key.
	 */
	String PARAM_USER_ID = "user_id";
	String PARAM_CATEGORY_PASSWORD = "password";
	String NEW_SHOWS_URL = MAIN_URL  + "user_multi/multi_users/get_shows_data.json";
	String NEW_PLAYER_ID = MAIN_URL  + "user/users/player_peer_check.json";
	String RENEWAL_API = MAIN_URL + "user_shahid_m/package_renewals/set_renewal_package.json";

	String MSG_CHECK_URL = MAIN_URL + "user/app_updates/get_new_message_update_check.json";

	String PARAM_CATEGORY = "category_id";
	String PARAM_PROD_ID = "products_id";

	/**
	 * Despite the PARAM_ prefix, this group holds complete endpoint URLs: one category index per
	 * content type, plus the message list.
	 */
	String PARAM_FETCH_TELEVISION_CATEGORIES = MAIN_URL + "user_shahid_m/video_categories/index.json";
	String PARAM_FETCH_VOD_CATEGORIES = MAIN_URL + "user_shahid_m/categories/index.json";
	String PARAM_FETCH_SOD_CATEGORIES = MAIN_URL + "user_shahid_m/show_categories/index.json";
	String PARAM_FETCH_RADIO_CATEGORIES = MAIN_URL + "user_shahid_m/audio_categories/index.json";
	String PARAM_FETCH_LVOD_CATEGORIES = MAIN_URL + "user_shahid_m/live_video_categories/index.json";
	String PARAM_FETCH_MOD_CATEGORIES = MAIN_URL + "user_shahid_m/mod_categories/index.json";
	String PARAM_FETCH_MESSAGES = MAIN_URL + "user_multi/multi_user_messages/new_index.json";


	String PARAM_USERLOGOUT = MAIN_URL +"user_shahid_m/users/logout.json";
	String PARAM_VALIDATE_USER = MAIN_URL + "user_shahid_m/users/validate_user.json";
	String PARAM_VALIDATE_CATEGORIES = MAIN_URL + "user_shahid_m/users/validate_category.json";
	String PARAM_CHANGE_PASSWORD = MAIN_URL+"user_shahid_m/users/change_password.json";
	String PARAM_CHANGE_CAT_PASSWORD = MAIN_URL +"user_shahid_m/users/change_category_password.json";

	/**
	 * Each content type has a block of names: a type key, a short tag, an image folder name, and
	 * inner and list tags. The inner and list tags are equal for movies, series, TV and radio but
	 * differ for live video.
	 */
	String MOVIES = "vod";
	String TAG_MOVIES = "C";
	String MOVIES_IMAGE = "categories";
	String VOD_INNER_TAG = "Video";
	String VOD_LIST_CATEGORIES = "Video";

	String SERIES = "mod";
	String TAG_SERIES = "MODC";
	String SERIES_IMAGES = "modcategories";
	String MOD_INNER_TAG = "Music";
	String MOD_LIST_CATEGORIES = "Music";

	String SHOWS = "sc";
	String TAG_SHOWS = "SC";
	String SHOWS_IMAGES = "showcategories";
	String SOD_LIST_CATEGORIES = "Music";

	String TV =  "channel";
	String TAG_TELEVISION = "VC";
	String TV_IMAGE = "videocategories";
	String SHAHID_TV_IMAGE = "shahidvideocategories";
	String TELE_INNER_TAG = "Camera";
	String VIDEO_LIST_CATEGORIES = "Camera";

	String RADIO =  "audio";
	String TAG_RADIO = "AC";
	String RADIO_IMAGE = "audiocategories";
	String RAD_INNER_TAG = "CameraAudio";
	String AUDIO_LIST_CATEGORIES = "CameraAudio";

	String LVOD =  "videolive";
	String TAG_LVOD = "VLC";
	String LVOD_IMAGES = "videolivecategories";
	String LVOD_INNER_TAG = "VideoLives";
	/**
	 * Differs from LVOD_INNER_TAG by its final letter, and has the same value as
	 * PARAM_LVOD_CHANNELS.
	 */
	String LVOD_LIST_CATEGORIES = "VideoLive";

	String UPDATE_URL= MAIN_URL + "user_multi/multi_app_updates/new_ver_app_update.json";
	String SET_FAVOURITE= MAIN_URL +"user_shahid_m/camera_favorites/get_store_camera_favorite.json";

	String LOAD_USERS_FAV= MAIN_URL +"user_shahid_m/camera_favorites/get_favorites_cameras_by_user_id.json";

	String UPDATE_CHECK_URL= MAIN_URL + "user/app_updates/get_new_device_update_check.json";
	String PLAYLIST_CHECK_URL= MAIN_URL + "user/app_updates/get_new_playlist_update_check.json";
	String ALL_CHANNEL_LIST = MAIN_URL+ "user_shahid_m/video_categories/get_all_camera_with_user_favorite.json";
	String DEFAULT_LANG = "de";

	/**
	 * Relative directory path with both a leading and a trailing slash, so a file name can be
	 * appended directly.
	 */
	String LOC_IMAGE_DIR = "/LowImgs3/Channels/";

	String ACCOUNT_INFO_URL	= MAIN_URL + "user_multi/multi_users/get_user_detail.json";
	String PROGRAM_DETAILS	= MAIN_URL + "user_shahid_m/programs/get_current_and_next_program.json";
	/**
	 * EPG_PROGRAM and FULL_DAY_LIST, further down, resolve to the same endpoint.
	 */
	String EPG_PROGRAM		= MAIN_URL + "user_shahid_m/programs/get_channel_program_detail.json";
	String PARAM_TELE_CHANNELS = "Channels";
	String PARAM_VIDEO_CATEGORIES = "VideoCategory";

	String PARAM_MOD_CATEGORIES = "MODCategory";
	String PARAM_SOD_CATEGORIES = "SCCategory";

	String PARAM_LVOD_CATEGORIES = "VideoLiveCategory";
	String PARAM_VOD_CATEGORIES = "Category";
	String PARAM_AUDIO_CATEGORIES = "AudioCategory";
	String PARAM_UL_USER_NAME 	   		= "nick";
	String PARAM_UL_PASSWD 		   		= "password";

	String PARAM_RAD_CHANNELS = "Radios";
	String PARAM_VOD_CHANNELS = "VOD";
	String PARAM_SOD_CHANNELS = "SOD";
	String PARAM_MOD_CHANNELS = "MOD";
	String PARAM_LVOD_CHANNELS = "VideoLive";

	/**
	 * Status values are strings, so a response status must be compared as text, not as a number;
	 * PARAM_JSON_STATUS names the key that carries it.
	 */
	String STATUS_SUCCESS = "1";
	String STATUS_FAILURE = "0";
	String PARAM_JSON_DATA = "data";
	String PARAM_JSON_STATUS = "success";
	String PARAM_IMAGE_URL = "url_prefix";

	String SCROLL_MSG = MAIN_URL + "user_shahid_m/offer_messages/get_offer_messages.json";
	String REPORT = MAIN_URL + "user_shahid_m/user_logins/store_login_report.json";
	String FULL_DAY_LIST = MAIN_URL + "user_shahid_m/programs/get_channel_program_detail.json";
	String PARAM_DEVICETYPE = "devicetype";
	String PARAM_DEVICEID = "device_id";
	String DELETE_FAV_URL = MAIN_URL + "user_shahid_m/camera_favorites/get_delete_favorite_camera_by_camera_favorite_id.json";
	/**
	 * IMAGE_VIDEO holds the same key as PARAM_CATEGORY.
	 */
	String IMAGE_VIDEO = "category_id";
	String PARAM_CHID ="channel_id";

	int PRODUCTS_ID = 9;
}
