/*
 * Fills a grid with channelModel cells, each showing the channel image, its stream name and a
 * favorite star. Cells come from grid_item only when none is recycled, with a ViewHolder kept in
 * the tag. Each bind scales the cell to full size when its position equals
 * session.channelSelectedPosition and to 80% otherwise. It then sets the star from the type string
 * and from whichever static favorites handler, BaseActivity's or MoviesPlayer's, reports the
 * channel id.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MoviesPlayer;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    Context context;
    List<channelModel> data;
    LayoutInflater inflater;
    boolean flag;
    ImageLoader imLoad;
    String type;
    DisplayImageOptions mOptions;

    /**
     * Only this constructor sets type. Adapters built with the others show rows as channels.
     */
    public GridViewAdapter(Context context, List<channelModel> channelList, String type) {
        this.context = context;
        this.data = channelList;
        this.type = type;

    }

    public GridViewAdapter(Context context, List<channelModel> channelList) {
        this.context = context;
        this.data = channelList;
    }

    /**
     * Sets no fields, so context and data stay null and must be assigned before the adapter is
     * bound to a view.
     */
    public GridViewAdapter() {
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        channelModel channel = this.data.get(position);
        if (row == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.ch_image);
            holder.tvChannel_name = (TextView) convertView.findViewById(R.id.ch_name);
            holder.fav = (ImageView) convertView.findViewById(R.id.fav_star);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The selected item is shown at full size, the others shrunk
        if(BaseActivity.session.channelSelectedPosition == position) {
            convertView.setScaleX(1.0f);
            convertView.setScaleY(1.0f);

        }
        else {
            convertView.setScaleY(0.8f);
            convertView.setScaleX(0.8f);

        }


        // Category and MODCategory grids never show the star. A null type falls through to the
        // favorites check, since the constant is the receiver of equals.
        if ("Category".equals(this.type) || "MODCategory".equals(this.type)) {
            holder.fav.setVisibility(View.GONE);
        }else{
            // BaseActivity's handler is asked first. MoviesPlayer's is asked only when the first
            // is null or does not list the id, and a null handler is skipped.
            if (BaseActivity.favoritesHandler != null && BaseActivity.favoritesHandler.isFavorite(channel.getCh_id())) {
                holder.fav.setVisibility(View.VISIBLE);
            } else if (MoviesPlayer.favoritesHandler != null && MoviesPlayer.favoritesHandler.isFavorite(channel.getCh_id())) {
                holder.fav.setVisibility(View.VISIBLE);
            } else {
                holder.fav.setVisibility(View.GONE);
            }
        }
        // The placeholder shows while the image loads and also when loading fails.
        Picasso.with(this.context)
                .load(channel.getChannelImage())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.imageView);
        holder.tvChannel_name.setText(channel.getStreamname());
        return convertView;
    }

    public void clear() {
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * Both item and id are the position; data must be indexed to get the channel.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView fav;
        ImageView imageView;
        TextView tvChannel_name;
    }
}
