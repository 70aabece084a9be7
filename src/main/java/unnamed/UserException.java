package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import jimm.Jimm;

/**
 * An error to show to the user: its code and sub-code; a silent one is not shown.
 */
public final class UserException extends Exception
{
	public final int code;

	public final int subCode;

	public final boolean silent;

	public UserException(int code, int subCode, byte silent)
	{
		super(Localizer.get("Error #") + code + "." + subCode);
		this.code = code;
		this.subCode = subCode;
		this.silent = silent != 0;
	}

	/** Shows the error in an alert, unless it is silent. */
	public static void report(UserException e)
	{
		if (!e.silent) {
			Jimm.show(new Alert(Localizer.get("error"), e.getMessage(), null, AlertType.ERROR));
		}
	}
}
