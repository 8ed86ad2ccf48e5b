package com.talvavex.mobile.Activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvavex.mobile.Adapters.HiddenChannelAdapter;
import com.talvavex.mobile.Models.channelModel;
import com.talvavex.mobile.R;
import com.talvavex.mobile.Utility.HiddenChannelManager;

import java.util.ArrayList;

/**
 * Grid of hidden channels. Tapping one asks for the password and, if it matches, restores that
 * channel.
 */
public class HiddenChannelFragment extends Fragment {
    private static final String HIDDEN_CHANNELS = "hidden_channels";
    HiddenChannelAdapter adapter;
    AlertDialog.Builder alert;
    ArrayList<channelModel> channelList;
    GridView hiddenList;
    HiddenChannelManager manager;
    AdapterView.OnItemClickListener channelRemoveListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes channelList, which must be the same list the adapter was built
            // from. setList keeps the two together.
            HiddenChannelFragment.this.checkPassword(HiddenChannelFragment.this.channelList.get(position).getCh_id());
        }
    };

    /**
     * The list travels as a Serializable in the arguments so it survives fragment recreation.
     */
    public static HiddenChannelFragment newInstance(ArrayList<channelModel> hiddenChannels) {
        HiddenChannelFragment fragment = new HiddenChannelFragment();
        Bundle args = new Bundle();
        args.putSerializable(HIDDEN_CHANNELS, hiddenChannels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                // Copied, so later changes leave the caller's list alone. A missing or wrongly
                // typed argument lands in the catch and shows the failure toast.
                this.channelList = new ArrayList<>((ArrayList) getArguments().getSerializable(HIDDEN_CHANNELS));
                // setList later replaces this list with a fresh one from the session, so here it
                // only drives the empty-list toast.
                if (this.channelList.size() == 0) {
                    showToast("No deleted channels");
                }
            }
        } catch (Exception ez) {
            showToast("Unable to fetch deleted channels. please try again");
        }
        this.alert = new AlertDialog.Builder(getActivity());
        this.manager = new HiddenChannelManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hidden, container, false);
        this.hiddenList = view.findViewById(R.id.channels_list);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, because setList casts it to HiddenChannelsActivity.
        setList();
    }

    void setList() {
        // Rebuilt from the session each time, so a restored channel drops out right after
        // unHideChannel.
        this.channelList = new ArrayList<>(((HiddenChannelsActivity) getActivity()).getHiddenChannelList(BaseActivity.session.getNewChannelList()));
        this.adapter = new HiddenChannelAdapter(getActivity(), this.channelList);
        this.hiddenList.setAdapter(this.adapter);
        this.hiddenList.setOnItemClickListener(this.channelRemoveListener);
        this.hiddenList.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    void checkPassword(final int channelId) {
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setTop(15);
        ll.setBottom(15);
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle("Enter password");
        final EditText password = new EditText(getActivity());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        password.setHint("Enter password to restore this channels");
        ll.addView(password);
        alert.setView(ll);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String stringPassword = password.getText().toString();
                // Empty input is rejected before comparing. The comparison itself is
                // case-sensitive.
                if (!stringPassword.equalsIgnoreCase("")) {
                    if (stringPassword.equals(HiddenChannelFragment.this.manager.getPassword())) {
                        HiddenChannelFragment.this.manager.unHideChannel(channelId);
                        HiddenChannelFragment.this.setList();
                        return;
                    }
                    HiddenChannelFragment.this.showToast("Entered password wrong");
                    return;
                }
                HiddenChannelFragment.this.showToast("Please Enter all the fields");
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
