/*
 * Adapts CommonCategoryModel items into list rows showing an icon and a title on a fixed
 * background colour. getView reuses recycled rows through a ViewHolder kept in the view's tag,
 * then loads the icon with Picasso. A category titled "Favorites" gets a star-style drawable and
 * every other category a folder.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryListViewAdapter extends BaseAdapter {
    List<CommonCategoryModel> categories;
    Context context;
    LayoutInflater inflater;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;
    String type;
    boolean flag;


    /**
     * Keeps the list by reference; a null list is allowed and gives an empty view.
     */
    public CategoryListViewAdapter(Context context, List<CommonCategoryModel> data) {
    this.context = context;
    this.categories = data;
}

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a position.
        return categories!=null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int i) {
    // Returns the position as an Integer instead of the category object.
    return i;
}

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {

        ViewHolder holder = null;
        CommonCategoryModel category = categories.get(position);

        // Only new rows are inflated and looked up; recycled rows bring their holder in the tag.
        if (converView == null) {
            converView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.category_list, parent, false);

            holder = new ViewHolder();
            holder.categoryIcon = (ImageView) converView.findViewById(R.id.categoryImage);
            holder.categoryName = (TextView) converView.findViewById(R.id.categoryName);
            // The typeface is set once per inflated row and carries over when the row is recycled.
            holder.categoryName.setTypeface(BaseActivity.latoRegular);
            holder.relativeLayout = (RelativeLayout) converView.findViewById(R.id.mainRelativeLayout);
            holder.arrow = (ImageView)converView.findViewById(R.id.arrow);
            converView.setTag(holder);

        } else

            holder = (ViewHolder) converView.getTag();


        // The background is reset on every bind, so a recycled row always shows this colour
        // whatever it had before.
        holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.img_full_opaque));



        // Comparing from the literal means a null title falls through to the folder icon instead
        // of throwing.
        if ("Favorites".equals(category.getTitle())) {
            // Icons are resized to 100 by 100 pixels, with the placeholder shown during loading
            // and on error.
            Picasso.with(context)
                    .load(R.drawable.leo_favourite)
                    .placeholder(R.drawable.placeholder)
                    .resize(100, 100)
                    .error(R.drawable.placeholder)
                    .into(holder.categoryIcon);

        } else {
            Picasso.with(context)
                    .load(R.drawable.folder)
                    .placeholder(R.drawable.placeholder)
                    .resize(100, 100)
                    .error(R.drawable.placeholder)
                    .into(holder.categoryIcon);
        }
        // The title is rewritten on every bind, replacing the text of the recycled row.
        holder.categoryName.setText(category.getTitle());

        return converView;

    }

    static class ViewHolder {
        ImageView categoryIcon,arrow;
        TextView categoryName;
        RelativeLayout relativeLayout;
    }
}
