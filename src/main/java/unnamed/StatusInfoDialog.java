package unnamed;

/**
 * Shows a contact's status and xtraz. SKELETON: chat menu issue.
 */
public final class StatusInfoDialog
{
    public void show(Contact contact) {}
}
