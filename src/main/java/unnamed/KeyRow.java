package unnamed;

/**
 * A row of keys, laid out leftward from the screen width minus its offset.
 */
public final class KeyRow
{
	public Key[] keys;

	public int offset;
}
