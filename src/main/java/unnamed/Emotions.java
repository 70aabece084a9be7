package unnamed;

/**
 * Smileys: the selector, and the icons of the smiley codes in a message.
 */
public final class Emotions
{
    public static void showSelector(VirtualKeyboard keyboard, ChatScreen chat) {} // SKELETON

    /** Adds a message text to the chat, smiley codes as icons. SKELETON: plain text for now. */
    public static void addText(ChatScreen chat, String text, int style, int color, int line)
    {
        chat.addText(text, color, style, line);
    }
}
