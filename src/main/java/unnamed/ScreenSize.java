package unnamed;

/**
 * The size of the display the screens fill.
 */
public final class ScreenSize
{
	public static int getWidth()
	{
		return ListCanvas.getScreenWidth();
	}

	public static int getHeight()
	{
		return ListCanvas.getScreenHeight();
	}
}
