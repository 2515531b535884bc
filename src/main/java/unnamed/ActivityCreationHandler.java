/*
 * Passes each newly created activity to ActivityHelper.attach and ignores the saved-state bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreationHandler extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        int value = LifecycleState.value;
        ActivityHelper.attach(activity);
    }
}
