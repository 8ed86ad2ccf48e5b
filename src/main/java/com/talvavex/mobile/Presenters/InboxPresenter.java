/*
 * Shows inbox items as leanback ImageCardView cards. onCreateViewHolder builds a focusable card
 * whose info area switches colour on selection. onBindViewHolder sets the item's image resource as
 * the picture background and its name as the title, at a fixed 213 by 96 pixel image size.
 * onUnbindViewHolder clears the badge and main image, and each item must be an InboxModel, since
 * binding casts it unchecked.
 */
package com.talvavex.mobile.Presenters;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.util.Log;
import android.view.ViewGroup;

import com.talvavex.mobile.Models.InboxModel;
import com.talvavex.mobile.R;

public class InboxPresenter extends Presenter {
    private static final String TAG = "CardPresenter";
    private static int CARD_WIDTH = 213;
    private static int CARD_HEIGHT = 96;
    private Drawable mDefaultCardImage;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        Log.d(TAG, "onCreateViewHolder");

        mDefaultCardImage = viewGroup.getResources().getDrawable(R.drawable.movie);

        ImageCardView cardView = new ImageCardView(viewGroup.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                int selected_background = getResources().getColor(
                        R.color.list_background_pressed);
                int default_background = getResources().getColor(
                        R.color.default_background);
                int bgColor = selected ? selected_background : default_background;
                // The colour goes on the info_field area, not the whole card, and
                // super.setSelected runs afterwards so the base view still records the selection.
                findViewById(R.id.info_field).setBackgroundColor(bgColor);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        InboxModel item = (InboxModel) o;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // The resource id from getImage is set as the view's background; bind leaves the main
        // image drawable untouched.
        cardView.getMainImageView().setBackgroundResource(item.getImage());

        Log.d(TAG, "onBindViewHolder");
        cardView.setTitleText(item.getItemName());
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
