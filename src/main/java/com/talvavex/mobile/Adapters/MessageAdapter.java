package com.talvavex.mobile.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavex.mobile.Models.Messages;

import java.util.ArrayList;

/**
 * Inbox rows: one message title each.
 */
public class MessageAdapter extends BaseAdapter {
    ArrayList<Messages> data;
    Context context;

    public MessageAdapter(Context context, ArrayList<Messages> data) {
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
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(data.get(position).getMessageTitle());
        return view;
    }
}
