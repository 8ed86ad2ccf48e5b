package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavex.mobile.Models.ChannelDetModel;
import com.talvavex.mobile.R;

import java.util.List;

/**
 * List adapter over a channel's programmes: each row shows the start time and the title.
 */
public class ProgramAdapter extends BaseAdapter {
    Context context;
    List<ChannelDetModel> data;

    public ProgramAdapter(Context context, List<ChannelDetModel> programs) {
        this.context = context;
        this.data = programs;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ChannelDetModel program = this.data.get(position);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.program_item, parent, false);
            holder = new ViewHolder();
            holder.ProgramTime = (TextView) convertView.findViewById(R.id.program_time);
            holder.ProgramTitle = (TextView) convertView.findViewById(R.id.program_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The start is sent as "yyyy-MM-dd HH:mm:ss"; the row shows its HH:mm part.
        holder.ProgramTime.setText(program.getStart().substring(11, 16));
        holder.ProgramTitle.setText(program.getTitle());
        return convertView;
    }

    public int getCount() {
        return this.data.size();
    }

    public Object getItem(int position) {
        return this.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView ProgramTime;
        TextView ProgramTitle;
    }
}
