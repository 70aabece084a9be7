/*
 * Drives one open chat of the emulated MIDlet from end to end. It appends messages and checks
 * their rendered text and line layout under the default message format and then under a
 * temporarily replaced one. It then moves the selection by keys and by a pointer tap, restores
 * history through the popup menu, and leaves the chat for the contact list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.List;

import org.junit.Test;

import jimm.Jimm;

public class ChatScreenTest
{
	@Test
	public void messagesShowInTheFormatAndTheChatIsDriven() throws Exception
	{
		Emulator.start();
		ChatScreen chat = Jimm.getContactList().account.getChatManager().getChat("100002");
		chat.resumeChat();
		Emulator.waitFor(() -> chat.isSessionOpen());
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 5);
		c.set(Calendar.SECOND, 7);
		// The time is fixed at 09:05:07 today so the header the default format renders is exactly
		// "[09:05:07]".
		long t = c.getTime().getTime();
		// m is the index the next appended message takes, and every later selection check counts
		// from it.
		int m = chat.getMessages().size();
		String body = "a long message that does not fit on one line of the phone screen at all";
		chat.appendMessage("Bob", body, "", t, true, false, null, 0);
		assertEquals(m, chat.getSelectedIndex());
		assertEquals("Bob [09:05:07]\n" + body, chat.getText(0, false));
		// The body wraps, so the header line sits several lines above the end; its first item is
		// expected to carry style 1, and a line near the end carries the wrapped flag.
		ListLine head = (ListLine) chat.lines.elementAt(chat.lines.size() - 5);
		assertEquals(1, ((LineItem) head.items.elementAt(0)).style);
		assertTrue(((ListLine) chat.lines.elementAt(chat.lines.size() - 2)).wrapped);
		MessageInfo info = (MessageInfo) chat.getMessages().elementAt(m);
		// The low 24 bits of the message flags, used as a getText index, are expected to lead to
		// the body line alone.
		assertEquals(body, chat.getText(info.flags & 0xFFFFFF, false));
		// The finally block restores the format option and reparses it, so a failing append cannot
		// leave the changed format for other tests.
		try {
			Options.values[27] = "[I]<%NICK>[/I][O]me:[/O] %MSG";
			ChatScreen.parseFormatting();
			chat.appendMessage("Bob", "hi", "", t, true, false, null, 0);
			chat.appendMessage("Alice", "yo\nman", "", t, false, false, null, 0);
		} finally {
			Options.values[27] = "[B]%NICK [%HOUR:%MIN:%SEC][/B]%BR%MSG";
			ChatScreen.parseFormatting();
		}
		// With the changed format, "hi" from nick "Bob" renders on one line as "<Bob> hi", and the
		// outgoing two-line text gets the "me:" prefix.
		assertEquals("<Bob> hi", chat.getLineText(0, false, m + 1));
		assertEquals(m + 2, chat.getSelectedIndex());
		assertEquals("me: yo\nman", chat.getText(0, false));
		// Two presses of code -1 move the selection up from m + 2 to m, and one press of -2 moves
		// it back down to m + 1.
		chat.handleKey(-1, 3);
		chat.handleKey(-1, 3);
		assertEquals(m, chat.getSelectedIndex());
		chat.handleKey(-2, 3);
		assertEquals(m + 1, chat.getSelectedIndex());
		// y starts one pixel below the caption and adds each row height from topIndex to just
		// before the second-to-last line, so the tap lands on a line of the newest message.
		int y = chat.getCaptionHeight() + 1;
		for (int i = chat.topIndex; i < chat.lines.size() - 2; i++) {
			y += chat.getRowHeight(i);
		}
		chat.handlePointerPressed(5, y);
		chat.handlePointerReleased(5, y);
		assertEquals(m + 2, chat.getSelectedIndex());

		// The history record is added before the menu opens, so restoring history (the item
		// labelled "18") must put "kept" at the end of the chat text.
		History.addRecord(chat.getContact(), "kept", (byte) 0, "100002", t);
		chat.commandAction(Actions.cmdMenu, null);
		Emulator.waitFor(() -> chat.isMenuActive());
		PopupMenu menu = (PopupMenu) Jimm.getDisplayed();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getString(i).equals("18")) {
				menu.setSelectedIndex(i, true);
			}
		}
		menu.commandAction(List.SELECT_COMMAND, menu);
		Emulator.waitFor(() -> chat.isSessionOpen());
		assertTrue(chat.isSessionOpen());
		assertTrue(chat.getText(0, false).endsWith("\n100002: kept"));
		// Key -7 closes the chat, and the display returns to the contact list.
		chat.handleKey(-7, 3);
		Emulator.waitFor(() -> Jimm.getDisplayed() == Jimm.getContactList());
		assertTrue(Jimm.getDisplayed() == Jimm.getContactList());
	}
}
