/*
 * Shows channels as grid cells with a stream name and a Picasso-loaded image, and narrows them
 * with a case-insensitive substring match on stream names. The constructor and changeList point
 * both the displayed and the full list at the given list. publishResults replaces only the
 * displayed list and also sends it to the session's search result list. resultList is emptied by
 * getFilter and filled only by a non-empty query.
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

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Channel search grid that filters on stream names. Each filter pass searches the whole list given
 * to the constructor or changeList.
 */
public class CustomSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * mList feeds getCount and getView, allList is the filter's source, and resultList copies the
     * latest non-empty query's matches. mChannels is rebuilt on each filter pass.
     */
    private ArrayList<channelModel> mList, allList, resultList;
    private Context mContext;
    private ArrayList<channelModel> mChannels;
    ChannelFilter mChannelFilter;
    DisplayImageOptions mOptions;
    ImageLoader imLoad;

    private static final int ITEM_VIEW_TYPE_SEPARATOR = 0;
    private static final int ITEM_VIEW_TYPE_REGULAR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    /**
     * The raw list is stored by reference and getView reads its items as channelModel, so other
     * element types fail there.
     */
    public CustomSearchAdapter(Context context, ArrayList list, ImageLoader imageloader, DisplayImageOptions options) {
        mContext = context;
        mList = list;
        allList = list;
        imLoad = imageloader;
        mOptions = options;
    }


    /**
     * Any filtered view is dropped, and the next query searches this new list.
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

    /**
     * Rows can't be read back through the adapter, because getItem is null and getItemId is 0 at
     * every position; matches come from getResult or the session.
     */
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

    /**
     * Every row is regular, so isEnabled is true at every position.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_REGULAR;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != ITEM_VIEW_TYPE_SEPARATOR;
    }

    /**
     * A new holder is built and its views are looked up on every bind instead of being kept as the
     * view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // We need to get the best view (re-used if possible)
        final channelModel channel = mList.get(position);
        final int mCellType  = getItemViewType(position);

        final View view;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mChannels = new ArrayList<channelModel>();

            // With a null parent, the grid does not apply the layout parameters of the item's
            // root.
            view = inflater.inflate(R.layout.search_channels_grid_item, null);
        } else {
            view = convertView;
        }

        CustomSearchAdapter.ViewHolder holder = new CustomSearchAdapter.ViewHolder();
        holder.ChannelName = (TextView) view.findViewById(R.id.channel_name);
        holder.ChannelImage = (ImageView) view.findViewById(R.id.channel_image);

        holder.ChannelName.setText(channel.getStreamname());

        // ic_loading shows while the image loads and stays if loading fails.
        Picasso.with(mContext)
                .load(channel.getChannelImage())
                .error(R.drawable.ic_loading)
                .placeholder(R.drawable.ic_loading)
                .into(holder.ChannelImage);

        return view;
    }

    static class ViewHolder {
        public TextView ChannelName;
        public ImageView ChannelImage;
    }

    // FILTER RELATED ISSUES //

    @Override
    public Filter getFilter() {

        // The filter is created once, and each getFilter call empties resultList.
        if (mChannelFilter == null) {
            mChannelFilter = new ChannelFilter();
        }
        resultList = new ArrayList<channelModel>();
        return mChannelFilter;
    }

    private class ChannelFilter extends Filter {

        /**
         * Runs on the Filter's worker thread; mList stays unchanged until publishResults runs on
         * the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The copy is taken from the full list, not from mList, which publishResults replaces
            // with the previous matches, so clearing the query returns every row.
            mChannels = new ArrayList<channelModel>(allList);
            // A null or empty query returns the full copy and leaves resultList as getFilter set
            // it.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = mChannels;
                filterResults.count = mChannels.size();
            } else {
                ArrayList<channelModel> filterChannelList = new ArrayList<channelModel>();

                // Iterate over all channels:
                for (channelModel c: mChannels) {
                    // Both sides are upper-cased, so the query news matches World News and
                    // NEWSROOM.
                    if (c.getStreamname().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterChannelList.add(c);
                    }
                }
                resultList = new ArrayList<channelModel>(filterChannelList);
                filterResults.values = filterChannelList;
                filterResults.count = filterChannelList.size();
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result becomes the displayed list and is passed to the session, so the next bind
            // shows only the matches.
            mList = (ArrayList<channelModel>) results.values;
            BaseActivity.session.setSearchResultList(mList);
            notifyDataSetChanged();
        }

    }

    /**
     * Null until getFilter is first called.
     */
    public ArrayList<channelModel> getResult() {
        return resultList;
    }
}
