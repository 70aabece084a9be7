/*
 * Lists the text templates that the constructor reads from the "templates" record store, and
 * inserts the chosen one into the chat's input. The static add appends a record but leaves the
 * items of existing dialogs as they are, so only a newly constructed dialog lists it. showFor
 * records the keyboard, the chat and the screen to return to, then refills the list from items.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import jimm.Jimm;

/**
 * The stored text templates (record store "templates"); the chosen one goes into the keyboard's
 * input line or the message editor.
 */
public final class TemplatesDialog extends List implements CommandListener
{
	public Vector items = new Vector();

	private VirtualKeyboard keyboard;

	private ChatScreen chat;

	private Displayable back;

	public TemplatesDialog()
	{
		super(Localizer.get("339"), List.IMPLICIT);
		try {
			// The true flag creates the store when it is absent, so the first use shows an empty
			// list instead of failing.
			RecordStore store = RecordStore.openRecordStore("templates", true);
			RecordEnumeration e = store.enumerateRecords(null, null, false);
			while (e.hasNextElement()) {
				byte[] data = e.nextRecord();
				// Decoded with the same true flag that add passes to ByteUtil.toBytes, so a stored
				// text reads back as it was written.
				items.addElement(ByteUtil.fromBytes(data, 0, data.length, true));
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		addCommand(Actions.cmdBack);
		setCommandListener(this);
	}

	/** Adds a template to the store. */
	static void add(String text)
	{
		try {
			RecordStore store = RecordStore.openRecordStore("templates", true);
			byte[] data = ByteUtil.toBytes(text, true);
			store.addRecord(data, 0, data.length);
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public void show()
	{
		showFor(ChatScreen.keyboard, ChatManager.current);
	}

	public void showFor(VirtualKeyboard keyboard, ChatScreen chat)
	{
		this.keyboard = keyboard;
		this.chat = chat;
		// Taken before Jimm.show(this), so it is the screen that was current when the dialog
		// opened.
		back = Jimm.getDisplayed();
		deleteAll();
		for (int i = 0; i < items.size(); i++) {
			append((String) items.elementAt(i), null);
		}
		Jimm.show(this);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		// The size check keeps an empty list from reaching getSelectedIndex, which would give -1
		// there.
		if (command == List.SELECT_COMMAND && size() > 0) {
			Emotions.insert(keyboard, chat, (String) items.elementAt(getSelectedIndex()));
		} else {
			// When the dialog was opened from a PopupMenu, this returns to the chat rather than to
			// that menu.
			Jimm.setDisplayable(back instanceof PopupMenu ? chat : back);
		}
	}
}
