package com.talvavex.mobile.Models;

/**
 * One category of any module (live TV, radio, movies, series, time shift). image is a URL string,
 * pos the server's sort position and catType the module the category belongs to.
 */
public class CommonCategoryModel {
    int category_id;
    String title;
    String image;
    int pos;
    boolean category_protected;
    String catType;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setCategory_protected(boolean category_protected) {
        this.category_protected = category_protected;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }
}
