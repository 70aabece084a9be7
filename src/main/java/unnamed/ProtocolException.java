package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

/**
 * A failure of the connection to the server.
 */
public final class ProtocolException extends Exception
{
	public ProtocolException(String message)
	{
		super(message);
	}

	public static void report(ProtocolException e)
	{
		Jimm.show(new Alert(Localizer.get("error"), e.getMessage(), null, AlertType.ERROR));
	}
}
