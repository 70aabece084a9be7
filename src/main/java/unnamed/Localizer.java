package unnamed;

/**
 * The program's texts by key. No texts are shipped, so a key is shown as it is.
 */
public final class Localizer
{
	public static String get(String key)
	{
		return key;
	}
}
