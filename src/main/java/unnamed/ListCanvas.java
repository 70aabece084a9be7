package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

/**
 * A screen of rows under a caption, over a soft bar with the left and right commands. The rows
 * are drawn by the subclass (getRowCount, getRowHeight, paintRow); keys move the focus, fire
 * and arrows go to the listener, the soft keys and soft bar taps to the CommandListener.
 */
public abstract class ListCanvas extends ScreenBase
{
	private static ListCanvas canvas;

	public int focusIndex;

	public int topIndex;

	/** Where the pointer went down. */
	public int scrollBase;

	/** The top row when the pointer went down; -1 while a row took the press. */
	public int pressedTopIndex;

	/** Set while the list is being changed; input is ignored then. */
	public boolean busy;

	public Command leftCommand;

	public Command rightCommand;

	protected String title;

	protected Icon captionIcon;

	protected ListEventListener listener;

	protected CommandListener commandListener;

	private int padding = 2;

	private int updates;

	public ListCanvas(String title)
	{
		setFullScreenMode(true);
		this.title = title;
		canvas = this;
	}

	public static Canvas getCanvas()
	{
		return canvas;
	}

	public static int getScreenHeight()
	{
		return canvas == null ? 320 : canvas.getHeight();
	}

	public static int getScreenWidth()
	{
		return canvas == null ? 240 : canvas.getWidth();
	}

	// Hooks of the subclasses.

	protected abstract int getRowCount();

	public abstract int getRowHeight(int row);

	protected abstract void paintRow(Graphics g, int row, int x, int y, int contentWidth, int highlight, int lineHeight);

	/** Keeps the focused row on screen. */
	protected void adjustTopIndex()
	{
		if (focusIndex < topIndex) {
			topIndex = focusIndex;
		}
		while (topIndex < focusIndex && topIndex + getVisibleRows() <= focusIndex) {
			topIndex++;
		}
	}

	/** Fire or a tap on a row. */
	protected void handleEvent(int index, InputEvent event)
	{
		if (listener != null) {
			listener.onSelect(this);
		}
	}

	/** Scrolls so that the given row is the top one. */
	public void scrollItem(int index)
	{
		topIndex = Math.max(0, Math.min(index, getRowCount() - 1));
	}

	/** A tap chose the row. */
	public void setItemSelected(int index, boolean selected)
	{
		if (selected) {
			focusIndex = index;
			adjustTopIndex();
		}
	}

	// Listener defaults, for the lists that are their own listener.

	public void onSelect(ListCanvas list)
	{
		onLeftSoftKey(list);
	}

	public void onLeftSoftKey(ListCanvas list)
	{
		fireCommand(leftCommand);
	}

	public void onMenuCommand(ListCanvas list, int keyCode, int type, int action)
	{
	}

	public void onDisplayed(ListCanvas list)
	{
	}

	public void refreshItemText(ListCanvas list)
	{
	}

	/** Up and down move the focus by a row. */
	public void handleRowInput(ListCanvas list, int index, int x, int y)
	{
		int count = getRowCount();
		if (count == 0 || (x != UP && x != DOWN)) {
			return;
		}
		focusIndex = (index + (x == UP ? count - 1 : 1)) % count;
		adjustTopIndex();
		if (listener != null) {
			listener.refreshItemText(this);
		}
	}

	// Set-up.

	public void setPadding(int padding)
	{
		this.padding = padding;
	}

	public void setListener(ListEventListener listener)
	{
		this.listener = listener;
	}

	public void setCommandListener(CommandListener l)
	{
		commandListener = l;
	}

	/** Places a command on soft key 1 (left) or 2 (right). */
	public void addCommand(Command command, int key)
	{
		if (key == 1) {
			leftCommand = command;
		} else {
			rightCommand = command;
		}
		repaint();
	}

	public void setTitle(String title)
	{
		this.title = title;
		repaint();
	}

	public void setCaptionIcon(Icon icon)
	{
		captionIcon = icon;
		repaint();
	}

	public void beginUpdate()
	{
		updates++;
	}

	public void endUpdate()
	{
		if (updates > 0) {
			updates--;
		}
		if (updates == 0) {
			adjustTopIndex();
			repaint();
		}
	}

	/** Fits the focus and the top row to the rows there are. */
	public void layout()
	{
		int count = getRowCount();
		focusIndex = Math.max(0, Math.min(focusIndex, count - 1));
		topIndex = Math.max(0, Math.min(topIndex, count - 1));
		adjustTopIndex();
		repaint();
	}

	/** Ends a press or a choice: the pressed state is dropped and the list redrawn. */
	public void dismiss()
	{
		busy = false;
		pressedTopIndex = topIndex;
		repaint();
	}

	public void show()
	{
		Jimm.show(this);
	}

	public void goBack()
	{
		Jimm.goBack();
	}

	/** Leaves this screen for the previous one of the screen stack, or with false for the contact list. */
	public void close(boolean back)
	{
		if (back) {
			Jimm.goBack();
		} else {
			Jimm.getContactList().show();
		}
	}

	// Measures.

	public int getTopOffset()
	{
		return font.height() + 4;
	}

	public int getBottomHeight()
	{
		return font.height() + 4;
	}

	public int getMaxHeight()
	{
		return getHeight() - getTopOffset() - getBottomHeight();
	}

