package unnamed;

/**
 * A form that shows a text before an action goes on.
 */
public final class AlertForm
{
    public AlertForm(byte type, String title, String text) {}
    public void show() {} // SKELETON: status form issue
}
