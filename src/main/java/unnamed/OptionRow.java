package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One row of the status form: a grid of choices, columns per line. Row 0 the status codes of
 * Commands.codes, row 1 the empty choice then the xtraz entries, row 2 the privacy levels.
 * selectedIndex is the chosen item; the current item is the one the keys and taps move.
 */
public final class OptionRow
{
	public int rowCount = 1;

	public int columns = 1;

	public int selectedIndex;

	/** The first line shown. */
	public int topIndex;

	private final int id;

	private final StatusEditForm parent;

	/** The current item; past the ends while the focus leaves the row. */
	private int current;

	/** Whether moving also chooses the item. */
	private boolean enabled;

	private int width;

	private int height;

	/** Pointer: where it went down (-1 none), the top line then, whether it scrolled since. */
	private int pressY = -1;

	private int pressTop;

	private boolean moved;

	/** The row tapped last. */
	private static OptionRow tapped;

	public OptionRow(int id, StatusEditForm parent, int selectedIndex)
	{
		this.id = id;
		this.parent = parent;
		this.selectedIndex = selectedIndex;
		current = selectedIndex;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/** A height below 0 is the height of all lines. */
	public void setSize(int w, int h)
	{
		width = w;
		height = h;
	}

	/** Works out columns and lines for the width, and starts at the chosen item. */
	public void sync()
	{
		int w = 1;
		for (int i = getItemCount() - 1; i >= 0; i--) {
			w = Math.max(w, ScreenBase.font.font.stringWidth(getName(i)) + 8);
		}
		columns = Math.max(1, Math.min(getItemCount(), width / w));
		rowCount = (getItemCount() + columns - 1) / columns;
		setOffset(selectedIndex);
	}

	/** Scrolls the current item into view. */
	public void layout()
	{
		int line = getCurrentIndex() / columns;
		if (line < topIndex) {
			topIndex = line;
		} else if (line >= topIndex + getVisibleRows()) {
			topIndex = line - getVisibleRows() + 1;
		}
		scrollItem(topIndex);
	}

	public int getRowHeight(int row)
	{
		return ScreenBase.font.height() + 4;
	}

	public int getHeight()
	{
		return height < 0 ? rowCount * getRowHeight(0) : height;
	}

	/** Draws the visible lines; the current item is highlighted while this row has the focus, the chosen one framed. */
	public void paint(Graphics g, int y, int lineHeight, int a, int b, int c, boolean d, boolean e)
	{
		boolean focused = parent.getCurrentChoice() == this;
		int color = ScreenBase.getColor(focused ? 5 : 3);
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(0, y, width, getHeight());
		int h = getRowHeight(0);
		int w = width / columns;
		for (int i = topIndex * columns; i < getItemCount() && i < (topIndex + getVisibleRows() + 1) * columns; i++) {
			int x = i % columns * w;
			int top = y + (i / columns - topIndex) * h;
			if (focused && i == current) {
				ScreenBase.fillArea(g, ScreenBase.getColor(2), x + 1, top + 1, x + w - 1, top + h - 1);
			}
			if (i == selectedIndex) {
				g.setColor(ScreenBase.getColor(11));
				g.drawRect(x + 1, top + 1, w - 3, h - 3);
			}
			g.setColor(focused && i == current ? ScreenBase.getColor(3) : color);
			ScreenBase.drawText(g, ScreenBase.font, getName(i), x + w / 2, top + 2, Graphics.TOP | Graphics.HCENTER);
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** The name of the current item. */
	public String getText()
	{
		return getName(getCurrentIndex());
	}

	private String getName(int i)
	{
		if (id == 0) {
			return Localizer.get(String.valueOf(Commands.codes[i]));
		}
		if (id == 1) {
			return i == 0 ? Localizer.get("none") : StatusCodes.getName(i - 1);
		}
		return String.valueOf(i + 1);
	}

	/** The current item as the keys moved it, past the ends while the focus leaves the row. */
	public int getSelectedIndex()
	{
		return current;
	}

	/** The current item, within the items. */
	public int getCurrentIndex()
	{
		return Math.max(0, Math.min(current, getItemCount() - 1));
	}

	public void setOffset(int offset)
	{
		current = offset;
		current = getCurrentIndex();
		if (enabled) {
			selectedIndex = current;
		}
		layout();
	}

	public int getItemCount()
	{
		return id == 0 ? Commands.codes.length : id == 1 ? StatusCodes.getCount() + 1 : 5;
	}

	public int getVisibleRows()
	{
		return Math.max(1, Math.min(rowCount, getHeight() / getRowHeight(0)));
	}

	public void handlePointerPress(int x, int y)
	{
		pressY = y;
		pressTop = topIndex;
		moved = false;
	}

	/** Dragging by a line scrolls by a line; x below 0 drops the press. */
	public void handlePointerDrag(int x, int y)
	{
		if (x < 0) {
			pressY = -1;
			moved = false;
		} else if (pressY >= 0) {
			int top = topIndex;
			scrollItem(pressTop + (pressY - y) / getRowHeight(0));
			moved |= top != topIndex;
		}
	}

	/** A tap on an item (y from the row's top) makes it current; a second tap chooses it. */
	public void handlePointerRelease(int x, int y)
	{
		pressY = -1;
		int i = (topIndex + y / getRowHeight(0)) * columns + x * columns / Math.max(1, width);
		if (!moved && y >= 0 && i < getItemCount()) {
			boolean again = tapped == this && i == current;
			tapped = this;
			setItemSelected(i, again);
		}
	}

	/** Makes the given line the top one. */
	public void scrollItem(int index)
	{
		topIndex = Math.max(0, Math.min(index, rowCount - getVisibleRows()));
	}

	/** Makes the item current; with selected, the form applies it. */
	public void setItemSelected(int index, boolean selected)
	{
		setOffset(index);
		if (selected) {
			parent.onLeftSoftKey(parent);
		} else {
			parent.refreshItemText(parent);
		}
	}

	/** The arrows move the current item; past the first or last line the focus goes to the row before or after. */
	public void handleRowInput(ListCanvas list, int index, int x, int y)
	{
		int count = getItemCount();
		if (x == ListCanvas.LEFT || x == ListCanvas.RIGHT) {
			boolean right = x == ListCanvas.RIGHT;
			if (current == (right ? count - 1 : 0)) {
				leave(right, false);
				return;
			}
			setOffset(current + (right ? 1 : -1));
		} else if (x == ListCanvas.UP || x == ListCanvas.DOWN) {
			int next = current + (x == ListCanvas.UP ? -columns : columns);
			if (next < 0 || next >= rowCount * columns) {
				current = next;
				leave(next > 0, true);
				return;
			}
			setOffset(next);
		}
		parent.refreshItemText(list);
	}

	private void leave(boolean next, boolean fromSelection)
	{
		if (next) {
			parent.focusNextRow(fromSelection);
		} else {
			parent.focusPreviousRow(fromSelection);
		}
		current = getCurrentIndex();
	}
}
