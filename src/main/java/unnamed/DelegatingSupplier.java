/*
 * Supplier whose kind picks the result. Kinds 0 and 1 pass the source, cast to LoadControl, to two
 * ExoPlayer.Builder factory methods. Any other kind returns the current value of an AtomicBoolean
 * source as a Boolean.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

public final class DelegatingSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public DelegatingSupplier(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ExoPlayer.Builder.g((LoadControl) this.source);
            case 1:
                return ExoPlayer.Builder.v((LoadControl) this.source);
            default:
                // The source must match the kind, or the cast throws ClassCastException.
                return Boolean.valueOf(((AtomicBoolean) this.source).get());
        }
    }
}
