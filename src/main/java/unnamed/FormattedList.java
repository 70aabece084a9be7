package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import jimm.Jimm;

/**
 * A list of formatted lines grouped by message: text in colours and styles, and icons, wrapped
 * to the width; whole messages are selected. A message's text is its lines' texts, with '\n'
 * where newLine broke a line, so char offsets (getLineText, getText) count across its lines.
 */
public abstract class FormattedList extends ListCanvas
{
	/** The lines, each a ListLine. */
	protected Vector lines = new Vector();

	private Hashtable messageLines = new Hashtable();

	/** The icons shown at the right of the caption. */
	private Vector icons = new Vector();

	private Font plain, bold;

	/** The selected message, -1 for none. */
	private int selected = -1;

	/** 0 selects whole messages, other modes select nothing. */
	private int selectionMode;

	/** The list's width and the y where it ends, set by resize; -1 for the full screen. */
	private int areaW = -1, areaH = -1;

	public FormattedList(String title)
	{
		super(title);
		setFontStyle(Font.SIZE_SMALL);
	}

	public void setSelectionMode(int mode)
	{
		selectionMode = mode;
	}

	/** The text font by MIDP Font size: 8 small, 0 medium, 16 large. */
	public void setFontStyle(int size)
	{
		plain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
		bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, size);
	}

	/** Empties the list. */
	public void init()
	{
		lines.removeAllElements();
		messageLines.clear();
		selected = -1;
		topIndex = focusIndex = 0;
	}

	// Measures.

	public int getCaptionHeight()
	{
		return getTopOffset();
	}

	public int getSoftBarHeight()
	{
		return getBottomHeight();
	}

	public void resize(int w, int h)
	{
		areaW = w;
		areaH = h;
	}

	public int getContentWidth()
	{
		return (areaW < 0 ? getWidth() : areaW) - 4;
	}

	public int getDefaultContentHeight()
	{
		return getHeight() - getCaptionHeight() - getSoftBarHeight();
	}

	public int getContentHeight()
	{
		return areaH < 0 ? getDefaultContentHeight() : areaH - getCaptionHeight();
	}

	/** The height the lines scroll in. */
	protected int getScrollOffset()
	{
		return areaH < 0 ? getDefaultContentHeight() : areaH - getCaptionHeight();
	}

	protected int getRowCount()
	{
		return lines.size();
	}

	/** The tallest item; an empty last line takes no room. */
	public int getRowHeight(int row)
	{
		ListLine l = line(row);
		if (l.items.isEmpty() && row == lines.size() - 1) {
			return 0;
		}
		int h = plain.getHeight();
		for (int k = 0; k < l.items.size(); k++) {
			Icon icon = ((LineItem) l.items.elementAt(k)).icon;
			h = Math.max(h, icon == null ? 0 : icon.getHeight());
		}
		return h;
	}

	private int width(LineItem item)
	{
		return item.icon != null ? item.icon.getWidth() + 1 : (item.style == 1 ? bold : plain).stringWidth(item.text);
	}

	private ListLine line(int i)
	{
		return (ListLine) lines.elementAt(i);
	}

	/** The last line that is wholly on screen. */
	private int lastVisible()
	{
		int i = topIndex;
		for (int space = getScrollOffset(); i < lines.size() && (space -= getRowHeight(i)) >= 0; i++) {
		}
		return i - 1;
	}

	/** Scrolls as little as needed to show a line. */
	private void showLine(int line)
	{
		if (line < topIndex) {
			topIndex = Math.max(0, line);
		}
		while (topIndex < line && line > lastVisible()) {
			topIndex++;
		}
	}

	/** Scrolls to a top line, no further than where the last line is at the bottom. */
	public void scrollItem(int index)
	{
		int top = lines.size();
		for (int space = getScrollOffset(); top > 0 && (space -= getRowHeight(top - 1)) >= 0; top--) {
		}
		topIndex = Math.max(0, Math.min(index, Math.min(top, lines.size() - 1)));
	}

	// Layout.

	/** Back to the full screen; with all, scrolled to the newest line. */
	public void resetLayout(boolean all)
	{
		areaW = areaH = -1;
		if (all) {
			setCurrentLine(lines.size() - 1);
		}
	}

	public void updateLayout()
	{
		scrollItem(topIndex);
	}

	/** Brings the selected message on screen again. */
	public void updateScroll()
	{
		if (selected >= 0) {
			selectMessage(selected);
		}
		repaint();
	}

	public void setCurrentLine(int line)
	{
		showLine(line);
		repaint();
	}

	// Messages.

	/** The first or the last line of a message, -1 if it has none. */
	private int edge(int message, boolean last)
	{
		int found = -1;
		for (int i = 0; i < lines.size() && (found < 0 || last); i++) {
			if (line(i).messageIndex == message) {
				found = i;
			}
		}
		return found;
	}

	public int getSelectedIndex()
	{
		return selectionMode == 0 ? selected : -1;
	}

	/** Selects a message and scrolls it on screen, its first line before its last. */
	public void selectMessage(int message)
	{
		int first = edge(message, false);
		if (first >= 0) {
			selected = message;
			focusIndex = first;
			showLine(edge(message, true));
			showLine(first);
			repaint();
		}
	}

	/** A tapped line selects its message. */
	public void setItemSelected(int index, boolean select)
	{
		if (select) {
			selectMessage(line(index).messageIndex);
			focusIndex = index;
		}
	}

	public int getLineCount()
	{
		return lines.size();
	}

	public Hashtable getMessageLines()
	{
		return messageLines;
	}

	/** The last line, made the message's; a new one when it holds another message's items. */
	private ListLine last(int message)
	{
		ListLine l = lines.isEmpty() ? null : line(lines.size() - 1);
		if (l == null || l.messageIndex != message && !l.items.isEmpty()) {
			l = new ListLine();
			lines.addElement(l);
		}
		l.messageIndex = message;
		return l;
	}

	/** Appends an icon that stands for a text (a smiley code) to the message, wrapped like a word. */
	public void addIcon(Icon icon, String text, int message)
	{
		LineItem item = new LineItem();
		item.icon = icon;
		item.text = text;
		ListLine l = last(message);
		int used = width(item);
		for (int k = 0; k < l.items.size(); k++) {
			used += width((LineItem) l.items.elementAt(k));
		}
		if (used > getContentWidth() && !l.items.isEmpty()) {
			l = new ListLine();
			l.messageIndex = message;
			l.wrapped = true;
			lines.addElement(l);
		}
		l.addItem(item);
	}

	public void newLine(int message)
	{
		last(message);
		ListLine l = new ListLine();
		l.messageIndex = message;
		lines.addElement(l);
	}

	/** Appends a text to the message's last line, wrapped at spaces to the width; '\n' breaks the line. */
	public void addText(String text, int color, int style, int message)
	{
		Font f = style == 1 ? bold : plain;
		ListLine l = last(message);
		for (int i = 0;;) {
			int end = text.indexOf('\n', i);
			end = end < 0 ? text.length() : end;
			int used = 0;
			for (int k = 0; k < l.items.size(); k++) {
				used += width((LineItem) l.items.elementAt(k));
			}
			int n = end;
			while (n > i && used + f.substringWidth(text, i, n - i) > getContentWidth()) {
				n--;
			}
			if (n < end) {
				int space = text.lastIndexOf(' ', n - 1);
				n = space >= i ? space + 1 : n > i || !l.items.isEmpty() ? n : i + 1;
			}
			if (n > i) {
				LineItem item = new LineItem();
				item.text = text.substring(i, n);
				item.color = color;
				item.style = style;
				l.addItem(item);
			}
			if (n >= text.length()) {
				return;
			}
			l = new ListLine();
			l.messageIndex = message;
			l.wrapped = n < end;
			lines.addElement(l);
			i = n < end ? n : n + 1;
		}
	}

	/** The text of a message (all: of every message) from a char offset; null if there is none. */
	public String getLineText(int from, boolean all, int message)
	{
		StringBuffer b = new StringBuffer();
		boolean any = false;
		for (int i = 0; i < lines.size(); i++) {
			ListLine l = line(i);
			if (all || l.messageIndex == message) {
				if (any && !l.wrapped) {
					b.append('\n');
				}
				any = true;
				for (int k = 0; k < l.items.size(); k++) {
					b.append(((LineItem) l.items.elementAt(k)).text);
				}
			}
		}
		return any && from <= b.length() ? b.toString().substring(from) : null;
	}

	/** The selected message's text (all: the whole list's) from a char offset, without the break that ends it. */
	public String getText(int offset, boolean all)
	{
		String s = getLineText(offset, all, getSelectedIndex());
		while (s != null && s.endsWith("\n")) {
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	// Caption and soft bar.

	public void setSoftCommand(Command command, int key)
	{
		addCommand(command, key);
	}

	public void attachCommandListener(CommandListener l)
	{
		setCommandListener(l);
	}

	public void setCaption(String text)
	{
		setTitle(text);
	}

	public void attachIcon(Icon icon)
	{
		if (!icons.contains(icon)) {
			icons.addElement(icon);
		}
		repaint();
	}

	public void detachIcon(Icon icon)
	{
		icons.removeElement(icon);
		repaint();
	}

	protected void paintCaption(Graphics g)
	{
		super.paintCaption(g);
		int x = getWidth();
		for (int i = 0; i < icons.size(); i++) {
			Icon icon = (Icon) icons.elementAt(i);
			x -= icon.getWidth() + 2;
			icon.paint(g, x, (getCaptionHeight() - icon.getHeight()) / 2);
		}
	}

	// Drawing.

	protected void paint(Graphics g)
	{
		paintContent(g);
	}

	public void paintContent(Graphics g)
	{
		int top = getCaptionHeight();
		paintBackground(g, 0, top, getContentHeight());
		paintItem(g, top, top + getScrollOffset(), getContentWidth(), topIndex, 0);
		paintOverlay(g, top, topIndex, 0);
		paintCaption(g);
		paintSoftBar(g);
	}

	protected void paintBackground(Graphics g, int x, int y, int h)
	{
		fillArea(g, getColor(2), x, y, getWidth(), y + h);
	}

	public boolean paintItem(Graphics g, int top, int bottom, int width, int first, int offset)
	{
		return paintItemClipped(g, top, bottom, width, first, offset, 0);
	}

	/** Draws the lines from first, offset pixels above top, down to bottom less clip. */
	public boolean paintItemClipped(Graphics g, int top, int bottom, int width, int first, int offset, int clip)
	{
		bottom -= clip;
		g.setClip(0, top, getWidth(), bottom - top);
		int y = top - offset, i = first;
		for (; i < lines.size() && y < bottom; i++) {
			int h = getRowHeight(i);
			boolean sel = line(i).messageIndex == getSelectedIndex();
			if (sel) {
				fillArea(g, getColor(4), 0, y, getWidth(), y + h);
			}
			paintRow(g, i, 2, y, width, sel ? 1 : 0, h);
			y += h;
		}
		g.setClip(0, 0, getWidth(), getHeight());
		return i > first;
	}

	protected void paintRow(Graphics g, int row, int x, int y, int w, int highlight, int lineHeight)
	{
		ListLine l = line(row);
		for (int k = 0; k < l.items.size(); k++) {
			LineItem item = (LineItem) l.items.elementAt(k);
			int tx = x;
			if (item.icon != null) {
				item.icon.paint(g, x, y + (lineHeight - item.icon.getHeight()) / 2);
				tx += item.icon.getWidth() + 1;
			}
			Font f = item.style == 1 ? bold : plain;
			g.setColor(highlight != 0 ? getColor(5) : item.color);
			g.setFont(f);
			if (item.icon == null) {
				g.drawString(item.text, tx, y + lineHeight - f.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			x += width(item);
		}
	}

	/** The scroll bar, when the lines do not all fit. */
	public boolean paintOverlay(Graphics g, int top, int first, int offset)
	{
		int n = lines.size(), shown = lastVisible() - first + 1, h = getScrollOffset();
		if (n == 0 || shown >= n) {
			return false;
		}
		fillArea(g, getColor(11), getWidth() - 2, top + h * first / n, getWidth(), top + h * (first + shown) / n);
		return true;
	}

	public void repaintList()
	{
		repaint();
	}

	public void refreshText()
	{
		repaint();
	}

	// Display state.

	/** Whether the list is on the display. */
	public boolean isSessionOpen()
	{
		return Jimm.getDisplayed() == this;
	}

	/** Whether a menu of this list is on the display. */
	public boolean isMenuActive()
	{
		Displayable d = Jimm.getDisplayed();
		return d instanceof PopupMenu && ((PopupMenu) d).owner == this;
	}

	/** Back is the right soft command. */
	public void handleBack()
	{
		fireCommand(rightCommand);
	}

	protected void showNotify()
	{
		onShown();
		super.showNotify();
	}

	protected void hideNotify()
	{
		onHide();
	}

	public void onShown()
	{
		updateLayout();
	}

	/** A press does not outlive the screen. */
	public void onHide()
	{
		pressedTopIndex = -1;
	}

	// Input.

	public void handleKey(int code, int type)
	{
		if (!busy) {
			onScroll(code, type);
		}
	}

	/** A key of the given type: the list's navigation, then the listener's menu keys. */
	public void onScroll(int code, int type)
	{
		int action = toGameAction(code);
		handleKey(code, type, action);
		if (listener != null) {
			listener.onMenuCommand(this, code, type, action);
		}
		repaint();
	}

	/**
	 * Soft keys fire their commands and fire selects; up and down scroll through the selected
	 * message, then move the selection to the message before or after it.
	 */
	protected boolean handleKey(int code, int type, int action)
	{
		if (type == 3 && (code == -6 || code == -7)) {
			fireCommand(code == -6 ? leftCommand : rightCommand);
		} else if (type == 3 && action == FIRE) {
			if (listener != null) {
				listener.onSelect(this);
			}
		} else if (type == 1 || (action != UP && action != DOWN) || lines.isEmpty()) {
			return false;
		} else {
			int s = getSelectedIndex(), d = action == DOWN ? 1 : -1;
			if (s < 0) {
				selectMessage(line(topIndex).messageIndex);
			} else if (d > 0 ? edge(s, true) > lastVisible() : edge(s, false) < topIndex) {
				topIndex += d;
			} else if (s + d >= 0 && s + d <= line(lines.size() - 1).messageIndex) {
				selectMessage(s + d);
			}
		}
		return true;
	}

	protected void pointerPressed(int x, int y)
	{
		handlePointerPressed(x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		handlePointerDragged(x, y);
	}

	protected void pointerReleased(int x, int y)
	{
		handlePointerReleased(x, y);
		repaint();
	}

	public void handlePointerPressed(int x, int y)
	{
		handlePointerPress(x, y);
	}

	/** Dragging scrolls. */
	public void handlePointerDragged(int x, int y)
	{
		handlePointerDrag(x, y);
	}

	/** A tap selects the message under it, a second tap on its line fires; the soft bar fires its command. */
	public void handlePointerReleased(int x, int y)
	{
		handlePointerRelease(x, y);
	}
}
