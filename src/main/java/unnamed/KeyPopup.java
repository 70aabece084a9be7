package unnamed;

/**
 * The enlarged face of the pressed key.
 */
public final class KeyPopup
{
	public int x;

	public int y;

	public int width;

	public int height;

	public Key key;
}
