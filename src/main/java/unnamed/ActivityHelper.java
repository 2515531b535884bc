package unnamed;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks the created activities, weakly, and records their creation in LifecycleState.
 */
public final class ActivityHelper {
    public static final Set<Activity> attached = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private ActivityHelper() {}

    public static void attach(Activity activity) {
        attached.add(activity);
        LifecycleState.value = 1;
    }
}
