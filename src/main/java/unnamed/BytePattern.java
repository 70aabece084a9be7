/*
 * Holds a fixed byte sequence and tests input against it in three ways: matches needs equal length
 * and equal bytes, matchesPrefix compares a slice of the input at an offset with the pattern's
 * first bytes, and containsAt cuts a 16-byte window from a buffer and runs matchesPrefix at each
 * multiple of the pattern length inside it. The shared constant patterns are built once, when the
 * class loads, from space-separated hex text through ByteUtil.parseHex. The array passed in is
 * kept and handed out by reference, so the object shares it with its callers.
 */
package unnamed;

/**
 * A byte pattern.
 */
public final class BytePattern {
    /**
     * The guidA and guidB texts hold 38 bytes each, more than the 16-byte window, so containsAt
     * can never find them.
     */
    public static final BytePattern guidA = new BytePattern(ByteUtil.parseHex(
            "7b 30 39 34 36 31 33 34 45 2D 34 43 37 46 2D 31 31 44 31 2D 38 32 32 32 2D 34 34 34 35 35 33 35 34 30 30 30 30 7D", ' ', 16));

    public static final BytePattern guidB = new BytePattern(ByteUtil.parseHex(
            "7B 30 30 30 30 31 32 35 31 2D 30 30 30 30 2D 30 30 30 30 2D 30 30 30 30 2D 30 30 30 30 30 30 30 30 31 32 35 31 7D", ' ', 16));

    /**
     * sigC to sigH share their first 15 bytes and differ only in the last one.
     */
    public static final BytePattern sigC = new BytePattern(ByteUtil.parseHex("b7 07 43 78 f5 0c 77 77 97 77 57 78 50 2d 05 70", ' ', 16));
    public static final BytePattern sigD = new BytePattern(ByteUtil.parseHex("b7 07 43 78 f5 0c 77 77 97 77 57 78 50 2d 05 75", ' ', 16));
    public static final BytePattern sigE = new BytePattern(ByteUtil.parseHex("b7 07 43 78 f5 0c 77 77 97 77 57 78 50 2d 05 76", ' ', 16));
    public static final BytePattern sigF = new BytePattern(ByteUtil.parseHex("b7 07 43 78 f5 0c 77 77 97 77 57 78 50 2d 05 77", ' ', 16));
    public static final BytePattern sigG = new BytePattern(ByteUtil.parseHex("b7 07 43 78 f5 0c 77 77 97 77 57 78 50 2d 05 78", ' ', 16));
    public static final BytePattern sigH = new BytePattern(ByteUtil.parseHex("b7 07 43 78 f5 0c 77 77 97 77 57 78 50 2d 05 79", ' ', 16));

    /**
     * guidId, guidK, guidL, guidM and guidN differ only in their third and fourth bytes.
     */
    public static final BytePattern guidId = new BytePattern(ByteUtil.parseHex(
            "09 46 13 4E 4C 7F 11 D1 82 22 44 45 53 54 00 00", ' ', 16));
    public static final BytePattern guidAlt = new BytePattern(ByteUtil.parseHex(
            "56 3F C8 09 0B 6F 41 BD 9F 79 42 26 09 DF A2 F3", ' ', 16));
    public static final BytePattern guidK = new BytePattern(ByteUtil.parseHex(
            "09 46 13 49 4C 7F 11 D1 82 22 44 45 53 54 00 00", ' ', 16));
    public static final BytePattern guidL = new BytePattern(ByteUtil.parseHex(
            "09 46 00 00 4C 7F 11 D1 82 22 44 45 53 54 00 00", ' ', 16));
    public static final BytePattern guidM = new BytePattern(ByteUtil.parseHex(
            "09 46 13 4D 4C 7F 11 D1 82 22 44 45 53 54 00 00", ' ', 16));
    public static final BytePattern guidN = new BytePattern(ByteUtil.parseHex(
            "09 46 13 43 4C 7F 11 D1 82 22 44 45 53 54 00 00", ' ', 16));
    public static final BytePattern guidLast = new BytePattern(ByteUtil.parseHex(
            "1A 09 3C 6C D7 FD 4E C5 9D 51 A6 47 4E 34 F5 A0", ' ', 16));

    /**
     * The pattern bytes.
     */
    private byte[] pattern;

    static {
        new BytePattern(ByteUtil.parseHex("4A 5B 69 5D 6D 6D 46 61 6B 65 55 54 46 38 00 00", ' ', 16));
    }

    /**
     * Constructs a new byte pattern.
     */
    public BytePattern(byte[] pattern) {
        // No copy is made, so later changes to the caller's array change what this pattern
        // matches.
        this.pattern = pattern;
    }

    /**
     * Returns whether the given bytes equal this pattern.
     */
    public final boolean matches(byte[] bytes) {
        // test the length
        if (bytes.length != this.pattern.length) {
            // A 15-byte input never matches a 16-byte pattern, and an empty input matches only an
            // empty pattern.
            return false;
        }

        // check each byte
        for (int i = 0; i < this.pattern.length; i++) {
            if (bytes[i] != this.pattern[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns whether the 16 bytes at the given position contain this pattern
     * at a multiple of its length.
     */
    public final boolean containsAt(byte[] buffer, int position) {
        // Requires a whole 16-byte window; with a 20-byte buffer only positions 0 to 4 pass.
        if (position + 16 > buffer.length) {
            return false;
        }
        byte[] bytes = new byte[16];
        System.arraycopy(buffer, position, bytes, 0, 16);
        int patternLength = this.pattern.length;
        // Offsets step by the pattern length: a 16-byte pattern is tried only at 0, an 8-byte one
        // at 0 and 8, and a 6-byte one at 0, 6 and 12, where the last try fails the bounds check
        // in matchesPrefix.
        for (int i = 0; i < bytes.length; i += patternLength) {
            if (matchesPrefix(bytes, i, patternLength)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether the given bytes at the given offset match the first
     * length bytes of this pattern.
     */
    public final boolean matchesPrefix(byte[] bytes, int offset, int length) {
        // Only the input's bounds are checked, so length must not exceed the pattern length.
        if (bytes.length < offset + length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (bytes[i + offset] != this.pattern[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the pattern bytes.
     */
    public final byte[] getPattern() {
        // Returns the internal array, not a copy.
        return pattern;
    }
}
