package unnamed;

import jimm.Jimm;

/**
 * A request to the server about a contact: its kind, the contact's UIN and a text. Kind 4 sends
 * the text as a message.
 */
public final class ProtocolAction
{
	private final byte kind;

	private final String uin;

	private final String text;

	public ProtocolAction(byte kind, String uin, String text)
	{
		this.kind = kind;
		this.uin = uin;
		this.text = text;
	}

	public void execute()
	{
		if (kind == 4) {
			try {
				Actions.sendMessage(text, Jimm.getContactList().account.getChatManager().getChat(uin).getContact());
			} catch (ProtocolException e) {
			}
		}
	}
}
