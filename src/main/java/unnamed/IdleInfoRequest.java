package unnamed;

/**
 * Asks the server how long a contact has been idle (kind 9); the answer shows in the chat.
 */
public final class IdleInfoRequest
{
	private final ChatScreen chat;

	private final String uin;

	public IdleInfoRequest(ChatScreen chat, String uin, String ownUin)
	{
		this.chat = chat;
		this.uin = uin;
	}

	public void request()
	{
		try {
			chat.getContact().account.getConnection().sendFrame(9, uin, null);
		} catch (ProtocolException e) {
			ProtocolException.report(e);
		}
	}
}
