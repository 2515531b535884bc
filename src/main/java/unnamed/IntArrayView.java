/*
 * Presents the slice values[fromIndex, toIndex) of an int array as a fixed-size List of Integer,
 * without copying. Reads and set go straight to the backing array, so a write through set shows in
 * the array and in any other view over it. subList returns another view over the same array. add
 * and remove are not overridden, so AbstractList makes them throw UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {

    public final int[] values;
    public final int fromIndex;
    /**
     * Exclusive end; size is toIndex - fromIndex, so the view assumes fromIndex <= toIndex and
     * that both lie within the array.
     */
    public final int toIndex;

    public IntArrayView(int fromIndex, int toIndex, int[] values) {
        this.values = values;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public final boolean contains(Object obj) {
        return (obj instanceof Integer) && indexOf(obj) != -1;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntArrayView)) {
            // Other lists fall back to AbstractList's element-by-element comparison of boxed
            // Integers.
            return super.equals(obj);
        }
        IntArrayView intArrayView = (IntArrayView) obj;
        int size = size();
        if (intArrayView.size() != size) {
            return false;
        }
        // Compares raw ints pairwise, offsetting each side by its own fromIndex, so views at
        // different offsets, or into different arrays, can be equal.
        for (int i = 0; i < size; i++) {
            if (this.values[this.fromIndex + i] != intArrayView.values[intArrayView.fromIndex + i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        Checks.checkElementIndex(index, size());
        return Integer.valueOf(this.values[this.fromIndex + index]);
    }

    @Override
    public final int hashCode() {
        // Uses the same formula as List.hashCode over Integer values, so the result matches equal
        // lists of other types; e.g. [1, 2] gives (1*31+1)*31+2 = 994.
        int i = 1;
        for (int index = this.fromIndex; index < this.toIndex; index++) {
            i = (i * 31) + this.values[index];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        int i = -1;
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int value = ((Integer) obj).intValue();
        int start = this.fromIndex;
        int end = this.toIndex;
        int index = start;
        while (true) {
            if (index >= end) {
                index = -1;
                break;
            }
            if (this.values[index] == value) {
                break;
            }
            index++;
        }
        if (index >= 0) {
            // Converts the array position back to a list index; e.g. fromIndex 3 and a match at
            // array index 5 yield 1.
            i = index - start;
        }
        return i;
    }

    @Override
    public final boolean isEmpty() {
        // Returns false unconditionally; subList never creates an empty view and returns
        // Collections.emptyList instead.
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int i = -1;
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int value = ((Integer) obj).intValue();
        // Scanning runs backwards from toIndex - 1, so the first hit is the last occurrence.
        int found = this.toIndex - 1;
        int start = this.fromIndex;
        int index = found;
        while (true) {
            if (index < start) {
                found = -1;
                break;
            }
            if (this.values[index] == value) {
                found = index;
                break;
            }
            index--;
        }
        if (found >= 0) {
            i = found - start;
        }
        return i;
    }

    @Override
    public final Object set(int index, Object obj) {
        Integer num = (Integer) obj;
        Checks.checkElementIndex(index, size());
        int position = this.fromIndex + index;
        int[] array = this.values;
        int previous = array[position];
        // A null element throws NullPointerException here, before the array is written; a
        // non-Integer has already failed the cast above.
        num.getClass();
        array[position] = num.intValue();
        return Integer.valueOf(previous);
    }

    @Override
    public final int size() {
        return this.toIndex - this.fromIndex;
    }

    @Override
    public final List subList(int from, int to) {
        Checks.checkPositionIndexes(from, to, size());
        if (from == to) {
            return Collections.emptyList();
        }
        int start = this.fromIndex;
        // Bounds are relative to this view, so nested sublists add up their offsets; e.g.
        // subList(1, 3) of a view starting at 4 covers array indices 5 and 6.
        return new IntArrayView(from + start, to + start, this.values);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        // The first element is read without a check, so this relies on the view being non-empty.
        sb.append(this.values[this.fromIndex]);
        for (int i = this.fromIndex + 1; i < this.toIndex; i++) {
            sb.append(", ");
            sb.append(this.values[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
