package unnamed;

/**
 * The stored messages of each contact. SKELETON: connection and chat menu issues.
 */
public final class History
{
    public static void addRecord(Contact contact, String text, byte kind, String from, long time) {}

    public static void open(Contact contact) {}
}
