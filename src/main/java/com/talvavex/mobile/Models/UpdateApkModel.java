package com.talvavex.mobile.Models;

/**
 * One entry of the app update list. version is kept as text; callers parse it as a float.
 */
public class UpdateApkModel {
    int id;
    String version;
    String url;
    String description;
    int products_id;

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setProducts_id(int products_id) {
        this.products_id = products_id;
    }
}
