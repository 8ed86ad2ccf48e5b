/*
 * Carries a channel image's category id, channel name, local path and URL as four Strings. Nothing
 * links or checks them, and each stays null until its setter runs.
 */
package com.talvavex.mobile.Models;

public class ChannelImageModel {
    String categoryId;
    String channelName;
    String localPath;
    String urlPath;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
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
}
