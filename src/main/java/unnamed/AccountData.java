package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * The user's account: own UIN, status, settings, contacts, connection and chats.
 */
public final class AccountData
{
	public int status;

	/** The active xtraz entry, title and text at a tab; null until read. */
	private String xtraz;

	public final Vector contacts = new Vector();

	private final String uin;

	private final AccountSettings settings;

	private final Connection connection;

	private final ChatManager chatManager;

	public AccountData(String uin, String host, int port)
	{
		this.uin = uin;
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

	/**
	 * Keeps the profile in the record store "profile" + UIN. A store failure throws UserException
	 * 150.0; an unchanged profile a silent 150.1, as there is nothing to send.
	 */
	public void save(ProfileData data) throws UserException
	{
		boolean same = false;
		try {
			byte[] bytes = data.toBytes();
			RecordStore store = RecordStore.openRecordStore("profile" + uin, true);
			try {
				if (store.getNumRecords() == 0) {
					store.addRecord(bytes, 0, bytes.length);
				} else {
					byte[] old = store.getRecord(1);
					same = ByteUtil.fromBytes(old, 0, old.length, false).equals(ByteUtil.fromBytes(bytes, 0, bytes.length, false));
					store.setRecord(1, bytes, 0, bytes.length);
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			throw new UserException(150, 0, (byte) 0);
		}
		if (same) {
			throw new UserException(150, 1, (byte) 1);
		}
	}

	/** Whether the account's connection is open now, so that status changes go to the server. */
	public boolean hasPending()
	{
		return connection.isOpen();
	}

	/** Sets the status and sends it; UserException 170 when it cannot reach the server. */
	public void setStatus(int code) throws UserException
	{
		status = code;
		sendStatus();
	}

	/** Sets the privacy level (1-5). */
	public void setMode(byte mode) throws UserException
	{
		setFlag((byte) toCode(mode), true);
	}

	/** Turns a privacy code on (off: 1, all see the status), keeps it (setting 1) and sends it while online. */
	public void setFlag(byte flag, boolean on) throws UserException
	{
		settings.setValue((byte) 1, on ? flag : 1);
		settings.save();
		if (hasPending()) {
			sendStatus();
		}
	}

	/** Makes an xtraz entry (or StatusCodes.NONE) the active one, keeps it (setting 2) and sends it while online. */
	public void setEntry(int index, String title, String text)
	{
		settings.setValue((byte) 2, index);
		settings.save();
		xtraz = title + '\t' + text;
		try {
			if (hasPending()) {
				sendStatus();
			}
		} catch (UserException e) {
		}
	}

	/**
	 * The privacy code of a level: 1 all see the status, 2 nobody, 3 the visible list, 4 all but
	 * the invisible list, 5 the contact list; any other level gives 1.
	 */
	public static int toCode(int level)
	{
		return level < 1 || level > 5 ? 1 : level;
	}

	/** Kind 3: status code, xtraz title and text, privacy code. */
	private void sendStatus() throws UserException
	{
		if (xtraz == null) {
			xtraz = new XtrazStore(this).loadEntry(settings.getValue((byte) 2));
		}
		String x = xtraz == null ? "\t" : xtraz;
		int tab = x.indexOf('\t');
		try {
			connection.sendFrame(3, null, new String[] { String.valueOf(status), x.substring(0, tab), x.substring(tab + 1),
				String.valueOf(settings.getValue((byte) 1)) });
		} catch (ProtocolException e) {
			throw new UserException(170, 0, (byte) 0);
		}
	}
}
