package unnamed;

/**
 * A notice about the contact: 1 authorization request, 2 its reply, 3 a server notice,
 * 4 authorization granted by us, 5 denied by us, 6 removed from the contact's list.
 */
public final class StatusEvent extends ChatEvent
{
	public int type;

	public Contact contact;

	public boolean accepted;

	public String reason;

	public String subject;

	public StatusEvent(int type, Contact contact, boolean accepted, String reason)
	{
		this.type = type;
		this.contact = contact;
		this.accepted = accepted;
		this.reason = reason;
		this.subject = contact == null ? "" : contact.uin;
		this.time = TimeUtil.now(false);
	}
}
