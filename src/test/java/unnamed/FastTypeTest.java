/*
 * Tests the chat's on-screen keyboard: typing by phone keys and by taps, language switching,
 * sending by several routes, keeping text after a failed send, the keyboard menu actions and file
 * transfer. Each test calls open, which sets option 4 to "1" and resets the shared keyboard, and
 * reset puts the option and the chat commands back afterwards. Taps are aimed by recomputing key
 * positions from the current layout.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.microedition.lcdui.*;

import org.junit.After;
import org.junit.Test;

import jimm.Jimm;

public class FastTypeTest
{
	/**
	 * The option 4 value saved by open and restored by reset.
	 */
	private String option;

	private ChatScreen chat;

	private VirtualKeyboard kb;

	/**
	 * A second account, uin 100007, created on first use and kept connected across tests.
	 */
	private static AccountData bob;

	/**
	 * Connects the second account lazily and returns its chat with 100001, where messages sent
	 * from the MIDlet arrive.
	 */
	private ChatScreen bobChat() throws Exception
	{
		if (bob == null) {
			bob = new AccountData("100007", "localhost", Emulator.port);
			bob.connect();
			Thread.sleep(300);
		}
		return bob.getChatManager().getChat("100001");
	}

	private void open(String uin) throws Exception
	{
		Emulator.start();
		// The chat shown last may still lay out the shared keyboard, which would replace the new one.
		Emulator.settle();
		// The old value is kept so reset can restore it whichever test ran.
		option = Options.values[4];
		Options.values[4] = "1";
		// The keyboard is reset before the chat resumes, and kb is read afterwards, so the test
		// holds the keyboard the chat now uses.
		ChatScreen.resetKeyboard();
		chat = Jimm.getContactList().account.getChatManager().getChat(uin);
		chat.resumeChat();
		kb = ChatScreen.keyboard;
		kb.setText("");
		chat.onSelect(chat);
	}

	@After
	public void reset()
	{
		Options.values[4] = option;
		chat.resumeChat();
		chat.addCommands();
	}

	/**
	 * Locates each label by walking rows bottom-up from the screen height and keys right to left
	 * from the width minus the row offset, so x, y end at the key's top-left corner. For example,
	 * the bottom row's y is the height minus rowHeight. A press 2 pixels inside must show a popup
	 * for one-character keys, the release must clear it, and an unmatched label fails with its
	 * name.
	 */
	private void tap(String... labels)
	{
		KeyLayout l = kb.layout;
		next: for (String label : labels) {
			int y = ScreenSize.getHeight();
			for (int r = l.rows.length - 1; r >= 0; r--) {
				y -= l.rowHeight;
				int x = ScreenSize.getWidth() - l.rows[r].offset;
				for (int k = l.rows[r].keys.length - 1; k >= 0; k--) {
					x -= l.rows[r].keys[k].width;
					if (l.rows[r].keys[k].label.equals(label)) {
						chat.handlePointerPressed(x + 2, y + 2);
						assertTrue(label.length() > 1 || label.equals(l.popup.key.label));
						chat.handlePointerReleased(x + 2, y + 2);
						assertNull(l.popup.key);
						continue next;
					}
				}
			}
			fail(label);
		}
	}

	private void key(int action)
	{
		// Turns a game action into this canvas's key code and feeds it to onScroll as a key press.
		chat.onScroll(chat.getKeyCode(action), 3);
	}

	private void act(int action)
	{
		chat.handleMenuAction(new PopupMenu(chat), (byte) action);
	}

	private Object shown(Class c) throws Exception
	{
		Emulator.waitFor(() -> c.isInstance(Jimm.getDisplayed()));
		return Jimm.getDisplayed();
	}

	@Test
	public void typesByPhoneKeysAndTaps() throws Exception
	{
		open("100002");
		// Two presses of 4 give "h"; the taps then add "i", a shifted "O", an "o" removed again, a
		// space, step left of it and insert a newline. After switching to RU, "ж" lands before the
		// space, giving "hiO\nж ".
		chat.onScroll('4', 3);
		chat.onScroll('4', 3);
		tap("i", "SHT", "o", "o", "BKSP", "SPC", "<-", "ETR", "LNG");
		assertEquals("RU", KeyLayout.languageLabel);
		tap("ж", "LNG");
		assertEquals("hiO\nж ", kb.getText());
		key(Canvas.DOWN);
		assertEquals(Actions.cmdBack, chat.rightCommand);
		// Down, right and fire then clear and select are expected to insert "w" at the cursor,
		// before the trailing space.
		key(Canvas.RIGHT);
		key(Canvas.FIRE);
		chat.commandAction(Actions.cmdClear, null);
		chat.commandAction(Actions.cmdSelect, null);
		assertEquals("hiO\nжw ", kb.getText());
		chat.commandAction(Actions.cmdBack, null);
		// Back hides the layout, yet the text survives resumeChat.
		assertNull(kb.layout);
		chat.resumeChat();
		assertEquals("hiO\nжw ", kb.getText());
	}

	@Test
	public void sendClearsTheLine() throws Exception
	{
		open("100007");
		ChatScreen got = bobChat();
		// Four texts are sent by four routes: the send command, the LFT key, action -10, and a tap
		// just inside the keyboard's top edge.
		int sent = got.getMessages().size() + 4;
		kb.setText("one");
		chat.commandAction(Actions.cmdSend, null);
		assertEquals("", kb.getText());
		assertFalse(chat.fastTypeActive);
		chat.onSelect(chat);
		kb.setText("two");
		tap("LFT");
		kb.setText("three");
		act(-10);
		chat.onSelect(chat);
		kb.setText("four");
		chat.handlePointerPressed(2, ScreenSize.getHeight() - kb.getVisibleHeight() + 2);
		Emulator.waitFor(() -> got.getMessages().size() == sent);
		assertEquals(sent, got.getMessages().size());
	}

	@Test
	public void failedSendKeepsTheText() throws Exception
	{
		open("100002");
		// An account aimed at port 1 gives a chat whose sends are expected to fail, so the typed
		// and edited text must stay.
		ChatScreen down = new AccountData("100064", "localhost", 1).getChatManager().getChat("100002");
		down.resumeChat();
		down.onSelect(down);
		kb.setText("one");
		down.commandAction(Actions.cmdSend, null);
		assertEquals("one", kb.getText());
		down.handleMenuAction(new PopupMenu(down), (byte) -10);
		assertEquals("one", kb.getText());
		kb.close();
		MessageEditor editor = Actions.openEditor(down.getContact(), "two");
		editor.commandAction(Actions.cmdSend, editor);
		assertEquals("two", editor.getString());
		Jimm.getContactList().show();
	}

	@Test
	public void keyboardMenu() throws Exception
	{
		open("100002");
		// Action -12 turns the Cyrillic text into Latin letters, and -4 brings the previous text
		// back.
		kb.setText("Щука жить");
		act(-12);
		assertEquals("Schuka zhit'", kb.getText());
		act(-4);
		assertEquals("Щука жить", kb.getText());
		// -7 must add the text to the templates, -3 clears it, and -2 closes fast typing.
		act(-7);
		assertTrue(new TemplatesDialog().items.contains(kb.getText()));
		act(-3);
		assertEquals("", kb.getText());
		act(-2);
		assertFalse(chat.fastTypeActive);
		String mode = VirtualKeyboard.getModeLabelKey();
		// -33 switches the input mode and hides the layout, so key 2 types "a" by multi-tap; a
		// second -33 shows the layout again.
		act(-33);
		assertNotEquals(mode, VirtualKeyboard.getModeLabelKey());
		assertNull(kb.layout);
		chat.onScroll('2', 3);
		assertEquals("a", kb.getText());
		act(-33);
		assertNotNull(kb.layout);
	}

	@Test
	public void filesAreSentAndSaved() throws Exception
	{
		File root = Files.createTempDirectory("fs").toFile();
		new File(root, "a/in").mkdirs();
		// The value 200 checks that a byte above 127 keeps its value through sending and saving.
		byte[] data = { 1, (byte) 200, 3 };
		Files.write(new File(root, "a/x.txt").toPath(), data);
		new org.microemu.cldc.file.FileSystem().registerImplementation(Collections.singletonMap("fsRoot", root.getPath()));
		open("100007");
		ChatScreen in = bobChat();
		act(-34);
		TextBox box = (TextBox) shown(TextBox.class);
		FileBrowser b = VirtualKeyboard.getFileBrowser();
		b.commandAction(Actions.cmdDefault, box);
		assertEquals("file:///a/", box.getString());
		b.commandAction(Actions.cmdOk, box);
		assertEquals("x.txt", b.files.elementAt(0));
		act(-36);
		b.commandAction(List.SELECT_COMMAND, (List) shown(List.class));
		// -34 again sets the target folder "a/in", and -35 sends, so the file must appear there
		// with its 3 bytes and the receiving chat must show "x.txt (3 bytes)".
		act(-34);
		box = (TextBox) shown(TextBox.class);
		box.setString("a/in");
		b.commandAction(Actions.cmdOk, box);
		act(-35);
		File got = new File(root, "a/in/x.txt");
		Emulator.waitFor(() -> got.length() == 3);
		assertArrayEquals(data, Files.readAllBytes(got.toPath()));
		assertTrue(in.getLineText(0, true, 0).indexOf("x.txt (3 bytes)") != -1);
	}
}
