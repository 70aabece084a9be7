package unnamed;

/**
 * The fields that every entry header has.
 */
public abstract class ZipEntryBase implements ZipHeader
{
    public int versionNeeded;

    public int time;

    public int date;

    public int flags;

    public byte[] name;

    public byte[] extra;

    /**
     * The version, time and date words, the CRC and the blocks; the CRC's low byte is the flags.
     */
    protected ZipEntryBase(int versionNeeded, int time, int date, long crc, byte[] name, byte[] extra)
    {
        this.versionNeeded = versionNeeded;
        this.time = time;
        this.date = date;
        this.flags = (int) (crc & 0xFF);
        this.name = name;
        this.extra = extra;
    }
}
