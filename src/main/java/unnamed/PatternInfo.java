/*
 * Plain holder pairing a BytePattern with a label, name and flag byte.
 */
package unnamed;

public final class PatternInfo {
    BytePattern cipher;
    String label;
    byte flags;
    String name;

    PatternInfo() {}
}
