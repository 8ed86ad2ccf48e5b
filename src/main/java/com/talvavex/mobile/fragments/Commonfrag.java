/*
 * Shows a four-column leanback grid whose content depends on the "fragType" argument. For "apps"
 * it fills the grid with launcher cards built from three parallel arrays. For "play_stream" it
 * opens a dialog asking for a stream address and leaves the grid empty. onCreate sets the badge
 * and then calls setupFragment, which builds the presenter, the adapter and the click listener in
 * one pass. Clicking a card starts the package it names when the system can resolve a launch
 * intent for it, and otherwise does nothing.
 */
package com.talvavex.mobile.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.talvavex.mobile.Models.AppsGamesModel;
import com.talvavex.mobile.Presenters.AppsCardPresenter;
import com.talvavex.mobile.R;

import java.util.ArrayList;

public class Commonfrag extends android.support.v17.leanback.app.VerticalGridFragment {

    private static final String TAG = "VerticalGridFragment";
    private static final int NUM_COLUMNS = 4;

    private ArrayObjectAdapter mAdapter;
    ArrayList<AppsGamesModel> appList;

    /**
     * Display names, package names and drawables are matched by index across these three arrays,
     * which have 19 entries each. The loop in setupFragment runs to imageList.length, so an entry
     * added to one array must be added at the same index in the other two.
     */
    String appnameList[] = {"YouTube" ,"Floppi.org" , "XBMC" ,"Netflix" ,"Browser" , "Free IPTV" ,"VLC" ,"Miracast" ,
                            "Show Box" ,"Facebook" ,"Twitter" ,"Skype" ,"Yala" ,"Arab Idol" ,"FileManager" ,"Sudoku" ,
                            "4 in a Row" ,"Popcorn Time" ,"FreeCell" };

    String packageList[] = {"com.google.android.youtube","com.floppi.org","org.xbmc.xbmc","com.netflix.mediaclient",
                            "com.UCMobile.intl","ru.iptvremote.android.iptv","org.videolan.vlc.betav7neon"
                             ,"com.hisilicon.miracast","com.tdo.showbox","com.facebook.katana","com.twitter.android",
                            "com.skype.raider","fm.yala","com.arabidolfansapp111","com.explorer","com.icenta.sudoku.ui",
                            "com.androidcan.fourInARow", "dp.ws.popcorntime" ,"net.jeu.freecell"  };

    int[] imageList = {R.drawable.youtube,R.drawable.floppi,R.drawable.xbmc,R.drawable.netflix,R.drawable.browser,R.drawable.freeiptv,
                       R.drawable.vlc,R.drawable.miracast,R.drawable.showbox,R.drawable.facebook,R.drawable.twitter,R.drawable.skype,
                       R.drawable.yala,R.drawable.arabicidol,R.drawable.filemanager,R.drawable.sudoku,
                       R.drawable.fourinarow,R.drawable.popcormtime,R.drawable.freecell };

    AlertDialog.Builder alert;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setBadgeDrawable(this.getResources().getDrawable(R.drawable.shahidfree_innerlogo));
        setupFragment();
    }


    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        appList = new ArrayList<>();
        // The fragment must be created with an arguments Bundle holding "fragType", because a Java
        // switch on a null string throws NullPointerException. Any value other than the two cases
        // leaves the grid with an empty adapter.
        String fragtype = getArguments().getString("fragType");

        mAdapter = new ArrayObjectAdapter(new AppsCardPresenter());

        switch (fragtype){

            case "apps":
                // Entry i becomes one card: for example, index 0 pairs the first name, the first
                // package and the first drawable. Each model is kept in appList and added to the
                // adapter in the same order.
                for(int i=0; i<imageList.length; i++)
                {
                    AppsGamesModel model  = new AppsGamesModel();
                    model.setAppname(appnameList[i]);
                    model.setPackagename(packageList[i]);
                    model.setImage(imageList[i]);
                    appList.add(model);
                    mAdapter.add(model);
                }
                setAdapter(mAdapter);
                break;

            case "play_stream":
                // This local builder shadows the alert field. The dialog's only view is a single
                // EditText, and the negative button just dismisses it.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setMessage(getResources().getString(R.string.strm_url));

                final EditText input = new EditText(getActivity());
                input.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                alert.setView(input);

                alert.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        input.getText().toString();
                    }
                });

                alert.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                alert.show();
                break;
        }
        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {

                // Items are cast to AppsGamesModel, so only that model may be placed in mAdapter.
                // The launch intent is resolved twice, once inside isAppInstalled and once here to
                // start it. When no launcher entry exists, the click is ignored.
                if(isAppInstalled( ((AppsGamesModel)item ).getPackagename() ))
                {
                    PackageManager manager =  getActivity().getPackageManager();
                    Intent launchIntent  =  manager.getLaunchIntentForPackage( ((AppsGamesModel)item).getPackagename());
                    startActivity(launchIntent);

                }
            }
        });
    }

    /**
     * Returns true only when the package manager returns a launch intent, so a package that is
     * installed but has no launchable activity counts as not installed.
     */
    protected boolean isAppInstalled(String packageName) {
        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            return false;
        } else {
            return true;
        }
    }
}
