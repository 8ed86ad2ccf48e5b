package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;

import java.util.ArrayList;

/**
 * Grid of movies: poster and name. The cell at session.channelSelectedPosition is drawn at full
 * size and the others shrunk, so callers notify after changing that position.
 */
public class MoviesAdapter extends BaseAdapter {
    Context context;
    ArrayList<channelModel> data;

    public MoviesAdapter(Context context, ArrayList<channelModel> movieList) {
        this.context = context;
        this.data = movieList;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        channelModel movie = this.data.get(position);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.movies_grid_item, parent, false);
            holder = new ViewHolder();
            holder.movieImage = (ImageView) convertView.findViewById(R.id.movie_image);
            holder.movieName = (TextView) convertView.findViewById(R.id.movie_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Scale is written in both branches so a recycled view never keeps the previous cell's
        // scale.
        if (BaseActivity.session.channelSelectedPosition == position) {
            convertView.setScaleX(1.0f);
            convertView.setScaleY(1.0f);
        } else {
            convertView.setScaleX(0.8f);
            convertView.setScaleY(0.8f);
        }
        holder.movieName.setText(movie.getStreamname());
        Glide.with(this.context)
                .load(movie.getChannelImage())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error_placeholder)
                .into(holder.movieImage);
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
        ImageView movieImage;
        TextView movieName;
    }
}
