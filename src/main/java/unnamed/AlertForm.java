package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * A form that shows the text of the status chosen in the status form, to edit before it is set:
 * OK keeps the text and, for type 2, applies the status; Cancel leaves both.
 */
public final class AlertForm implements CommandListener
{
	private final byte type;

	private final CommandForm form;

	private final TextField field;

	public AlertForm(byte type, String title, String text)
	{
		this.type = type;
		form = new CommandForm(title, Commands.OK, Commands.CANCEL);
		field = new TextField(null, text, 1000, TextField.ANY);
		form.append(field);
		form.setCommandListener(this);
	}

	public void show()
	{
		Jimm.show(form);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		StatusEditForm status = (StatusEditForm) Jimm.getStatusEditForm();
		if (command == Commands.OK) {
			AccountSettings settings = Jimm.getContactList().account.getSettings();
			settings.texts[StatusEditForm.statusToIndex(status.selectedCode)] = field.getString();
			settings.save();
		}
		Jimm.goBack();
		if (command == Commands.OK && type == 2) {
			status.applySelection();
		}
	}
}
