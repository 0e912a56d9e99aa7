/*
 * Maps int keys to values in two parallel arrays kept sorted by key, and lookups binary-search the
 * first size entries. delete only marks a slot with DELETED and sets needsGc. gc later slides live
 * entries left, and getSize, keyAt and valueAt run it first so that indices count only live
 * entries. insert reuses a deleted slot at the insertion point, compacts before growing when it
 * can, and otherwise shifts the tail right. put appends directly when the new key is larger than
 * the last stored key.
 */
package app.sparse;

import androidx.collection.internal.ContainerHelpersKt;

public final class IntKeyedSparseArray<E> implements Cloneable {

    // Marks a removed slot until gc() compacts the arrays.
    public static final Object DELETED = new Object();

    /**
     * Set by delete and cleared by gc. While it is true, indices below size may point at DELETED
     * slots.
     */
    public boolean needsGc = false;
    /**
     * Only the first size entries are meaningful and sorted ascending. The rest is spare capacity.
     */
    public int[] keys;
    public int    size;
    public Object[] values;

    public IntKeyedSparseArray(int initialCapacity) {

        // A zero capacity takes the shared empty arrays instead of allocating new ones.
        if (initialCapacity == 0) {

            keys = ContainerHelpersKt.EMPTY_INTS;
            values = ContainerHelpersKt.EMPTY_OBJECTS;

        } else {

            // Both arrays get the same length, as computed by idealIntArraySize.
            initialCapacity =
                    ContainerHelpersKt.idealIntArraySize(initialCapacity);

            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

    public IntKeyedSparseArray() {
        this(10);
    }

    public final int getSize() {

        if (needsGc) {
            gc();
        }

        return size;
    }

    public final int keyAt(int index) {

        if (needsGc) {
            gc();
        }

        return keys[index];
    }

    public final E valueAt(int index) {

        if (needsGc) {
            gc();
        }

        return (E) values[index];
    }

    public final E get(int key, E valueIfKeyNotFound) {

        final int i =
                ContainerHelpersKt.binarySearch(keys, size, key);

        // A negative result means the key is absent. A DELETED slot keeps its key, so the search
        // still sees a sorted array.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    public final void delete(int key) {

        final int i =
                ContainerHelpersKt.binarySearch(keys, size, key);

        // Deleting a missing or already deleted key changes nothing and leaves needsGc as it was.
        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                needsGc = true;
            }
        }
    }

    public final void gc() {

        final int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        // For example, keys [1,2,3] with 2 deleted: o reaches 1, then key 3 moves to index 1, so
        // size becomes 2.
        for (int i = 0; i < n; i++) {

            Object val = values[i];

            if (val != DELETED) {

                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    // Clearing the vacated value slot drops the duplicate reference. Stale keys
                    // beyond size stay as they are.
                    values[i] = null;
                }

                o++;
            }
        }

        needsGc = false;
        size = o;
    }

    public final void insert(int key, E value) {

        int i =
                ContainerHelpersKt.binarySearch(keys, size, key);

        if (i >= 0) {

            values[i] = value;

        } else {

            // ~i turns binarySearch's negative result into the insertion point; for example, -3
            // becomes 2.
            i = ~i;

            // A deleted slot at exactly the insertion point can take the new key without shifting,
            // because its neighbours already bracket it in order.
            if (i < size && values[i] == DELETED) {

                keys[i] = key;
                values[i] = value;

                return;
            }

            // Compacting only happens when the arrays are full, where it may free room and avoid
            // growing them.
            if (needsGc && size >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~ContainerHelpersKt.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {

                int n = ContainerHelpersKt.idealIntArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail one place right to open index i. For example, with size 4 and i 1,
            // three entries move.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;

            size++;
        }
    }

    public final void put(int key, E value) {

        int i = size;

        // Comparing with the last key is enough for ordering even if that slot is DELETED, because
        // its key still sorts correctly. Ascending puts therefore skip the search.
        if (i == 0 || key > keys[i - 1]) {

            if (needsGc && size >= keys.length) {
                gc();
                i = size;
            }

            if (i >= keys.length) {

                int n = ContainerHelpersKt.idealIntArraySize(i + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            keys[i] = key;
            values[i] = value;

            size = i + 1;

        } else {

            // Any key not larger than the last one goes through insert, which handles existing
            // keys, deleted slots and shifting.
            insert(key, value);
        }
    }

    @Override
    public final IntKeyedSparseArray<E> clone() {

        try {

            final IntKeyedSparseArray<E> clone =
                    (IntKeyedSparseArray<E>) super.clone();

            // The arrays are copied so that the clone's puts and deletes don't affect this map.
            // The value objects themselves are shared.
            clone.keys = keys.clone();

            clone.values = values.clone();

            return clone;

        } catch (CloneNotSupportedException e) {

            // The class implements Cloneable, so super.clone does not throw here.
            throw new AssertionError(e);
        }
    }

    @Override
    public final String toString() {

        // getSize runs gc first, so size and the indices below refer only to live entries.
        if (getSize() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);

        buffer.append('{');

        for (int i = 0; i < size; i++) {

            if (i > 0) {
                buffer.append(", ");
            }

            int key = keyAt(i);

            buffer.append(key);

            buffer.append('=');

            Object value = valueAt(i);

            // A map stored as its own value prints a marker instead of recursing without end.
            if (value != this) {
                buffer.append(value);

            } else {
                buffer.append("(this Map)");
            }
        }

        buffer.append('}');
        return buffer.toString();
    }
}
