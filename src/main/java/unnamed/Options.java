package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The user's option values, read from the application properties "Option-N".
 * 4: 1 for fast-type. 10: font size 0-2. 27: message format. 28: history on. 49: chatbot on.
 */
public final class Options
{
	static final String[] values = new String[64];

	private static boolean largeScreen;

	static {
		values[27] = "[B]%NICK [%HOUR:%MIN:%SEC][/B]%BR%MSG";
	}

	public static void load(MIDlet midlet)
	{
		for (int i = 0; i < values.length; i++) {
			String value = midlet.getAppProperty("Option-" + i);
			if (value != null) {
				values[i] = value;
			}
		}
	}

	public static int getInt(int id)
	{
		try {
			return Integer.parseInt(values[id].trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean getBoolean(int id)
	{
		return getInt(id) != 0 || "true".equals(values[id]);
	}

	public static String getString(int id)
	{
		return values[id] == null ? "" : values[id];
	}

	public static void setLargeScreen(boolean large)
	{
		largeScreen = large;
	}
}
