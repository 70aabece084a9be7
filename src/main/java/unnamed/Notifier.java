package unnamed;

/**
 * Tells the user of a new event. SKELETON: connection issue.
 */
public final class Notifier
{
    public static void show(String text, Icon icon) {}
}
