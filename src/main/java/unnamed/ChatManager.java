package unnamed;

import java.util.Hashtable;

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

    private Contact contactOf(String id)
    {
        for (int i = 0; i < account.contacts.size(); i++) {
            Contact c = (Contact) account.contacts.elementAt(i);
            if (c.id.equals(id)) {
                return c;
            }
        }
        Contact c = new Contact(account, id, id, true);
        account.contacts.addElement(c);
        return c;
    }

    // SKELETON: written in the connection issue.
    /** A frame from the server: its kind, the other party's UIN (block 1), the blocks from 2 on. */
    public void handleFrame(int kind, String uin, String[] values) {}
    public String getInfo(String id) { return ""; }
    public void requestClientInfo(String id, String uin) {}
    public void update(String id) {}
    public boolean isVisible(String id) { return current != null && current.getContact().id.equals(id) && current.isShown(); }
}
