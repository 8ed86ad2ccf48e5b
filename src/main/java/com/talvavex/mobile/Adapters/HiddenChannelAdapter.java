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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of hidden channels: logo and stream name. The fragment reads clicks by position in the same
 * list it passes here.
 */
public class HiddenChannelAdapter extends BaseAdapter {
    Context context;
    ArrayList<channelModel> data;

    public HiddenChannelAdapter(Context context, ArrayList<channelModel> channelList) {
        this.context = context;
        this.data = channelList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        channelModel channel = this.data.get(position);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hidden_channel_grid_item, parent, false);
            holder = new ViewHolder();
            holder.channelImage = (ImageView) convertView.findViewById(R.id.hidden_channel_image);
            holder.channelName = (TextView) convertView.findViewById(R.id.hidden_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.channelName.setText(channel.getStreamname());
        // The placeholder shows both while loading and when the load fails.
        Picasso.with(this.context)
                .load(channel.getChannelImage())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(holder.channelImage);
        return convertView;
    }

    public int getCount() {
        return this.data.size();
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
        ImageView channelImage;
        TextView channelName;
    }
}
