package com.talvavex.mobile.Presenters;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.util.Log;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;

/**
 * Category cards 213 by 96 pixels in size, with the title and the picture loaded by Glide from
 * CommonCategoryModel.getImage.
 */
public class CategoryPresenter extends Presenter {
    private static final String TAG = "CategoryPresenter";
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
                int bgColor = getResources().getColor(selected ? R.color.list_background_pressed : R.color.default_background);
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
        CommonCategoryModel category = (CommonCategoryModel) o;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        Log.d(TAG, "onBindViewHolder");
        cardView.setTitleText(category.getTitle());
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        Glide.with(viewHolder.view.getContext())
                .load(category.getImage())
                .fitCenter()
                .error(mDefaultCardImage)
                .into(cardView.getMainImageView());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
