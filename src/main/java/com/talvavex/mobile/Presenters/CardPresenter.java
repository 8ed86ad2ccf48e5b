/*
 * Renders each channel as a leanback ImageCardView. onCreateViewHolder builds the card, centres
 * its content text and sizes that text from a dimension resource. onBindViewHolder writes the
 * stream name and starts an image load, and onUnbindViewHolder drops the card's image references.
 * The drawable loaded when a card is created is kept in a field and used as Glide's error image,
 * so binding relies on onCreateViewHolder having run at least once.
 */
package com.talvavex.mobile.Presenters;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;

/**
 * Channel cards 130 by 130 pixels in size, with the picture loaded by Glide from
 * channelModel.getChannelImage.
 */
public class CardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";
    private static int CARD_WIDTH = 130;
    private static int CARD_HEIGHT = 130;
    /**
     * Overwritten on each onCreateViewHolder with the same resource, and shown by Glide when an
     * image URL fails to load.
     */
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

        TextView titletxt = (TextView) cardView.findViewById(R.id.content_text);
        titletxt.setGravity(Gravity.CENTER);
        // getDimensionPixelSize already returns pixels, so the size is given with COMPLEX_UNIT_PX
        // to stop the text view scaling it a second time.
        titletxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,cardView.getResources().getDimensionPixelSize(R.dimen.text_size_on_channel_card));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        // Items must be channelModel instances; anything else throws ClassCastException at this
        // cast.
        channelModel channel = (channelModel) o;
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        Log.d(TAG, "onBindViewHolder");
        cardView.setContentText(channel.getStreamname());
        cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        // An item without an image URL loads none, and a load still pending for the card's
        // previous item is cleared.
        if (channel.getChannelImage()!=null) {


            // fitCenter scales the picture to fit inside the 130 by 130 area without cropping. The
            // load targets the card's main image view, so a later load into the same view replaces
            // this one.
            Glide.with(viewHolder.view.getContext())
                    .load(channel.getChannelImage())
                    .fitCenter()
                    .error(mDefaultCardImage)
                    .into(cardView.getMainImageView());



        } else {
            Glide.clear(cardView.getMainImageView());
        }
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
