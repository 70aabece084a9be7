package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The choice of the chat's select list. SKELETON: chat menu issue.
 */
public final class KeyChoiceListener implements CommandListener
{
    private final ChatScreen chat;

    public KeyChoiceListener(ChatScreen chat)
    {
        this.chat = chat;
    }

    public void commandAction(Command command, Displayable displayable) {}
}
