package unnamed;

import android.os.Handler;

/**
 * Owns the handler that its tasks are posted on; null while nothing may be scheduled.
 */
public class HandlerHost {
    public Handler handler;
}
