/*
 * Turns each app entry into a leanback ImageCardView card for a row. onCreateViewHolder builds a
 * focusable card whose info area changes colour with selection. onBindViewHolder fills it with the
 * app's picture and name at a fixed image size, and onUnbindViewHolder drops the card's badge and
 * main image when the row recycles it. Items must be AppsGamesModel instances, since binding casts
 * without a check and any other type throws ClassCastException.
 */
package com.talvavex.mobile.Presenters;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.util.Log;
import android.view.ViewGroup;

import com.talvavex.mobile.Models.AppsGamesModel;
import com.talvavex.mobile.R;

public class AppsCardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";
    /**
     * Main image width and height in pixels, applied on every bind, so each card gets a 213 by 96
     * area.
     */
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
        AppsGamesModel app = (AppsGamesModel) o;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // getImage supplies a resource id that is set as the image view's background, not as its
        // main drawable.
        cardView.getMainImageView().setBackgroundResource(app.getImage());

        Log.d(TAG, "onBindViewHolder");
        cardView.setTitleText(app.getAppname());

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
