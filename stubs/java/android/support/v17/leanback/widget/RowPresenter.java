/* Stand-in for leanback's RowPresenter (android.support.v17.leanback.widget): a type only; the grid has no rows and passes null. */
package android.support.v17.leanback.widget;

public abstract class RowPresenter {

    public static class ViewHolder {
    }
}
