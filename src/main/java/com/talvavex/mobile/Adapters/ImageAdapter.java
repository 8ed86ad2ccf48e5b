/*
 * Builds a vertical menu from two parallel arrays holding a label and a drawable id for each
 * index, so left_menu_image must be at least as long as left_menu, whose length sets the count.
 * Every getView inflates a new row, never reusing the recycled one, and starts the slide_up_left
 * animation on it, so rows animate each time they are bound.
 */
package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.R;

public class ImageAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    boolean flag;
    String[] left_menu;
    int[] left_menu_image;
    View view;
    Animation animation;

    public ImageAdapter(Context context, String[] left_menu, int[] left_menu_image) {
        this.context = context;
        this.left_menu = left_menu;
        this.left_menu_image = left_menu_image;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        this.view = convertView;
        this.view = this.inflater.inflate(R.layout.vetical_list_item, parent, false);
        ImageView imageView = (ImageView) this.view.findViewById(R.id.icon);
        TextView title = (TextView) this.view.findViewById(R.id.title);
        imageView.setImageResource(this.left_menu_image[position]);
        title.setText(this.left_menu[position]);
        // The animation is loaded again for each row and kept in the shared field, which then
        // holds only the last row's.
        this.animation = AnimationUtils.loadAnimation(this.context, R.anim.slide_up_left);
        this.view.startAnimation(this.animation);
        // Tags the row with its index as an Integer.
        this.view.setTag(position);
        return this.view;
    }

    public int getCount() {
        return this.left_menu.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
}
