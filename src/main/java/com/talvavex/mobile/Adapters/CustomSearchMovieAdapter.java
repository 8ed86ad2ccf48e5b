/*
 * Backs a searchable list of channelModel entries, each row showing a stream name and an image
 * that Glide loads into the movie_item layout. mList feeds getCount and getView, and allList keeps
 * the full list from the constructor or changeList. A query runs through the single ChannelFilter
 * from getFilter: performFiltering matches names in a copy of allList, and publishResults makes
 * the result the shown list, passes it to BaseActivity.session and redraws. Scale marks the row at
 * session.channelSelectedPosition: it is drawn at full size and the others at 80%.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomSearchMovieAdapter extends BaseAdapter implements Filterable {


    private Context mContext;
    /**
     * mList is the list on screen and may be a filter result. allList stays the unfiltered source,
     * and both refer to the same list until a query is published.
     */
    private ArrayList<channelModel> mList, allList;
    private ArrayList<channelModel> mChannels;
    /**
     * Holds the matches of the last non-empty query for getResult. getFilter resets it to empty,
     * and an empty query does not touch it.
     */
    private ArrayList<channelModel> resultList;
    ChannelFilter mChannelFilter;
    ImageLoader imLoad;
 DisplayImageOptions mOptions;


    /**
     * Every position reports the regular type, so no row is disabled and the separator branch of
     * getView does nothing.
     */
    private static final int ITEM_VIEW_TYPE_SEPARATOR = 0;
    private static final int ITEM_VIEW_TYPE_REGULAR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;


    /**
     * The image loader and options are only stored; rows get their images through Glide.
     */
    public CustomSearchMovieAdapter(Context context,ArrayList<channelModel> channels, ImageLoader imLoad, DisplayImageOptions mOptions) {
        mContext = context;
        this.mList = channels;
        this.allList = channels;
        this.imLoad=imLoad;
        this.mOptions=mOptions;
    }


    /**
     * Points both lists at the new data and redraws. A query applied earlier is not run again, so
     * the full new list shows until the next query.
     */
    public void changeList(ArrayList<channelModel> list) {

        mList = list;
        allList = list;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_REGULAR;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != ITEM_VIEW_TYPE_SEPARATOR;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads from mList, so after a search the position counts only the matching rows.
        final channelModel channel = mList.get(position);
        final int type = getItemViewType(position);
        View v = convertView;

        switch (type) {
            case ITEM_VIEW_TYPE_SEPARATOR:

                break;
            case ITEM_VIEW_TYPE_REGULAR:
                if (convertView == null) {
                    LayoutInflater vi;
                    vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Discarded anyway, since performFiltering rebuilds mChannels from the full
                    // list on each run.
                    mChannels = new ArrayList<channelModel>();
                    v = vi.inflate(R.layout.movie_item, null);

                }

                // The holder is built fresh and its views looked up on each call, because it is
                // not kept in the view's tag.
                final ViewHolder holder = new ViewHolder();
                holder.ChannelName = (TextView) v.findViewById(R.id.channel_name);
                holder.ChannelImage = (ImageView) v.findViewById(R.id.channel_image);


                holder.ChannelName.setText(channel.getStreamname());
                // The selected item is shown at full size, the others shrunk
                if (BaseActivity.session.channelSelectedPosition == position) {
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                } else {
                    v.setScaleY(0.8f);
                    v.setScaleX(0.8f);
                }


                // Disk caching is off, so images are fetched again unless Glide's memory cache has
                // them. The error drawable differs from the loading placeholder.
                Glide.with(mContext)
                        .load(channel.getChannelImage())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.error_placeholder)
                        .placeholder(R.drawable.placeholder)
                        .into(holder.ChannelImage);


                break;
        }

        return v;

    }


    @Override
    public Filter getFilter() {
        // Built once on first request, so all callers share one filter.
        if (mChannelFilter == null) {
            mChannelFilter = new ChannelFilter();
        }
        // Clears resultList on every call, so getResult returns an empty list until a non-empty
        // query has completed.
        resultList = new ArrayList<channelModel>();
        return mChannelFilter;
    }


    /**
     * Returns the matches of the last non-empty query, as a list separate from the one being
     * displayed.
     */
    public ArrayList<channelModel> getResult() {
        return resultList;
    }

    private class ChannelFilter extends Filter {

        /**
         * Runs off the main thread. It filters a copy of the list given to the constructor or
         * changeList, not mList, which after an earlier publish is the previous result.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults filterResults = new FilterResults();
            mChannels = new ArrayList<channelModel>(allList);

            // A null or empty query passes every row through.
            if (prefix == null || prefix.length() == 0) {
                filterResults.values = mChannels;
                filterResults.count = mChannels.size();
            } else {
                ArrayList<channelModel> recordsList = new ArrayList<>();
                for (channelModel channel : mChannels) {
                    // The match ignores case by uppercasing both sides, so a query of "man"
                    // matches "Batman". A stream name that is null throws.
                    if (channel.getStreamname().toUpperCase().contains(prefix.toString().toUpperCase())) {
                        recordsList.add(channel);
                    }
                }
                // A separate copy, since recordsList is the list that publishResults puts on
                // screen.
                resultList = new ArrayList<>(recordsList);
                filterResults.values = recordsList;
                filterResults.count = recordsList.size();
            }

            return filterResults;
        }


        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // NOTE: this function is *always* called from the app's main thread
            mList = (ArrayList<channelModel>) results.values;
            // Whichever list is published, full or filtered, is handed to the shared session
            // before the redraw.
            BaseActivity.session.setSearchResultList(mList);
            notifyDataSetChanged();

        }

    }


    /**
     * Holds the name and image views of one row. It is not reused between binds here.
     */
    static class ViewHolder {
        TextView ChannelName;
        ImageView ChannelImage;

    }


}
