package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The chat's own input line and on-screen keyboard (option 4 = 1). Phone keys type by multi-tap,
 * taps on the key layout type its keys; every change is handed to the chat (refreshText).
 */
public final class VirtualKeyboard
{
	public static boolean compactMenu;

	/** Phone keys only, no key layout. */
	private static boolean phoneOnly;

	private static FileBrowser browser;

	private static final String[] TAPS = StringUtil.split(" 0|.,?!1|abc2|def3|ghi4|jkl5|mno6|pqrs7|tuv8|wxyz9", '|');

	/** The key layout while it is shown, else null. */
	public KeyLayout layout;

	private KeyLayout keys = new KeyLayout();

	private ChatScreen chat;

	private String text = "";

	/** The key under the key cursor, or tapped. */
	private Key focus;

	private boolean tapped;

	private int cursor, lastKey, tapIndex;

	private long lastTime;

	public VirtualKeyboard(ChatScreen chat)
	{
		this.chat = chat;
		updateSize();
	}

	public static int getInputLineHeight()
	{
		return ScreenBase.font.height() + 4;
	}

	public static String getModeLabelKey()
	{
		return phoneOnly ? "PhoneKeys" : "ScreenKeys";
	}

	/** Only where the JSR-75 file API is. */
	public static FileBrowser getFileBrowser()
	{
		if (browser == null && System.getProperty("microedition.io.file.FileConnection.version") != null) {
			browser = new FileBrowser();
		}
		return browser;
	}

	/** The input line, above the key layout or the soft bar, scrolled to show the cursor. */
	public void paint(Graphics g)
	{
		int w = ScreenSize.getWidth(), h = getInputLineHeight();
		int y = ScreenSize.getHeight() - h - (layout != null ? layout.height : chat.getSoftBarHeight());
		g.setClip(0, 0, w, ScreenSize.getHeight());
		ScreenBase.fillArea(g, ScreenBase.getColor(13), 0, y, w, y + getVisibleHeight());
		g.setColor(ScreenBase.getColor(11));
		g.drawLine(0, y, w, y);
		String s = text.replace('\n', '\u00b6');
		int caret = ScreenBase.font.font.stringWidth(s.substring(0, cursor));
		int x = 2 - Math.max(0, caret - w + 6);
		g.setColor(ScreenBase.getColor(3));
		ScreenBase.drawText(g, ScreenBase.font, s, x, y + 2, Graphics.TOP | Graphics.LEFT);
		if (chat.fastTypeActive) {
			g.drawLine(x + caret, y + 2, x + caret, y + h - 2);
		}
	}

	public int getVisibleHeight()
	{
		return getInputLineHeight() + (layout == null ? 0 : layout.height);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = "";
		cursor = 0;
		insert(text);
	}

	/** Types the text at the cursor. */
	public void insert(String s)
	{
		edit(s, 0);
	}

	/** Replaces the chars before the cursor; the chat keeps the text. */
	private void edit(String s, int back)
	{
		back = Math.min(back, cursor);
		text = text.substring(0, cursor - back) + s + text.substring(cursor);
		cursor += s.length() - back;
		chat.setInputText(text);
		chat.refreshText();
		chat.repaint();
	}

	public void updateSize()
	{
		keys.resize(ScreenSize.getWidth());
	}

	/** The side keys' labels and the palette's colours. */
	public void updateLayout()
	{
		keys.leftLabel = chat.getLeftLabel();
		keys.rightLabel = chat.getRightLabel();
		keys.colors = new int[] { ScreenBase.getColor(7), ScreenBase.getColor(5), ScreenBase.getColor(6), ScreenBase.getColor(4) };
	}

	/** Starts fast-typing: the key layout (unless phone keys only), the typing commands. */
	public void open()
	{
		layout = phoneOnly ? null : keys;
		chat.fastTypeActive = true;
		chat.updateCommands(false, layout != null);
		relayout();
	}

	/** Ends fast-typing with the chat's own commands. */
	public void close()
	{
		hide();
		relayout();
	}

	public void hide()
	{
		setFocus(null);
		layout = null;
		chat.fastTypeActive = false;
		chat.addCommands();
	}

	private void relayout()
	{
		updateLayout();
		chat.onShown();
		chat.repaint();
	}

	public void attach(ChatScreen chat)
	{
		this.chat = chat;
	}

	/** Toggles phone keys only and opens so. */
	public void switchMode()
	{
		phoneOnly = !phoneOnly;
		open();
	}

