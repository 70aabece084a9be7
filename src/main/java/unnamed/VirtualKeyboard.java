package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The chat's own input line and on-screen keyboard (option 4 = 1). SKELETON: fast-type issue.
 */
public final class VirtualKeyboard
{
    public static boolean compactMenu;

    public KeyLayout layout;

    private ChatScreen chat;

    private String text = "";

    public VirtualKeyboard(ChatScreen chat)
    {
        this.chat = chat;
    }

    public static int getInputLineHeight() { return ScreenBase.font.height() + 4; }
    public static String getModeLabelKey() { return "FastType"; }
    public static FileBrowser getFileBrowser() { return null; }
    public void paint(Graphics g) {}
    public int getVisibleHeight() { return getInputLineHeight(); }
    public void hide() {}
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void insert(String s) { text += s; }
    public void updateSize() {}
    public void updateLayout() {}
    public void open() {}
    public void close() {}
    public void attach(ChatScreen chat) { this.chat = chat; }
    public void switchMode() {}
    public void handleKey(int keyCode, int type, int gameAction) {}
    public void pointerPressed(int x, int y) {}
    public boolean pointerEvent(int x, int y) { return false; }
}
