package unnamed;

/**
 * What a ListCanvas tells its listener. ListCanvas holds a default of each, so a listener that is
 * a ListCanvas overrides only the ones it needs.
 */
public interface ListEventListener
{
	/** Fire on the focused row. */
	void onSelect(ListCanvas list);

	/** A key the list did not use: type 3 pressed, 2 repeated, 1 released; action is its game action. */
	void onMenuCommand(ListCanvas list, int keyCode, int type, int action);

	/** The list became visible. */
	void onDisplayed(ListCanvas list);

	/** The focus moved to another row. */
	void refreshItemText(ListCanvas list);

	/** An arrow key on the focused row: x is its game action. */
	void handleRowInput(ListCanvas list, int index, int x, int y);
}
