/*
 * Stand-in for leanback's VerticalGridFragment (android.support.v17.leanback.app): a title (with the badge) over a
 * plain GridView (the app's id browse_grid) that shows the ObjectAdapter's items through their
 * presenters, with the VerticalGridPresenter's column count, and hands item clicks and selections
 * to the listeners. The grid goes into the view's browse_grid_dock when the layout has one.
 */
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerticalGridFragment extends Fragment {

    private VerticalGridPresenter gridPresenter;
    private ObjectAdapter adapter;
    private OnItemViewClickedListener clickedListener;
    private OnItemViewSelectedListener selectedListener;
    private CharSequence title;
    private Drawable badge;
    private GridView grid;
    private TextView titleView;

    private final BaseAdapter items = new BaseAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.size();
        }

        @Override
        public Object getItem(int position) {
            return adapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = adapter.get(position);
            Presenter presenter = adapter.getPresenter(item);
            Presenter.ViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof Presenter.ViewHolder) {
                holder = (Presenter.ViewHolder) convertView.getTag();
                presenter.onUnbindViewHolder(holder);
            } else {
                holder = presenter.onCreateViewHolder(parent);
                holder.view.setTag(holder);
            }
            presenter.onBindViewHolder(holder, item);
            return holder.view;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(inflater.getContext());
        root.addView(titleView);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View dock = view.findViewById(getResources().getIdentifier("browse_grid_dock", "id", getActivity().getPackageName()));
        grid = new GridView(getActivity());
        grid.setId(getResources().getIdentifier("browse_grid", "id", getActivity().getPackageName()));
        grid.setAdapter(items);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (clickedListener != null) {
                    clickedListener.onItemClicked((Presenter.ViewHolder) itemView.getTag(), adapter.get(position), null, null);
                }
            }
        });
        grid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                if (selectedListener != null) {
                    selectedListener.onItemSelected((Presenter.ViewHolder) itemView.getTag(), adapter.get(position), null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((ViewGroup) (dock instanceof ViewGroup ? dock : view)).addView(grid);
        showState();
    }

    private void showState() {
        if (grid != null) {
            grid.setNumColumns(gridPresenter == null ? 1 : gridPresenter.getNumberOfColumns());
            items.notifyDataSetChanged();
        }
        if (titleView != null) {
            titleView.setText(title);
            titleView.setCompoundDrawablesWithIntrinsicBounds(badge, null, null, null);
        }
    }

    public void setGridPresenter(VerticalGridPresenter gridPresenter) {
        this.gridPresenter = gridPresenter;
        showState();
    }

    public void setAdapter(ObjectAdapter adapter) {
        // Unlike leanback, where the grid registers an observer on the ObjectAdapter and follows
        // its change notifications, this stub registers none. The grid reflects the items only as
        // of this call, the next setter or the creation of the view.
        this.adapter = adapter;
        showState();
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        clickedListener = listener;
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        selectedListener = listener;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        showState();
    }

    public void setBadgeDrawable(Drawable drawable) {
        badge = drawable;
        showState();
    }
}
