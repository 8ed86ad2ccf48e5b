/* Stand-in for leanback's ObjectAdapter (android.support.v17.leanback.widget): items and the presenter that shows them. */
package android.support.v17.leanback.widget;

public abstract class ObjectAdapter {

    public abstract int size();

    public abstract Object get(int position);

    public abstract Presenter getPresenter(Object item);
}
