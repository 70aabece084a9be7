/*
 * Wraps an image so callers can read its size and draw it with its top-left corner at the given
 * point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A small image drawn beside a text.
 */
public final class Icon
{
	public final Image image;

	public Icon(Image image)
	{
		this.image = image;
	}

	public int getWidth()
	{
		// Width and height come from the image on each call.
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public void paint(Graphics g, int x, int y)
	{
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
