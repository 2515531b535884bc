package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders format objects by their height: kind 4 lowest first, kind 5 highest first.
 */
public final class SortKeyComparator implements Comparator<JSONObject> {
    public final int kind;

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(JSONObject first, JSONObject second) {
        int ascending = Integer.compare(first.optInt("height", 0), second.optInt("height", 0));
        return this.kind == 4 ? ascending : -ascending;
    }
}
