package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavex.mobile.Models.ChannelDetModel;

import java.util.ArrayList;

/**
 * EPG rows of one channel: the programme title over its start and end.
 */
public class ProgramAdapter extends BaseAdapter {
    ArrayList<ChannelDetModel> data;
    Context context;

    public ProgramAdapter(Context context, ArrayList<ChannelDetModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(data.get(position).getSd() + " - " + data.get(position).getEd());
        return view;
    }
}
