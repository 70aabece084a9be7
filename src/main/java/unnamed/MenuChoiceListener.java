package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The choice of the chat's select list "217|117|118": copy the selected message, list it with
 * the templates (item 117), or store it as a template.
 */
public final class MenuChoiceListener implements CommandListener
{
	private final ChatScreen chat;

	public MenuChoiceListener(ChatScreen chat)
	{
		this.chat = chat;
	}

	public void commandAction(Command command, Displayable displayable)
	{
		int choice = command == List.SELECT_COMMAND ? ((List) displayable).getSelectedIndex() : -1;
		int i = chat.getSelectedIndex();
		String text = i < 0 ? null : chat.getText(0xFFFFFF & ((MessageInfo) chat.getMessages().elementAt(i)).flags, false);
		chat.show();
		if (choice == 0) {
			Actions.copyMessage(text);
		} else if (choice == 1) {
			chat.handleMenuAction(new PopupMenu(chat), (byte) 117);
		} else if (choice == 2) {
			Actions.storeText(text);
		}
	}
}
