package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Picks a folder and a file of it. SKELETON: fast-type issue.
 */
public final class FileBrowser implements CommandListener, FileSource
{
    public boolean browseMode;

    public Vector files = new Vector();

    public void commandAction(Command command, Displayable displayable) {}

    public String getFileName() { return null; }
}
