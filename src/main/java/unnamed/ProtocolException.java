package unnamed;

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
		Jimm.show(new javax.microedition.lcdui.Alert(Localizer.get("error"), e.getMessage(), null, javax.microedition.lcdui.AlertType.ERROR));
	}
}
