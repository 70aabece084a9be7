package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * A list of formatted lines grouped by message: text in colours and styles, and icons, wrapped
 * to the width; whole messages are selected.
 */
public abstract class FormattedList extends ListCanvas
{
    /** The lines, each a ListLine. */
    protected Vector lines = new Vector();

    private Hashtable messageLines = new Hashtable();

    public FormattedList(String title)
    {
        super(title);
    }

    // SKELETON: every member below is written for real in the screen framework issue.

    public void setSelectionMode(int mode) {}
    public void setFontStyle(int size) {}
    public void init() {}
    public int getSoftBarHeight() { return getBottomHeight(); }
    public void resize(int w, int h) {}
    public void setSoftCommand(Command command, int key) { addCommand(command, key); }
    public void attachCommandListener(CommandListener l) { setCommandListener(l); }
    public int getDefaultContentHeight() { return 0; }
    public int getContentHeight() { return 0; }
    public boolean isSessionOpen() { return isShown(); }
    public boolean isMenuActive() { return false; }
    public void handleBack() {}
    public void resetLayout(boolean all) {}
    public void paintContent(Graphics g) {}
    protected void paintBackground(Graphics g, int x, int y, int h) {}
    public boolean paintItem(Graphics g, int top, int bottom, int width, int first, int offset) { return false; }
    public boolean paintItemClipped(Graphics g, int top, int bottom, int width, int first, int offset, int clip) { return false; }
    public boolean paintOverlay(Graphics g, int top, int first, int offset) { return false; }
    protected boolean handleKey(int keyCode, int type, int gameAction) { return false; }
    public void refreshText() {}
    protected int getScrollOffset() { return 0; }
    public int getCaptionHeight() { return getTopOffset(); }
    public void onHide() {}
    public void onShown() {}
    public void onBack() {}
    public void updateLayout() {}
    public void updateScroll() {}
    public int getSelectedIndex() { return -1; }
    public String getText(int offset, boolean all) { return null; }
    public String getLineText(int from, boolean all, int message) { return null; }
    public int getLineCount() { return lines.size(); }
    public void setCurrentLine(int line) {}
    public void selectMessage(int message) {}
    public void addText(String text, int color, int style, int message) {}
    public void newLine(int message) {}
    public Hashtable getMessageLines() { return messageLines; }
    public void onScroll(int keyCode, int type) {}
    public void attachIcon(Icon icon) {}
    public void detachIcon(Icon icon) {}
    public void handlePointerPressed(int x, int y) {}
    public void handlePointerDragged(int x, int y) {}
    public void handlePointerReleased(int x, int y) {}
    public void repaintList() { repaint(); }
    public void setCaption(String text) { setTitle(text); }
    protected int getRowCount() { return lines.size(); }
    public int getRowHeight(int row) { return font.height(); }
    protected void paintRow(Graphics g, int row, int x, int y, int w, int highlight, int lineHeight) {}
}
