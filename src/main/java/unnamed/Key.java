package unnamed;

/**
 * A key of the on-screen keyboard.
 */
public final class Key
{
	public String label;

	public int width;

	public boolean pressed;
}
