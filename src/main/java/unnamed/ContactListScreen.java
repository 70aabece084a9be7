/*
 * Shows the account's contacts as a canvas list with one text row each, first filled from a
 * "uin:name" list given to the constructor. The same object listens to the canvas and to the menu
 * list it builds, so commandAction tells them apart by command. Selecting a row resumes that
 * contact's chat through the account's chat manager. getSelectedText steps the focus round the
 * rows and returns that contact's id.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * The contact list: a row per contact; selecting one opens its chat.
 */
public final class ContactListScreen extends ListCanvas implements ListEventListener, CommandListener
{
	final AccountData account;

	public ContactListScreen(AccountData account, String contacts)
	{
		super(account.getUin());
		this.account = account;
		if (contacts != null) {
			// Entries are "uin" or "uin:name", separated by commas: "123:Ann, 456" adds Ann (123)
			// and 456, which is named by its uin; an entry with an empty uin is skipped.
			String[] entries = StringUtil.split(contacts, ',');
			for (int i = 0; i < entries.length; i++) {
				String[] parts = StringUtil.split(entries[i].trim(), ':');
				if (parts[0].length() > 0) {
					account.contacts.addElement(new Contact(account, parts[0], parts.length > 1 ? parts[1] : parts[0], false));
				}
			}
		}
		setListener(this);
		addCommand(Actions.cmdMenu, 1);
		setCommandListener(this);
	}

	/** The menu: 0 the status form, 1 the profile form. */
	public void commandAction(Command command, Displayable displayable)
	{
		// One listener serves both the canvas and the menu list. The menu's choice arrives as
		// SELECT_COMMAND from the List, and any other command, such as Back, returns to this
		// screen.
		if (command == Actions.cmdMenu) {
			List menu = new List(Localizer.get("119"), List.IMPLICIT);
			menu.append(Localizer.get("491"), null);
			menu.append(Localizer.get("241"), null);
			menu.addCommand(Actions.cmdBack);
			menu.setCommandListener(this);
			Jimm.show(menu);
		} else if (command == List.SELECT_COMMAND && ((List) displayable).getSelectedIndex() == 0) {
			new AccountStatusDialog(null, account);
		} else if (command == List.SELECT_COMMAND) {
			openProfile();
		} else {
			show();
		}
	}

	/**
	 * Opens the profile form over its ParentList, its fields filled from the saved profile at the
	 * indexes its OK writes, each choice followed by its text.
	 */
	private void openProfile()
	{
		ProfileEditForm f = new ProfileEditForm(new ParentList(), account);
		// The form keeps the loaded array, so what it writes back lands in the same slots.
		String[] v = f.values = ProfileData.load(account.getUin()).values;
		TextField[] texts = { f.nickField, f.emailField, f.homepageField, f.birthPlaceField,
			f.cityField, f.aboutField, f.notesField, f.phoneField, f.mobileField, f.faxField, f.workField,
			f.countryField, null, f.ageField, f.timezoneField, f.latitudeField, f.longitudeField };
		ProfileField[] choices = { f.statusChoice, f.birthDayChoice, f.birthMonthChoice, f.birthYearChoice, f.genderChoice };
		// at[i] is the slot of v read for row i. Rows 0 to 11 fill text fields only, and rows 12
		// to 16 pair choices[i - 12] with texts[i]; the first of these has no text field.
		int[] at = { 1, 37, 38, 3, 13, 12, 22, 4, 43, 19, 21, 9, 11, 39, 40, 41, 42 };
		for (int i = 0; i < at.length; i++) {
			String s = v[at[i]];
			if (i >= 12) {
				// The choice index is parsed from the stored value, and a negative result becomes
				// item 0. The field text is the value from its third char on. For example, row 13
				// reads v[39], sets the birth day choice from it and puts v[39] from char 2 into
				// the age field.
				choices[i - 12].setSelectedIndex(Math.max(0, ProfileEditForm.parseAgeCode(s)), true);
				f.commandForm.append(choices[i - 12]);
				s = s.length() < 2 ? "" : s.substring(2);
			}
			if (texts[i] != null) {
				// Only the first 12 values are unescaped.
				texts[i].setString(i < 12 ? StringUtil.unescape(s) : s);
				f.commandForm.append(texts[i]);
			}
		}
		Jimm.show(f.commandForm);
	}

	protected int getRowCount()
	{
		return account.contacts.size();
	}

	public int getRowHeight(int row)
	{
		// The 4 adds 2 pixels above and below the text, since paintRow draws at y + 2.
		return font.height() + 4;
	}

	protected void paintRow(Graphics g, int row, int x, int y, int contentWidth, int highlight, int lineHeight)
	{
		Contact c = (Contact) account.contacts.elementAt(row);
		// A leading "* " marks a contact with a pending event.
		drawText(g, font, (c.eventState != 0 ? "* " : "") + c.getString(1), x, y + 2, Graphics.TOP | Graphics.LEFT);
	}

	public boolean contains(Contact contact)
	{
		return account.contacts.contains(contact) && !contact.isTemporary();
	}

	/** Moves the focus to the next or the previous contact and gives its id. */
	public String getSelectedText(boolean next)
	{
		int count = getRowCount();
		// Adding count - 1 steps back without going negative: with 3 rows and focus 0, the focus
		// moves to (0 + 2) % 3 = 2.
		focusIndex = (focusIndex + (next ? 1 : count - 1)) % count;
		adjustTopIndex();
		return ((Contact) account.contacts.elementAt(focusIndex)).id;
	}

	public void onSelect(ListCanvas list)
	{
		// The guard keeps an empty list from reading a row at focusIndex.
		if (getRowCount() > 0) {
			Contact c = (Contact) account.contacts.elementAt(focusIndex);
			account.getChatManager().getChat(c.id).resumeChat();
		}
	}
}
