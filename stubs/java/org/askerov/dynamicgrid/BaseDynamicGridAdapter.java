/*
 * Stand-in for the dynamic grid library's BaseDynamicGridAdapter: the adapter base of a grid
 * whose cells can be dragged; here only the constructor and the item ids that the subclass
 * relies on.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    protected BaseDynamicGridAdapter(Context context, int columnCount) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
