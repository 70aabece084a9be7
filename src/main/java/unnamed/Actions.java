package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import jimm.Jimm;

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

	public static boolean isClipboardEmpty() { return clipboard == null || clipboard.length() == 0; }
	/** The clipboard text; quoted, each line starts with "> " and a newline ends it. */
	public static String getClipboard(boolean quoted)
	{
		if (!quoted) {
			return clipboard;
		}
		StringBuffer text = new StringBuffer("> ");
		for (int i = 0; i < clipboard.length(); i++) {
			text.append(clipboard.charAt(i));
			if (clipboard.charAt(i) == '\n') {
				text.append("> ");
			}
		}
		return text.append('\n').toString();
	}

	public static void copyMessage(String text) { clipboard = text; }

	/** Adds a template. */
	public static void storeText(String text)
	{
		if (text != null && text.length() > 0) {
			TemplatesDialog.add(text);
		}
	}

	/** Shows a message in the own chat, then sends it (kind 2); keeps it when history is on. A failure is reported and thrown. */
	public static void sendMessage(String text, Contact contact) throws ProtocolException
	{
		if (text == null || text.length() == 0) {
			return;
		}
		long time = TimeUtil.now(false);
		contact.account.getChatManager().getChat(contact.id).onEvent(new OutgoingMessageEvent(text, "", time));
		try {
			contact.account.getConnection().sendFrame(2, contact.uin, new String[] { text });
		} catch (ProtocolException e) {
			ProtocolException.report(e);
			throw e;
		}
		if (Options.getBoolean(28) || contact.hasOption(128)) {
			History.addRecord(contact, text, (byte) 1, contact.account.getOwnUin(), time);
		}
	}

	/** The contact's editor, with the text put in at the caret. */
	public static MessageEditor openEditor(Contact contact, String text)
	{
		if (contact.editor == null) {
			contact.editor = new MessageEditor(contact, null);
		}
		if (text != null) {
			contact.editor.insert(text, contact.editor.getCaretPosition());
		}
		return contact.editor;
	}

	/** 10001: the reason for denying the contact's authorization request. */
	public static void showInputDialog(int id, Contact contact, String title, String text)
	{
		if (id == 10001) {
			new AuthDialog(5, contact).show(text);
		}
	}

	/** A temporary contact joins the list: it gets a real group, and the list is shown. */
	public static void addToContactList(Contact contact)
	{
		contact.groupItem = new GroupItem(0);
		if (!contact.account.contacts.contains(contact)) {
			contact.account.contacts.addElement(contact);
		}
		Jimm.getContactList().show();
	}

	/** Shows the items (text keys) as a list whose choice goes to the listener. */
	public static void showSelectList(String[] items, CommandListener listener)
	{
		List list = new List(Localizer.get("select"), List.IMPLICIT);
		for (int i = 0; i < items.length; i++) {
			list.append(Localizer.get(items[i]), null);
		}
		list.addCommand(cmdBack);
		list.setCommandListener(listener);
		Jimm.show(list);
	}

	/** Shows a message: its sender, time and text; with back, until the user leaves it. */
	public static void showMessageView(boolean incoming, String time, String from, String text, boolean back)
	{
		Alert view = new Alert(Localizer.get("from") + " " + from, time + "\n" + text, null, null);
		if (back) {
			view.setTimeout(Alert.FOREVER);
		}
		Jimm.show(view);
	}

	/** Repaints the screens with the palette now set. */
	public static void applyColors()
	{
		Jimm.getContactList().repaint();
		Jimm.getCurrentScreen().repaint();
	}
}
