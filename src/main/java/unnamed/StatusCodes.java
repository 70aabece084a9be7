package unnamed;

/**
 * The xtraz entries: their count and default names; NONE is the mode with no entry active.
 */
public final class StatusCodes
{
	public static final int NONE = -1;

	private static final String[] names = { "Angry", "Bath", "Tired", "Party", "Beer", "Thinking",
		"Eating", "TV", "Friends", "Coffee", "Music", "Business", "Camera", "Funny", "Phone",
		"Games", "College", "Shopping", "Sick", "Sleeping", "Surfing", "Internet", "Engineering",
		"Typing" };

	public static int getCount()
	{
		return names.length;
	}

	/** The name of an entry; the index one past the last gives "". */
	public static String getName(int index)
	{
		return index < names.length ? names[index] : "";
	}
}
