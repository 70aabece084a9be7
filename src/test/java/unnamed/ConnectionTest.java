/*
 * Connects a second account to the local server once for the class. It then checks what sending,
 * delivery to absent and away users, authorization, status changes and info requests produce in
 * both accounts' chats, contact states and stored history. The tests share the static accounts and
 * chat, and the authorization test puts back the contact list and flags it changes so the others
 * are unaffected by order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import jimm.Jimm;

/** Two users, alice (the MIDlet) and bob, on the stand-in server. */
public class ConnectionTest
{
	/**
	 * The MIDlet's own account, taken from the contact list.
	 */
	static AccountData alice;

	/**
	 * A second account, uin 100002, connected in connect and kept for all tests.
	 */
	static AccountData bob;

	/**
	 * The contact for 100001 in the second account's list, which the authorization test removes
	 * and puts back.
	 */
	static Contact aliceAtBob;

	/**
	 * The MIDlet account's chat with 100002, which most tests act on.
	 */
	static ChatScreen mine;

	@BeforeClass
	public static void connect() throws Exception
	{
		Emulator.start();
		alice = Jimm.getContactList().account;
		bob = new AccountData("100002", "localhost", Emulator.port);
		aliceAtBob = new Contact(bob, "100001", "Alice", false);
		bob.contacts.addElement(aliceAtBob);
		bob.connect();
		// The pause gives the second account time to log in before any test sends to it.
		Thread.sleep(300);
		mine = alice.getChatManager().getChat("100002");
	}

