/*
 * Describes one channel entry through plain accessors: its stream name, category, favourite state,
 * id, fallback stream, visibility, image, per-platform URLs, creation text and list position. It
 * is Serializable, so instances can be written and read back with Java serialization. The two
 * static comparators sort lists of it by stream name, ignoring letter case, one ascending and one
 * descending.
 */
package com.talvavex.mobile.Models;

import java.io.Serializable;
import java.util.Comparator;

public class LeoChannelModel implements Serializable {
    /**
     * Fixed version number for Java serialization; changing it makes data written with the old
     * value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    String streamname;
    int category_id;
    /**
     * Starts false, so a channel counts as not favourite until setFavourite(true) is called.
     */
    boolean isFavourite = false;
    String favoriteId;
    int ch_id;
    String fallback_stream;
    boolean visible;
    String channelImage;
    String channelUrl;
    String channelUrl_ios;
    String channelUrl_android;
    String channelUrl_setup;
    String channelUrl_linux;
    String channelUrl_dream;
    String channelCreatedData;
    /**
     * Only getPosition reads this in this class; the comparators below sort by stream name, not by
     * this value.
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
     * Ascending, case-insensitive order by stream name: both names are upper-cased before
     * String.compareTo, so abc and ABD compare as ABC against ABD. That gives a negative result,
     * which puts abc first. A null stream name on either side throws NullPointerException.
     */
    public static Comparator<LeoChannelModel> ChNameComparatorAO = new Comparator<LeoChannelModel>() {

        public int compare(LeoChannelModel s1, LeoChannelModel s2) {
            String channelName1 = s1.getStreamname().toUpperCase();
            String channelName2 = s2.getStreamname().toUpperCase();

            //ascending order
            return channelName1.compareTo(channelName2);
        }};

    /**
     * Mirror of the ascending comparator with the operands swapped, so the same abc and ABD pair
     * now yields a positive result and ABD sorts first; a null stream name still throws
     * NullPointerException.
     */
    public static Comparator<LeoChannelModel> ChNameComparatorDO = new Comparator<LeoChannelModel>() {

        public int compare(LeoChannelModel ch1, LeoChannelModel ch2) {
            String channelName1 = ch1.getStreamname().toUpperCase();
            String channelName2 = ch2.getStreamname().toUpperCase();

            //descending order
            return channelName2.compareTo(channelName1);
        }};
}
