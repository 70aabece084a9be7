package unnamed;

/**
 * The group a contact is shown in.
 */
public final class GroupItem
{
	private final int index;

	public GroupItem(int index)
	{
		this.index = index;
	}

	/** The group's place on the contact list, -1 for none. */
	public int getIndex()
	{
		return index;
	}
}
