package unnamed;

import javax.microedition.lcdui.Alert;

import jimm.Jimm;

/**
 * Shows a contact's status and xtraz title and text as last received.
 */
public final class StatusInfoDialog
{
	public void show(Contact contact)
	{
		Alert info = new Alert(contact.getString(1), Localizer.get("status") + ": " + contact.status
				+ "\n" + contact.xtrazTitle + "\n" + contact.xtrazText, null, null);
		info.setTimeout(Alert.FOREVER);
		Jimm.show(info);
	}
}
