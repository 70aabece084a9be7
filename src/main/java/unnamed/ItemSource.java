package unnamed;

/**
 * A list that names its items.
 */
public interface ItemSource
{
	String getItemName(int index);
}
