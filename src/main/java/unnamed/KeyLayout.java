package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The rows of the on-screen keyboard, a set per language from /keys.txt: a line "=EN" starts a
 * set, then a line per row with the key labels separated by spaces.
 */
public final class KeyLayout
{
	public static String languageLabel = "EN";

	public Image background;

	public KeyRow[] rows;

	public KeyRow[] baseRows;

	public int rowHeight, height;

	public int[] colors = new int[4];

	/** 0 lower case, 2 the next letter upper case, 1 all upper case. */
	public int shiftState;

	public String leftLabel = "";

	public String rightLabel = "";

	public KeyPopup popup = new KeyPopup();

	private Vector sets = new Vector(), names = new Vector();

	private int set = -1;

	public KeyLayout()
	{
		String[] parts = StringUtil.split(StringUtil.loadResource("/keys.txt"), '=');
		for (int s = 1; s < parts.length; s++) {
			String[] lines = StringUtil.split(parts[s].trim(), '\n');
			names.addElement(lines[0]);
			KeyRow[] set = new KeyRow[lines.length - 1];
			for (int i = 0; i < set.length; i++) {
				String[] labels = StringUtil.split(lines[i + 1].trim(), ' ');
				set[i] = new KeyRow();
				set[i].keys = new Key[labels.length];
				for (int k = 0; k < labels.length; k++) {
					set[i].keys[k] = new Key();
					set[i].keys[k].label = labels[k];
				}
			}
			sets.addElement(set);
		}
		baseRows = (KeyRow[]) sets.elementAt(0);
		nextLanguage();
	}

	/** Shows the next language's rows. */
	public void nextLanguage()
	{
		set = (set + 1) % sets.size();
		rows = (KeyRow[]) sets.elementAt(set);
		languageLabel = (String) names.elementAt(set);
		height = rows.length * rowHeight;
	}

	/** Sizes the keys to the width: the space key weighs 3, other named keys 2, characters 1. */
	public void resize(int width)
	{
		rowHeight = ScreenBase.font.height() + 8;
		height = rows.length * rowHeight;
		for (int s = 0; s < sets.size(); s++) {
			KeyRow[] r = (KeyRow[]) sets.elementAt(s);
			for (int i = 0; i < r.length; i++) {
				int units = 0;
				for (int k = 0; k < r[i].keys.length; k++) {
					units += weight(r[i].keys[k].label);
				}
				int unit = width / units;
				for (int k = 0; k < r[i].keys.length; k++) {
					r[i].keys[k].width = unit * weight(r[i].keys[k].label);
				}
				r[i].offset = (width - unit * units) / 2;
			}
		}
	}

	private static int weight(String label)
	{
		return label.equals("SPC") ? 3 : label.length() > 2 ? 2 : 1;
	}

	/** An upward arrow centered at x in the row whose top is y. */
	public void drawShiftArrow(Graphics g, int x, int y)
	{
		int h = rowHeight;
		g.fillTriangle(x, y + h / 4, x - 5, y + h / 2, x + 5, y + h / 2);
		g.fillRect(x - 2, y + h / 2, 5, h / 4);
	}

	public String applyShift(String label)
	{
		return shiftState != 0 && label.length() == 1 ? label.toUpperCase() : label;
	}
}