	/**
	 * A key pressed (type 3): -8 deletes, soft keys fire the chat's soft commands, digits type by
	 * multi-tap, '*' shifts, fire types the key under the key cursor, arrows move that over the
	 * layout, else move the text cursor or scroll the chat.
	 */
	public void handleKey(int keyCode, int type, int gameAction)
	{
		if (type != 3) {
			return;
		}
		if (keyCode == -8) {
			edit("", 1);
		} else if (keyCode == -6 || keyCode == -7) {
			soft(keyCode == -6);
		} else if (keyCode >= '0' && keyCode <= '9') {
			tap(keyCode);
		} else if (keyCode == '*') {
			shift();
		} else if (gameAction == Canvas.FIRE) {
			lastKey = 0;
			if (focus != null) {
				press(focus);
			}
		} else if (layout != null && gameAction != 0) {
			move(gameAction);
		} else if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
			moveCursor(gameAction == Canvas.LEFT ? -1 : 1);
		} else if (gameAction != 0) {
			chat.onKeyAction(gameAction);
		}
	}

	private void tap(int keyCode)
	{
		String s = TAPS[keyCode - '0'];
		long now = System.currentTimeMillis();
		int back = keyCode == lastKey && now - lastTime < 1000 ? 1 : 0;
		tapIndex = back * (tapIndex + 1) % s.length();
		lastKey = keyCode;
		lastTime = now;
		type(s.substring(tapIndex, tapIndex + 1), back);
	}

	private void type(String s, int back)
	{
		edit(keys.applyShift(s), back);
		if (keys.shiftState == 2) {
			keys.shiftState = 0;
		}
	}

	private void shift()
	{
		keys.shiftState = (keys.shiftState + 2) % 3;
		chat.repaint();
	}

	private void moveCursor(int by)
	{
		cursor = Math.max(0, Math.min(text.length(), cursor + by));
		chat.repaint();
	}

	/** Moves the key cursor by a game action; the soft keys become Select and Back. */
	private void move(int action)
	{
		KeyRow[] rows = layout.rows;
		Key[] row = rows[1].keys;
		int k = 0;
		if (focus == null) {
			chat.updateCommands(true, false);
			updateLayout();
		}
		int dr = action == Canvas.UP ? -1 : action == Canvas.DOWN ? 1 : 0;
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].keys.length; j++) {
				if (rows[i].keys[j] == focus) {
					row = rows[(i + dr + rows.length) % rows.length].keys;
					k = dr != 0 ? Math.min(j, row.length - 1) : (j + (action == Canvas.LEFT ? row.length - 1 : 1)) % row.length;
				}
			}
		}
		setFocus(row[k]);
	}

	/** A tap presses the key under it; the keys that leave the keyboard act when it is let go. */
	public void pointerPressed(int x, int y)
	{
		Key key = find(x, y, null);
		if (key != null) {
			boolean cursor = focus != null && !tapped;
			tapped = true;
			setFocus(key);
			if (!leaves(key)) {
				if (cursor) {
					chat.updateCommands(false, true);
					updateLayout();
				}
				press(key);
			}
		}
	}

	/** A drag or release lets go of the tapped key; true when the keyboard took it. */
	public boolean pointerEvent(int x, int y)
	{
		if (!tapped) {
			return layout != null && y >= ScreenSize.getHeight() - layout.height;
		}
		tapped = false;
		Key key = focus;
		setFocus(null);
		if (key != null && leaves(key)) {
			press(key);
		}
		return true;
	}

	private static boolean leaves(Key key)
	{
		return key.label.length() == 3 && "MDL LFT RGT".indexOf(key.label) >= 0;
	}

	private void setFocus(Key key)
	{
		if (focus != null) {
			focus.pressed = false;
		}
		focus = key;
		keys.popup.key = null;
		if (key != null) {
			key.pressed = true;
			if (key.label.length() == 1) {
				find(0, 0, key);
			}
		}
		chat.repaint();
	}

	/** The key wanted, or with null the one at x, y, as ChatScreen.paintContent lays them out. */
	private Key find(int x, int y, Key want)
	{
		int keyY = ScreenSize.getHeight();
		for (int r = layout.rows.length - 1; r >= 0; --r) {
			KeyRow row = layout.rows[r];
			keyY -= layout.rowHeight;
			int left = ScreenSize.getWidth() - row.offset;
			for (int k = row.keys.length - 1; k >= 0; --k) {
				Key key = row.keys[k];
				left -= key.width;
				if (key == want || want == null && x >= left && x < left + key.width && y >= keyY && y < keyY + layout.rowHeight) {
					KeyPopup p = layout.popup;
					p.width = key.width + layout.rowHeight;
					p.height = layout.rowHeight * 3 / 2;
					p.x = Math.max(0, Math.min(left - layout.rowHeight / 2, ScreenSize.getWidth() - p.width));
					p.y = keyY - p.height;
					if (want != null) {
						p.key = key;
					}
					return key;
				}
			}
		}
		return null;
	}

	private void soft(boolean left)
	{
		chat.commandAction(left ? chat.leftCommand : chat.rightCommand, chat);
	}

	private void press(Key key)
	{
		String l = key.label;
		if (l.equals("SHT")) {
			shift();
		} else if (l.equals("BKSP")) {
			edit("", 1);
		} else if (l.equals("ETR")) {
			insert("\n");
		} else if (l.equals("SPC")) {
			insert(" ");
		} else if (l.equals("<-") || l.equals("->")) {
			moveCursor(l.equals("<-") ? -1 : 1);
		} else if (l.equals("LNG")) {
			keys.nextLanguage();
		} else if (l.equals("LFT") || l.equals("RGT")) {
			soft(l.equals("LFT"));
		} else if (l.equals("MDL")) {
			close();
		} else {
			type(l, 0);
		}
	}
}
