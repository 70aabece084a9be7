package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * The message editor of a contact: a text box with send, cancel, smiles and templates.
 */
public final class MessageEditor extends TextBox implements CommandListener
{
	private final Contact contact;

	public MessageEditor(Contact contact, String text)
	{
		super(contact.getString(1), text, 1000, TextField.ANY);
		this.contact = contact;
		addCommand(Actions.cmdSend);
		addCommand(Commands.CANCEL);
		addCommand(Actions.cmdSmiles);
		addCommand(Actions.cmdTemplates);
		setCommandListener(this);
	}

	public void show()
	{
		Jimm.setDisplayable(this);
	}

	/** Smiles and templates open their selectors, which put the choice back in here; a failed send keeps the text. */
	public void commandAction(Command command, Displayable displayable)
	{
		ChatScreen chat = contact.account.getChatManager().getChat(contact.id);
		if (command == Actions.cmdSmiles) {
			Emotions.showSelector(null, chat);
		} else if (command == Actions.cmdTemplates) {
			new TemplatesDialog().showFor(null, chat);
		} else {
			if (command == Actions.cmdSend) {
				try {
					Actions.sendMessage(getString(), contact);
				} catch (ProtocolException e) {
					return;
				}
			}
			setString("");
			Jimm.show(chat);
		}
	}
}
