/*
 * Reads and writes one binary entry record whose layout depends on a marker word: when the word at
 * offset 10 is 0x8000, a block of a 2-byte length and that many name bytes sits at offset 16, and
 * every later field moves by 2 plus the name length. parse walks the buffer from a start position,
 * checks the stored length and builds the entry through the private constructor. toBytes writes a
 * record under the same length rules and name shift, deriving its size and length field from the
 * extra and name lengths. Any failure inside parse is rethrown unchecked through sneakyThrow.
 */
package unnamed;

/**
 * A local entry with an optional name block.
 */
public final class ZipLocalEntry extends ZipEntryBase {
    private int attributes;
    /**
     * Decimal text of the long read by parse; toBytes turns it back with Long.parseLong, so it
     * must hold a valid long.
     */
    private String crcText;
    int modTime;

    private ZipLocalEntry(long crc, int hostVersion, int attributes, String crcText, int modTime,
                          byte[] name, byte[] extra) {
        // The word read at offset 10 by parse arrives here as hostVersion and goes to the base
        // class with two fixed values.
        super(0x15, 3, hostVersion, crc, name, extra);
        this.attributes = attributes;
        this.crcText = crcText;
        this.modTime = modTime;
    }

    /**
     * Serializes this local entry.
     */
    public final byte[] toBytes() {
        // Size is 30 plus the extra length, plus 2 and the name length when a name exists; 4 extra
        // bytes and a 5-byte name give 41.
        int packageSize = 30 + this.extra.length + ((this.name.length > 0) ? 2 + this.name.length : 0);
        byte[] bytes = new byte[packageSize];
        ByteUtil.writeByte(bytes, 0, 0x2A);
        ByteUtil.writeByte(bytes, 1, 2);
        ByteUtil.writeShort(bytes, 2, this.versionNeeded);
        // The stored length is the size minus 6, which is what parse expects: 35 for the example
        // above, from which parse gets 35 - 26 - 5 = 4 extra bytes back.
        ByteUtil.writeShort(bytes, 4, 24 + this.extra.length + ((this.name.length > 0) ? 2 + this.name.length : 0));
        ByteUtil.writeShort(bytes, 6, this.time);
        ByteUtil.writeShort(bytes, 8, this.date);
        // This marker is what parse checks to decide whether a name block follows.
        ByteUtil.writeShort(bytes, 10, (this.name.length > 0) ? 0x8000 : 0);
        ByteUtil.writeByte(bytes, 12, this.flags);
        ByteUtil.writeShort(bytes, 12, this.attributes - 1);
        if (this.name.length > 0) {
            ByteUtil.writeShort(bytes, 16, this.name.length);
            System.arraycopy(this.name, 0, bytes, 18, this.name.length);
            ByteUtil.writeShort(bytes, 18 + this.name.length, 1);
            ByteUtil.writeShort(bytes, 20 + this.name.length, 10 + this.extra.length);
            ByteUtil.writeInt(bytes, 22 + this.name.length, 8 + this.extra.length, false);
            ByteUtil.writeLong(bytes, 24 + this.name.length, Long.parseLong(this.crcText), false);
            ByteUtil.writeInt(bytes, 28 + this.name.length, this.modTime, false);
            ByteUtil.writeInt(bytes, 30 + this.name.length, this.attributes, false);
            System.arraycopy(this.extra, 0, bytes, 32 + this.name.length, this.extra.length);
        } else {
            ByteUtil.writeShort(bytes, 16, 1);
            ByteUtil.writeShort(bytes, 18, 10 + this.extra.length);
            ByteUtil.writeInt(bytes, 20, 8 + this.extra.length, false);
            ByteUtil.writeLong(bytes, 22, Long.parseLong(this.crcText), false);
            ByteUtil.writeInt(bytes, 26, this.modTime, false);
            ByteUtil.writeInt(bytes, 28, this.attributes, false);
            System.arraycopy(this.extra, 0, bytes, 30, this.extra.length);
        }
        return bytes;
    }

    /**
     * Parses a local entry.
     *
     * @param buffer is the input buffer
     * @param i      is the position inside the buffer
     * @param end    is not used
     * @return the parsed local entry
     * @exception UserException is thrown when the entry is too short
     */
    public static ZipHeader parse(byte[] buffer, int i, int end) {
        try {
            // Offsets from here are relative to the start: the length word at +4, the marker at
            // +10 and an unsigned int at +12.
            i += 0x04;
            int entryLen = ByteUtil.readShort(buffer, i);
            if (entryLen < 0x18) {
                throw new UserException(137, 0, (byte) 0);
            }
            i += 0x06;
            int method = ByteUtil.readShort(buffer, i);
            i += 2;
            long crc = ByteUtil.readUnsignedInt(buffer, i);
            int attributes;
            byte[] extra;
            byte[] name;
            String crcText;
            int modTime;
            if (method == 0x8000) {
                // With a name the minimum is 26, and the stored length must also cover the
                // declared name length.
                if (entryLen < 0x1a) {
                    throw new UserException(137, 1, (byte) 0);
                }
                i += 4;
                int nameLen = ByteUtil.readShort(buffer, i);
                if (entryLen < 0x1a + nameLen) {
                    throw new UserException(137, 2, (byte) 0);
                }
                i += 2;
                name = new byte[nameLen];
                System.arraycopy(buffer, i, name, 0, nameLen);
                // Skips the name and 6 more bytes, so the long is read at start + 24 + name
                // length.
                i += nameLen + 6;
                crcText = String.valueOf(ByteUtil.readLong(buffer, i, false));
                i += 4;
                modTime = ByteUtil.readInt(buffer, i, false);
                i += 2;
                attributes = ByteUtil.readInt(buffer, i, false);
                i += 2;
                // Extra fills the rest of the stored length after the 26 + name length bytes
                // before it.
                extra = new byte[entryLen - 0x18 - 2 - nameLen];
                System.arraycopy(buffer, i, extra, 0, extra.length);
            } else {
                i += 0x0a;
                crcText = String.valueOf(ByteUtil.readLong(buffer, i, false));
                i += 4;
                modTime = ByteUtil.readInt(buffer, i, false);
                i += 2;
                attributes = ByteUtil.readInt(buffer, i, false);
                i += 2;
                name = new byte[0];
                // Without a name, 24 bytes precede the extra data; a stored length of 28 gives 4
                // extra bytes.
                extra = new byte[entryLen - 0x18];
                System.arraycopy(buffer, i, extra, 0, extra.length);
            }

            return new ZipLocalEntry(crc, method, attributes, crcText, modTime, name, extra);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only lets the method end without a
            // return.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates as is.
        throw (T) thrown;
    }
}
