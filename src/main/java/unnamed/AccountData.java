package unnamed;

import java.util.Vector;

/**
 * The user's account: own UIN, status, settings, contacts, connection and chats.
 */
public final class AccountData
{
    public int status;

    public final Vector contacts = new Vector();

    private final String uin;

    private final String nick;

    private final AccountSettings settings;

    private final Connection connection;

    private final ChatManager chatManager;

    public AccountData(String uin, String nick, String host, int port)
    {
        this.uin = uin;
        this.nick = nick;
        this.settings = new AccountSettings(this);
        this.connection = new Connection(this, host, port);
        this.chatManager = new ChatManager(this);
    }

    public String getUin()
    {
        return uin;
    }

    public String getOwnUin()
    {
        return uin;
    }

    public AccountSettings getSettings()
    {
        return settings;
    }

    public Connection getConnection()
    {
        return connection;
    }

    public ChatManager getChatManager()
    {
        return chatManager;
    }

    public void connect()
    {
        connection.open();
    }

    // SKELETON: the members below are written in the status and profile issues.
    public void save(ProfileData data) throws UserException {}
    public boolean hasPending() { return false; }
    public void setStatus(int code) throws UserException { status = code; }
    public void setMode(byte mode) throws UserException {}
    public void setFlag(byte flag, boolean on) throws UserException {}
    public void setEntry(int index, String title, String text) {}
    public static int toCode(int level) { return level; }
}
