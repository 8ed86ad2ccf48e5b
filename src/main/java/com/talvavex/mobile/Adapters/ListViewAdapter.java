/*
 * Binds channelModel rows into the channel_list_player layout: image, stream name, a 1-based row
 * number and a favorite mark. Rows are inflated only when nothing is recycled and keep a
 * ViewHolder in the tag. The favorite mark depends on the type string and on the static favorites
 * handlers of NewVideoPlayer and MoviesPlayer. sortAZ and sortZA reorder the caller's list in
 * place using channelModel's comparators and redraw, so row numbers follow the new order.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MoviesPlayer;
import com.talvavex.mobile.Activities.NewVideoPlayer;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    /**
     * Starts as true, and only the constructor that takes it as an argument can set it to false.
     */
    boolean darkTheme;
    Context context;
    List<channelModel> data;
    LayoutInflater inflater;
    boolean flag;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;
    String type;

    public ListViewAdapter(Context context, List<channelModel> channelList, ImageLoader imLoad, DisplayImageOptions mOptions, String type) {
        this.darkTheme = true;
        this.context = context;
        this.data = channelList;
        this.imLoad = imLoad;
        this.mOptions = mOptions;
        this.type = type;
    }

    public ListViewAdapter(Context context, List<channelModel> channelList, String type, boolean darkTheme) {
        this.darkTheme = true;
        this.context = context;
        this.data = channelList;
        this.type = type;
        this.darkTheme = darkTheme;
    }

    /**
     * Leaves context, data and type null, so all three must be set before the adapter is used.
     */
    public ListViewAdapter() {
        this.darkTheme = true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        channelModel channel = this.data.get(position);
        if (row == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channel_list_player, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgImage);
            holder.tvChannel_name = (TextView) convertView.findViewById(R.id.tvChannelName);
            // This Lato typeface is replaced on every bind by the bold sans-serif call further
            // down.
            holder.tvChannel_name.setTypeface(BaseActivity.latoRegular);
            holder.tvChannel_id = (TextView) convertView.findViewById(R.id.tv_chid);



            holder.fav = (ImageView) convertView.findViewById(R.id.fav);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // type must be non-null here, since equals is called on it. Category lists hide the
        // favorite mark.
        if (this.type.equals("Category")|| this.type.equals("Category")) {
            holder.fav.setVisibility(View.GONE);
        }
        else {
            // NewVideoPlayer's handler is asked first, then MoviesPlayer's, and either one is
            // skipped when null.
            if (NewVideoPlayer.favoritesHandler != null && NewVideoPlayer.favoritesHandler.isFavorite(channel.getCh_id())) {
                holder.fav.setVisibility(View.VISIBLE);
            } else if (MoviesPlayer.favoritesHandler != null && MoviesPlayer.favoritesHandler.isFavorite(channel.getCh_id())) {
                holder.fav.setVisibility(View.VISIBLE);
            } else {
                holder.fav.setVisibility(View.GONE);
            }
        }

        Picasso.with(this.context)
                .load(channel.getChannelImage())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .into(holder.imageView);
        holder.tvChannel_name.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        holder.tvChannel_name.setText(channel.getStreamname());
        // The number is position plus one, so the first row reads 1 whatever its channel id. After
        // a sort, the numbers follow the new order.
        holder.tvChannel_id.setText("" + (position+1));
        return convertView;
    }
    /**
     * Sorts data in place, so the list passed to the constructor is reordered for anything else
     * holding it.
     */
    public void sortAZ(){
        Collections.sort(data, channelModel.ChNameComparatorAO);
        notifyDataSetChanged();
    }
    /**
     * The reverse of sortAZ, using the descending name comparator.
     */
    public void sortZA(){
        Collections.sort(data, channelModel.ChNameComparatorDO);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView fav;
        ImageView imageView;
        TextView tvChannel_name,tvChannel_id;
    }
}
