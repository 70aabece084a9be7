package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The choice of the select list of the chat's key -8: the same choices as MenuChoiceListener.
 */
public final class KeyChoiceListener implements CommandListener
{
	private final ChatScreen chat;

	public KeyChoiceListener(ChatScreen chat)
	{
		this.chat = chat;
	}

	public void commandAction(Command command, Displayable displayable)
	{
		new MenuChoiceListener(chat).commandAction(command, displayable);
	}
}
