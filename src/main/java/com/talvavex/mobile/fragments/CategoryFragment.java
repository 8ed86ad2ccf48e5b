/*
 * Shows the session's category list as a leanback vertical grid of five columns, titled from the
 * "category_name" fragment argument. Clicking a category turns on the main activity's progress
 * indicator. It then swaps in a VerticalGridFragment that gets the category's id, type, title and
 * a fixed image folder of "channel". The swap is added to the back stack so Back returns to this
 * grid.
 */
package com.talvavex.mobile.fragments;

import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.util.Log;
import android.view.View;

import com.talvavex.mobile.Activities.BaseActivity;
import com.talvavex.mobile.Activities.MainActivity;
import com.talvavex.mobile.Models.CommonCategoryModel;
import com.talvavex.mobile.Presenters.CategoryPresenter;

import java.util.ArrayList;

public class CategoryFragment extends android.support.v17.leanback.app.VerticalGridFragment {
    private static final String TAG = "CategoryFragment";

    private static final int NUM_COLUMNS = 5;

    private ArrayObjectAdapter mAdapter;
    ArrayList<CommonCategoryModel> categoryList;
    VerticalGridFragment categoryGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    private void setupFragment() {
        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        categoryList = BaseActivity.session.getNewCategories();
        // Requires arguments carrying "category_name"; getArguments returns null if none were set,
        // and this line would then fail.
        String title=getArguments().getString("category_name");
        setTitle(title);

        mAdapter = new ArrayObjectAdapter(new CategoryPresenter());

        // Items are added in session order, so grid positions match the category list indices.
        for (int i=0;i<categoryList.size();i++)
        mAdapter.add(categoryList.get(i));

        setAdapter(mAdapter);

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {

                Bundle bundle=new Bundle();
                MainActivity.progress.setVisibility(View.VISIBLE);
                categoryGrid=new VerticalGridFragment();
                bundle.putInt("cat_id",((CommonCategoryModel)item).getCategory_id());
                bundle.putString("category",((CommonCategoryModel)item).getCatType());
                bundle.putString("image_folder","channel");
                bundle.putString("title",((CommonCategoryModel)item).getTitle());
                categoryGrid.setArguments(bundle);
                // Replaces whatever fragment occupies this fragment's container id;
                // addToBackStack(null) lets Back pop the category grid off and restore this one.
                getFragmentManager().beginTransaction().replace(getId(), categoryGrid).addToBackStack(null).commit();

            }
        });
    }
}