	public int getContentWidth()
	{
		return getWidth() - 2 * padding;
	}

	/** The rows from the top row that fit, at least one. */
	public int getVisibleRows()
	{
		int space = getMaxHeight();
		int rows = 0;
		for (int i = topIndex; i < getRowCount() && space >= getRowHeight(i); i++) {
			space -= getRowHeight(i);
			rows++;
		}
		return Math.max(1, rows);
	}

	// Drawing.

	protected void paint(Graphics g)
	{
		int w = getWidth();
		int top = getTopOffset();
		int bottom = getHeight() - getBottomHeight();
		fillArea(g, getColor(2), 0, 0, w, getHeight());
		g.setClip(0, top, w, bottom - top);
		int y = top;
		for (int i = topIndex; i < getRowCount() && y < bottom; i++) {
			int h = getRowHeight(i);
			if (i == focusIndex) {
				fillArea(g, getColor(4), 0, y, w, y + h);
			}
			g.setColor(getColor(i == focusIndex ? 5 : 3));
			paintRow(g, i, padding, y, getContentWidth(), i == focusIndex ? 1 : 0, font.height());
			y += h;
		}
		g.setClip(0, 0, w, getHeight());
		paintCaption(g);
		paintSoftBar(g);
	}

	protected void paintCaption(Graphics g)
	{
		int h = getTopOffset();
		fillGradient(g, 0, 0, getWidth(), h, getColor(0), 0, -64);
		int x = 2;
		if (captionIcon != null) {
			captionIcon.paint(g, x, (h - captionIcon.getHeight()) / 2);
			x += captionIcon.getWidth() + 2;
		}
		g.setColor(getColor(1));
		drawText(g, font, title == null ? "" : title, x, 2, Graphics.TOP | Graphics.LEFT);
	}

	protected void paintSoftBar(Graphics g)
	{
		int h = getBottomHeight();
		int y = getHeight() - h;
		fillGradient(g, 0, y, getWidth(), h, getColor(6), 0, -64);
		g.setColor(getColor(7));
		if (leftCommand != null) {
			drawText(g, font, leftCommand.getLabel(), 2, y + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (rightCommand != null) {
			drawText(g, font, rightCommand.getLabel(), getWidth() - 2, y + 2, Graphics.TOP | Graphics.RIGHT);
		}
	}

	// Input.

	protected void fireCommand(Command command)
	{
		if (command != null && commandListener != null) {
			commandListener.commandAction(command, this);
		}
	}

	protected void keyPressed(int keyCode)
	{
		handleKey(keyCode, 3);
	}

	protected void keyRepeated(int keyCode)
	{
		handleKey(keyCode, 2);
	}

	protected void keyReleased(int keyCode)
	{
		handleKey(keyCode, 1);
	}

	/**
	 * A key of the given type: 3 pressed, 2 repeated, 1 released. The soft keys fire their
	 * commands, fire and the arrows act on the focused row, other keys go to the listener.
	 */
	public void handleKey(int code, int type)
	{
		if (busy) {
			return;
		}
		int action = toGameAction(code);
		if (type != 1) {
			if (code == -6 || code == -7) {
				fireCommand(code == -6 ? leftCommand : rightCommand);
				return;
			}
			if (action == FIRE) {
				handleEvent(focusIndex, new InputEvent());
				repaint();
				return;
			}
			if (action == UP || action == DOWN || action == LEFT || action == RIGHT) {
				if (listener != null) {
					listener.handleRowInput(this, focusIndex, action, 0);
				}
				repaint();
				return;
			}
		}
		if (listener != null) {
			listener.onMenuCommand(this, code, type, action);
		}
		repaint();
	}

	protected void pointerPressed(int x, int y)
	{
		handlePointerPress(x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		handlePointerDrag(x, y);
	}

	protected void pointerReleased(int x, int y)
	{
		handlePointerRelease(x, y);
		repaint();
	}

	public void handlePointerPress(int x, int y)
	{
		scrollBase = y;
		pressedTopIndex = topIndex;
	}

	/** Dragging by a row height scrolls by a row. */
	public void handlePointerDrag(int x, int y)
	{
		if (x < 0 || pressedTopIndex < 0 || getRowCount() == 0) {
			return;
		}
		int rows = (scrollBase - y) / Math.max(1, getRowHeight(topIndex));
		if (rows != 0) {
			scrollItem(pressedTopIndex + rows);
			repaint();
		}
	}

	/** A tap on the soft bar fires its command, a tap on a row chooses it. */
	public void handlePointerRelease(int x, int y)
	{
		if (y >= getHeight() - getBottomHeight()) {
			fireCommand(x < getWidth() / 2 ? leftCommand : rightCommand);
			return;
		}
		if (topIndex != pressedTopIndex || Math.abs(y - scrollBase) > font.height()) {
			return;
		}
		int rowTop = getTopOffset();
		for (int i = topIndex; i < getRowCount(); i++) {
			int h = getRowHeight(i);
			if (y < rowTop + h) {
				boolean again = i == focusIndex;
				setItemSelected(i, true);
				if (again) {
					handleEvent(i, new InputEvent());
				} else if (listener != null) {
					listener.refreshItemText(this);
				}
				return;
			}
			rowTop += h;
		}
	}

	protected void showNotify()
	{
		if (listener != null) {
			listener.onDisplayed(this);
		}
	}
}
