package com.talvavex.mobile.Models;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Serializable channel record. Its fields are package-visible and have no validation, so any of
 * the strings may be null when read back.
 */
public class LeoChannelModel implements Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    String streamname;
    int category_id;
    /**
     * A new channel starts as not favourite, and visible likewise stays false until setVisible
     * runs.
     */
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
     * Sorts A to Z ignoring letter case by upper-casing both stream names. A null stream name
     * throws NullPointerException in the middle of the sort.
     */
    public static Comparator<LeoChannelModel> ChNameComparatorAO = new Comparator<LeoChannelModel>() {

        public int compare(LeoChannelModel s1, LeoChannelModel s2) {
            String channelName1 = s1.getStreamname().toUpperCase();
            String channelName2 = s2.getStreamname().toUpperCase();

            //ascending order
            return channelName1.compareTo(channelName2);
        }};

    /**
     * Reverse of ChNameComparatorAO, made by swapping the operands. The same null-name rule
     * applies.
     */
    public static Comparator<LeoChannelModel> ChNameComparatorDO = new Comparator<LeoChannelModel>() {

        public int compare(LeoChannelModel ch1, LeoChannelModel ch2) {
            String channelName1 = ch1.getStreamname().toUpperCase();
            String channelName2 = ch2.getStreamname().toUpperCase();

            //descending order
            return channelName2.compareTo(channelName1);
        }};
}
