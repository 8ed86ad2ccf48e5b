package com.talvavex.mobile.Models;

import android.util.Log;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.URL.API;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Same fields as LeoChannelModel, plus two getters that build stream URLs from API and
 * BaseActivity statics instead of the stored fields.
 */
public class channelModel implements Serializable {
    private static final long serialVersionUID = 1L;

    String streamname;
    int category_id;
    boolean isFavourite = false;
    String favoriteId;
    int ch_id;
    String fallback_stream;
    boolean visible;
    String channelImage;
    String channelUrl;
    String kameraUrl_ios;
    String kameraUrl_android;
    String kameraUrl_setup;
    String kameraUrl_linux;
    String kameraUrl_dream;
    String kameraCreatedData;
    int position;
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
    public boolean isFavourite() {
        return isFavourite;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public int getCh_id() {
        return ch_id;
    }

    public void setCh_id(int ch_id) {
        this.ch_id = ch_id;
    }

    public String getFallback_stream() {
        return fallback_stream;
    }
    /**
     * Ignores fallback_stream and returns base + "live/" + userName + "/12345678/" + ch_id +
     * ".ts". For ch_id 42 and user "bob" the tail is "live/bob/12345678/42.ts".
     */
    public String getLeoFallback_stream() {
        String s;
        // An empty LEO_BASE_URL falls back to LEO_MAIN_URL. Either base must end with "/" because
        // "live/" is appended directly.
        if(API.LEO_BASE_URL.isEmpty()){
            Log.i("API.java","Base url is empty");
            s = API.LEO_MAIN_URL+"live/"+ BaseActivity.userName+"/12345678/"+ch_id+".ts";
        }else {
            if(API.LEO_BASE_URL==null){
                Log.i("API.java","LEO_Base url null ");
            }
            else{
                Log.i("API.java","LEO_Base url is not empty url :'"+ API.LEO_BASE_URL+"'");
            }
            // The log lines above do not change which base is used here.
            s = API.LEO_BASE_URL+"live/"+ BaseActivity.userName+"/12345678/"+ch_id+".ts";
        }
        return s;
    }


    public void setFallback_stream(String fallback_stream) {
        this.fallback_stream = fallback_stream;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getStreamname() {
        return streamname;
    }

    public void setStreamname(String streamname) {
        this.streamname = streamname;
    }

    public String getChannelImage() {

        return channelImage;

    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    /**
     * Returns the same string as getLeoFallback_stream and ignores the stored channelUrl, so a
     * change to the path format must be made in both getters.
     */
    public String getLeoChannelUrl() {
        String s;
        if(API.LEO_BASE_URL.isEmpty()){
            Log.i("API.java","Base url is empty");
            s = API.LEO_MAIN_URL+"live/"+ BaseActivity.userName+"/12345678/"+ch_id+".ts";
        }else {
            if(API.LEO_BASE_URL==null){
                Log.i("API.java","LEO_Base url null ");
            }
            else{
                Log.i("API.java","LEO_Base url is not empty url :'"+ API.LEO_BASE_URL+"'");
            }
            s = API.LEO_BASE_URL+"live/"+ BaseActivity.userName+"/12345678/"+ch_id+".ts";
        }
        return s;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getKameraUrl_ios() {
        return kameraUrl_ios;
    }

    public void setKameraUrl_ios(String kameraUrl_ios) {
        this.kameraUrl_ios = kameraUrl_ios;
    }

    public String getKameraUrl_android() {
        return kameraUrl_android;
    }

    public void setKameraUrl_android(String kameraUrl_android) {
        this.kameraUrl_android = kameraUrl_android;
    }

    public String getKameraUrl_setup() {
        return kameraUrl_setup;
    }

    public void setKameraUrl_setup(String kameraUrl_setup) {
        this.kameraUrl_setup = kameraUrl_setup;
    }

    public String getKameraUrl_linux() {
        return kameraUrl_linux;
    }

    public void setKameraUrl_linux(String kameraUrl_linux) {
        this.kameraUrl_linux = kameraUrl_linux;
    }

    public String getKameraUrl_dream() {
        return kameraUrl_dream;
    }

    public void setKameraUrl_dream(String kameraUrl_dream) {
        this.kameraUrl_dream = kameraUrl_dream;
    }

    public String getKameraCreatedData() {
        return kameraCreatedData;
    }

    public void setKameraCreatedData(String kameraCreatedData) {
        this.kameraCreatedData = kameraCreatedData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Case-insensitive A to Z by stream name. A null name throws NullPointerException in the
     * middle of the sort.
     */
    public static Comparator<channelModel> ChNameComparatorAO = new Comparator<channelModel>() {

        public int compare(channelModel s1, channelModel s2) {
            String channelName1 = s1.getStreamname().toUpperCase();
            String channelName2 = s2.getStreamname().toUpperCase();

            //ascending order
            return channelName1.compareTo(channelName2);
        }};

    /**
     * Descending counterpart of ChNameComparatorAO, with the operands swapped. The same null-name
     * rule applies.
     */
    public static Comparator<channelModel> ChNameComparatorDO = new Comparator<channelModel>() {

        public int compare(channelModel s1, channelModel s2) {
            String channelName1 = s1.getStreamname().toUpperCase();
            String channelName2 = s2.getStreamname().toUpperCase();

            //descending order
            return channelName2.compareTo(channelName1);
        }};
}
