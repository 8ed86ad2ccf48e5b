package com.talvavex.mobile.Models;

/**
 * One settings tile: a name and a drawable resource id.
 */
public class SettModel {
    String itemName;
    int image;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
