package unnamed;

/**
 * Asks the server how long a contact has been idle. SKELETON: connection issue.
 */
public final class IdleInfoRequest
{
    private final ChatScreen chat;

    private final String uin;

    private final String ownUin;

    public IdleInfoRequest(ChatScreen chat, String uin, String ownUin)
    {
        this.chat = chat;
        this.uin = uin;
        this.ownUin = ownUin;
    }

    public void request() {}
}
