package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * The message editor: a text box with send, cancel, smiles and templates. SKELETON: connection issue.
 */
public final class MessageEditor extends TextBox implements CommandListener
{
    private final Contact contact;

    public MessageEditor(Contact contact, String text)
    {
        super(contact.getString(1), text, 1000, 0);
        this.contact = contact;
    }

    public void show() {}

    public void commandAction(Command command, Displayable displayable) {}
}
