/*
 * Offers each contact of the account in a multiple-choice list and sends the checked ones as one
 * "uin:name,uin:name" text in a frame of kind 11 to the contact uin. send must be called before
 * any command arrives, because it sets the account and the recipient that commandAction uses.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

/**
 * Lets the user pick contacts of the list and sends them to a contact ("uin:name,uin:name").
 */
public final class ContactSender extends List implements CommandListener
{
	private AccountData account;

	private String id;

	private String uin;

	public ContactSender()
	{
		super(Localizer.get("299"), List.MULTIPLE);
		addCommand(Actions.cmdSend);
		addCommand(Actions.cmdBack);
		setCommandListener(this);
	}

	public void send(AccountData account, String id, String uin)
	{
		this.account = account;
		this.id = id;
		this.uin = uin;
		// Row i shows contact i, which commandAction relies on to map checked rows back to
		// contacts.
		for (int i = 0; i < account.contacts.size(); i++) {
			append(((Contact) account.contacts.elementAt(i)).getString(1), null);
		}
		Jimm.show(this);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			if (isSelected(i)) {
				Contact c = (Contact) account.contacts.elementAt(i);
				text.append(text.length() > 0 ? "," : "").append(c.uin).append(':').append(c.getString(1));
			}
		}
		// Only Send with at least one contact checked sends. Back, or Send with nothing checked,
		// just returns to the chat.
		if (command == Actions.cmdSend && text.length() > 0) {
			try {
				account.getConnection().sendFrame(11, uin, new String[] { text.toString() });
			} catch (ProtocolException e) {
				ProtocolException.report(e);
				// On failure the list stays on the display after the report.
				return;
			}
		}
		account.getChatManager().getChat(id).show();
	}
}
