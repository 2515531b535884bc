package unnamed;

import java.util.Collections;
import java.util.List;

/** The one shared empty list. */
public final class SharedLists {
    public static final List list = Collections.emptyList();

    private SharedLists() {}
}
