package unnamed;

import android.os.IBinder;

/**
 * Returns whatever binder was assigned, which is null until the field is set.
 */
public final class RemoteBinderProxy implements BinderInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
