/* Stand-in for leanback's ArrayObjectAdapter (android.support.v17.leanback.widget): a list of items shown through one presenter. */
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final Presenter presenter;
    private final List<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Unlike leanback's add, which notifies observers of the insertion, this stub's add notifies
     * nothing.
     */
    public void add(Object item) {
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    @Override
    public Presenter getPresenter(Object item) {
        return presenter;
    }
}
