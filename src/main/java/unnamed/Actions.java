package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

/**
 * The program's shared commands and the actions the screens call.
 */
public final class Actions
{
    public static final Command cmdBack = new Command(Localizer.get("84"), Command.BACK, 2);

    public static final Command cmdMenu = new Command(Localizer.get("119"), Command.SCREEN, 1);

    public static final Command cmdSelect = new Command(Localizer.get("select"), Command.OK, 1);

    public static final Command cmdSend = new Command(Localizer.get("93"), Command.OK, 1);

    public static final Command cmdClear = new Command(Localizer.get("168"), Command.SCREEN, 2);

    public static final Command cmdOk = new Command(Localizer.get("ok"), Command.OK, 1);

    public static final Command cmdDefault = new Command(Localizer.get("default"), Command.SCREEN, 3);

    public static final Command cmdSmiles = new Command(Localizer.get("301"), Command.SCREEN, 3);

    public static final Command cmdTemplates = new Command(Localizer.get("339"), Command.SCREEN, 4);

    private static String clipboard;

    // SKELETON: written in the connection and chat menu issues.
    public static boolean isClipboardEmpty() { return clipboard == null || clipboard.length() == 0; }
    public static String getClipboard(boolean quoted) { return clipboard; }
    public static void copyMessage(String text) { clipboard = text; }
    public static void storeText(String text) {}
    public static void sendMessage(String text, Contact contact) {}
    public static MessageEditor openEditor(Contact contact, String text) { return new MessageEditor(contact, text); }
    public static void showInputDialog(int id, Contact contact, String title, String text) {}
    public static void addToContactList(Contact contact) {}
    public static void showSelectList(String[] items, CommandListener listener) {}
    public static void showMessageView(boolean incoming, String time, String from, String text, boolean back) {}
    public static void applyColors() {}
}
