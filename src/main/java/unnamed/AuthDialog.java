/*
 * Collects an authorization text for a contact and sends it on OK: kind 1 sends a kind 4 frame and
 * sets the contact's flag 2, while any other kind sends a kind 5 answer marked denied, with the
 * text as the reason. Back, or a successful send, then shows the contact's chat.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * A text box for an authorization text: kind 1 asks the contact for authorization (kind 4 frame),
 * kind 5 denies the contact's request with the text as the reason.
 */
public final class AuthDialog extends TextBox implements CommandListener
{
	private final int kind;

	private final Contact contact;

	public AuthDialog(int kind, Contact contact)
	{
		super(Localizer.get(kind == 1 ? "272" : "420"), null, 500, TextField.ANY);
		this.kind = kind;
		this.contact = contact;
		addCommand(Actions.cmdOk);
		addCommand(Actions.cmdBack);
		setCommandListener(this);
	}

	public void show(String text)
	{
		// A null text keeps the box's current contents.
		if (text != null) {
			setString(text);
		}
		Jimm.setDisplayable(this);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == Actions.cmdOk) {
			try {
				if (kind == 1) {
					contact.account.getConnection().sendFrame(4, contact.uin, new String[] { getString() });
					contact.setFlag(2, true);
				} else {
					contact.account.getConnection().send(new StatusPacket(new StatusEvent(kind, contact, false, getString())));
				}
			} catch (ProtocolException e) {
				ProtocolException.report(e);
				// A failed send returns before the chat is shown, so the typed text stays in this
				// box.
				return;
			}
		}
		Jimm.show(contact.account.getChatManager().getChat(contact.id));
	}
}
