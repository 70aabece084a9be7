package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The rows of the on-screen keyboard. SKELETON: fast-type issue.
 */
public final class KeyLayout
{
    public static String languageLabel = "EN";

    public Image background;

    public KeyRow[] rows = new KeyRow[0];

    public KeyRow[] baseRows = new KeyRow[1];

    public int rowHeight;

    public int height;

    public int[] colors = new int[4];

    public int shiftState;

    public String leftLabel = "";

    public String rightLabel = "";

    public KeyPopup popup = new KeyPopup();

    public void drawShiftArrow(Graphics g, int x, int y) {}

    public String applyShift(String label) { return label; }
}
