package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import jimm.Jimm;

/**
 * Smileys: the selector, and the icons of the smiley codes in a message.
 */
public final class Emotions extends List implements CommandListener
{
	static final String[] codes = { ":)", ":(", ";)", ":D", ":P" };

	static final ImageList images = new ImageList(codes.length, 12);

	private final VirtualKeyboard keyboard;

	private final ChatScreen chat;

	private final Displayable back = Jimm.getDisplayed();

	private Emotions(VirtualKeyboard keyboard, ChatScreen chat)
	{
		super(Localizer.get("301"), List.IMPLICIT);
		this.keyboard = keyboard;
		this.chat = chat;
		for (int i = 0; i < codes.length; i++) {
			append(codes[i], images.get(i).image);
		}
		addCommand(Actions.cmdBack);
		setCommandListener(this);
	}

	/** Lists the smiley codes; the chosen one goes into the keyboard's input line or the editor. */
	public static void showSelector(VirtualKeyboard keyboard, ChatScreen chat)
	{
		Jimm.show(new Emotions(keyboard, chat));
	}

	public void commandAction(Command command, Displayable displayable)
	{
		if (command == List.SELECT_COMMAND) {
			insert(keyboard, chat, codes[getSelectedIndex()]);
		} else {
			Jimm.setDisplayable(back instanceof PopupMenu ? chat : back);
		}
	}

	/** Puts a text into the keyboard's input line and shows the chat, else into the editor. */
	static void insert(VirtualKeyboard keyboard, ChatScreen chat, String text)
	{
		if (keyboard != null) {
			keyboard.insert(text);
			chat.show();
		} else {
			Actions.openEditor(chat.getContact(), text).show();
		}
	}

	/** Adds a message text to the chat, smiley codes as icons. */
	public static void addText(ChatScreen chat, String text, int style, int color, int line)
	{
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			for (int c = 0; c < codes.length; c++) {
				if (text.startsWith(codes[c], i)) {
					chat.addText(text.substring(start, i), color, style, line);
					chat.addIcon(images.get(c), codes[c], line);
					start = i + codes[c].length();
					i = start - 1;
					break;
				}
			}
		}
		chat.addText(text.substring(start), color, style, line);
	}
}
