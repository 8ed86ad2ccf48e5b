/*
 * Feeds a grid from a list of ItemModel entries, each cell holding one image given by the item's
 * drawable resource id. getView inflates first_grid_item only when no view is recycled and keeps a
 * ViewHolder in the view's tag, so recycled cells skip the view lookup. The focus listener shows a
 * short toast whenever a view it is attached to gains focus.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavex.mobile.Models.ItemModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    Context context;
    List<ItemModel> data;
    LayoutInflater inflater;
    boolean flag;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;

    public FirstAdapter(Context context, List<ItemModel> itemList, ImageLoader imLoad, DisplayImageOptions mOptions) {
        this.context = context;
        this.data = itemList;
        this.imLoad = imLoad;
        this.mOptions = mOptions;

    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            Toast.makeText(this.context, "fffocused", Toast.LENGTH_SHORT).show();
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        ItemModel item = this.data.get(position);
        if (row == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.first_grid_item, parent, false);
            holder = new ViewHolder();
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The drawable is set at once; Picasso then loads the same resource, scaled to 150 by 150
        // pixels, and replaces it when done.
        holder.ItemImage.setImageDrawable(this.context.getResources().getDrawable(item.getImage()));
        Picasso.with(this.context).load(item.getImage()).resize(150, 150).into(holder.ItemImage);
        return convertView;
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * Both the item and its id are just the position, so callers must index data to reach the
     * ItemModel.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView ItemImage;
        TextView ItemName;
    }
}
