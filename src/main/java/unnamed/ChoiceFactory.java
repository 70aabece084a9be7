package unnamed;

import javax.microedition.lcdui.Choice;

/**
 * Builds the choices of the profile form.
 */
public final class ChoiceFactory
{
	/**
	 * A choice of the items between the bars ("---|260|327"), as text keys when localize is set,
	 * a popup or else an exclusive one, with the given index chosen.
	 */
	public static ProfileField create(String label, String items, int selected, boolean localize, boolean popup)
	{
		String[] names = StringUtil.split(items, '|');
		for (int i = 0; localize && i < names.length; i++) {
			names[i] = Localizer.get(names[i]);
		}
		ProfileField field = new ProfileField(label, popup ? Choice.POPUP : Choice.EXCLUSIVE, names);
		field.setSelectedIndex(selected, true);
		return field;
	}
}
