/* Stand-in for leanback's VerticalGridPresenter (android.support.v17.leanback.widget): the grid's column count. */
package android.support.v17.leanback.widget;

public class VerticalGridPresenter {

    private int numberOfColumns = 1;

    public void setNumberOfColumns(int numColumns) {
        numberOfColumns = numColumns;
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }
}
