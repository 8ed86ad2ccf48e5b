/* Stand-in for leanback's BrowseFrameLayout (android.support.v17.leanback.widget): the frame of the grid screens' layout. */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BrowseFrameLayout extends FrameLayout {

    public BrowseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
