package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The choice of the chat's select list. SKELETON: chat menu issue.
 */
public final class MenuChoiceListener implements CommandListener
{
    private final ChatScreen chat;

    public MenuChoiceListener(ChatScreen chat)
    {
        this.chat = chat;
    }

    public void commandAction(Command command, Displayable displayable) {}
}
