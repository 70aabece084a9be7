package unnamed;

/**
 * Sends contacts of the list to a contact. SKELETON: chat menu issue.
 */
public final class ContactSender
{
    public void send(AccountData account, String id, String uin) {}
}
