/*
 * Shows channels as dynamic grid cells with a position number, stream name and favourite star, and
 * narrows them with a case-insensitive substring match on stream names. Filtering searches a copy
 * of the session's new channel list, not the list set through the constructor or changeList. Each
 * pass writes its result to the session's search result list, and publishResults then makes it the
 * displayed list. Favourites are toggled through the BaseActivity handler when it is set,
 * otherwise through the MoviesPlayer one, and each toggle redraws the grid. sortAZ and sortZA
 * reorder the displayed list in place.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MoviesPlayer;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

public class CustomChannelSearchAdapter extends BaseDynamicGridAdapter implements Filterable {

    /**
     * mList feeds getCount, getView and the sorts, and resultList holds a copy of the latest
     * non-empty query's matches. No full-list field exists; the filter reads the session instead.
     */
    private ArrayList<channelModel> mList, resultList;
    private Context mContext;
    private ArrayList<channelModel> mChannels;
    ChannelFilter mChannelFilter;
    DisplayImageOptions mOptions;
    ImageLoader imLoad;

    private static final int ITEM_VIEW_TYPE_SEPARATOR = 0;
    private static final int ITEM_VIEW_TYPE_REGULAR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    String type;
    /**
     * The first constructor reads darkTheme from the session once, so a later theme change reaches
     * only adapters built afterwards.
     */
    boolean darkTheme = false;
    Animation zoom;

    public CustomChannelSearchAdapter(Context context, ArrayList list, ImageLoader imageloader, DisplayImageOptions options, String type) {
        super(context, 6);
        mContext = context;
        mList = list;
        imLoad = imageloader;
        mOptions = options;
        this.type = type;
        darkTheme = BaseActivity.session.darkTheme;
        zoom = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
    }

    /**
     * This constructor takes the theme as an argument and leaves imLoad and mOptions null.
     */
    public CustomChannelSearchAdapter(Context context, ArrayList list, String type, boolean dark) {
        super(context, 6);
        mContext = context;
        mList = list;
        this.type = type;
        darkTheme = dark;
        zoom = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
    }

    /**
     * Only the displayed list changes; the next query still searches the session's channel list,
     * not this one.
     */
    public void changeList(ArrayList<channelModel> list) {
        mList = list;
        this.notifyDataSetChanged();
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

    /**
     * The handler's return value picks the toast: true reports an add, false a removal. With both
     * handlers null the call throws. The redraw refreshes every star.
     */
    public void setFavorites(int ch_id) {
        // As in getView, the player's handler stands in when the BaseActivity one is null.
        boolean favResult = (BaseActivity.favoritesHandler != null ? BaseActivity.favoritesHandler : MoviesPlayer.favoritesHandler).setFavorite(ch_id);

        if (favResult) {
            Toast.makeText(mContext, "Added to your Favorites", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "Removed from your Favorites", Toast.LENGTH_SHORT).show();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Each call looks the views up again and sets a new click listener capturing this position's
     * channel, so a recycled view's star toggles the channel it currently shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // We need to get the best view (re-used if possible)
        final channelModel channel = mList.get(position);
        final int mCellType  = getItemViewType(position);

        View view;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mChannels = new ArrayList<channelModel>();

            view = inflater.inflate(R.layout.leo_grid_item_on_player, null);
            new ViewHolder();
        } else {
            view = convertView;
        }

        CustomChannelSearchAdapter.ViewHolder holder = new CustomChannelSearchAdapter.ViewHolder();
        holder.tvChannel_name = (TextView) view.findViewById(R.id.tvChannelName);
        holder.tvChannel_name.setTypeface(BaseActivity.latoRegular);
        holder.tvChannel_id   = (TextView) view.findViewById(R.id.tv_chid);

        holder.fav = (ImageView) view.findViewById(R.id.fav);
        holder.fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setFavorites(channel.getCh_id());
            }
        });

        // For the Category and MODCategory types the star is always the outline. Otherwise it is
        // filled when either handler that is set reports the channel as a favourite, checking
        // BaseActivity first. The star is visible in every branch.
        if( !type.equals("Category") && !type.equals("MODCategory")) {
            if(BaseActivity.favoritesHandler != null && BaseActivity.favoritesHandler.isFavorite(channel.getCh_id())) {
                holder.fav.setVisibility(View.VISIBLE);
                holder.fav.setImageResource(R.drawable.fav_filled);
            } else {
                if(MoviesPlayer.favoritesHandler != null && MoviesPlayer.favoritesHandler.isFavorite(channel.getCh_id())) {
                    holder.fav.setVisibility(View.VISIBLE);
                    holder.fav.setImageResource(R.drawable.fav_filled);
                } else {
                    holder.fav.setVisibility(View.VISIBLE);
                    holder.fav.setImageResource(R.drawable.fav_outline);
                }
            }
        } else {
            holder.fav.setVisibility(View.VISIBLE);
            holder.fav.setImageResource(R.drawable.fav_outline);
        }

        holder.tvChannel_name.setText(channel.getStreamname());
        // The number is position plus one, so it follows the current order of mList; after a sort
        // or filter the first row reads 1.
        holder.tvChannel_id.setText(""+(position + 1));

        if (darkTheme) {
            holder.tvChannel_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tvChannel_id.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.tvChannel_name.setTextColor(ContextCompat.getColor(mContext, R.color.settings_black));
            holder.tvChannel_id.setTextColor(ContextCompat.getColor(mContext, R.color.settings_black));
        }

        return view;
    }

    static class ViewHolder {
        public TextView tvChannel_name, tvChannel_id;
        public ImageView ChannelImage, fav;
        public TextView ChannelName;
    }

    // FILTER RELATED ISSUES //

    @Override
    public Filter getFilter() {

        // The filter instance is reused, but each getFilter call empties resultList, so getResult
        // shows only matches found after that call.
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
            // Because this is a copy, later changes to the session's channel list don't affect
            // this pass.
            mChannels = new ArrayList<channelModel>(BaseActivity.session.getNewChannelList());
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = mChannels;
                filterResults.count = mChannels.size();
            } else {
                ArrayList<channelModel> filterChannelList = new ArrayList<channelModel>();

                // Iterate over all channels:
                for (channelModel c: mChannels) {
                    // Both name and query are upper-cased, so the query new matches News and
                    // RENEWAL.
                    if (c.getStreamname().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterChannelList.add(c);
                    }
                }
                // For a non-empty query the matches go to the session here, again just below, and
                // once more in publishResults. For an empty query the session receives the whole
                // copy.
                BaseActivity.session.setSearchResultList(filterChannelList);
                resultList = new ArrayList<channelModel>(filterChannelList);
                filterResults.values = filterChannelList;
                filterResults.count = filterChannelList.size();
            }
            BaseActivity.session.setSearchResultList((ArrayList<channelModel>) filterResults.values);
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The published list becomes the displayed list, so getView and the sorts then work on
            // the result.
            mList = (ArrayList<channelModel>) results.values;
            BaseActivity.session.setSearchResultList(mList);
            notifyDataSetChanged();
        }

    }

    /**
     * Sorting happens in place on mList, so a list passed to the constructor or changeList is
     * reordered for its owner too, until a filter pass replaces mList.
     */
    public void sortAZ() {
        Collections.sort(mList, channelModel.ChNameComparatorAO);
        notifyDataSetChanged();
    }

    public void sortZA() {
        Collections.sort(mList, channelModel.ChNameComparatorDO);
        notifyDataSetChanged();
    }

    /**
     * Null until getFilter is first called, and empty after each getFilter call until a non-empty
     * query finishes.
     */
    public ArrayList<channelModel> getResult() {
        return resultList;
    }
}
