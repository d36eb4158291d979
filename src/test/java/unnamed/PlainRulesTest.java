/*
 * Checks three pure helpers without the emulator: the limits and wrap-around of
 * ScrollMath.clampScroll, MergeSort under both pair comparators, and Sha1. Sha1 is compared
 * against known digests and against the JDK's SHA-1 for every length up to 199. Each test builds
 * its own inputs, so the order does not matter.
 */
package unnamed;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

/** Rules without the emulator: drag scrolling limits, the request pairs' sort, SHA-1. */
public class PlainRulesTest {
    @Test
    public void clampScrollKeepsTheViewInsideTheContent() {
        // The limit is content minus view: 100 - 50 = 50. So 10 + 20 = 30 stays as it is, 40 + 30
        // = 70 is cut to 50, and 10 - 30 is raised to 0. With wrap on, 50 + 5 goes to 0 and 0 - 5
        // goes to 50.
        assertEquals(30, ScrollMath.clampScroll(false, 10, 20, 50, 100));
        assertEquals(50, ScrollMath.clampScroll(false, 40, 30, 50, 100)); // bottom
        assertEquals(0, ScrollMath.clampScroll(false, 10, -30, 50, 100)); // top
        assertEquals(40, ScrollMath.clampScroll(false, 40, 0, 50, 100));
        assertEquals(0, ScrollMath.clampScroll(false, 0, 10, 100, 50)); // content shorter than the view
        assertEquals(0, ScrollMath.clampScroll(true, 50, 5, 50, 100)); // wrap: past the end to the top
        assertEquals(50, ScrollMath.clampScroll(true, 0, -5, 50, 100)); // and past the top to the end
    }

    @Test
    public void mergeSortOrdersPairsByNameThenValue() {
        // The names repeat (three page, two appId), so ties must be broken on the value, compared
        // as strings. The page values 2, 10 and 1 must come out as 1, 10, 2. Sorting the joined
        // "name=value" strings gives the same order here only because no name is a prefix of
        // another.
        String[] names = {"sign", "appId", "page", "openId", "gameId", "page", "size", "category", "page", "key", "appId", "score"};
        String[] values = {"x", "b", "2", "p1", "10652", "10", "10", "0", "1", "7", "a", "900"};
        Object[] pairs = new Object[names.length];
        String[] expected = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            NameKeyComparator p = new NameKeyComparator();
            p.primaryKey = names[i];
            p.secondaryKey = values[i];
            pairs[i] = p;
            expected[i] = names[i] + "=" + values[i];
        }
        Arrays.sort(expected);
        // NameComparator must give the same full order as NameKeyComparator, ties included.
        // pairs.clone() gives each comparator the unsorted input.
        for (Comparator c : new Comparator[]{new NameKeyComparator(), new NameComparator()}) {
            Object[] sorted = pairs.clone();
            MergeSort.sort(sorted, c);
            String[] got = new String[sorted.length];
            for (int i = 0; i < got.length; i++) {
                got[i] = ((NameKeyComparator) sorted[i]).primaryKey + "=" + ((NameKeyComparator) sorted[i]).secondaryKey;
            }
            assertArrayEquals(expected, got);
        }
        // An empty array must sort without throwing.
        MergeSort.sort(new Object[0], new NameKeyComparator());
    }

    @Test
    public void sha1MatchesKnownDigests() throws Exception {
        Sha1 sha = new Sha1();
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(sha.digest("abc".getBytes())));
        assertEquals("da39a3ee5e6b4b0d3255bfef95601890afd80709", hex(sha.digest(new byte[0])));
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", hex(sha.digest("abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes())));
        assertEquals("a49b2446a02c645bf419f995b67091253a04a259", hex(sha.digest(("abcdefghbcdefghicdefghijdefghijkefghijklfghijklmghijklmn"
                + "hijklmnoijklmnopjklmnopqklmnopqrlmnopqrsmnopqrstnopqrstu").getBytes())));
        byte[] data = new byte[200];
        // The 0x80 byte and the 8-byte length fit in the last block only when 55 or fewer bytes
        // remain. Lengths 56 to 63 therefore need an extra block, and 64 and up add whole blocks.
        for (int n = 0; n < data.length; n++) { // every padding case: remainder below, at and above 56, several blocks
            data[n] = (byte) (n * 31 + 7);
            // copyOf takes bytes 0 to n-1, which earlier passes already filled, so each length
            // hashes a fixed, non-constant pattern.
            byte[] in = Arrays.copyOf(data, n);
            assertEquals("length " + n, hex(MessageDigest.getInstance("SHA-1").digest(in)), hex(sha.digest(in)));
        }
    }

    static String hex(byte[] d) {
        // Signum 1 keeps the digest positive, and %040x pads with leading zeros, so every 20-byte
        // digest prints as exactly 40 hex digits.
        return String.format("%040x", new BigInteger(1, d));
    }
}
