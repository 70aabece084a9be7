package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The program's icons. The art is missing, so each is a blank placeholder of the icon size.
 */
public final class ImageList
{
	public static final ImageList icons = new ImageList(32, 12);

	private final Icon[] items;

	public ImageList(int count, int size)
	{
		items = new Icon[count];
		for (int i = 0; i < count; i++) {
			items[i] = new Icon(Image.createImage(size, size));
		}
	}

	public Icon get(int index)
	{
		return items[index];
	}
}
