package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A read-only map from each key to its values, in insertion order; a key without values is left
 * out, as it has no entries.
 */
public final class MultiValueMap {
    public final ValueMap valueMap = new ValueMap();

    public MultiValueMap(Map source) {
        for (Iterator it = source.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (((Collection) entry.getValue()).isEmpty()) {
                continue;
            }
            this.valueMap.values.put(entry.getKey(), ImmutableSet.copyOf((Collection) entry.getValue()));
        }
    }

    /** Key to ImmutableSet of values; its entrySet is read-only too. */
    public static final class ValueMap {
        final LinkedHashMap values = new LinkedHashMap();

        public ImmutableSet entrySet() {
            return ImmutableSet.copyOf(this.values.entrySet());
        }
    }
}
