/*
 * Shows account options as a four-column leanback grid. onCreate loads the option names from a
 * string array resource along with the shared message list, then setupFragment turns each name
 * into a card paired with the drawable at the same index. The fragment is its own click listener,
 * and choosing the "Inbox" card swaps in the Inbox fragment.
 */
package com.talvavex.mobile.fragments;

import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;

import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.Models.InboxModel;
import com.talvavex.mobile.Models.Messages;
import com.talvavex.mobile.Presenters.InboxPresenter;
import com.talvavex.mobile.R;

import java.util.ArrayList;

public class MyAccount extends android.support.v17.leanback.app.VerticalGridFragment implements OnItemViewClickedListener {

    private static final int NUM_COLUMNS = 4;

    private ArrayObjectAdapter mAdapter;
    ArrayList<InboxModel> optionList;
    ArrayList<Messages> msgList;
    String name [];
    /**
     * image is indexed once per option, so my_accounts_options must not have more entries than
     * image has.
     */
    int image[]={R.drawable.icon_mov, R.drawable.icon_mov} , id;
    String version_in_res , url , description ;
    int products_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        name = getActivity().getResources().getStringArray(R.array.my_accounts_options);
        msgList = MainActivity.db.getAllMessage();
        setBadgeDrawable(this.getResources().getDrawable(R.drawable.shahidfree_innerlogo));
        setupFragment();

    }
    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        optionList = new ArrayList<>();

        mAdapter = new ArrayObjectAdapter(new InboxPresenter());

        // One InboxModel is made per option name and added to optionList and to the adapter in
        // resource order.
        for(int i=0; i< name.length; i++)
        {
            InboxModel model = new InboxModel();
            model.setItemName(name[i]);
            model.setImage(image[i]);
            optionList.add(model);
            mAdapter.add(model);
        }
        setAdapter(mAdapter);

        setOnItemViewClickedListener(this);

    }


    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

        InboxModel option = (InboxModel) item;

        // Matching is on the exact displayed name, case included. Any other option name falls
        // through, and the click does nothing.
        switch (option.getItemName()){


            case "Inbox":
                // Replaces whatever fills this fragment's own container id with a new Inbox and
                // adds the change to the back stack, so Back returns to this grid.
                getFragmentManager().beginTransaction().replace(getId(), new Inbox()).addToBackStack(null).commit();

                break;

        }

    }
}
