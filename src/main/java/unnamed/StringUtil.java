package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * String helpers.
 */
public final class StringUtil
{
	/**
	 * Splits at every separator; "a|b|" gives "a", "b", "".
	 */
	public static String[] split(String text, char separator)
	{
		Vector parts = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(separator, start)) != -1) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * Turns the escapes \n, \t, \r and \\ into the characters they stand for.
	 */
	public static String unescape(String text)
	{
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' && i + 1 < text.length()) {
				char next = text.charAt(++i);
				c = next == 'n' ? '\n' : next == 't' ? '\t' : next == 'r' ? '\r' : next;
			}
			out.append(c);
		}
		return out.toString();
	}

	/**
	 * Reads a UTF-8 resource of the program, or "" when it is missing.
	 */
	public static String loadResource(String path)
	{
		try {
			InputStream in = StringUtil.class.getResourceAsStream(path);
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			return ByteUtil.fromBytes(data, 0, data.length, true);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Returns the plugin tag a message text carries ("%COLOR%SCHEME%"), or null.
	 */
	public static String findPlugin(String text)
	{
		return text != null && text.indexOf("%COLOR%SCHEME%") != -1 ? "%COLOR%SCHEME%" : null;
	}
}
