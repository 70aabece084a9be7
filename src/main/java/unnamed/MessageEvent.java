package unnamed;

/**
 * A message from the contact.
 */
public final class MessageEvent extends ChatEvent
{
	public String text;

	public MessageEvent(String text, long time)
	{
		this.text = text;
		this.time = time;
	}
}
