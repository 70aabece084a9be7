package unnamed;

import java.util.Vector;

/**
 * One line of a FormattedList: its items, and the message it belongs to.
 */
public final class ListLine
{
	public Vector items = new Vector();

	public int messageIndex;

	/** Continues the line before it (wrapped), rather than starting after a line break. */
	public boolean wrapped;

	public void addItem(LineItem item)
	{
		items.addElement(item);
	}
}
