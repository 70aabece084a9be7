package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One row of the status form: a grid of choices. Row 0 the status codes of Commands.codes,
 * row 1 the empty choice then the xtraz entries, row 2 the privacy levels.
 */
public final class OptionRow
{
    public int rowCount = 1;

    public int columns = 1;

    public int selectedIndex;

    public int topIndex;

    private final int id;

    private final StatusEditForm parent;

    public OptionRow(int id, StatusEditForm parent, int selectedIndex)
    {
        this.id = id;
        this.parent = parent;
        this.selectedIndex = selectedIndex;
    }

    // SKELETON: written for real in the status form issue.
    public void setEnabled(boolean enabled) {}
    public void setSize(int w, int h) {}
    public void sync() {}
    public void layout() {}
    public int getRowHeight(int row) { return ScreenBase.font.height(); }
    public int getHeight() { return rowCount * getRowHeight(0); }
    public void paint(Graphics g, int y, int lineHeight, int a, int b, int c, boolean d, boolean e) {}
    public String getText() { return ""; }
    public int getSelectedIndex() { return selectedIndex; }
    public int getCurrentIndex() { return selectedIndex; }
    public void setOffset(int offset) {}
    public int getItemCount() { return 1; }
    public int getVisibleRows() { return rowCount; }
    public void handlePointerPress(int x, int y) {}
    public void handlePointerDrag(int x, int y) {}
    public void handlePointerRelease(int x, int y) {}
    public void scrollItem(int index) {}
    public void setItemSelected(int index, boolean selected) {}
    public void handleRowInput(ListCanvas list, int index, int x, int y) {}
}
