package unnamed;

import jimm.Jimm;

/**
 * A contact of the account, on the contact list or temporary (an unknown sender).
 */
public final class Contact
{
	public String id;

	public String uin;

	public AccountData account;

	public boolean highlighted;

	public GroupItem groupItem;

	private String name;

	/** Int values by id; 7 is the authorization state (-1: not on the contact's list). */
	private final int[] values = new int[8];

	/** Flags: 1 on the server list, 2 authorization asked, 4 authorization needed. */
	public int flags;

	/** Options of the contact; 128 keeps its history. */
	public int options;

	/** 0 none, 1 new message, 2 sent message, 3 status line, 4 server notice. */
	public int eventState;

	/** The last status the contact sent: code, xtraz title and text. */
	public int status;

	public String xtrazTitle = "";

	public String xtrazText = "";

	MessageEditor editor;

	public Contact(AccountData account, String uin, String name, boolean temporary)
	{
		this.account = account;
		this.id = uin;
		this.uin = uin;
		this.name = name;
		this.groupItem = new GroupItem(temporary ? -1 : 0);
	}

	public void setHighlighted(boolean on) { highlighted = on; }

	/** Leaves the chat: its events count as seen. */
	public void closeChat()
	{
		eventState = 0;
		if (ChatManager.current != null && ChatManager.current.getContact() == this) {
			ChatManager.current = null;
		}
	}

	public int getIntValue(int id) { return values[id]; }

	public void setIntValue(int id, int value) { values[id] = value; }

	/** Capability bits are value 5; 4 is an authorization request waiting for our answer. */
	public boolean hasCapability(int cap) { return (values[5] & cap) != 0; }

	public boolean isTemporary() { return groupItem.getIndex() == -1; }

	/** Tells the contact it was removed (kind 6) and takes it off the list. */
	public void remove()
	{
		try {
			account.getConnection().sendFrame(6, uin, null);
		} catch (ProtocolException e) {
			ProtocolException.report(e);
		}
		account.contacts.removeElement(this);
		closeChat();
		Jimm.getContactList().show();
	}

	public void setEventState(int state) { eventState = state; }

	public boolean hasOption(int option) { return (options & option) != 0; }

	public String getString(int id) { return name; }

	/** A new message from the contact: highlights it and hands the text to the chatbot. */
	public void notifyMessage(String from, String name, String text)
	{
		highlighted = true;
		ChatScreen.enqueueLookup(text, this);
	}

	public void setFlag(int flag, boolean on) { flags = on ? flags | flag : flags & ~flag; }
}
