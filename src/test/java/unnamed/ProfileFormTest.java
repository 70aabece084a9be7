/*
 * Checks the profile form opened from the contact-list menu. Back discards edits, while OK
 * normalises and escapes the fields, saves them to the record store and sends a profile frame to a
 * server socket the test reads itself. The checks also cover an unchanged OK being silent, a
 * damaged store being reported while still sending, and how age codes parse.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.ServerSocket;

import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import jimm.Jimm;

public class ProfileFormTest
{
	/**
	 * Reads frames until one whose body byte 1 is 10: each frame has 4 header bytes, a 2-byte body
	 * length and the body. From offset 2 each field takes a 4-byte head whose last two bytes give
	 * the value length; for example a 3-byte field at 2 ends at 9, and the next starts there.
	 */
	private static String[] nextProfile(DataInputStream in) throws Exception
	{
		while (true) {
			in.readFully(new byte[4]);
			byte[] body = new byte[in.readUnsignedShort()];
			in.readFully(body);
			String[] values = new String[44];
			for (int i = 2, n = 0; i < body.length; i += 4 + ByteUtil.readShort(body, i + 2)) {
				values[n++] = ByteUtil.fromBytes(body, i + 4, ByteUtil.readShort(body, i + 2), true);
			}
			if (body[1] == 10) {
				return values;
			}
		}
	}

	private static Object shown(Class<?> type) throws Exception
	{
		Emulator.waitFor(() -> type.isInstance(Jimm.getDisplayed()));
		assertTrue(type.isInstance(Jimm.getDisplayed()));
		return Jimm.getDisplayed();
	}

	/** Opens the profile form from the contact list's menu, as the user does. */
	private static ProfileEditForm open(AccountData account) throws Exception
	{
		// A two-item implicit list with item 1 selected acts as choosing the second entry of the
		// contact-list menu.
		var menu = new List("", List.IMPLICIT, new String[] { "", "" }, null);
		menu.setSelectedIndex(1, true);
		var before = Jimm.getDisplayed();
		new ContactListScreen(account, null).commandAction(List.SELECT_COMMAND, menu);
		Emulator.waitFor(() -> Jimm.getDisplayed() != before);
		// Reflection reads the shown form's command listener, which is the ProfileEditForm
		// handling its commands.
		var listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		return (ProfileEditForm) listener.invoke(shown(CommandForm.class));
	}

	@Test
	public void okSavesAndSendsBackLeavesMenuReopens() throws Exception
	{
		Emulator.start();
		var server = new ServerSocket(0);
		var account = new AccountData("100077", "localhost", server.getLocalPort());
		account.connect();
		// The account connects to the test's own socket, so every frame it sends can be read
		// directly.
		var socket = server.accept();
		socket.setSoTimeout(2000);
		var in = new DataInputStream(socket.getInputStream());

		var form = open(account);
		form.nickField.setString("Nobody");
		form.commandAction(Commands.BACK, null);
		shown(ParentList.class);
		// After Back the stored nick stays "".
		assertEquals("", ProfileData.load("100077").values[1]);

		form = open(account);
		form.nickField.setString(" Tess \n");
		form.notesField.setString("a\tb\\c\nd");
		form.birthDayChoice.setSelectedIndex(7, true);
		form.ageField.setString("x");
		form.commandAction(Commands.OK, null);
		var v = form.values;
		// Expected: the nick is trimmed to "Tess"; tab, backslash and newline in notes become \t,
		// \\ and \n; birth day choice 7 with age "x" gives "07x".
		assertArrayEquals(new String[] { "Tess", "a\\tb\\\\c\\nd", "07x", "60" }, new String[] { v[1], v[22], v[39], v[40] });
		assertArrayEquals(v, ProfileData.load("100077").values);
		assertArrayEquals(v, nextProfile(in));
		shown(ContactListScreen.class);
		form = open(account);
		var f = (Form) Jimm.getDisplayed();
		// The reopened form shows the notes unescaped again and the birth day choice at 7.
		assertEquals("a\tb\\c\nd", ((TextField) f.get(6)).getString());
		assertEquals(7, ((ProfileField) f.get(13)).value);

		// Unchanged: silent, not sent. A damaged store: reported, sent.
		form.commandAction(Commands.OK, null);
		// Record 1 is swapped for a one-byte record, so the next load finds the store damaged.
		var store = RecordStore.openRecordStore("profile100077", false);
		store.deleteRecord(1);
		store.addRecord(new byte[1], 0, 1);
		store.closeRecordStore();
		form = open(account);
		form.cityField.setString("Oslo");
		form.commandAction(Commands.OK, null);
		assertEquals("Oslo", nextProfile(in)[13]);
		shown(Alert.class);
		Jimm.getContactList().show();
		socket.close();
		server.close();
	}

	@Test
	public void ageCodesReadBack()
	{
		// Null and empty give -1, as does the prefix of 0 followed by a letter; a formatted 7
		// reads back as 7, and "45xyz" as its leading 45.
		assertEquals(-1, ProfileEditForm.parseAgeCode(null));
		assertEquals(-1, ProfileEditForm.parseAgeCode(""));
		assertEquals(-1, ProfileEditForm.parseAgeCode(ByteUtil.formatPrefix(0) + "x"));
		assertEquals(7, ProfileEditForm.parseAgeCode(ByteUtil.formatValue(7)));
		assertEquals(45, ProfileEditForm.parseAgeCode("45xyz"));
	}
}
