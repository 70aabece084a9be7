package unnamed;

import java.util.Hashtable;

import jimm.Jimm;

/**
 * The account's chats by contact id; hands each event to its chat.
 */
public final class ChatManager
{
	/** The chat in front. */
	public static ChatScreen current;

	public final AccountData account;

	private final Hashtable chats = new Hashtable();

	public ChatManager(AccountData account)
	{
		this.account = account;
	}

	/** The chat of a contact, made when it has none yet. */
	public ChatScreen getChat(String id)
	{
		ChatScreen chat = (ChatScreen) chats.get(id);
		if (chat == null) {
			chat = new ChatScreen(contactOf(id).getString(1), contactOf(id));
			chats.put(id, chat);
		}
		return chat;
	}

	private Contact find(String id)
	{
		for (int i = 0; i < account.contacts.size(); i++) {
			Contact c = (Contact) account.contacts.elementAt(i);
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	private Contact contactOf(String id)
	{
		Contact c = find(id);
		if (c == null) {
			c = new Contact(account, id, id, true);
			account.contacts.addElement(c);
		}
		return c;
	}

	/** A frame from the server: its kind, the other party's UIN (block 1), the blocks from 2 on. */
	public void handleFrame(int kind, String uin, String[] values)
	{
		if (kind == 3) {
			Contact c = find(uin);
			ChatScreen open = (ChatScreen) chats.get(uin);
			if (c != null) {
				c.status = Integer.parseInt(values[0]);
				c.xtrazTitle = values[1];
				c.xtrazText = values[2];
			}
			if (open != null) {
				String text = (values[0] + " " + values[1]).trim();
				open.addStatusMessage(text, null);
				open.setHeaderText(c.getString(1) + " " + text);
			}
			update(uin);
			return;
		}
		ChatScreen chat = getChat(uin);
		Contact c = chat.getContact();
		switch (kind) {
		case 2: {
			// A message kept by the server while this user was away carries the time it was sent.
			MessageEvent message = new MessageEvent(values[0], values.length > 1 ? Long.parseLong(values[1]) : TimeUtil.now(false));
			message.offline = values.length > 1;
			chat.onEvent(message);
			break;
		}
		case 4:
			c.setIntValue(5, 4);
			StatusEvent request = new StatusEvent(1, c, false, values[0]);
			request.subject += ": " + values[0];
			chat.onEvent(request);
			break;
		case 5:
			chat.onEvent(new StatusEvent(2, c, "1".equals(values[0]), values[1].length() > 0 ? values[1] : null));
			break;
		case 6:
			chat.onEvent(new StatusEvent(6, c, false, c.getString(1)));
			break;
		case 7:
			chat.onEvent(new StatusEvent(3, c, false, values[0]));
			break;
		case 8:
			chat.addMessage("209", values[0], null);
			break;
		case 9:
			chat.addMessage("111", values[0] + " s", null);
			break;
		case 11: {
			String[] sent = StringUtil.split(values[0], ',');
			String text = "";
			for (int i = 0; i < sent.length; i++) {
				int p = sent[i].indexOf(':');
				text += "\n" + sent[i].substring(p + 1) + " (" + sent[i].substring(0, p) + ")";
			}
			chat.addMessage("299", text, null);
			break;
		}
		case 12:
			FileTransferScreen.receive(chat, values);
			break;
		}
	}

	/** The text of the chat's selected message. */
	public String getInfo(String id)
	{
		ChatScreen chat = getChat(id);
		int i = chat.getSelectedIndex();
		String text = i == -1 ? null
				: chat.getText(0xFFFFFF & ((MessageInfo) chat.getMessages().elementAt(i)).flags, false);
		return text == null ? "" : text;
	}

	/** Asks the server for the client line the contact logged in with (kind 8). */
	public void requestClientInfo(String id, String uin)
	{
		try {
			account.getConnection().sendFrame(8, uin, null);
		} catch (ProtocolException e) {
			ProtocolException.report(e);
		}
	}

	/** Clears the event state of a contact whose chat is in front, and repaints the contact list. */
	public void update(String id)
	{
		if (isVisible(id)) {
			contactOf(id).setEventState(0);
		}
		if (Jimm.getContactList() != null) {
			Jimm.getContactList().repaint();
		}
	}

	public boolean isVisible(String id)
	{
		return current != null && current.getContact().id.equals(id) && current.isShown();
	}
}
