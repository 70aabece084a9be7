package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

/**
 * The menu of a chat: items named by text keys, each with an action that goes to the listener.
 */
public final class PopupMenu extends List implements CommandListener
{
	final ChatScreen owner;

	private final Vector actions = new Vector();

	private MenuActionListener actionListener;

	public PopupMenu(ChatScreen owner)
	{
		super(Localizer.get("119"), List.IMPLICIT);
		this.owner = owner;
		addCommand(Actions.cmdBack);
		setCommandListener(this);
	}

	public void addItem(String key, byte action)
	{
		append(Localizer.get(key), null);
		actions.addElement(new Byte(action));
	}

	public void setActionListener(MenuActionListener listener)
	{
		actionListener = listener;
	}

	public void clear()
	{
		deleteAll();
		actions.removeAllElements();
	}

	/** Returns to the chat the menu belongs to. */
	public void close()
	{
		if (Jimm.getDisplayed() != owner) {
			owner.show();
		}
	}

	/** Shows the items as they are now. */
	public void refresh()
	{
		if (size() > 0) {
			setSelectedIndex(0, true);
		}
	}

	public void resetSelection()
	{
		if (size() > 0) {
			setSelectedIndex(0, true);
		}
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == List.SELECT_COMMAND && getSelectedIndex() >= 0) {
			if (actionListener != null) {
				actionListener.handleMenuAction(this, ((Byte) actions.elementAt(getSelectedIndex())).byteValue());
			}
		} else {
			owner.show();
		}
	}
}
