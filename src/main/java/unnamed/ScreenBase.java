package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen canvas with the program's colour palette and drawing helpers.
 */
public abstract class ScreenBase extends Canvas
{
	/**
	 * 0 caption, 1 caption text, 2 background, 3 text, 4 selection, 5 selected text, 6 soft bar,
	 * 7 soft bar text, 8/9 incoming/outgoing status lines, 10 incoming text, 11 frame, 12 separator,
	 * 13-16 menu, 17 outgoing text, 18-26 further elements.
	 */
	private static int[] colors = {
		0x2050A0, 0xFFFFFF, 0xFFFFFF, 0x000000, 0x3070D0, 0xFFFFFF, 0x2050A0, 0xFFFFFF,
		0x800000, 0x004080, 0x000000, 0x808080, 0x2050A0, 0xF0F0F0, 0x000000, 0x3070D0,
		0xFFFFFF, 0x000060, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000,
		0x000000, 0x000000, 0x000000 };

	public static ScreenFont font = new ScreenFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

	public static int getColor(int index)
	{
		return colors[index];
	}

	public static void setColors(int[] scheme)
	{
		colors = scheme;
	}

	/**
	 * Fills a vertical gradient: the colour's channels change by from/256 at the top up to
	 * to/256 at the bottom, so (0, -64) darkens toward the bottom.
	 */
	public static void fillGradient(Graphics g, int x, int y, int w, int h, int color, int from, int to)
	{
		for (int i = 0; i < h; i++) {
			int step = from + (to - from) * i / Math.max(1, h - 1);
			g.setColor(shade(color >> 16, step), shade(color >> 8, step), shade(color, step));
			g.drawLine(x, y + i, x + w - 1, y + i);
		}
	}

	private static int shade(int channel, int step)
	{
		int value = (channel & 0xFF) + (channel & 0xFF) * step / 256;
		return Math.max(0, Math.min(255, value));
	}

	public static void fillArea(Graphics g, int color, int x1, int y1, int x2, int y2)
	{
		g.setColor(color);
		g.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public static void drawText(Graphics g, ScreenFont font, String text, int x, int y, int anchor)
	{
		g.setFont(font.font);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * The game action of a key code, 0 for none.
	 */
	public static int toGameAction(int keyCode)
	{
		try {
			return ListCanvas.getCanvas().getGameAction(keyCode);
		} catch (Exception e) {
			return 0;
		}
	}
}
