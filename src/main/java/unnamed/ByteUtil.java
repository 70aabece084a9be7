package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Byte and text helpers: hex parsing, fixed-width numbers in either byte order, encoded strings.
 */
public final class ByteUtil
{
	/**
	 * Parses the numbers between the separators in the given radix; "7b 30" gives 0x7b, 0x30.
	 */
	public static byte[] parseHex(String text, char separator, int radix)
	{
		String[] parts = StringUtil.split(text.trim(), separator);
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], radix);
		}
		return bytes;
	}

	public static byte[] toBytes(String text, boolean utf8)
	{
		try {
			return text.getBytes(utf8 ? "UTF-8" : "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}

	public static String fromBytes(byte[] data, int offset, int length, boolean utf8)
	{
		try {
			return new String(data, offset, length, utf8 ? "UTF-8" : "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			return new String(data, offset, length);
		}
	}

	/**
	 * Drops carriage returns so that a stored text shows with plain line breaks.
	 */
	public static String toDisplayText(String text)
	{
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != '\r') {
				out.append(text.charAt(i));
			}
		}
		return out.toString();
	}

	/**
	 * Two digits for a choice, as ProfileEditForm.parseAgeCode reads them: 1 gives "01", 23 gives
	 * "23"; 0 (no choice) gives "60".
	 */
	public static String formatValue(int value)
	{
		if (value <= 0) {
			return "60";
		}
		return (value < 10 ? "0" : "") + value;
	}

	/** The two digits of formatValue, put before the text of a choice's field. */
	public static String formatPrefix(int value)
	{
		return formatValue(value);
	}

	/**
	 * Writes a 2-byte word.
	 */
	public static void write(ByteArrayOutputStream out, int value, boolean littleEndian)
	{
		byte[] word = new byte[2];
		writeInt(word, 0, value, littleEndian);
		out.write(word, 0, 2);
	}

	/**
	 * Writes a value block: its type word, its length word, then the UTF-8 bytes of the text.
	 */
	public static void write(int type, ByteArrayOutputStream out, String text, boolean littleEndian)
	{
		byte[] data = toBytes(text == null ? "" : text, true);
		write(out, type, littleEndian);
		write(out, data.length, littleEndian);
		out.write(data, 0, data.length);
	}

	public static void writeByte(byte[] buffer, int offset, int value)
	{
		buffer[offset] = (byte) value;
	}

	public static void writeShort(byte[] buffer, int offset, int value)
	{
		writeInt(buffer, offset, value, false);
	}

	/**
	 * Writes 2 bytes.
	 */
	public static void writeInt(byte[] buffer, int offset, int value, boolean littleEndian)
	{
		writeNumber(buffer, offset, value, 2, littleEndian);
	}

	/**
	 * Writes 4 bytes.
	 */
	public static void writeLong(byte[] buffer, int offset, long value, boolean littleEndian)
	{
		writeNumber(buffer, offset, value, 4, littleEndian);
	}

	public static int readShort(byte[] buffer, int offset)
	{
		return readInt(buffer, offset, false);
	}

	public static long readUnsignedInt(byte[] buffer, int offset)
	{
		return readLong(buffer, offset, false);
	}

	/**
	 * Reads 2 bytes, unsigned.
	 */
	public static int readInt(byte[] buffer, int offset, boolean littleEndian)
	{
		return (int) readNumber(buffer, offset, 2, littleEndian);
	}

	/**
	 * Reads 4 bytes, unsigned.
	 */
	public static long readLong(byte[] buffer, int offset, boolean littleEndian)
	{
		return readNumber(buffer, offset, 4, littleEndian);
	}

	private static void writeNumber(byte[] buffer, int offset, long value, int width, boolean littleEndian)
	{
		for (int i = 0; i < width; i++) {
			int shift = 8 * (littleEndian ? i : width - 1 - i);
			buffer[offset + i] = (byte) (value >> shift);
		}
	}

	private static long readNumber(byte[] buffer, int offset, int width, boolean littleEndian)
	{
		long value = 0;
		for (int i = 0; i < width; i++) {
			int shift = 8 * (littleEndian ? i : width - 1 - i);
			value |= (long) (buffer[offset + i] & 0xFF) << shift;
		}
		return value;
	}
}
