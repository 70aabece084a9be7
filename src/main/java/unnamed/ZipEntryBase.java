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
	 * The version, time and date words (toBytes writes them at offsets 2, 6 and 8), the CRC word
	 * read at offset 12, whose first byte is the flags byte written there, and the blocks.
	 */
	protected ZipEntryBase(int versionNeeded, int time, int date, long crc, byte[] name, byte[] extra)
	{
		this.versionNeeded = versionNeeded;
		this.time = time;
		this.date = date;
		this.flags = (int) (crc >>> 24) & 0xFF;
		this.name = name;
		this.extra = extra;
	}
}
