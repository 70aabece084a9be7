package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

/**
 * Tells the user of a new event with a short notice over the screen in front, which stays in
 * front when the notice goes.
 */
public final class Notifier
{
	public static void show(String text, Icon icon)
	{
		Alert alert = new Alert(null, text, null, AlertType.INFO);
		alert.setTimeout(1500);
		if (!(Jimm.getDisplayed() instanceof Alert)) {
			Jimm.show(alert);
		}
	}
}
