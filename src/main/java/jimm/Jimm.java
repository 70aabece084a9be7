package jimm;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AccountData;
import unnamed.AccountStatusDialog;
import unnamed.ChatScreen;
import unnamed.ContactListScreen;
import unnamed.ListCanvas;
import unnamed.Options;
import unnamed.PopupMenu;

/**
 * The start of the program. The application properties hold the user's settings: UIN,
 * Server-Host, Server-Port, Contacts ("uin:name,uin:name") and the option values (Option-N).
 */
public class Jimm extends MIDlet
{
	private static Display display;

	private static final Vector screens = new Vector();

	private static ListCanvas currentScreen;

	private static ContactListScreen contactList;

	private static final Timer timer = new Timer();

	protected void startApp()
	{
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		Options.load(this);
		AccountData account = new AccountData(getAppProperty("UIN"), getAppProperty("Server-Host"),
				Integer.parseInt(getAppProperty("Server-Port").trim()));
		contactList = new ContactListScreen(account, getAppProperty("Contacts"));
		ChatScreen.parseFormatting();
		ChatScreen.loadDictionary();
		contactList.show();
		account.connect();
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		timer.cancel();
	}

	public static void show(Displayable screen)
	{
		if (screen instanceof ListCanvas) {
			currentScreen = (ListCanvas) screen;
		}
		display.setCurrent(screen);
	}

	/** Shows the screen on top of the screen stack again, else the contact list. */
	public static void goBack()
	{
		if (screens.isEmpty()) {
			show(contactList);
			return;
		}
		Displayable top = (Displayable) screens.lastElement();
		screens.removeElementAt(screens.size() - 1);
		show(top);
	}

	/** Keeps a screen to come back to with goBack. */
	public static void pushScreen(Displayable screen)
	{
		screens.addElement(screen);
	}

	public static ListCanvas getCurrentScreen()
	{
		return currentScreen;
	}

	public static void setCurrentScreen(ListCanvas screen)
	{
		currentScreen = screen;
	}

	public static void setDisplayable(Object screen)
	{
		display.setCurrent((Displayable) screen);
	}

	public static void showPopup(PopupMenu menu)
	{
		display.setCurrent(menu);
	}

	public static ContactListScreen getContactList()
	{
		return contactList;
	}

	public static Object getStatusEditForm()
	{
		return AccountStatusDialog.form;
	}

	public static Timer getTimer()
	{
		return timer;
	}

	/** Whether a screen's back command is a Cancel command rather than a Back one. */
	public static boolean preferCancelCommand()
	{
		return false;
	}

	/** The screen now on the display. */
	public static Displayable getDisplayed()
	{
		return display.getCurrent();
	}
}
