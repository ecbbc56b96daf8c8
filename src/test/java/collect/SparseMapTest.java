/*
 * Checks SparseMap through put, append, get, toString, clone, valueAt and size, including a slot
 * marked by writing TOMBSTONE directly.
 */
package collect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SparseMapTest {

    @Test
    public void keepsKeysSortedAndReusesTombstones() {
        SparseMap<String> map = new SparseMap<>();
        map.put(5, "e");
        map.put(1, "a");
        map.append(9, "i");
        map.append(3, "c");
        // append with keys out of order still ends up sorted, as put does.
        assertEquals("{1=a, 3=c, 5=e, 9=i}", map.toString());
        assertEquals("c", map.get(3, null));
        assertEquals("x", map.get(4, "x"));

        // Index 1 holds key 3 after sorting, and writing TOMBSTONE there marks it deleted without
        // a remove call.
        map.mValues[1] = SparseMap.TOMBSTONE;
        assertEquals("x", map.get(3, "x"));
        map.put(2, "b");
        assertEquals(4, map.size());
        // Key 3 is gone and key 2 has taken its place, so the size stays 4.
        assertEquals("{1=a, 2=b, 5=e, 9=i}", map.toString());

        SparseMap<String> copy = map.clone();
        copy.put(7, "g");
        assertEquals(4, map.size());
        // The copy's keys are 1, 2, 5, 7 and 9, so index 3 is key 7.
        assertEquals("g", copy.valueAt(3));

        for (int i = 100; i < 130; i++) map.append(i, "v" + i);
        for (int i = 60; i > 10; i--) map.put(i, "w" + i);
        // 84 is the 4 existing keys, plus 30 appended (100..129), plus 50 put (60 down to 11);
        // none of these overlap 1, 2, 5 or 9.
        assertEquals(84, map.size());
        assertEquals("v129", map.get(129, null));
        assertEquals("w11", map.get(11, null));
        assertEquals("e", map.get(5, null));
    }
}
