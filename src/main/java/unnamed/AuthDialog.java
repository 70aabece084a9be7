package unnamed;

/**
 * Asks a contact for authorization with a text. SKELETON: connection issue.
 */
public final class AuthDialog
{
    private final int kind;

    private final Contact contact;

    public AuthDialog(int kind, Contact contact)
    {
        this.kind = kind;
        this.contact = contact;
    }

    public void show(String text) {}
}
