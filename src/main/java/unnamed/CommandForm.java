package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

/**
 * A form with an OK and a back command.
 */
public final class CommandForm extends Form
{
	public CommandForm(String title, Command ok, Command back)
	{
		super(title);
		addCommand(ok);
		addCommand(back);
	}
}
