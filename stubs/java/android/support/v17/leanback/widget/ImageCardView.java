/*
 * Stand-in for leanback's ImageCardView (android.support.v17.leanback.widget): a card with a main
 * image, a badge and an info area (the app's ids info_field and content_text) holding the title
 * and content texts.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageCardView extends FrameLayout {

    private final ImageView mainImage;
    private final ImageView badge;
    private final TextView title;
    private final TextView content;

    public ImageCardView(Context context) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        mainImage = new ImageView(context);
        card.addView(mainImage);
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setId(appId(context, "info_field"));
        title = new TextView(context);
        content = new TextView(context);
        content.setId(appId(context, "content_text"));
        info.addView(title);
        info.addView(content);
        card.addView(info);
        addView(card);
        badge = new ImageView(context);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The ids the presenters look up belong to the app's resources, as with the real library's merged R. */
    static int appId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setContentText(CharSequence text) {
        content.setText(text);
    }

    public void setMainImageDimensions(int width, int height) {
        mainImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public void setBadgeImage(Drawable drawable) {
        badge.setImageDrawable(drawable);
    }

    public void setMainImage(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
    }
}
