package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of series or time-shift categories: image and title. The cell at
 * session.channelSelectedPosition is drawn at full size and the others shrunk, so callers notify
 * after changing that position. A null list shows no cells.
 */
public class SeriesCategoryAdapter extends BaseAdapter {
    Context context;
    ArrayList<CommonCategoryModel> data;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;

    public SeriesCategoryAdapter(Context context, ArrayList<CommonCategoryModel> categoryList, ImageLoader imLoad, DisplayImageOptions mOptions) {
        this.context = context;
        this.data = categoryList;
        this.imLoad = imLoad;
        this.mOptions = mOptions;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CommonCategoryModel category = this.data.get(position);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.series_category_grid_item, parent, false);
            holder = new ViewHolder();
            holder.categoryImage = (ImageView) convertView.findViewById(R.id.series_category_image);
            holder.categoryName = (TextView) convertView.findViewById(R.id.series_category_name);
            // The typeface is the same for every cell, so it is set only at inflation.
            holder.categoryName.setTypeface(BaseActivity.latoRegular);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Scale is written in both branches so a recycled view never keeps the previous cell's
        // scale.
        if (BaseActivity.session.channelSelectedPosition == position) {
            convertView.setScaleX(1.0f);
            convertView.setScaleY(1.0f);
        } else {
            convertView.setScaleX(0.8f);
            convertView.setScaleY(0.8f);
        }
        holder.categoryName.setText(category.getTitle());
        // The placeholder shows both while loading and when the load fails.
        Picasso.with(this.context)
                .load(category.getImage())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.categoryImage);
        return convertView;
    }

    public int getCount() {
        // A null list counts as zero cells, so getView is never reached for it.
        return this.data != null ? this.data.size() : 0;
    }

    /**
     * Position doubles as the item and the id.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView categoryImage;
        TextView categoryName;
    }
}
