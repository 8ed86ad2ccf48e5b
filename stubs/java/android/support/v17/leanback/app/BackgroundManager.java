/* Stand-in for leanback's BackgroundManager (android.support.v17.leanback.app): one per activity, attached to its window; the app sets no background through it. */
package android.support.v17.leanback.app;

import android.app.Activity;
import android.view.Window;

import java.util.WeakHashMap;

public class BackgroundManager {

    private static final WeakHashMap<Activity, BackgroundManager> managers = new WeakHashMap<>();
    private Window window;

    public static BackgroundManager getInstance(Activity activity) {
        BackgroundManager manager = managers.get(activity);
        if (manager == null) {
            manager = new BackgroundManager();
            managers.put(activity, manager);
        }
        return manager;
    }

    public void attach(Window window) {
        this.window = window;
    }
}
