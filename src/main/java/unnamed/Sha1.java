/*
 * Computes a SHA-1 digest of a byte array. digest pads the input to whole 64-byte blocks, expands
 * each block into an 80-word schedule, runs four 20-step rounds on a copy of the running state and
 * adds the result back. It then writes the five state words out big-endian as 20 bytes. hashState
 * and schedule are fields reused across calls, and hashState restarts from initState on every
 * call.
 */
package unnamed;

public final class Sha1 {

    /**
     * Standard SHA-1 initial hash values, copied into hashState at the start of each digest call
     * so one instance can hash many inputs.
     */
    private final int[] initState = new int[]{
        1732584193, 0xEFCDAB89, 0x98BADCFE, 0x10325476, 0xC3D2E1F0
    };
    private int[] hashState = new int[5];
    private int[] schedule = new int[80];

    private static int rotateLeft(int value, int shift) {
        return value << shift | value >>> 32 - shift;
    }

    public final byte[] digest(byte[] input) {
        System.arraycopy(initState, 0, hashState, 0, initState.length);
        int origLen = input.length;
        // Picks the zero count and padded length so input, the 0x80 byte, the zeros and 8 length
        // bytes end on a 64-byte boundary; e.g. 3 bytes gives 52 zeros and 64 bytes, while 60
        // bytes gives 59 zeros and 128 bytes because the length no longer fits in the first block.
        int remainder = origLen % 64;
        int fillByte;
        int paddedLen;
        if (remainder < 56) {
            fillByte = 55 - remainder;
            paddedLen = origLen - remainder + 64;
        } else if (remainder == 56) {
            // A remainder of 56 leaves room for neither the marker nor the length, so a whole
            // extra block of 63 zeros is added.
            fillByte = 63;
            paddedLen = origLen + 8 + 64;
        } else {
            fillByte = 63 - remainder + 56;
            paddedLen = origLen + 64 - remainder + 64;
        }
        // padding: 0x80, zero bytes, then the bit length as a big-endian 64-bit value
        byte[] scratch = new byte[paddedLen];
        System.arraycopy(input, 0, scratch, 0, origLen);
        int pos = origLen;
        int idx = pos + 1;
        // -128 is the byte 0x80, the single set bit that marks the end of the message.
        scratch[pos] = -128;
        int k = 0;
        pos = idx;
        while (k < fillByte) {
            scratch[pos] = 0;
            k++;
            pos++;
        }
        // Length in bits; casting to long before the shift keeps inputs of 2^28 bytes or more from
        // overflowing.
        long bitLen = (long) origLen << 3;
        scratch[pos] = (byte) (bitLen >> 56);
        idx = pos + 1;
        scratch[idx] = (byte) (bitLen >> 48 & 255L);
        idx++;
        scratch[idx] = (byte) (bitLen >> 40 & 255L);
        idx++;
        scratch[idx] = (byte) (bitLen >> 32 & 255L);
        idx++;
        scratch[idx] = (byte) (bitLen >> 24 & 255L);
        idx++;
        scratch[idx] = (byte) (bitLen >> 16 & 255L);
        idx++;
        scratch[idx] = (byte) (bitLen >> 8 & 255L);
        idx++;
        scratch[idx] = (byte) (bitLen & 255L);
        pos = idx;
        int numBlocks = scratch.length / 64;
        for (int block = 0; block < numBlocks; block++) {
            int offset = block << 6;
            for (int j = 0; j < 16; j++) {
                byte b1 = scratch[offset + (j << 2)];
                byte b2 = scratch[offset + (j << 2) + 1];
                byte b3 = scratch[offset + (j << 2) + 2];
                byte b4 = scratch[offset + (j << 2) + 3];
                // Assembles four bytes big-endian into one word; masking with 0xFF stops negative
                // bytes from sign-extending.
                pos = (b2 & 0xFF) << 16 | (b1 & 0xFF) << 24 | (b3 & 0xFF) << 8 | b4 & 0xFF;
                schedule[j] = pos;
            }
            for (int j = 16; j <= 79; j++) {
                schedule[j] = rotateLeft(schedule[j - 3] ^ schedule[j - 8] ^ schedule[j - 14] ^ schedule[j - 16], 1);
            }
            int[] work = new int[5];
            for (int h = 0; h < work.length; h++) {
                work[h] = hashState[h];
            }
            for (int t = 0; t <= 19; t++) {
                // Choose function: takes work[2] bits where work[1] is set and work[3] bits where
                // it is clear.
                int ch = work[1] & work[2] | ~work[1] & work[3];
                pos = rotateLeft(work[0], 5) + ch + work[4] + schedule[t] + 1518500249;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = pos;
            }
            for (int t = 20; t <= 39; t++) {
                int ch = work[1] ^ work[2] ^ work[3];
                pos = rotateLeft(work[0], 5) + ch + work[4] + schedule[t] + 1859775393;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = pos;
            }
            for (int t = 40; t <= 59; t++) {
                // Majority function: an output bit is set when at least two of the three inputs
                // have it.
                int ch = work[1] & work[2] | work[1] & work[3] | work[2] & work[3];
                // Subtracting this value equals adding the unsigned SHA-1 round constant in
                // wrapping int arithmetic; the same holds in the last round.
                pos = rotateLeft(work[0], 5) + ch + work[4] + schedule[t] - 1894007588;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = pos;
            }
            for (int t = 60; t <= 79; t++) {
                int ch = work[1] ^ work[2] ^ work[3];
                pos = rotateLeft(work[0], 5) + ch + work[4] + schedule[t] - 899497514;
                work[4] = work[3];
                work[3] = work[2];
                work[2] = rotateLeft(work[1], 30);
                work[1] = work[0];
                work[0] = pos;
            }
            for (int h = 0; h < work.length; h++) {
                // Feed-forward of the block result into the running state; int overflow wraps
                // modulo 2^32, as SHA-1 requires.
                hashState[h] = hashState[h] + work[h];
            }
            for (int c = 0; c < schedule.length; c++) {
                schedule[c] = 0;
            }
        }
        byte[] digest = new byte[20];
        for (pos = 0; pos < hashState.length; pos++) {
            int v = hashState[pos];
            int base = pos << 2;
            // Most significant byte first; the byte cast keeps only the low 8 bits, so mixing >>
            // and >>> gives the same bytes.
            digest[base] = (byte) (v >> 24);
            digest[base + 1] = (byte) (v >>> 16);
            digest[base + 2] = (byte) (v >>> 8);
            digest[base + 3] = (byte) v;
        }
        return digest;
    }
}
