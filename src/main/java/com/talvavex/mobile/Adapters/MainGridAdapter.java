package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;

import java.util.ArrayList;

/**
 * Category tiles of the TV home screen: the title and the image loaded from the category's URL.
 */
public class MainGridAdapter extends BaseAdapter {
    ArrayList<CommonCategoryModel> data;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public MainGridAdapter(Context context, ArrayList<CommonCategoryModel> data, ImageLoader imageLoader, DisplayImageOptions options) {
        this.context = context;
        this.data = data;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.catgory_grid_item, parent, false);
            holder = new ViewHolder();
            holder.categoryImage = (ImageView) view.findViewById(R.id.category_image);
            holder.categoryName = (TextView) view.findViewById(R.id.category_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        imageLoader.displayImage(data.get(position).getImage(), holder.categoryImage, options);
        holder.categoryName.setText(data.get(position).getTitle());
        return view;
    }

    static class ViewHolder {
        ImageView categoryImage;
        TextView categoryName;
    }
}
