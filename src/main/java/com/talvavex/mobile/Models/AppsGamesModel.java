package com.talvavex.mobile.Models;

/**
 * One app or game tile: its label, the package to launch and a drawable resource id.
 */
public class AppsGamesModel {
    String appname;
    String packagename;
    int image;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
