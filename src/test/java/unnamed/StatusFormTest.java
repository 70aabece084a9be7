/*
 * Drives the status form with key codes, pointer events and commands. It checks that status, text
 * and level settings are saved, that another connected account sees the new status, that preview
 * alerts appear and that cancel returns to the screen that opened the form. The helpers are static
 * so XtrazStoreTest uses the same ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;

import javax.microedition.lcdui.*;

import org.junit.Test;

import jimm.Jimm;

public class StatusFormTest
{
	/**
	 * Boots the emulator if needed and returns the MIDlet's account.
	 */
	static AccountData me() throws Exception
	{
		Emulator.start();
		return Jimm.getContactList().account;
	}

	/**
	 * Building the dialog shows the form; the wait ends once the status edit form is displayed.
	 */
	static StatusEditForm open(AccountData a, ChatScreen chat) throws Exception
	{
		new AccountStatusDialog(chat, a);
		return (StatusEditForm) shown(Jimm.getStatusEditForm());
	}

	static Object shown(Object d) throws Exception
	{
		// d may be a class, matched with isInstance, or a screen, matched by identity.
		Emulator.waitFor(() -> d instanceof Class ? ((Class) d).isInstance(Jimm.getDisplayed()) : Jimm.getDisplayed() == d);
		return Jimm.getDisplayed();
	}

	/** Sets the shown form's text and fires the command as its soft key would. */
	static void fire(String text, Command c) throws Exception
	{
		// The text field is taken as the form's last item.
		Form d = (Form) shown(Form.class);
		((TextField) d.get(d.size() - 1)).setString(text);
		Method m = Displayable.class.getDeclaredMethod("getCommandListener");
		m.setAccessible(true);
		((CommandListener) m.invoke(d)).commandAction(c, d);
		Emulator.waitFor(() -> Jimm.getDisplayed() != d);
	}

	/** Another user, who has alice in the list. */
	static Contact alice() throws Exception
	{
		AccountData carol = new AccountData("100003", "localhost", Emulator.port);
		Contact c = new Contact(carol, "100001", "Alice", false);
		carol.contacts.addElement(c);
		carol.connect();
		// The pause lets this watching account log in before the status changes.
		Thread.sleep(300);
		return c;
	}

	static void key(StatusEditForm f, int... codes)
	{
		for (int i = 0; i < codes.length; i++) {
			// Code 42 is passed with 1 as the second argument, every other code with 3.
			f.handleKey(codes[i], codes[i] == 42 ? 1 : 3);
		}
	}

	@Test
	public void statusIsSavedSentAndReopened() throws Exception
	{
		AccountData me = me();
		Contact seen = alice();
		// Status value 0 is reset first, so one -4 and select must store 32.
		me.getSettings().setValue((byte) 0, 0);
		StatusEditForm f = open(me, null);
		key(f, -4);
		f.commandAction(Commands.SELECT, null);
		assertEquals(32, me.getSettings().getValue((byte) 0));
		key(f, -4);
		// A second -4 and select open the text form; "at home" is saved as text 4, the watcher
		// sees status 12288, and the reopened form's title is "12288".
		f.commandAction(Commands.SELECT, null);
		fire("at home", Commands.OK);
		assertEquals("at home", me.getSettings().getText((byte) 4));
		Emulator.waitFor(() -> seen.status == 12288);
		assertEquals(12288, seen.status);
		assertEquals("12288", open(me, null).title);
		// The status is set back to 0 for the other tests.
		me.setStatus(0);
	}

	@Test
	public void levelIsSetAndKept() throws Exception
	{
		AccountData me = me();
		StatusEditForm f = open(me, null);
		me.setMode((byte) 1);
		// With mode 1, two presses of 35 and one -4 followed by select must store level 2.
		key(f, 35, 35, -4);
		f.commandAction(Commands.SELECT, null);
		assertEquals(2, new AccountSettings(me).getValue((byte) 1));
		me.setMode((byte) 1);
	}

	@Test
	public void keysPointerPreviewAndCancel() throws Exception
	{
		AccountData me = me();
		StatusEditForm f = open(me, null);
		// Four presses of -2 leave focus on row 1, and 35 then 42 show an alert with the form's
		// title.
		key(f, -2, -2, -2, -2);
		assertEquals(1, f.focusIndex);
		key(f, 35, 42);
		assertEquals(f.title, ((Alert) shown(Alert.class)).getString());
		f = open(me, null);
		// Releasing 20 pixels below the first row's bottom focuses row 1.
		f.handlePointerRelease(10, f.getTopOffset() + f.getRowHeight(0) + 20);
		assertEquals(1, f.focusIndex);
		key(f, -4, 48);
		// Cancel on the text form returns to the status form, cancel there returns to the contact
		// list, and with a chat given it returns to that chat.
		fire("", Commands.CANCEL);
		shown(f);
		f.commandAction(Commands.CANCEL, null);
		assertEquals(Jimm.getContactList(), shown(Jimm.getContactList()));
		ChatScreen chat = me.getChatManager().getChat("100002");
		open(me, chat).commandAction(Commands.CANCEL, null);
		assertEquals(chat, shown(chat));
		// after the select soft key, a tap on the top line of the mode row, which scrolls
		me.setEntry(StatusCodes.NONE, "", "");
		f = open(me, null);
		key(f, 35);
		// The first tap is on the bottom line at a tenth of the width; the second presses, drags
		// and releases near the right edge just under the top offset.
		int x = f.getWidth() - 10, y = f.getHeight() - 1;
		f.handlePointerPress(x / 10, y);
		f.handlePointerRelease(x / 10, y);
		y = f.getTopOffset() + 2;
		f.handlePointerPress(x, y);
		f.handlePointerDrag(x, y);
		f.handlePointerRelease(x, y);
		assertEquals("Angry", f.title);
	}

	@Test
	public void withNoServerCodes256And512MoveTheLevelUnreported() throws Exception
	{
		me();
		// An account aimed at port 1 has no server, so the codes must change only the local level
		// and show no alert.
		AccountData down = new AccountData("100061", "localhost", 1);
		down.connect();
		down.getSettings().setValue((byte) 0, 256);
		StatusEditForm f = open(down, null);
		f.commandAction(Commands.SELECT, null);
		key(f, 35, 35);
		// From code 256 two presses of 35 give level 3, shown as title "3"; then 35, -4 and select
		// store 512 with level 2.
		assertEquals("3", f.title);
		assertEquals(3, down.getSettings().getValue((byte) 1));
		key(f, 35, -4);
		f.commandAction(Commands.SELECT, null);
		assertEquals(512, down.getSettings().getValue((byte) 0));
		assertEquals(2, down.getSettings().getValue((byte) 1));
		assertEquals(512, down.status);
		assertFalse(Jimm.getDisplayed() instanceof Alert);
	}
}
