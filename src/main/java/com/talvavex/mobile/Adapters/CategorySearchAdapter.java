/*
 * Lists categories as grid cells with a title and a remotely loaded image, and narrows them with a
 * case-insensitive substring match on titles. The constructor and changeList point both the
 * displayed list and the full list at the given list. Each filter pass searches a copy of the full
 * list, and publishResults replaces only the displayed list and also hands it to the session. Each
 * cell's scale depends on whether its position equals the session's selected channel position.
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
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategorySearchAdapter extends BaseAdapter implements Filterable {

    /**
     * mList feeds getCount and getView. allList keeps the list last passed to the constructor or
     * changeList and is the filter's source. resultList holds a copy of the latest non-empty
     * query's matches.
     */
    private ArrayList<CommonCategoryModel> mList, allList, resultList;
    private Context mContext;
    private ArrayList<CommonCategoryModel> mCategories;
    CategoryFilter mCategoryFilter;
    DisplayImageOptions mOptions;
    ImageLoader imLoad;

    private static final int ITEM_VIEW_TYPE_SEPARATOR = 0;
    private static final int ITEM_VIEW_TYPE_REGULAR = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    /**
     * The raw list is stored by reference, not copied, and getView reads its items as
     * CommonCategoryModel, so any other element type fails there.
     */
    public CategorySearchAdapter(Context context, ArrayList list, ImageLoader imageloader, DisplayImageOptions options) {
        mContext = context;
        mList = list;
        allList = list;
        imLoad = imageloader;
        mOptions = options;
    }


    /**
     * Both lists are reset, so a filtered view is dropped and the next query searches the new
     * list.
     */
    public void changeList(ArrayList<CommonCategoryModel> list) {
        mList = list;
        allList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 at every position, so rows can't be read back
     * through the adapter; matches come from getResult and the session instead.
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
     * Every row reports the regular type, so isEnabled is true at each position.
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
     * A new holder is built and both views are looked up on every call rather than kept as the
     * view's tag, and the typeface is set again on each bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // We need to get the best view (re-used if possible)
        final CommonCategoryModel category = mList.get(position);
        final int mCellType  = getItemViewType(position);

        final View view;
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater)
                    mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mCategories = new ArrayList<CommonCategoryModel>();

            view = inflater.inflate(R.layout.search_category_grid_item, null);
        } else {
            view = convertView;
        }

        CategorySearchAdapter.ViewHolder holder = new CategorySearchAdapter.ViewHolder();
        holder.ChannelName = (TextView) view.findViewById(R.id.category_name);
        holder.ChannelName.setTypeface(BaseActivity.latoRegular);
        holder.ChannelImage = (ImageView) view.findViewById(R.id.category_image);

        holder.ChannelName.setText(category.getTitle());

        // Both branches set the scale because a recycled view keeps the scale of its previous row;
        // with channelSelectedPosition 3, row 3 draws at 1.0 and row 4 at 0.8.
        if(BaseActivity.session.channelSelectedPosition == position) {
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
        } else {
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
        }

        Picasso.with(mContext).load(category.getImage())
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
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

        // One filter instance is created and reused, but each getFilter call replaces resultList
        // with an empty list, so getResult shows only matches found after that call.
        if (mCategoryFilter == null) {
            mCategoryFilter = new CategoryFilter();
        }
        resultList = new ArrayList<CommonCategoryModel>();
        return mCategoryFilter;
    }

    private class CategoryFilter extends Filter {

        /**
         * Runs on the Filter's worker thread; mList stays unchanged until publishResults runs on
         * the UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The copy is taken from the full list, not from mList, which publishResults replaces
            // with the last result, so every query searches all rows.
            ArrayList<CommonCategoryModel> categories = new ArrayList<CommonCategoryModel>(allList);
            // A null or empty query returns the whole copy and leaves resultList as getFilter set
            // it.
            if (constraint == null || constraint.length() == 0) {
                filterResults.values = categories;
                filterResults.count = categories.size();
            } else {
                ArrayList<CommonCategoryModel> filterCategoryList = new ArrayList<CommonCategoryModel>();

                // Iterate over all categories:
                for (CommonCategoryModel c: categories) {
                    // Both title and query are upper-cased, so the query spo matches Sports and
                    // ESPORTS.
                    if (c.getTitle().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        filterCategoryList.add(c);
                    }
                }
                resultList = new ArrayList<CommonCategoryModel>(filterCategoryList);
                filterResults.values = filterCategoryList;
                filterResults.count = filterCategoryList.size();
            }
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The published list becomes the displayed list, so getCount and getView follow the
            // last result, and the same list is sent to the session's category search results.
            mList = (ArrayList<CommonCategoryModel>) results.values;
            BaseActivity.session.setSearchResultListCat(mList);
            notifyDataSetChanged();
        }

    }

    public ArrayList<CommonCategoryModel> getResult() {
        return resultList;
    }
}