	/**
	 * Reads the newest history record of a contact: the store is named "h" + own uin + "_" + uin,
	 * the record id is getNextRecordID() - 1, and after a byte, a string and a long the next
	 * string is the message text. Any failure gives "", so callers can poll on it.
	 */
	static String lastRecord(AccountData account, String uin)
	{
		try {
			// Passing false leaves an absent store uncreated; the exception then yields "".
			RecordStore s = RecordStore.openRecordStore("h" + account.getOwnUin() + "_" + uin, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(s.getRecord(s.getNextRecordID() - 1)));
			s.closeRecordStore();
			in.readByte();
			in.readUTF();
			in.readLong();
			return in.readUTF();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Runs a chat menu action directly with a throwaway popup menu instead of navigating the
	 * display.
	 */
	static void menu(ChatScreen chat, int action)
	{
		chat.handleMenuAction(new PopupMenu(chat), (byte) action);
	}

	/** The dialog that the display shows next, once it is there. */
	static AuthDialog dialog(Object old) throws Exception
	{
		// Excluding old lets a second request wait for a fresh dialog rather than return the one
		// still shown.
		Emulator.waitFor(() -> Jimm.getDisplayed() instanceof AuthDialog && Jimm.getDisplayed() != old);
		return (AuthDialog) Jimm.getDisplayed();
	}

	@Test
	public void sendShowsInBothChatsWithEventStateAndHistory() throws Exception
	{
		mine.resumeChat();
		int before = mine.getMessages().size();
		mine.onSelect(mine);
		MessageEditor editor = Actions.openEditor(mine.getContact(), null);
		editor.setString("hi bob");
		editor.commandAction(Actions.cmdSend, editor);
		// Polling the receiver's history shows the text went through the server; only then are the
		// sender's record, eventState 1 and both chats' message counts checked.
		Emulator.waitFor(() -> lastRecord(bob, "100001").equals("hi bob"));
		assertEquals("hi bob", lastRecord(bob, "100001"));
		assertEquals("hi bob", lastRecord(alice, "100002"));
		assertEquals(1, aliceAtBob.eventState);
		assertEquals(before + 1, mine.getMessages().size());
		assertFalse(((MessageInfo) mine.getMessages().lastElement()).isIncoming());
		assertTrue(((MessageInfo) bob.getChatManager().getChat("100001").getMessages().lastElement()).isIncoming());
	}

	@Test
	public void writingToAnAbsentUserShowsTheServerNotice() throws Exception
	{
		Contact nobody = alice.getChatManager().getChat("100009").getContact();
		// Action code 4 sends a text to 100009, and the server's answer is expected to set that
		// contact's eventState to 4.
		new ProtocolAction((byte) 4, "100009", "anyone?").execute();
		Emulator.waitFor(() -> nobody.eventState == 4);
		assertEquals(4, nobody.eventState);
	}

	@Test
	public void messagesToAnAwayUserArriveOfflineWhenItLogsIn() throws Exception
	{
		ChatScreen toDave = alice.getChatManager().getChat("100005");
		Actions.sendMessage("one", toDave.getContact());
		Actions.sendMessage("two", toDave.getContact());
		// Two sends to the away user are expected to leave four messages in the chat before it
		// logs in.
		Emulator.waitFor(() -> toDave.getMessages().size() == 4);
		AccountData away = new AccountData("100005", "localhost", Emulator.port);
		Contact aliceAtDave = new Contact(away, "100001", "Alice", false);
		away.contacts.addElement(aliceAtDave);
		away.connect();
		ChatScreen got = away.getChatManager().getChat("100001");
		// At login both stored texts arrive; the newest, "two", renders with a date and time
		// header and "one" is the older message at index 0.
		Emulator.waitFor(() -> got.getMessages().size() == 2);
		assertEquals(1, aliceAtDave.eventState);
		assertTrue(got.getText(0, false).matches("100001 \\[\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d\\]\ntwo"));
		assertTrue(got.getLineText(0, false, 0).contains("]\none"));
		assertEquals("two", lastRecord(away, "100001"));
		assertFalse(aliceAtDave.highlighted);
	}

	@Test
	public void authorizationRequestGrantDenyAndRemoval() throws Exception
	{
		Contact bobAtAlice = mine.getContact();
		ChatScreen theirs = bob.getChatManager().getChat("100001");
		// First round: request (106) and grant, then 102 clears the capability and resets the
		// requester's flags to 0.
		menu(mine, 106);
		AuthDialog ask = dialog(null);
		ask.commandAction(Actions.cmdOk, null);
		Emulator.waitFor(() -> aliceAtBob.hasCapability(4));
		menu(theirs, 102);
		assertFalse(aliceAtBob.hasCapability(4));
		Emulator.waitFor(() -> bobAtAlice.flags == 0);
		assertEquals(0, bobAtAlice.flags);

		// Second round: request again, then 103 denies with the reason "busy", which shows in the
		// requester's chat info and sets its flags to 2.
		menu(mine, 106);
		ask = dialog(ask);
		ask.commandAction(Actions.cmdOk, null);
		Emulator.waitFor(() -> aliceAtBob.hasCapability(4));
		menu(theirs, 103);
		AuthDialog deny = dialog(ask);
		deny.setString("busy");
		deny.commandAction(Actions.cmdOk, null);
		Emulator.waitFor(() -> alice.getChatManager().getInfo("100002").endsWith(": busy"));
		assertTrue(alice.getChatManager().getInfo("100002").endsWith(": busy"));
		assertEquals(2, bobAtAlice.flags);

		// Third round: 109 removes the requester, whose int value 7 becomes -1.
		menu(theirs, 109);
		Emulator.waitFor(() -> bobAtAlice.getIntValue(7) == -1);
		assertEquals(-1, bobAtAlice.getIntValue(7));
		assertFalse(bob.contacts.contains(aliceAtBob));
		// The contact, value and flags are put back so other tests find the same lists.
		bob.contacts.addElement(aliceAtBob);
		bobAtAlice.setIntValue(7, 0);
		bobAtAlice.flags = 0;
	}

	@Test
	public void statusOfAContactShowsInItsOpenChat() throws Exception
	{
		int before = mine.getMessages().size();
		// A status frame with fields "1", "coffee", "brb" must add one message to the open chat
		// and update the contact's status and text.
		bob.getConnection().sendFrame(3, null, new String[] { "1", "coffee", "brb" });
		Emulator.waitFor(() -> mine.getMessages().size() > before);
		assertEquals(before + 1, mine.getMessages().size());
		assertEquals(1, mine.getContact().status);
		assertEquals("brb", mine.getContact().xtrazText);
	}

	@Test
	public void clientAndIdleInfoShowTheServerAnswers() throws Exception
	{
		// Key 42 asks for client info, and the answer is stored in history starting with "209
		// Messenger"; action 112 asks for idle time, stored as "111 <seconds> s".
		mine.handleKey(42, 3);
		Emulator.waitFor(() -> lastRecord(alice, "100002").startsWith("209 Messenger"));
		assertTrue(lastRecord(alice, "100002").startsWith("209 Messenger"));
		menu(mine, 112);
		Emulator.waitFor(() -> lastRecord(alice, "100002").startsWith("111 "));
		assertTrue(lastRecord(alice, "100002").matches("111 \\d+ s"));
	}
}
