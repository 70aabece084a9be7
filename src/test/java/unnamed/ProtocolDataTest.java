/*
 * Checks byte pattern matching against whole arrays and buffer offsets, and zip local entries.
 * Entries built to a fixed layout must parse and write back, and entries whose length word is too
 * small must be rejected with a coded exception.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class ProtocolDataTest
{
	@Test
	public void patternsMatch()
	{
		var sig = BytePattern.sigC.getPattern();
		// A pattern matches itself but not a different pattern or its own 17-byte prefix.
		assertEquals(38, BytePattern.guidA.getPattern().length);
		assertFalse(BytePattern.sigD.matches(sig));
		assertTrue(BytePattern.sigC.matches(sig));
		assertFalse(BytePattern.sigC.matches(Arrays.copyOf(sig, 17)));
		// With {1, 2, 3, 4} copied to index 12 of a zeroed 24-byte buffer, the offset arguments
		// below are checked against that placement.
		var four = new BytePattern(new byte[] { 1, 2, 3, 4 });
		var buffer = new byte[24];
		System.arraycopy(four.getPattern(), 0, buffer, 12, 4);
		assertTrue(four.containsAt(buffer, 4));
		assertFalse(four.containsAt(buffer, 2));
		assertFalse(four.containsAt(buffer, 12));
		var six = new BytePattern(new byte[] { 1, 2, 3, 4, 0, 0 });
		assertFalse(six.containsAt(buffer, 0));
		assertTrue(six.containsAt(buffer, 6));
		assertFalse(four.matchesPrefix(buffer, 22, 4));
	}

	/** An entry as toBytes lays it out. */
	private static byte[] entry(int nameLength, int extraLength)
	{
		// o is the offset of the fixed fields after the name: 16 with no name, else 18 plus the
		// name length. For name 3 and extra 5, o is 21, the array is 40 bytes, and the word at 4
		// holds 34.
		int o = nameLength > 0 ? 18 + nameLength : 16;
		byte[] b = new byte[o + 14 + extraLength];
		// Bytes from 18 on get their own index, so name and extra contents differ from byte to
		// byte.
		for (int i = 18; i < b.length; i++) {
			b[i] = (byte) i;
		}
		ByteUtil.writeShort(b, 4, b.length - 6);
		// Flag 0x8000 at offset 10 marks an entry that has a name.
		ByteUtil.writeShort(b, 10, nameLength > 0 ? 0x8000 : 0);
		ByteUtil.writeLong(b, 12, 0x12330000, false);
		ByteUtil.writeShort(b, 16, nameLength);
		ByteUtil.writeShort(b, o, 1);
		ByteUtil.writeShort(b, o + 2, 10 + extraLength);
		ByteUtil.writeInt(b, o + 4, 8 + extraLength, false);
		ByteUtil.writeLong(b, o + 6, 3000000000L, false);
		ByteUtil.writeInt(b, o + 10, 0x4321, false);
		ByteUtil.writeInt(b, o + 12, 0x1234, false);
		return b;
	}

	@Test
	public void entriesParseAndWriteBack()
	{
		// Pairs of name and extra lengths: (0, 0), (0, 3), (5, 0), (5, 4) and (1, 300).
		int[] sizes = { 0, 0, 0, 3, 5, 0, 5, 4, 1, 300 };
		for (int i = 0; i < sizes.length; i += 2) {
			byte[] in = entry(sizes[i], sizes[i + 1]);
			byte[] out = ZipLocalEntry.parse(in, 0, in.length).toBytes();
			// Name, extra, CRC text, time, attributes come back; parse skips the words at 2, 6, 8.
			assertArrayEquals(Arrays.copyOfRange(in, 10, in.length), Arrays.copyOfRange(out, 10, out.length));
			assertArrayEquals(out, ZipLocalEntry.parse(out, 0, out.length).toBytes());
		}
	}

	@Test
	public void shortEntriesThrow()
	{
		// Triples of name length, a too-small length word and the expected sub-code; each must
		// throw a UserException with code 137.
		int[] cases = { 0, 23, 0, 5, 25, 1, 5, 30, 2 };
		for (int i = 0; i < cases.length; i += 3) {
			byte[] in = entry(cases[i], 0);
			ByteUtil.writeShort(in, 4, cases[i + 1]);
			try {
				ZipLocalEntry.parse(in, 0, in.length);
				fail();
			} catch (Exception e) {
				assertEquals(137, ((UserException) e).code);
				assertEquals(cases[i + 2], ((UserException) e).subCode);
			}
		}
	}
}
