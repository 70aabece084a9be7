package unnamed;

/**
 * Something that happened in a chat.
 */
public abstract class ChatEvent
{
	public long time;

	public boolean offline;

	public boolean isOffline()
	{
		return offline;
	}
}
