package unnamed;

import java.util.Hashtable;

/**
 * The program's texts by key. No texts are shipped, so a key without an entry is shown as it is.
 */
public final class Localizer
{
	private static Hashtable texts = new Hashtable();

	public static String get(String key)
	{
		String text = (String) texts.get(key);
		return text == null ? key : text;
	}
}
