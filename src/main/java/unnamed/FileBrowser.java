package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import jimm.Jimm;

/**
 * The folder (JSR-75 file URL) set in the path box, its files, and the file picked from their list.
 */
public final class FileBrowser implements CommandListener, FileSource
{
	/** True for the list of files, false for the path box. */
	public boolean browseMode;

	public Vector files = new Vector();

	/** The folder set, where received files are saved too; null for the first root. */
	static String folder;

	private String picked;

	/** Path box: OK sets the folder, Default fills in the first root. File list: picks the file. */
	public void commandAction(Command command, Displayable displayable)
	{
		if (command == Actions.cmdDefault) {
			((TextBox) displayable).setString(getFolder());
			return;
		}
		if (command != Actions.cmdBack) {
			if (browseMode) {
				List list = (List) displayable;
				picked = getFolder() + list.getString(list.getSelectedIndex());
			} else {
				setFolder(((TextBox) displayable).getString());
			}
		}
		Jimm.getCurrentScreen().show();
	}

	private void setFolder(String path)
	{
		folder = (path.startsWith("file:") ? path : "file:///" + path) + (path.endsWith("/") ? "" : "/");
		files.removeAllElements();
		try {
			FileConnection dir = (FileConnection) Connector.open(folder, Connector.READ);
			for (Enumeration e = dir.list(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				if (!name.endsWith("/")) {
					files.addElement(name);
				}
			}
			dir.close();
		} catch (Exception e) {
		}
	}

	static String getFolder()
	{
		return folder != null ? folder : "file:///" + FileSystemRegistry.listRoots().nextElement();
	}

	/** The URL of the file picked, or null. */
	public String getFileName()
	{
		return picked;
	}
}
