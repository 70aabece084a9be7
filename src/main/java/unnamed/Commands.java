package unnamed;

import javax.microedition.lcdui.Command;

/**
 * The commands of the forms, and the status code at each index of the status row.
 */
public final class Commands
{
	public static final Command OK = new Command(Localizer.get("ok"), Command.OK, 1);

	public static final Command BACK = new Command(Localizer.get("84"), Command.BACK, 2);

	public static final Command CANCEL = new Command(Localizer.get("87"), Command.CANCEL, 2);

	public static final Command SELECT = new Command(Localizer.get("select"), Command.OK, 1);

	/** The inverse of the code-to-index mapping of StatusEditForm's constructor. */
	public static final int[] codes = { 0, 32, 12288, 16384, 20480, 24576, 8193, 1, 4, 16, 2, 256, 512 };
}
