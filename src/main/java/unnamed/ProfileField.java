package unnamed;

import javax.microedition.lcdui.ChoiceGroup;

/**
 * A choice of the profile form: the index chosen is its value.
 */
public final class ProfileField extends ChoiceGroup
{
	public int value;

	ProfileField(String label, int type, String[] items)
	{
		super(label, type, items, null);
	}

	/** Keeps value at the chosen index; the emulator's popup chooses through this too. */
	public void setSelectedIndex(int index, boolean selected)
	{
		super.setSelectedIndex(index, selected);
		value = getSelectedIndex();
	}
}
