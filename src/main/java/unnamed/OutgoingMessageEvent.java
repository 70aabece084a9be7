package unnamed;

/**
 * A message sent to the contact.
 */
public final class OutgoingMessageEvent extends ChatEvent
{
	public String text;

	public String extra;

	public OutgoingMessageEvent(String text, String extra, long time)
	{
		this.text = text;
		this.extra = extra;
		this.time = time;
	}
}
