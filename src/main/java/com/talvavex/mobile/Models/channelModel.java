/*
 * Describes one channel with stored stream, image and per-platform URL fields, accessors and name
 * comparators. It adds two getters that build a stream address instead of returning a stored one.
 * Both read the static API.LEO_BASE_URL, API.LEO_MAIN_URL and BaseActivity.userName at call time,
 * so their result follows whatever those hold at that moment. A null user name is written into the
 * path as the text null.
 */
package com.talvavex.mobile.Models;

import android.util.Log;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.URL.API;

import java.io.Serializable;
import java.util.Comparator;

public class channelModel implements Serializable {
    /**
     * Fixed serialization version; data written with it reads back only while this value stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    String streamname;
    int category_id;
    /**
     * Defaults to false until setFavourite is called.
     */
    boolean isFavourite = false;
    String favoriteId;
    int ch_id;
    String fallback_stream;
    boolean visible;
    String channelImage;
    /**
     * Stored URL returned by getChannelUrl; getLeoChannelUrl does not read it.
     */
    String channelUrl;
    String channelUrl_ios;
    String channelUrl_android;
    String channelUrl_setup;
    String channelUrl_linux;
    String channelUrl_dream;
    String channelCreatedData;
    /**
     * List slot stored with the channel; the comparators ignore it and sort by name only.
     */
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
     * Builds the stream path each time and ignores the stored fallback_stream. It picks
     * LEO_MAIN_URL when LEO_BASE_URL is empty and LEO_BASE_URL otherwise, then appends live/, the
     * user name, the fixed digit segment and the channel id with a .ts suffix. For example, with
     * ch_id 42 and an empty base URL, the result is LEO_MAIN_URL followed by live/, the user name,
     * the digit segment and 42.ts. No separator is added before live/, so the chosen prefix has to
     * end with its own slash.
     */
    public String getLeoFallback_stream() {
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
            // The base URL is logged above and then used as the prefix; the path after it matches
            // the empty case, so only the prefix differs.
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

    public String getChannelUrl_ios() {
        return channelUrl_ios;
    }

    public void setChannelUrl_ios(String channelUrl_ios) {
        this.channelUrl_ios = channelUrl_ios;
    }

    public String getChannelUrl_android() {
        return channelUrl_android;
    }

    public void setChannelUrl_android(String channelUrl_android) {
        this.channelUrl_android = channelUrl_android;
    }

    public String getChannelUrl_setup() {
        return channelUrl_setup;
    }

    public void setChannelUrl_setup(String channelUrl_setup) {
        this.channelUrl_setup = channelUrl_setup;
    }

    public String getChannelUrl_linux() {
        return channelUrl_linux;
    }

    public void setChannelUrl_linux(String channelUrl_linux) {
        this.channelUrl_linux = channelUrl_linux;
    }

    public String getChannelUrl_dream() {
        return channelUrl_dream;
    }

    public void setChannelUrl_dream(String channelUrl_dream) {
        this.channelUrl_dream = channelUrl_dream;
    }

    public String getChannelCreatedData() {
        return channelCreatedData;
    }

    public void setChannelCreatedData(String channelCreatedData) {
        this.channelCreatedData = channelCreatedData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    /**
     * Case-insensitive ascending sort by stream name: Beta and alpha become BETA and ALPHA,
     * compareTo returns a positive number, and alpha is placed first. A null stream name throws
     * NullPointerException.
     */
    public static Comparator<channelModel> ChNameComparatorAO = new Comparator<channelModel>() {

        public int compare(channelModel s1, channelModel s2) {
            String channelName1 = s1.getStreamname().toUpperCase();
            String channelName2 = s2.getStreamname().toUpperCase();

            //ascending order
            return channelName1.compareTo(channelName2);
        }};

    /**
     * Same upper-cased comparison with the operands reversed, so Beta now sorts before alpha.
     */
    public static Comparator<channelModel> ChNameComparatorDO = new Comparator<channelModel>() {

        public int compare(channelModel s1, channelModel s2) {
            String channelName1 = s1.getStreamname().toUpperCase();
            String channelName2 = s2.getStreamname().toUpperCase();

            //descending order
            return channelName2.compareTo(channelName1);
        }};
}
