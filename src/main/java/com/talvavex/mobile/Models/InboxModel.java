package com.talvavex.mobile.Models;

/**
 * One account or inbox tile: a name and a drawable resource id.
 */
public class InboxModel {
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
