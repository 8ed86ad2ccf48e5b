/*
 * Holds an image reference for a category: a category id, a channel name, a local file path and a
 * URL. Each is a String set and read through plain accessors with no checks, so any field may stay
 * null.
 */
package com.talvavex.mobile.Models;

public class CategoryImageModel {
    String categoryId;
    String channelName;
    String localPath;
    String urlPath;

    public String getLocalPath() {
        return localPath;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
