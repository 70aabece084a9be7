package unnamed;

/**
 * The connection to the messaging server. SKELETON: written in the connection issue.
 */
public final class Connection
{
    private final AccountData account;

    private final String host;

    private final int port;

    public Connection(AccountData account, String host, int port)
    {
        this.account = account;
        this.host = host;
        this.port = port;
    }

    public void open() {}

    /**
     * Sends a frame of the given kind about the given UIN (value block 1; null for none);
     * values[i] goes as value block i + 2.
     */
    public void sendFrame(int kind, String uin, String[] values) throws ProtocolException {}

    public void send(StatusPacket packet) throws ProtocolException {}
}
