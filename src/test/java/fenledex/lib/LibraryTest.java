/*
 * Unit tests that pin down the fenledex.lib utilities' rules. They cover both pool kinds,
 * TimeUtils.printDuration, Pair's equality and text, Preconditions' exceptions, ObjectDescriptions
 * and ObjectsCompat, and the ucdata name tables and helpers.
 */
package fenledex.lib;

import static org.junit.Assert.*;

import fenledex.lib.ucdata.MediaSourceHelper;
import fenledex.lib.ucdata.RouteNames;
import fenledex.lib.util.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.function.IntFunction;

import org.junit.Test;

/** The library's rules: pools, durations, Pair, preconditions, descriptions and the ucdata names. */
public class LibraryTest {
    @Test
    public void poolsAreLifoBoundedAndTakeNoDuplicate() {
        // Both pool kinds get the same checks with capacity 2. Releasing the same instance twice
        // throws IllegalStateException, a third instance is refused with false, and acquire
        // returns the last one released first.
        for (SimplePool<Object> pool : Arrays.asList(new SimplePool<>(2), new SynchronizedPool<>(2))) {
            Object a = new Object(), b = new Object();
            assertNull(pool.acquire());
            assertTrue(pool.release(a));
            assertThrows(IllegalStateException.class, () -> pool.release(a));
            assertTrue(pool.release(b));
            assertFalse(pool.release(new Object()));
            assertSame(b, pool.acquire());
            assertNull("the pool keeps no reference to what it handed out", pool.elements[1]);
            assertSame(a, pool.acquire());
            assertNull(pool.acquire());
        }
        // A capacity of zero is rejected when the pool is built.
        assertThrows(IllegalArgumentException.class, () -> new SimplePool<>(0));
    }

    /**
     * Returns printDuration's output as a string.
     */
    static String duration(long ms) {
        StringWriter out = new StringWriter();
        PrintWriter pw = new PrintWriter(out);
        TimeUtils.printDuration(ms, pw);
        pw.flush();
        return out.toString();
    }

    @Test
    public void durationsPrintEachUnit() {
        // Zero prints just 0, with no sign and no units.
        assertEquals("0", duration(0));
        // 3723004 ms is 1 h (3600000) plus 2 m (120000) plus 3 s (3000) plus 4 ms. A positive
        // value gets '+', and, as the next case shows, every unit from hours down prints even when
        // it is zero.
        assertEquals("+1h2m3s4ms", duration(3723004));
        assertEquals("+1h0m5s0ms", duration(3605000));
        // 90061105 ms is 1 d (86400000), 1 h, 1 m, 1 s and 105 ms. The minus sign prints once, and
        // days appear only when there are any.
        assertEquals("-1d1h1m1s105ms", duration(-90061105));
    }

    @Test
    public void pairComparesBothComponents() {
        // A null component compares equal to null, and equal pairs hash alike.
        assertEquals(new Pair<>("a", null), new Pair<>("a", null));
        assertEquals(new Pair<>("a", 1).hashCode(), new Pair<>("a", 1).hashCode());
        assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
        assertNotEquals(new Pair<>(null, 1), new Pair<>("a", 1));
        assertNotEquals(new Pair<>("a", 1), "a");
        // Two null components hash to 0, and toString puts both components in braces separated by
        // a space.
        assertEquals(0, new Pair<>(null, null).hashCode());
        assertEquals("Pair{a null}", new Pair<>("a", null).toString());
    }

    @Test
    public void preconditionsThrowWithTheirMessages() {
        Preconditions.checkArgument(true, "unused");
        Preconditions.checkNonNegative(0);
        Preconditions.checkNotNull("", "unused");
        // checkArgument uses its message as given, without filling in %s. checkNonNegative throws
        // with no message at all.
        assertEquals("bad %s", assertThrows(IllegalArgumentException.class,
                () -> Preconditions.checkArgument(false, "bad %s")).getMessage());
        assertNull(assertThrows(IllegalArgumentException.class, () -> Preconditions.checkNonNegative(-1)).getMessage());
        assertEquals("gone", assertThrows(NullPointerException.class,
                () -> Preconditions.checkNotNull(null, "gone")).getMessage());
    }

    /**
     * Returns appendDescription's output as a string.
     */
    static String describe(Object o) {
        StringBuilder sb = new StringBuilder();
        ObjectDescriptions.appendDescription(o, sb);
        return sb.toString();
    }

    @Test
    public void descriptionsNameTheClassAndIdentity() {
        assertEquals("null", describe(null));
        Object named = new StringBuilder(), anonymous = new Object() { };
        // A description is the simple class name, '{' and the identity hash in hex, with no
        // closing brace. An anonymous class shows its binary name instead, such as LibraryTest$1.
        assertEquals("StringBuilder{" + Integer.toHexString(System.identityHashCode(named)), describe(named));
        assertEquals("LibraryTest$1{" + Integer.toHexString(System.identityHashCode(anonymous)), describe(anonymous));
        assertTrue(ObjectsCompat.equals(null, null));
        assertFalse(ObjectsCompat.equals("a", null));
        // ObjectsCompat.hash matches Arrays.hashCode over the same values, nulls included.
        assertEquals(Arrays.hashCode(new Object[]{"a", null}), ObjectsCompat.hash("a", null));
    }

    /**
     * Checks the names for codes 1..n, and that 0 and n+1 both throw NullPointerException, so each
     * table starts at code 1 and holds exactly n names.
     */
    static void assertNames(IntFunction<String> names, String... expected) {
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], names.apply(i + 1));
        assertThrows(NullPointerException.class, () -> names.apply(0));
        assertThrows(NullPointerException.class, () -> names.apply(expected.length + 1));
    }

    @Test
    public void ucdataNamesAndArithmetic() {
        assertNames(RouteNames::routeName, "JC2JC", "JC2EP", "JC2RT", "EP2EP", "EP2JC", "EP2RT");
        assertNames(MediaSourceHelper::submitTypeName,
                "SUBMIT_TYPE_UNKNOWN", "SUBMIT_TYPE_TXID", "SUBMIT_TYPE_SCREENSHOT");
        assertEquals(-4f, MediaSourceHelper.lerp(1, 3, 2, 0), 0f);
        // concatenate writes a null in a later position as the text null, but a null first
        // argument throws NullPointerException.
        assertEquals("anullbcd", MediaSourceHelper.concatenate("a", null, "b", "c", "d"));
        assertThrows(NullPointerException.class, () -> MediaSourceHelper.concatenate(null, "", "", "", ""));
    }
}
