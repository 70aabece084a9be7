package unnamed;

/**
 * A request to the server about a contact: its kind, the contact's UIN and a text.
 */
public final class ProtocolAction
{
    private final byte kind;

    private final String uin;

    private final String text;

    public ProtocolAction(byte kind, String uin, String text)
    {
        this.kind = kind;
        this.uin = uin;
        this.text = text;
    }

    public void execute()
    {
        // SKELETON: written in the connection issue.
    }
}
