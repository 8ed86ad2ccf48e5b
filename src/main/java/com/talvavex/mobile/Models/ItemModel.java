package com.talvavex.mobile.Models;

/**
 * One start-grid tile: a name and a drawable resource id.
 */
public class ItemModel {
    String itemName;
    int image;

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
