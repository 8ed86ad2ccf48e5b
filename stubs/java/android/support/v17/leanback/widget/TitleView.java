/* Stand-in for leanback's TitleView (android.support.v17.leanback.widget): the title area of the grid screens' layout. */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TitleView extends FrameLayout {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
