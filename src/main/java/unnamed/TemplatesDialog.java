package unnamed;

import java.util.Vector;

/**
 * The stored text templates. SKELETON: chat menu issue.
 */
public final class TemplatesDialog
{
    public Vector items = new Vector();

    public void show() {}

    public void showFor(VirtualKeyboard keyboard, ChatScreen chat) {}
}
