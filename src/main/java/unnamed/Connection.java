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

    public void send(StatusPacket packet) throws ProtocolException {}
}
