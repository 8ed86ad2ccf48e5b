/*
 * Adapts a list of AppsGamesModel items into grid cells, each showing a name and a drawable.
 * getView inflates a cell only when no recycled view is offered, caches its two child views in a
 * ViewHolder stored as the view's tag, and then fills them from the model at that position.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Models.AppsGamesModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppsAndGamesAdapter extends BaseAdapter {
    List<AppsGamesModel> data;
    Context context;
    LayoutInflater inflater;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;

    /**
     * The list is stored by reference, so it must not be null and later changes to it appear once
     * the view is refreshed.
     */
    public AppsAndGamesAdapter(Context context, List<AppsGamesModel> data, ImageLoader imLoad, DisplayImageOptions options) {
        this.context = context;
        this.data = data;
        this.imLoad = imLoad;
        this.mOptions = options;

    }

    @Override
    public int getCount() {
        // Throws if the list is null; an empty list gives zero cells.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as a boxed Integer, not the model, so callers must look
        // items up in the list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        AppsGamesModel appsGamesModel = data.get(position);

        // A null view means nothing can be recycled; a recycled view already carries its holder in
        // the tag.
        if(converView==null){
            converView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.apps_n_games_grid_item,parent,false);

            holder = new ViewHolder();
            holder.AppsImage = (ImageView)converView.findViewById(R.id.apps_image);
            holder.AppsName  = (TextView)converView.findViewById(R.id.apps_name);

            converView.setTag(holder);
        }else

            holder = (ViewHolder)converView.getTag();

        holder.AppsName.setText(appsGamesModel.getAppname());
        // The model's image value is used as a drawable resource id, so it must name an existing
        // resource or the lookup throws.
        holder.AppsImage.setImageDrawable(context.getResources().getDrawable (appsGamesModel.getImage()));




        return converView;
    }

    static class ViewHolder{
        ImageView AppsImage;

        TextView AppsName;
    }
}
