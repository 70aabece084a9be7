package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

/**
 * The list the profile form is opened over: the numbers 1 to 51 that its four number choices
 * offer. Any command on it goes back.
 */
public final class ParentList extends List implements ItemSource, CommandListener
{
	public ParentList()
	{
		super(Localizer.get("241"), List.IMPLICIT);
		for (int i = 1; i <= 51; i++) {
			append(String.valueOf(i), null);
		}
		addCommand(Commands.BACK);
		setCommandListener(this);
	}

	public String getItemName(int index)
	{
		return getString(index);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		Jimm.goBack();
	}
}
