/* Stand-in for leanback's OnItemViewSelectedListener (android.support.v17.leanback.widget). */
package android.support.v17.leanback.widget;

public interface OnItemViewSelectedListener {
    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row);
}
