/*
 * Lists every stored message from MainActivity's shared database in a ListView and shows the
 * tapped message's title and content in an alert dialog. The Activity captured in onAttach is the
 * context used for that dialog.
 */
package com.talvavex.mobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.Adapters.MessageAdapter;
import com.talvavex.mobile.Models.Messages;
import com.talvavex.mobile.R;

import java.util.ArrayList;

public class Inbox extends Fragment  implements AdapterView.OnItemClickListener {

    ArrayList<Messages> msgList;
    Activity activity;
    AlertDialog.Builder alert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.inbox,container,false);
        ListView listView = (ListView) view.findViewById(R.id.messageList);

        // The list is read once each time the view is created, so messages stored later appear
        // only after the view is rebuilt.
        msgList = MainActivity.db.getAllMessage();
        MessageAdapter messageAdapter = new MessageAdapter(getActivity(),msgList);

        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position is turned into the lookup key by adding one; for example, the first row
        // (position 0) asks the database for message 1. This relies on the list order matching
        // that numbering.
        Messages message = MainActivity.db.getMessage(position+1);
        alert = new AlertDialog.Builder(activity);
        alert.setTitle(message.getMessageTitle());

        alert.setMessage(message.getMessageContent());

        alert.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
               dialog.dismiss();
            }
        });



        alert.show();
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }
}
