package unnamed;

/**
 * A key or pointer input on a list row.
 */
public final class InputEvent
{
	public final int keyCode;

	public final int x;

	public final int y;

	public InputEvent(int keyCode, int x, int y)
	{
		this.keyCode = keyCode;
		this.x = x;
		this.y = y;
	}
}
