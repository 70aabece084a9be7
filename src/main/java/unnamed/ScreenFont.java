package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The font the screens draw with.
 */
public final class ScreenFont
{
	public Font font;

	public ScreenFont(Font font)
	{
		this.font = font;
	}

	public int height()
	{
		return font.getHeight();
	}
}
