/*
 * Covers IntKeyedSparseArray, an int-keyed map kept as sorted parallel key and value arrays. put
 * and insert both keep keys sorted and replace the value of an existing key. delete marks a slot,
 * so the raw size field still counts it while getSize reports the compacted count. insert can
 * reuse a deleted slot instead of growing, and clone copies the arrays.
 */
package app.sparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

public class IntKeyedSparseArrayTest {

    @Test
    public void keepsKeysSortedThroughPutInsertAndGrowth() {
        // Starts at capacity 0, so the puts below force growth.
        IntKeyedSparseArray<String> array = new IntKeyedSparseArray<>(0);
        array.put(30, "c");
        array.put(10, "a");
        array.insert(20, "b");
        // Inserting an existing key replaces its value, so "b" becomes "B"; with 20 more keys that
        // makes 3 + 20 = 23 entries.
        array.insert(20, "B");
        for (int key = 100; key < 120; key++) {
            array.put(key, "k" + key);
        }
        assertEquals(23, array.getSize());
        assertEquals(10, array.keyAt(0));
        assertEquals("B", array.get(20, null));
        assertEquals("none", array.get(25, "none"));
        // Index 22 holds the largest key, 119.
        assertEquals(119, array.keyAt(22));
    }

    @Test
    public void deleteMarksAndGcCompactsInOrder() {
        IntKeyedSparseArray<String> array = new IntKeyedSparseArray<>();
        array.put(1, "a");
        array.put(2, "b");
        array.put(3, "c");
        array.delete(2);
        // Deleting an absent key changes nothing.
        array.delete(7);
        // The raw size field still counts the deleted slot.
        assertEquals(3, array.size);
        assertEquals(null, array.get(2, null));
        assertEquals(2, array.getSize());
        assertEquals(3, array.keyAt(1));
        assertEquals("c", array.valueAt(1));
        array.insert(2, "again");
        assertEquals("{1=a, 2=again, 3=c}", array.toString());
    }

    @Test
    public void insertReusesADeletedSlotAndCompactsWhenFull() {
        IntKeyedSparseArray<String> array = new IntKeyedSparseArray<>(4);
        // Every slot is filled with the even keys 0, 2, 4 and so on.
        int capacity = array.keys.length;
        for (int key = 0; key < capacity; key++) {
            array.put(key * 2, "v" + key);
        }
        array.delete(2);
        // Key 1 fits in the slot freed by deleting key 2, so the key array keeps its length.
        array.insert(1, "one");
        assertEquals(capacity, array.keys.length);
        assertEquals("one", array.get(1, null));
        array.delete(0);
        // With a deleted slot present, appending key 1000 to a full array compacts instead of
        // growing.
        array.put(1000, "last");
        assertEquals(capacity, array.keys.length);
        assertEquals("last", array.valueAt(array.getSize() - 1));
    }

    @Test
    public void cloneCopiesLayoutAndTextNamesItself() {
        IntKeyedSparseArray<Object> array = new IntKeyedSparseArray<>();
        assertEquals("{}", array.toString());
        array.put(1, "a");
        IntKeyedSparseArray<Object> copy = array.clone();
        copy.put(2, array);
        // The copy has its own key array, so the put on the copy leaves the original at {1=a}.
        assertNotSame(array.keys, copy.keys);
        assertEquals("{1=a}", array.toString());
        array.put(5, array);
        // An entry whose value is the map itself prints as (this Map).
        assertEquals("{1=a, 5=(this Map)}", array.toString());
    }
}
