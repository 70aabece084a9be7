package unnamed;

/**
 * Receives the action of the item chosen in a PopupMenu.
 */
public interface MenuActionListener
{
	void handleMenuAction(PopupMenu menu, byte action);
}
