/*
 * Binds a list of channels to grid cells that show each stream name and a Picasso-loaded image. A
 * view holder is stored as each cell's tag, so the child lookups run only when a cell is first
 * inflated. The list is kept by reference, so edits to it show after notifyDataSetChanged.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChannelsGridAdapter extends BaseAdapter {

    DisplayImageOptions mOptions;
    List<channelModel> data;
    Context context;
    ImageLoader imLoad;
    LayoutInflater inflater;

    boolean flag;

    public ChannelsGridAdapter(Context context, List<channelModel> channelList, ImageLoader imageloader, DisplayImageOptions options) {
        this.context = context;
        this.data = channelList;
        imLoad = imageloader;
        mOptions = options;
    }

    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        channelModel channel=data.get(i);
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the grid's layout parameters
            // without adding the cell to the parent here.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_channels_grid_item, viewGroup, false);
            holder = new ViewHolder();
            holder.ChannelImage = (ImageView) convertView.findViewById(R.id.channel_image);
            holder.ChannelName = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.ChannelName.setText(channel.getStreamname());
        // ic_loading shows while the image loads and stays if loading fails.
        Picasso.with(this.context).load(channel.getChannelImage()).error(R.drawable.ic_loading).placeholder(R.drawable.ic_loading).into(holder.ChannelImage);

        return convertView;
    }

    static class ViewHolder {
        ImageView ChannelImage;
        TextView ChannelName;
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * getItem and getItemId both return the position itself, so position 5 gives item 5 and id 5;
     * the channels are reached only through the list.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }
}
