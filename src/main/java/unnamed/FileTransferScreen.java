package unnamed;

import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import jimm.Jimm;

/**
 * Sends the chosen file (up to 30 KB) to the contact of the chat in front as a file frame (kind
 * 12: name, content) and shows how it went; receive saves such a file.
 */
public final class FileTransferScreen extends Form implements CommandListener, Runnable
{
	private FileSource source;

	public FileTransferScreen()
	{
		super("");
		addCommand(Actions.cmdBack);
		setCommandListener(this);
	}

	public void setSource(FileSource source)
	{
		this.source = source;
	}

	public void setSending(boolean sending)
	{
		setTitle(sending ? Localizer.get("Sending") : "");
	}

	public void show()
	{
		String url = source.getFileName();
		append(url == null ? Localizer.get("No file") : url + "\n");
		Jimm.setDisplayable(this);
		if (url != null) {
			new Thread(this).start();
		}
	}

	public void run()
	{
		Contact contact = ChatManager.current.getContact();
		try {
			FileConnection file = (FileConnection) Connector.open(source.getFileName(), Connector.READ);
			if (file.fileSize() > 30000) {
				throw new Exception(Localizer.get("> 30 KB"));
			}
			byte[] data = new byte[(int) file.fileSize()];
			DataInputStream in = file.openDataInputStream();
			in.readFully(data);
			in.close();
			String name = file.getName();
			file.close();
			contact.account.getConnection().sendFrame(12, contact.uin, new String[] { name, ByteUtil.fromBytes(data, 0, data.length, false) });
			append(data.length + Localizer.get(" bytes sent"));
		} catch (Exception e) {
			append(e.toString());
		}
	}

	public void commandAction(Command command, Displayable displayable)
	{
		Jimm.getCurrentScreen().show();
	}

	/** The chat tells the name and size of a file from its contact; it is saved in the folder set. */
	static void receive(ChatScreen chat, String[] values)
	{
		byte[] data = ByteUtil.toBytes(values[1], false);
		chat.addStatusMessage(values[0] + " (" + data.length + Localizer.get(" bytes)"), null);
		if (VirtualKeyboard.getFileBrowser() == null) {
			return;
		}
		try {
			FileConnection file = (FileConnection) Connector.open(FileBrowser.getFolder() + values[0]);
			if (file.exists()) {
				file.truncate(0);
			} else {
				file.create();
			}
			OutputStream out = file.openOutputStream();
			out.write(data);
			out.close();
			file.close();
		} catch (Exception e) {
			chat.addStatusMessage(e.toString(), null);
		}
	}
}
