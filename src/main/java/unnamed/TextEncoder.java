package unnamed;

/**
 * Encodes a text of the profile for the server.
 */
public final class TextEncoder
{
	/**
	 * Trims the text and writes backslashes, line breaks and tabs as the escapes that
	 * StringUtil.unescape reads back, so that every value is one line.
	 */
	public static String encode(String text)
	{
		text = text.trim();
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int escape = "\\\n\t\r".indexOf(c);
			if (escape >= 0) {
				out.append('\\');
				c = "\\ntr".charAt(escape);
			}
			out.append(c);
		}
		return out.toString();
	}
}
