package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Models.SettModel;
import com.talvavex.mobile.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter over settings tiles, each with a name and a drawable resource id. The callers read
 * clicks by position, so row n is entry n of the list.
 */
public class SettingsAdapter extends BaseAdapter {
    Context context;
    ArrayList<SettModel> data;
    ImageLoader imLoad;
    DisplayImageOptions mOptions;

    public SettingsAdapter(Context context, ArrayList<SettModel> settingsList, ImageLoader imLoad, DisplayImageOptions mOptions) {
        this.context = context;
        this.data = settingsList;
        this.imLoad = imLoad;
        this.mOptions = mOptions;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SettModel setting = this.data.get(position);
        // Inflates only when no recycled view is given; the holder rides on the tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings_grid_item, parent, false);
            holder = new ViewHolder();
            holder.settingImage = (ImageView) convertView.findViewById(R.id.setting_image);
            holder.settingName = (TextView) convertView.findViewById(R.id.setting_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.settingName.setText(setting.getItemName());
        // getImage must be a drawable resource id.
        holder.settingImage.setImageResource(setting.getImage());
        // The text colour follows the session theme on every bind, as in the other lists of the
        // main screens.
        if (BaseActivity.session.darkTheme) {
            holder.settingName.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.settingName.setTextColor(ContextCompat.getColor(context, R.color.settings_black));
        }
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
        ImageView settingImage;
        TextView settingName;
    }
}
