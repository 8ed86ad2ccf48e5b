/* Stand-in for leanback's OnItemViewClickedListener (android.support.v17.leanback.widget). */
package android.support.v17.leanback.widget;

public interface OnItemViewClickedListener {
    void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row);
}
