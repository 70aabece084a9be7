/*
 * Drives chat menu actions against the emulator and checks what they leave behind: the screen
 * shown, the editor text, the clipboard, the templates, the contact list and the palette. Actions
 * go in as byte codes through handleMenuAction, or as key codes of type 3 through onMenuCommand.
 * Each test builds its chat with chat(), which starts the emulator, opens the chat with 100002,
 * empties the editor and adds one history message. shown then waits for the screen an action
 * opens. The clipboard, the template store and the palette are shared between tests.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.*;

import org.junit.Test;

import jimm.Jimm;

public class ChatMenuTest
{
	private ChatScreen chat(String message) throws Exception
	{
		Emulator.start();
		ChatScreen chat = Jimm.getContactList().account.getChatManager().getChat("100002");
		chat.resumeChat();
		// Starts each test with an empty message editor.
		Actions.openEditor(chat.getContact(), null).setString("");
		chat.addHistoryMessage(message, 1000, 0);
		return chat;
	}

	@org.junit.After
	public void back()
	{
		// Returns to the contact list after each test so that a screen left open by one test is
		// not taken as the result of the next.
		Jimm.getContactList().show();
	}

	private static void act(ChatScreen chat, int action)
	{
		// A fresh PopupMenu stands in for the menu that the action came from.
		chat.handleMenuAction(new PopupMenu(chat), (byte) action);
	}

	private static <T> T shown(Class<T> type) throws Exception
	{
		// A displayed PopupMenu never counts, even when it is an instance of the requested type.
		Emulator.waitFor(() -> type.isInstance(Jimm.getDisplayed()) && Jimm.getDisplayed().getClass() != PopupMenu.class);
		return type.cast(Jimm.getDisplayed());
	}

	private static void choose(Displayable d, int index, CommandListener l)
	{
		((List) d).setSelectedIndex(index, true);
		// Selecting an index and then firing SELECT_COMMAND is how an implicit list reports a
		// choice.
		l.commandAction(List.SELECT_COMMAND, d);
	}

	private static String editorText() throws Exception
	{
		return shown(TextBox.class).getString();
	}

	/** The chat's lines, icons as "#"; copies, as the connection's thread may be adding to them. */
	private static String lines(ChatScreen chat)
	{
		String text = "";
		for (Object l : chat.lines.toArray()) {
			for (Object i : ((ListLine) l).items.toArray()) {
				text += ((LineItem) i).icon != null ? "#" : ((LineItem) i).text;
			}
			text += "\n";
		}
		return text;
	}

	@Test
	public void smileysAsIconsAndTheSelector() throws Exception
	{
		ChatScreen chat = chat("hi :) there ;)!");
		// Each of ":)" and ";)" becomes one icon item, which lines prints as "#".
		assertTrue(lines(chat).contains("\nhi # there #!\n"));
		act(chat, 100);
		Emotions d = shown(Emotions.class);
		choose(d, 3, d);
		assertTrue(editorText().endsWith(":D"));
	}

	@Test
	public void templatesAndTheNotice() throws Exception
	{
		ChatScreen chat = chat("notice");
		Actions.storeText("see you");
		// Action 101 lists the templates, including the one just stored; action 117 then appends
		// the chat's message, so "notice" becomes the last template.
		act(chat, 101);
		TemplatesDialog d = shown(TemplatesDialog.class);
		assertTrue(d.items.contains("see you"));
		choose(d, d.items.indexOf("see you"), d);
		assertTrue(editorText().endsWith("see you"));
		act(chat, 117);
		d = shown(TemplatesDialog.class);
		assertEquals("notice", d.items.lastElement());
	}

	@Test
	public void copyThenPasteQuotedOrPlain() throws Exception
	{
		ChatScreen chat = chat("one\ntwo");
		// Action 115 copies the message; 104 pastes it with "> " before each line, 105 pastes it
		// plain, and key 35 ('#') pastes plain too.
		act(chat, 115);
		assertTrue(Actions.getClipboard(false).endsWith("one\ntwo"));
		Actions.copyMessage("one\ntwo");
		act(chat, 104);
		assertTrue(editorText().endsWith("> one\n> two\n"));
		act(chat, 105);
		assertTrue(editorText().endsWith("one\ntwo"));
		chat.onMenuCommand(chat, 35, 3, 0);
		assertTrue(editorText().endsWith("one\ntwo"));
	}

	@Test
	public void contactsAreSentToTheChat() throws Exception
	{
		ChatScreen chat = chat("x");
		// A second session logged in as 100002 receives what this chat sends. Waiting for its
		// first message makes sure it is connected before action 107 sends the contact at index 1.
		AccountData bob = new AccountData("100002", "localhost", Emulator.port);
		bob.connect();
		ChatScreen got = bob.getChatManager().getChat("100001");
		bob.getConnection().sendFrame(9, "100001", null);
		Emulator.waitFor(() -> got.getMessages().size() > 0);
		act(chat, 107);
		ContactSender d = shown(ContactSender.class);
		d.setSelectedIndex(1, true);
		d.commandAction(Actions.cmdSend, d);
		Emulator.waitFor(() -> lines(got).contains("Nobody (100009)"));
		assertTrue(lines(got).contains("299 \nNobody (100009)\n"));
	}

	@Test
	public void statusInfoShowsTheXtraz() throws Exception
	{
		ChatScreen chat = chat("x");
		chat.getContact().xtrazTitle = "Beer";
		chat.getContact().xtrazText = "at the pub";
		act(chat, 108);
		Alert a = shown(Alert.class);
		assertEquals("Bob", a.getTitle());
		assertTrue(a.getString().endsWith("Beer\nat the pub"));
	}

	@Test
	public void aTemporaryContactJoinsTheList() throws Exception
	{
		// Removing the contact afterwards keeps the shared contact list unchanged for later tests.
		AccountData account = chat("x").getContact().account;
		ChatScreen chat = account.getChatManager().getChat("100777");
		Contact c = chat.getContact();
		assertFalse(Jimm.getContactList().contains(c));
		act(chat, 110);
		assertTrue(Jimm.getContactList().contains(c));
		account.contacts.removeElement(c);
	}

	@Test
	public void colourSchemeRoundTrip() throws Exception
	{
		int[] old = new int[27];
		int[] scheme = new int[27];
		for (int i = 0; i < 27; i++) {
			old[i] = ScreenBase.getColor(i);
			// Gives each index its own colour, e.g. 2 gives 0x020406. The old palette is restored
			// before the chat receives the text, so the final check passes only if action 114
			// applied the scheme from the message.
			scheme[i] = i * 0x010203;
		}
		ScreenBase.setColors(scheme);
		String text = ChatScreen.buildColorSchemeText();
		ScreenBase.setColors(old);
		ChatScreen chat = chat(text);
		act(chat, 114);
		for (int i = 0; i < 27; i++) {
			assertEquals(scheme[i], ScreenBase.getColor(i));
		}
		ScreenBase.setColors(old);
	}

	@Test
	public void selectListsCopyOrStore() throws Exception
	{
		ChatScreen chat = chat("pick me");
		act(chat, 116);
		choose(shown(List.class), 0, new MenuChoiceListener(chat));
		assertEquals("pick me", Actions.getClipboard(false));
		chat.onMenuCommand(chat, -8, 3, 0);
		choose(shown(List.class), 2, new KeyChoiceListener(chat));
		// A new dialog rereads the record store, so it sees the template that choice 2 of the key
		// menu stored.
		assertTrue(new TemplatesDialog().items.contains("pick me"));
	}

	@Test
	public void keyZeroShowsTheMessage() throws Exception
	{
		ChatScreen chat = chat("view me");
		// Key 48 ('0') shows the message in an alert titled with its sender.
		chat.onMenuCommand(chat, 48, 3, 0);
		Alert a = shown(Alert.class);
		assertTrue(a.getString().endsWith("view me"));
		assertEquals("from 100001", a.getTitle());
	}
}
