/*
 * Shows one contact's conversation as a formatted list and routes typing either to an on-screen
 * virtual keyboard or to a separate editor. Incoming, outgoing, status and history events all go
 * through appendMessage, which renders each message by walking the static token list built by
 * parseFormatting and records one MessageInfo per message. Because tokens starts empty,
 * parseFormatting has to run first or messages get a MessageInfo but no visible text. The static
 * keyboard, tokens and dictionary are shared by every chat screen. While fastTypeActive is set,
 * keys, pointer events, painting and soft commands go to the keyboard instead of the list. Menu
 * choices arrive as byte codes in handleMenuAction, and loadDictionary and enqueueLookup feed a
 * chatbot worker thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

public final class ChatScreen extends FormattedList
  implements MenuActionListener, CommandListener, ListEventListener {

	/**
	 * Shared by all chat screens and null when there is no on-screen input; layoutInput creates it
	 * lazily, and resetKeyboard and resumeChat drop it.
	 */
	public static VirtualKeyboard keyboard;
	/**
	 * When true, input and painting are routed to the keyboard; onSelect, input-line taps and the
	 * paste actions set it, and resumeChat clears it when option 4 is not 1.
	 */
	public boolean fastTypeActive;
	/**
	 * Keyboard text kept for this screen; refreshText copies it while typing so resumeChat can
	 * restore it after the shared keyboard has served another chat.
	 */
	private String inputText;
	/**
	 * Stays null until loadDictionary succeeds; enqueueLookup does nothing while it is null.
	 */
	private static Chatbot dictionary;
	/**
	 * Built by the first constructor and reused by every later screen, so commandAction can
	 * compare against it by reference.
	 */
	private static Command backCommand;
	/**
	 * Holds literal Strings and Integer indexes into the token table in parseFormatting;
	 * parseFormatting swaps in a whole new Vector instead of changing this one.
	 */
	private static Vector tokens = new Vector();
	private Contact contact;
	/**
	 * One MessageInfo per appended message, in append order, so a selected message index can look
	 * up its entry.
	 */
	private Vector messages;
	/**
	 * Counts appended messages and serves as the message index handed to the line-building calls;
	 * it is incremented after the MessageInfo is stored.
	 */
	private int messageCount;

	public ChatScreen(String title, Contact contact) {
		super(title);
		this.inputText = "";
		this.messages = new Vector();
		this.messageCount = 0;
		// On screens 128 pixels wide or narrower the shared Actions.cmdBack is reused; wider
		// screens get a localized command typed CANCEL or BACK as Jimm.preferCancelCommand says.
		if (backCommand == null) {
			if (ScreenSize.getWidth() <= 128)
				backCommand = Actions.cmdBack;
			else
				backCommand = new Command(Localizer.get("84"), Jimm.preferCancelCommand() ? Command.CANCEL : Command.BACK, 2);
		}
		// When option 4 is 1, the list is shrunk for the input line and keyboard before init runs.
		if (Options.getInt(4) == 1)
			layoutInput();
		super.setSelectionMode(0);
		// Option 10 picks small, medium or large text; any other value leaves the inherited font
		// size unchanged.
		switch (Options.getInt(10)) {
		case 0:
			super.setFontStyle(Font.SIZE_SMALL);
			break;
		case 1:
			super.setFontStyle(Font.SIZE_MEDIUM);
			break;
		case 2:
			super.setFontStyle(Font.SIZE_LARGE);
			break;
		default:
			break;
		}
		this.contact = contact;
		// init runs after the font and contact are set; the listener and soft commands are
		// attached after it.
		super.init();
		super.setListener(this);
		addCommands();
	}

	private void layoutInput() {
		if (keyboard == null) {
			keyboard = new VirtualKeyboard(this);
		}
		int inputY = ListCanvas.getScreenHeight() - VirtualKeyboard.getInputLineHeight()
		- (keyboard.layout == null ? super.getSoftBarHeight() : keyboard.layout.height);
		resize(-1, inputY);
	}

	public final void setInputText(String inputText) {
		this.inputText = inputText;
	}

	/**
	 * The next layoutInput builds a fresh keyboard bound to whichever screen calls it.
	 */
	static void resetKeyboard() {
		keyboard = null;
	}

	public final Contact getContact() {
		return this.contact;
	}

	public final void setContact(Contact contact) {
		this.contact = contact;
	}

	/**
	 * Menu goes on soft key 1 and back on soft key 2; the listener is reattached so the new
	 * commands reach commandAction.
	 */
	public final void addCommands() {
		super.setSoftCommand(Actions.cmdMenu, 1);
		super.setSoftCommand(backCommand, 2);
		super.attachCommandListener(this);
	}

	/**
	 * Without a keyboard the default height is used; with one, the soft bar height is added to the
	 * base content height.
	 */
	public final int getContentHeight() {
		if (keyboard == null) {
			return super.getDefaultContentHeight();
		}
		return super.getContentHeight() + super.getSoftBarHeight();
	}

	public final String getLeftLabel() {
		return super.leftCommand == null ? "" : super.leftCommand.getLabel();
	}

	public final String getRightLabel() {
		return super.rightCommand == null ? "" : super.rightCommand.getLabel();
	}

	/**
	 * Three soft-key sets: ft gives select and back, fts gives send on key 1 and menu on key 2,
	 * anything else gives menu and clear. The listener is reattached after every change.
	 */
	public final void updateCommands(boolean ft, boolean fts) {
		if (ft) {
			super.setSoftCommand(Actions.cmdSelect, 1);
			super.setSoftCommand(Actions.cmdBack, 2);
		} else if (fts) {
			super.setSoftCommand(Actions.cmdMenu, 2);
			super.setSoftCommand(Actions.cmdSend, 1);
		} else {
			super.setSoftCommand(Actions.cmdMenu, 1);
			super.setSoftCommand(Actions.cmdClear, 2);
		}
		super.attachCommandListener(this);
	}

	public final boolean isSessionOpen() {
		return super.isSessionOpen();
	}

	/**
	 * Back is ignored while a menu is open, so it does not close the chat underneath.
	 */
	public final void handleBack() {
		if (super.isMenuActive()) {
			return;
		}
		super.handleBack();
	}

	/**
	 * When option 4 is 1, the base layout is reset and the input area reapplied so the list height
	 * matches the shared keyboard's current layout.
	 */
	public final void onShown() {
		if (Options.getInt(4) == 1) {
			super.resetLayout(true);
			layoutInput();
		}
	}

	public final void onBack() {
		handleBack();
	}

	/**
	 * Fills the screen with color 2, paints the list, then the keyboard and, if it has a layout,
	 * every key and the key popup on top.
	 */
	public final void paintContent(Graphics g) {
		g.setColor(ScreenBase.getColor(2));
		g.fillRect(0, 0, ListCanvas.getScreenWidth(), ListCanvas.getScreenHeight());
		super.paintContent(g);
		if (keyboard == null)
			return;
		keyboard.paint(g);
		if (keyboard.layout == null)
			return;
		KeyLayout layout = keyboard.layout;
		int width = ScreenSize.getWidth();
		// keyY starts at the bottom edge and moves up one rowHeight per row. With rowHeight 30 and
		// four rows, the last row spans 290 to 320 and the first starts at 200.
		int keyY = ScreenSize.getHeight();
		if (layout.background != null)
			g.drawImage(layout.background, 0, keyY, Graphics.BOTTOM | Graphics.LEFT);
		// Rows are laid out upward from the bottom of the screen and keys leftward from width
		// minus the row offset.
		for (int r = layout.rows.length - 1; r >= 0; --r) {
			KeyRow row = layout.rows[r];
			keyY -= layout.rowHeight;
			// Keys are placed right to left, starting from the screen width minus the row's
			// offset.
			int left = width - row.offset;
			for (int k = row.keys.length - 1; k >= 0; --k) {
				Key key = row.keys[k];
				left -= key.width;
				// The centre is computed from doubled coordinates; left 40 with width 30 gives
				// (80+30)/2 = 55.
				int cx = ((left << 1) + key.width) / 2;
				int cy = ((keyY << 1) + layout.rowHeight) / 2;
				// Gradient fill and outline are drawn only when there is no background image.
				// Pressed keys use colors 3 and 1, others 2 and 0.
				if (layout.background == null) {
					ScreenBase.fillGradient(
						g,
						left,
						keyY,
						key.width - 1,
						layout.rowHeight - 1,
						key.pressed ? layout.colors[3] : layout.colors[2],
						0,
						-64);
				}
				g.setColor(key.pressed ? layout.colors[1] : layout.colors[0]);
				if (layout.background == null)
					g.drawRect(left, keyY, key.width - 1, layout.rowHeight - 1);
				String label = key.label;

				// Labels matched here are drawn as shapes instead of text; SPC draws nothing.
				if (label.equals("SPC")) {
				} else if (label.equals("SHT")) {
					// shiftState 1 draws two arrows 10 pixels apart, any other state a single
					// centred arrow.
					if (layout.shiftState == 1) {
						layout.drawShiftArrow(g, cx - 5, keyY);
						layout.drawShiftArrow(g, cx + 5, keyY);
					} else {
						layout.drawShiftArrow(g, cx, keyY);
					}
				} else if (label.equals("BKSP")) {
					// Arrow tip sits 6 pixels in from the key's left edge. The head is 4 wide and
					// 8 tall, and the shaft is 3 pixels thick and key.width-16 long.
					int len = 4;
					int cStart = left + 6;
					int cEnd = cStart + len;
					g.fillTriangle(cStart, cy, cEnd, cy + len, cEnd, cy - len);
					g.fillRect(cEnd, cy - 1, key.width - 16, 3);
				} else if (label.equals("ETR")) {
					int len = 4;
					int cStart = left + 6;
					int cEnd = cStart + len;
					g.fillTriangle(cStart, cy, cEnd, cy + len, cEnd, cy - len);
					g.fillRect(cEnd, cy - 1, key.width - 16, 3);
					// Adds a vertical stub at the far end of the shaft, reaching above it.
					g.fillRect(cEnd + key.width - 16 - 3, cy - 6, 3, 5);
				} else if (label.equals("<-")) {
					int len = 4;
					int cStart = cx - 2;
					int cEnd = cStart + len;
					g.fillTriangle(cStart, cy, cEnd, cy + len, cEnd, cy - len);
				} else if (label.equals("->")) {
					int len = 4;
					int cStart = cx + 2;
					int cEnd = cStart - len;
					g.fillTriangle(cStart, cy, cEnd, cy + len, cEnd, cy - len);
				} else if (label.equals("MDL")) {
					int len = 4;
					g.drawLine(cx - len + 1, cy - len - 1, cx + len + 1, cy + len - 1);
					g.drawLine(cx - len + 1, cy - len, cx + len, cy + len - 1);
					g.drawLine(cx - len, cy - len, cx + len, cy + len);
					g.drawLine(cx - len - 1, cy - len + 1, cx + len - 1, cy + len + 1);
					g.drawLine(cx - len, cy - len + 1, cx + len - 1, cy + len);
					g.drawLine(cx + len + 1, cy - len + 1, cx - len + 1, cy + len + 1);
					g.drawLine(cx + len, cy - len + 1, cx - len + 1, cy + len);
					g.drawLine(cx + len, cy - len, cx - len, cy + len);
					g.drawLine(cx + len - 1, cy - len - 1, cx - len - 1, cy + len - 1);
					g.drawLine(cx + len - 1, cy - len, cx - len, cy + len - 1);
				} else {
					// LNG, RGT and LFT take their text from the layout; all other labels are drawn
					// as they stand.
					if (label.equals("LNG")) {
						label = KeyLayout.languageLabel;
					} else if (label.equals("RGT")) {
						label = layout.rightLabel;
					} else if (label.equals("LFT")) {
						label = layout.leftLabel;
					}
					// Labels on every row except the first base row go through applyShift before
					// drawing.
					if (row != layout.baseRows[0]) {
						label = layout.applyShift(label);
					}
					// The y value subtracts half the font height so the text is centered
					// vertically on the row.
					ScreenBase.drawText(
						g,
						ScreenBase.font,
						label,
						cx,
						(((keyY << 1) + layout.rowHeight) - ScreenBase.font
							.height()) / 2,
						Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		// The popup repeats the pressed or unpressed colors of its key and centres the shifted
		// label in the popup box.
		if (layout.popup.key != null) {

			int bgColor = layout.popup.key.pressed ? layout.colors[3]
				: layout.colors[2];
			int bx = layout.popup.x;
			int by = layout.popup.y;
			int bw = layout.popup.width;
			int bh = layout.popup.height;
			ScreenBase.fillArea(g, bgColor, bx, by, bx + bw, by + bh);
			g.setColor(layout.popup.key.pressed ? layout.colors[1] : layout.colors[0]);
			g.drawRect(
				layout.popup.x,
				layout.popup.y,
				layout.popup.width - 1,
				layout.popup.height - 1);
			String lbl = layout.applyShift(layout.popup.key.label);

			ScreenBase.drawText(
				g,
				ScreenBase.font,
				lbl,
				((2 * layout.popup.x + layout.popup.width) / 2),
				((2 * layout.popup.y + layout.popup.height - ScreenBase.font.height()) / 2),
				Graphics.TOP | Graphics.HCENTER);
		}
	}

	/**
	 * While a keyboard exists, the base gets height 0 instead of h.
	 */
	protected final void paintBackground(
		Graphics g,
		int x,
		int y,
		int h) {
		super.paintBackground(
			g,
			x,
			y,
			keyboard == null ? h : 0);
	}

	/**
	 * Returns false without painting while the keyboard layout is visible in fast typing. Fast
	 * typing without a layout paints items clipped by the keyboard's visible height. Otherwise the
	 * bottom extends to the screen height whenever a keyboard exists.
	 */
	public final boolean paintItem(
		Graphics g,
		int top,
		int bottom,
		int width,
		int first,
		int offset) {
		if (fastTypeActive && keyboard != null && keyboard.layout != null)
			return false;
		if (fastTypeActive)
			return super.paintItemClipped(
				g,
				top,
				ListCanvas.getScreenHeight(),
				width,
				first,
				offset,
				keyboard.getVisibleHeight());
		return super.paintItem(
			g,
			top,
			(keyboard == null ? bottom : ListCanvas.getScreenHeight()),
			width,
			first,
			offset);
	}

	/**
	 * Feeds the game action to the base handler as a key-press event of type 3 with key code 0.
	 */
	public final void onKeyAction(int gameAction) {
		super.handleKey(0, 3, gameAction);
	}

	/**
	 * Keeps inputText in step with the keyboard so resumeChat can restore it.
	 */
	public final void refreshText() {
		if (fastTypeActive)
			inputText = keyboard.getText();
		super.refreshText();
	}

	/**
	 * While typing, the offset is screen height minus caption minus keyboard layout height; 320 -
	 * 20 - 120 gives 180.
	 */
	protected final int getScrollOffset() {
		if (!fastTypeActive)
			return super.getScrollOffset();
		int p = ListCanvas.getScreenHeight() - super.getCaptionHeight();
		if (keyboard != null)
			p -= keyboard.layout != null ? keyboard.layout.height : 0;
		return p;
	}

	public final void onHide() {
		if (fastTypeActive)
			keyboard.hide();
		super.onHide();
	}

	/**
	 * The keyboard is resized and laid out first, so the list's layout and scroll are computed
	 * against its new size.
	 */
	public final void refreshLayout() {
		if (keyboard != null) {
			keyboard.updateSize();
			keyboard.updateLayout();
		}
		super.updateLayout();
		super.updateScroll();
	}

	/**
	 * After a size change, layout and scroll are recomputed so the current line stays within the
	 * new height.
	 */
	public final void resize(int w, int h) {
		super.resize(w, h);
		super.updateLayout();
		super.updateScroll();
	}

	public final void commandAction(
		Command command,
		Displayable displayable) {
		// Any command clears the contact's highlight first.
		if (contact.highlighted)
			contact.setHighlighted(false);
		// While typing, commands act on the keyboard and the method returns without reaching the
		// normal chat commands below.
		if (fastTypeActive && keyboard != null) {
			if (command == Actions.cmdBack) {
				keyboard.close();
			} else if (command == Actions.cmdClear) {
				// Clear is sent to the keyboard as key code -8 with event type 3.
				keyboard.handleKey(-8, 3, 0);
			} else if (command == Actions.cmdMenu) {
				// Negative action codes mark fast-typing items for handleMenuAction. Item -10 is
				// left out in compact mode, and paste items appear only when the clipboard holds
				// text.
				boolean shortMenu = VirtualKeyboard.compactMenu;
				PopupMenu tools = new PopupMenu(this);
				if (!shortMenu)
					tools.addItem("93", (byte) -10);
				tools.addItem("301", (byte) -5);
				tools.addItem("119", (byte) -1);
				tools.addItem("FastType", (byte) -6);
				if (!Actions.isClipboardEmpty()) {
					tools.addItem("396", (byte) -8);
					tools.addItem("419", (byte) -9);
				}
				tools.addItem("528", (byte) -12);
				tools.addItem("230", (byte) -4);
				tools.addItem("340", (byte) -7);
				tools.addItem("523", (byte) -11);
				tools.addItem("168", (byte) -3);
				tools.addItem("87", (byte) -2);
				tools.setActionListener(this);
				Jimm.showPopup(tools);
			} else if (command == Actions.cmdSend) {
				// If sending throws, the method returns with the text and keyboard left as they
				// are, so nothing typed is lost.
				try {
					Actions.sendMessage(keyboard.getText(), contact);
				} catch (Exception e) {
					return;
				}
				keyboard.setText("");
				keyboard.close();
			} else if (command == Actions.cmdSelect) {
				keyboard.handleKey(0, 3, FIRE);
			}
			return;
		} else if (command == backCommand) {
			// Back closes the chat and returns to the contact list.
			contact.closeChat();
			Jimm.getContactList().show();
		} else if (command == Actions.cmdMenu) {
			// Positive action codes drive the normal chat menu. The authorization items depend on
			// int value 7 not being -1, and the removal item on a group index or a temporary
			// contact.
			PopupMenu tools = new PopupMenu(this);
			tools.addItem("301", (byte) 100);
			tools.addItem("339", (byte) 101);
			tools.addItem("529", (byte) 117);
			if (contact.getIntValue(7) != -1)
				tools.addItem("272", (byte) 106);
			if (contact.hasCapability(4)) {
				tools.addItem("281", (byte) 102);
				tools.addItem("225", (byte) 103);
			}
			if (!Actions.isClipboardEmpty()) {
				tools.addItem("396", (byte) 105);
				tools.addItem("419", (byte) 104);
			}
			tools.addItem("299", (byte) 107);
			tools.addItem("220", (byte) 108);
			if (contact.getIntValue(7) != -1)
				tools.addItem("436", (byte) 110);
			if (contact.groupItem.getIndex() != -1 || contact.isTemporary())
				tools.addItem("561", (byte) 109);
			tools.addItem("209", (byte) 111);
			tools.addItem("111", (byte) 112);
			tools.addItem("18", (byte) 113);
			// Message-specific items appear only with a selection. Item 115 needs bit 0x08000000
			// in the message flags, and item 114 needs the message text to contain the color
			// scheme marker.
			int idx = getSelectedIndex();
			if (idx != -1) {
				MessageInfo msg = (MessageInfo) messages.elementAt(idx);
				boolean msgOut =
					(msg.flags & 0x08000000) != 0;
				if (msgOut) {
					tools.addItem("278", (byte) 115);
				}
				String fullText = super.getText(0xFFFFFF & msg.flags, false);
				if (fullText.indexOf("%COLOR%SCHEME%") != -1) {
					tools.addItem("131", (byte) 114);
				}
			}
			tools.addItem("222", (byte) 116);
			tools.setActionListener(this);

			Jimm.showPopup(tools);
		}
	}

	/**
	 * Every action closes the menu except 115 and 116. Negative codes come from the fast-typing
	 * menu and use the keyboard directly.
	 */
	public final void handleMenuAction(PopupMenu tools, byte action) {
		if (action != 115 && action != 116)
			tools.close();
		switch (action) {
		case -12 :
			// Encodes the keyboard text in place; -4 below decodes it with the same converter.
			keyboard.setText(new TextConverter().encode(keyboard.getText()));
			break;
		case -11 :
			new TemplatesDialog().showFor(keyboard, this);
			break;
		case -10 :
			try {
				Actions.sendMessage(keyboard.getText(), contact);
			} catch (Exception e) {
				return;
			}
			keyboard.setText("");
			keyboard.close();
			break;
		case -9 :
		case -8 :
			if (!Actions.isClipboardEmpty()) {
				// -9 passes true to getClipboard and -8 passes false.
				keyboard.insert(Actions.getClipboard(action == -9));
			}
			break;
		case -7 : {
			Actions.storeText(keyboard.getText());
			break;
		}
		case -6 :
			// Clears and refills the same menu in place with the mode switch (-33) and, when a
			// file browser exists, the three file actions, then shows it again.
			tools.clear();
			tools.resetSelection();
			tools.addItem(Localizer.get(VirtualKeyboard.getModeLabelKey()), (byte) -33);
			if (VirtualKeyboard.getFileBrowser() != null) {
				tools.addItem("110", (byte) -34);
				tools.addItem("233", (byte) -36);
				tools.addItem("22", (byte) -35);
			}
			tools.refresh();
			Jimm.showPopup(tools);
			break;
		case -5 :
			Emotions.showSelector(keyboard, this);
			break;
		case -4 :
			keyboard.setText(new TextConverter().decode(keyboard.getText()));
			break;
		case -3 :
			keyboard.setText("");
			break;
		case -2 :
			keyboard.close();
			break;
		case -1 :
			// This screen is made current before the protocol action runs with the keyboard text.
			Jimm.setCurrentScreen(this);
			new ProtocolAction((byte) 4, contact.uin, keyboard.getText()).execute();
			break;
		case 100 :
			// With a keyboard the selector inserts into it; without one an editor opens and gets
			// the smiles command forwarded.
			if (keyboard != null) {
				Emotions.showSelector(keyboard, this);
				return;
			}
			Actions
				.openEditor(contact, null)
				.commandAction(Actions.cmdSmiles, null);
			return;
		case 101 :
			if (keyboard != null) {
				TemplatesDialog dialog = new TemplatesDialog();
				dialog.showFor(keyboard, this);
				return;
			}
			Actions.openEditor(contact, null).commandAction(
				Actions.cmdTemplates,
				null);
			return;
		case 102 :
			// Int value 5 is reset, then a StatusEvent of type 4 is sent as a packet. A
			// ProtocolException is reported, and the caption icon is refreshed either way.
			contact.setIntValue(5, 0);
			try {
				contact.account.getConnection().send(new StatusPacket(new StatusEvent(4, contact, true, "")));
			} catch (ProtocolException e) {
				ProtocolException.report(e);
			}
			updateCaptionIcon();
			break;
		case 103 :
			contact.setIntValue(5, 0);
			Actions.showInputDialog(10001, contact, "420", null);
			updateCaptionIcon();
			break;
		case 104 :
		case 105 :
			// With a keyboard, the clipboard text is inserted and typing turned on. Without one,
			// an editor opens prefilled. 104 passes true to getClipboard and 105 passes false.
			if (keyboard != null) {
				keyboard.insert(Actions.getClipboard(action == 104));
				fastTypeActive = true;
				keyboard.open();
			} else {
				Actions
					.openEditor(contact, Actions.getClipboard(action == 104))
					.show();
			}
			break;
		case 106 :
			new AuthDialog(1, contact).show(null);
			break;
		case 107 :
			new ContactSender().send(contact.account, contact.id, contact.uin);
			break;
		case 108 :
			new StatusInfoDialog().show(contact);
			break;
		case 109 :
			contact.remove();
			break;
		case 110 :
			Actions.addToContactList(contact);
			break;
		case 111 :
			contact.account.getChatManager().requestClientInfo(contact.id, contact.uin);
			break;
		case 112 :
			IdleInfoRequest idler =
				new IdleInfoRequest(this, contact.uin, contact.account.getOwnUin());
			idler.request();
			break;
		case 113 :
			History.open(contact);
			break;
		case 114 : { // apply the color scheme carried by the selected message
			MessageInfo message = (MessageInfo) messages.elementAt(getSelectedIndex());
			String fullText = getText(0xFFFFFF & message.flags, false);
			if (fullText == null) {
				break;
			}
			// Color values start one separator character after the marker. Value i sits at offset
			// 7*i, six hex digits plus a one-character separator, as written by
			// buildColorSchemeText.
			String args = fullText.substring(fullText.indexOf("%COLOR%SCHEME%") + "%COLOR%SCHEME%".length() + 1, fullText.length());
			try {
				int pos = 0;
				int[] scheme = new int[27];
				for (int i = 0; i < 27; ++i) {
					if (i > 0) {
						++pos;
					}
					try {
						// A short or non-hex value becomes 0 for that entry only, and parsing goes
						// on at the next offset.
						scheme[i] = Integer.parseInt(args
								.substring(pos, pos + 6), 16);
					} catch (Exception e) {
						scheme[i] = 0x000000;
					}
					pos += 6;
				}
				ScreenBase.setColors(scheme);
				Actions.applyColors();
			} catch (Exception ignored) {
			}
			// The large-screen setting is recomputed from the canvas height whether or not the
			// scheme was applied.
			Options.setLargeScreen(ListCanvas.getCanvas().getHeight() > 64);
			break;
		}
		case 115 :
			Actions.copyMessage(getText(0, false));
			break;
		// The menu stays open while a list of three localized requests is shown;
		// MenuChoiceListener handles the choice.
		case 116 : {
			String[] requests =
				StringUtil.split("217|117|118", '|');
			Actions.showSelectList(requests, new MenuChoiceListener(this));
			break;
		}
		// The browser is put in browse mode and its file names are copied into an array for the
		// selection list, with the browser as listener.
		case -36 :
			Jimm.setCurrentScreen(this);
			FileBrowser chooser = VirtualKeyboard.getFileBrowser();
			chooser.browseMode = true;
			Vector files = chooser.files;
			String[] stringFiles = new String[files.size()];
			files.copyInto(stringFiles);
			Actions.showSelectList(stringFiles, chooser);
			break;
		// Any exception while preparing the transfer screen abandons the action.
		case -35 :
			try {
				FileTransferScreen fileTransfer =
					new FileTransferScreen();
				fileTransfer.setSource(VirtualKeyboard.getFileBrowser());
				fileTransfer.setSending(true);
				Jimm.setCurrentScreen(ChatManager.current);
				fileTransfer.show();
			} catch (Exception e) {
				return;
			}
			break;
		// The browser handles the path TextBox's back, ok and default commands in non-browse mode;
		// input is limited to 450 characters.
		case -34 :
			Jimm.setCurrentScreen(this);
			FileBrowser browser = VirtualKeyboard.getFileBrowser();
			browser.browseMode = false;
			TextBox pathBox =
				new TextBox("", "", 450, TextField.ANY);
			pathBox.addCommand(Actions.cmdBack);
			pathBox.addCommand(Actions.cmdOk);
			pathBox.addCommand(Actions.cmdDefault);
			pathBox.setCommandListener(browser);
			Jimm.setDisplayable(pathBox);
			break;
		case -33 :
			keyboard.switchMode();
			break;
		case 117: {
			// Chat info is flattened to one line, unescaped and shown as the only item of a
			// templates dialog.
			String noticeText = contact.account.getChatManager().getInfo(contact.id).trim();
			noticeText =
				noticeText.replace('\n', ' ');
			noticeText = StringUtil.unescape(noticeText);
			TemplatesDialog pnotice = new TemplatesDialog();
			pnotice.items.addElement(noticeText);
			pnotice.show();
			break;
		}
		}
	}

	/**
	 * Palette entries: not a message, incoming 8 and outgoing 9; message, incoming 10 and outgoing
	 * 17. appendMessage passes aboutMe as message for the body, so an ordinary body uses 8 or 9
	 * while nick, time and literals use 10 or 17.
	 */
	static int getTextColor(boolean incoming, boolean message) {
		int iconId = 0;
		if (!message) {
			if (incoming) {
				iconId = ScreenBase.getColor(8);
			} else {
				iconId = ScreenBase.getColor(9);
			}
		} else if (incoming) {
			iconId = ScreenBase.getColor(10);
		} else {
			iconId = ScreenBase.getColor(17);
		}
		return iconId;
	}

	public final Vector getMessages() {
		return messages;
	}

	/**
	 * While typing, scroll keys go to the keyboard together with their game action.
	 */
	public final void onScroll(int code, int type) {
		if (fastTypeActive && keyboard != null) {
			keyboard.handleKey(code, type, ScreenBase.toGameAction(code));
		} else {
			super.onScroll(code, type);
		}
	}

	protected final boolean handleKey(
		int keyCode,
		int type,
		int action) {
		// '*', '#' and '0' are always reported as handled and are not passed to the
		// base handler. onMenuCommand acts on them.
		if (keyCode != KEY_STAR
			&& keyCode != KEY_POUND
			&& keyCode != KEY_NUM0
			&& !super.handleKey(keyCode, type, action)) {
			return false;
		}
		return true;
	}

	public final void onDisplayed(ListCanvas list) {
	}

	public final void addIcon(Icon item) {
		super.attachIcon(item);
	}

	public final void removeIcon(Icon item) {
		super.detachIcon(item);
	}

	/**
	 * Selecting opens the shared keyboard once; without a keyboard a separate editor opens.
	 */
	public final void onSelect(ListCanvas list) {
		if (keyboard != null) {
			if (!fastTypeActive) {
				fastTypeActive = true;
				keyboard.open();
			}
		} else {
			Actions
				.openEditor(contact, null)
				.show();
		}
	}

	public final void handlePointerPressed(int x, int y) {
		// A tap in the caption opens the account status dialog.
		if (y < super.getCaptionHeight()) {
			new AccountStatusDialog(this, contact.account);
			return;
		}
		if (Options.getInt(4) != 0) {
			// height is the top of the keyboard or soft bar, and inputTop the top of the input line.
			// With screen 320, layout 120 and input line 20, taps between 180 and 200 hit the
			// input line.
			int height = ListCanvas.getScreenHeight();
			height -= (keyboard != null && keyboard.layout != null
					? keyboard.layout.height
					: this.getSoftBarHeight());
			int inputTop = height - VirtualKeyboard.getInputLineHeight();
			if (!fastTypeActive && keyboard != null) {
				if (y > inputTop && y < height) {
					fastTypeActive = true;
					keyboard.open();
					return;
				}
			} else if (fastTypeActive && keyboard != null) {
				// With a layout shown, taps below the keyboard top go to the keyboard, taps on the
				// input line run the protocol action with the typed text, and taps above close the
				// keyboard.
				if (keyboard.layout != null) {
					if (y > height) {
						keyboard.pointerPressed(x, y);
						return;
					} else if (y > inputTop) {
						Jimm.setCurrentScreen(this);
						new ProtocolAction((byte) 4, contact.uin, keyboard.getText()).execute();
						return;
					}
					keyboard.close();
					return;
				}
				// Without a layout, taps below the soft bar height go to the list, then the same
				// input-line or close rule applies.
				if (y > super.getSoftBarHeight()) {
					super.handlePointerPressed(x, y);
				}
				if (y > inputTop) {
					Jimm.setCurrentScreen(this);
					new ProtocolAction((byte) 4, contact.uin, keyboard.getText()).execute();
					return;
				}
				keyboard.close();
				return;
			}
		}
		// Reached when no on-screen input applies, including fast typing with no keyboard.
		super.handlePointerPressed(x, y);
	}

	/**
	 * Drags go to the keyboard first; the list gets them only when pointerEvent returns false.
	 */
	public final void handlePointerDragged(int x, int y) {
		if (Options.getInt(4) != 0
			&& fastTypeActive
			&& keyboard != null
			&& keyboard.layout != null) {
			if (keyboard.pointerEvent(x, y))
				return;
		}
		super.handlePointerDragged(x, y);
	}

	/**
	 * Releases follow the same rule as drags: the keyboard first, the list only when pointerEvent
	 * returns false.
	 */
	public final void handlePointerReleased(int x, int y) {
		if (Options.getInt(4) != 0
			&& fastTypeActive
			&& keyboard != null
			&& keyboard.layout != null) {
			if (keyboard.pointerEvent(x, y))
				return;
		}
		super.handlePointerReleased(x, y);
	}

	/**
	 * Overlays are suppressed while the keyboard layout covers the screen.
	 */
	public final boolean paintOverlay(
		Graphics g,
		int top,
		int first,
		int offset) {
		if (fastTypeActive && keyboard != null && keyboard.layout != null)
			return false;
		return super.paintOverlay(
			g,
			top,
			first,
			offset);
	}

	public final void onMenuCommand(
		ListCanvas list,
		int keyCode,
		int type,
		int action) {
		// A key pressed (type 3) maps to quick actions: '#' pastes, '*' requests client info and '0'
		// opens the selected message.
		if (type == 3) {
			switch (keyCode) {
				// Key code -8 opens the three-item request list handled by KeyChoiceListener.
				case -8 :
					String[] requests =
						StringUtil.split("217|117|118", '|');
					Actions.showSelectList(requests, new KeyChoiceListener(this));
					return;

				case KEY_POUND :
					if (!Actions.isClipboardEmpty()) {
						if (keyboard != null) {
							// Pasting into the keyboard passes true to getClipboard, while pasting
							// into an editor passes false.
							keyboard.insert(Actions.getClipboard(true));
							fastTypeActive = true;
							keyboard.open();
							return;
						}
						Actions
							.openEditor(contact, Actions.getClipboard(false))
							.show();
					}
					return;

				case KEY_STAR :
					contact.account.getChatManager().requestClientInfo(contact.id, contact.uin);
					return;

				case KEY_NUM0 : {
					// The selected message is read from the screen the chat manager holds for this
					// contact's id. The sender shown is the contact's uin for incoming messages
					// and the account's own uin otherwise.
					ChatManager chat = contact.account.getChatManager();
					String cName = contact.id;
					String uin = contact.uin;
					ChatScreen chatScreen = chat.getChat(cName);
					int idx = chatScreen.getSelectedIndex();
					if (idx != -1) {
						MessageInfo message = (MessageInfo) chatScreen.messages.elementAt(
							idx);
						Actions
							.showMessageView(
								message.isIncoming(), 
								TimeUtil.format(
								true, 
								true, 
								message.time), 
								message.isIncoming() 
								? uin
								: chat.account.getOwnUin(),
								chat.getInfo(cName),
								true);
					}
					return;
				}
				default :
					break;
			}
		}
		try {
			// Only type 1 events reach here. LEFT and RIGHT pass the contact list's selected text
			// to the chat manager, and any exception is discarded.
			if (type != 1) {
				return;
			}
			switch (action) {
				case LEFT : {
					String copy = Jimm.getContactList().getSelectedText(false);
					contact.account.getChatManager().update(copy);
					break;
				}
				case RIGHT : {
					String copy = Jimm.getContactList().getSelectedText(true);
					contact.account.getChatManager().update(copy);
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	public final void refreshScreen() {
		super.repaintList();
	}

	/**
	 * Prefixes the localized caption to the text and records it as a status message.
	 */
	public final synchronized void addMessage(
		String caption,
		String text,
		Icon iconItem) {
		caption = Localizer.get(caption);
		text = caption + " " + text;
		addStatusMessage(text, iconItem);
	}

	/**
	 * Status lines are stored in history only when option 28 or contact option 128 is set. They
	 * are appended as incoming, with the current time and a localized sender.
	 */
	public final synchronized void addStatusMessage(
		String text,
		Icon iconItem) {
		if (!super.isSessionOpen()) {
			contact.setEventState(3);
		}
		long time = TimeUtil.now(false);
		text = Localizer.get(text);
		String from = Localizer.get("361");
		if (Options.getBoolean(28)
			|| contact.hasOption(128)) {
			History.addRecord(
				contact,
				text,
				(byte) 0,
				from,
				time);
		}
		appendMessage(
			from,
			text,
			"",
			time,
			true,
			false,
			iconItem,
			0);

	}

	/**
	 * Splits the option 27 pattern into literals and token indexes, checking after each character.
	 * "%NICK [%HOUR:%MIN]%BR%MSG" becomes "", 7, " [", 8, ":", 9, "]", 11, "", 12. Matching
	 * ignores case; literals keep their case.
	 */
	public static void parseFormatting() {
		String frep = Options.getString(27);
		String[] tokenStrings =
			StringUtil.split(
				"[B],[/B],[I],[/I],[O],[/O],%PIC,%NICK,%HOUR,%MIN,%SEC,%BR,%MSG",
				',');
		Vector tAccu = new Vector();
		StringBuffer buffer = new StringBuffer();
		int len = frep.length();
		for (int i = 0; i < len; ++i) {
			buffer.append(frep.charAt(i));

			int token = indexOfToken(buffer.toString(), tokenStrings);
			if (token >= 0) {
				if (buffer.length() > 0) {
					tAccu.addElement(
						buffer.toString().substring(
							0,
							buffer.length() - tokenStrings[token].length()));
				}
				tAccu.addElement(new Integer(token));
				buffer.delete(0, buffer.length());
			}
		}
		// Text after the last token is kept too, and so is an empty pattern.
		if (tAccu.size() == 0 || buffer.length() > 0) {
			tAccu.addElement(buffer.toString());
		}

		tokens = tAccu;
	}

	/**
	 * Returns the first table entry, in table order, found anywhere in the upper-cased buffer;
	 * null or empty input gives -1.
	 */
	private static int indexOfToken(String tokenString, String[] tokens) {
		if (tokenString == null || tokenString.length() == 0)
			return -1;

		String str = tokenString.toUpperCase();

		for (int i = 0; i < tokens.length; i++) {
			if (str.indexOf(tokens[i]) >= 0) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Builds a message's lines between beginUpdate and endUpdate. time 0 marks an about-me
	 * message, which shows only %PIC and %MSG. extra must not be null, since its length is read.
	 */
	public final void appendMessage(
		String from,
		String text,
		String extra,
		long time,
		boolean incoming,
		boolean offline,
		Icon iconItem,
		long messageId) {
		beginUpdate();
		int textOffset = 0;
		boolean parsed_incoming = incoming;
		int formatting_style = 0;
		boolean aboutMe = (time == 0);
		String[] timeStrings = StringUtil.split(TimeUtil.format(!offline, true, time), ':');
		synchronized (messages) {
			for (int j = 0; j < tokens.size(); j++) {
				Object token = tokens.elementAt(j);
				if (token instanceof Integer) {

					int optionId = ((Integer) token).intValue();
					// Section tokens 2 to 5 always run. Others run only when the current section
					// matches the message direction; with "[I]<%NICK>[/I]%MSG" an outgoing message
					// shows only its body.
					if ((optionId >= 2 && optionId <= 5)
						|| !((parsed_incoming ^ incoming)
							| (optionId != 12 && optionId != 6 && aboutMe))) {
						switch (optionId) {
							case 0 : //bold on
								formatting_style = 1;
								break;
							case 1 : //bold off
								formatting_style = 0;
								break;
							case 2 : //incoming-only section start
								parsed_incoming = true;
								break;
							case 4 : //outgoing-only section start
								parsed_incoming = false;
								break;
							case 3 : //section end
							case 5 :
								parsed_incoming = incoming;
								break;
							case 6 : //picture
									if (iconItem != null) {
										int line = messageCount;
										// The icon always starts its own line. An empty list gets
										// a first line, and a last line that already has items
										// gets a new one.
										if (lines.isEmpty()) {
											lines.addElement(new ListLine());
										}
										ListLine last = (ListLine) lines.lastElement();
										if (last.items.size() > 0) {
											newLine(line);
											last = (ListLine) lines.lastElement();
										}
										last.messageIndex = line;
										LineItem item = new LineItem();
										item.icon = iconItem;
										item.text = "";
										last.addItem(item);
										// A nonzero messageId maps to the index of the line
										// holding the icon.
										if (messageId != 0L) {
											int index = lines.size() - 1;
											getMessageLines().put(new Long(messageId), new Integer(index));
										}
									}
									break;
								case 7 : //nick
								if (from != null) {
									showMessage(
										from,
										getTextColor(incoming, true),
										messageCount,
										formatting_style,
										false);
								}
								break;
							case 8 : //hour
							case 9 : //minutes
							case 10 : //seconds
								try {
									// %HOUR, %MIN and %SEC take parts 0, 1 and 2 of the formatted
									// time split at ':'; a missing part is skipped silently.
									showMessage(
										timeStrings[optionId - 8],
										getTextColor(incoming, true),
										messageCount,
										formatting_style,
										false);
								} catch (Exception ignored) {
								}
								break;
							case 11 : //break
								super.newLine(messageCount);
								break;
							case 12 : //message text
								// textOffset records how much line text this message had before
								// its body, and is stored in MessageInfo.
								String prev = super.getLineText(0, false, messageCount);
								textOffset = 0;
								if (prev != null) {
									textOffset = super.getLineText(0, false, messageCount).length();
								}
								int styl = formatting_style;
								// The body is bold when [B] is active or the message is about-me.
								if (styl != 1) {
									styl = aboutMe ? 1 : 0;
								}
								showMessage(
									text,
									getTextColor(incoming, aboutMe),
									messageCount,
									styl,
									true);
								break;
							default :
								break;
						}
					}
				} else if (tokens.elementAt(j) instanceof String) {
					if (!(parsed_incoming ^ incoming)) {
						if (!aboutMe) {
							String str1 = (String) tokens.elementAt(j);
							showMessage(
								str1,
								getTextColor(incoming, true),
								messageCount,
								formatting_style,
								false);
						}
					}
				}
			}
			// A message counts as having a plugin when one is found in its text or when extra is
			// non-empty.
			boolean hasPlugin = false;
			if (StringUtil.findPlugin(text) != null) {
				hasPlugin = true;
			} else if (extra.length() > 0) {
				hasPlugin = true;
			}
			messages.addElement(
				new MessageInfo(incoming, time, textOffset, hasPlugin));
		}
		++messageCount;
		int idx = getSelectedIndex();
		// Outgoing messages always scroll to the end. Incoming ones scroll only if the selection
		// is one of the last two entries: with 10 messages, selection 8 scrolls and 7 does not.
		if (!incoming || idx >= messages.size() - 2) {
			//Scroll to last message after it is appended.
			super.setCurrentLine(super.getLineCount() - 1);
			super.selectMessage(messageCount - 1);
		}
		super.endUpdate();
	}
	/**
	 * Body text goes through Emotions.addText and ends the line; other pieces are added plainly
	 * and stay on the current line.
	 */
	private void showMessage(
		String text,
		int color,
		int line,
		int style,
		boolean choose) {
		if (choose) {
			Emotions.addText(
				this,
				text,
				style,
				color,
				line);
		} else {
			super.addText(text, color, style, line);
		}
		if (choose) {
			super.newLine(line);
		}
	}

	/**
	 * Loads only once, and only when option 49 is on. Lines come in pairs: a question line, then
	 * answers split at ';'. An unpaired last line is ignored.
	 */
	public static void loadDictionary() {
		if (dictionary != null || !Options.getBoolean(49)) {
			return;
		}
		dictionary = new Chatbot();
		String[] words = StringUtil.split(StringUtil.loadResource("/sboltun.mind"), '\n');
		StringBuffer wordBuffer = new StringBuffer();
		ChatbotEntry word;
		char id;
		int last;
		char ending;

		for (int i = 0; i < words.length - 1; i += 2) {

			wordBuffer.append(StringUtil.unescape(words[i].trim()));
			word = new ChatbotEntry();

			// The last character of each question line is always dropped. The new last character
			// becomes the ending if it is '!', '.' or '?' and is then removed; otherwise the
			// ending is '.'.
			wordBuffer.deleteCharAt(wordBuffer.length() - 1);
			last = wordBuffer.length() - 1;
			ending = wordBuffer.charAt(last);
			word.ending = (byte) ending;
			
			switch (ending) {
				case '!' :
				case '.' :
				case '?' : {
					wordBuffer.deleteCharAt(last);
					break;
				}
				default :
					word.ending = (byte) '.';
			}

			// The first character is the kind: '(' or '{' give normalized space-separated
			// keywords, '[' keeps the rest as one keyword, and other kinds set no keywords.
			id = wordBuffer.charAt(0);
			wordBuffer.deleteCharAt(0);

			word.kind = (byte) id;

			switch (id) {
				case '(' :
				case '{' :
					word.keywords =
						StringUtil.split(
							wordBuffer.toString(),
							' ');
					for (int j = 0; j < word.keywords.length; j++) {
						word.keywords[j] =
							TextConverter.normalizeWord(word.keywords[j]);
					}
					break;
				case '[' :
					word.keywords = new String[] { wordBuffer.toString() };
					break;
				default : {
				}
			}

			word.answers =
				StringUtil.split(
					StringUtil.unescape(words[i + 1]),
					';');

			dictionary.entries.addElement(word);
			wordBuffer.setLength(0);
		}

		System.out.println("LOADED=" + dictionary.entries.size());
	}

	/**
	 * Nothing is queued unless the dictionary is loaded, option 49 is on and there is at least one
	 * entry.
	 */
	public static void enqueueLookup(String text, Contact from) {
		if (dictionary != null && Options.getBoolean(49)) {
			Chatbot bot = dictionary;
			if (bot.entries.size() != 0) {
				ChatbotRequest request = new ChatbotRequest();
				request.text = TextConverter.normalizeText(text.trim());
				request.contact = from;
				synchronized (bot.queue) {
					bot.queue.addElement(request);
					// the worker is started only for the first queued request
					if (bot.queue.size() <= 1) {
						new Thread(bot).start();
					}
				}
			}
		}
	}

	public final void onEvent(ChatEvent event) {
		String from;
		from = this.contact.id;
		boolean offline_msg = event.isOffline();
		boolean active_session;
		active_session = super.isSessionOpen();
		// When this chat is inactive while the current chat's session is open, the current chat's
		// caption is flagged for contacts in the list.
		if (!active_session) {
			if (ChatManager.current != null
				&& ChatManager.current.isSessionOpenBase()) {
				if (Jimm.getContactList().contains(contact)) {
					ChatManager.current.setCaptionIcon(
						ImageList.icons.get(14));
				}
			}
		}
		if (event instanceof MessageEvent) {
			MessageEvent mEvent = (MessageEvent) event;
			Icon fi = ImageList.icons.get(14);
			// Incoming messages set event state 1 on an inactive chat. They are appended as
			// incoming and optionally stored in history, and only non-offline ones notify; a popup
			// appears when the chat is not visible.
			if (!active_session) {
				contact.setEventState(1);
			}
			appendMessage(
				contact.uin,
				mEvent.text,
				"",
				mEvent.time,
				true,
				offline_msg,
				fi,
				0
			);
			if (Options.getBoolean(28)
				|| contact.hasOption(128)) {
				History.addRecord(
					contact,
					mEvent.text,
					(byte) 0,
					contact.uin,
					mEvent.time);
			}

			if (!offline_msg) {
				if (!contact
					.account
					.getChatManager()
					.isVisible(from)) {
					Notifier.show(
						contact.getString(1)
							+ ": "
							+ mEvent.text,
						ImageList.icons.get(14));
				}
				contact
					.notifyMessage(
						from,
						contact.getString(1),
						mEvent.text);
			}

		} else if (event instanceof OutgoingMessageEvent) {
			OutgoingMessageEvent mEvent = (OutgoingMessageEvent) event;
			Icon fi = ImageList.icons.get(14);
			// Outgoing messages set event state 2 on an inactive chat and pass extra through,
			// which decides the plugin flag in appendMessage.
			if (!active_session) {
				contact.setEventState(2);
			}
			appendMessage(
				contact.uin,
				mEvent.text,
				mEvent.extra,
				mEvent.time,
				false,
				offline_msg,
				fi,
				0
			);
		} else if (event instanceof StatusEvent) {
			StatusEvent mEvent = (StatusEvent) event;
			
			// Event state 3 is set first; type 3 then overrides it with 4.
			if (!active_session) {
				contact.setEventState(3);
			}
			Icon fi = ImageList.icons.get(17);

			if (mEvent.type == 3) {
				contact.setEventState(4);
				fi = ImageList.icons.get(16);
			} else if (mEvent.type == 2) {
				if (mEvent.accepted) {
					contact.setFlag(2, false);
					contact.setFlag(4, false);
				} else {
					fi = ImageList.icons.get(16);
				}
			}

			// Type 6 sets int value 7 to -1, which removes the menu items gated on that value.
			if (mEvent.type == 6) {
				contact.setFlag(2, false);
				contact.setFlag(4, true);
				contact.setFlag(1, false);
				contact.setIntValue(7, -1);
			}
			String caption = Localizer.get("519");
			String text;
			switch (mEvent.type) {
				case 1 :
					text = Localizer.get("582") + mEvent.subject;
					break;
				case 2 :
					if (mEvent.accepted) {
						text = Localizer.get("282") + mEvent.subject + ".";
					} else if (mEvent.reason != null) {
						text = Localizer.get("226") + mEvent.subject + ". "
							+ Localizer.get("420") + ": " + mEvent.reason;
					} else {
						text = Localizer.get("226") + mEvent.subject + ". "
							+ Localizer.get("357");
					}
					break;
				case 3 :
					text = mEvent.subject + Localizer.get("570") + mEvent.reason;
					break;
				case 6 :
					text = Localizer.get("547") + ' ' + mEvent.reason
						+ Localizer.get("428");
					break;
				default :
					text = "";
					break;
			}
			// Status text is appended as an outgoing message under the localized caption; an
			// unknown type adds an empty line.
			appendMessage(
				caption,
				text,
				"",
				mEvent.time,
				false,
				offline_msg,
				fi,
				0
			);
		}
		// The chat manager is updated for every event type.
		contact.account.getChatManager().update(from);
	}

	/**
	 * History entries are appended as outgoing from the account's own uin. Their messageId lets
	 * appendMessage record the line index of the entry's icon.
	 */
	public final void addHistoryMessage(
		String history,
		long time,
		long messageId) {
		Icon fi = ImageList.icons.get(14);
		appendMessage(
			contact.account.getOwnUin(),
			history,
			"",
			time,
			false,
			false,
			fi,
			messageId);
	}

	/**
	 * No caption icon while the account status is 0.
	 */
	private void updateCaptionIcon() {
		if (contact.account.status == 0) {
			super.setCaptionIcon(null);
		} else {
			super.setCaptionIcon(ImageList.icons.get(14));
		}
	}

	public final void resumeChat() {

		// Option 4 set to 1: the shared keyboard is re-laid out, attached to this screen and given
		// this chat's saved text before activation. attach follows layoutInput because layoutInput
		// may create the keyboard.
		if (Options.getInt(4) == 1) {
			super.resetLayout(true);
			layoutInput();
			keyboard.attach(this);
			keyboard.setText(inputText);
			activate();
		} else {
			// Any other mode discards the shared keyboard for every screen and turns typing off
			// before resizing and resetting the layout.
			if (keyboard != null) {
				keyboard.layout = null;
				keyboard = null;
			}
			this.fastTypeActive = false;
			this.resize(-1, -1);
			super.resetLayout(true);
			activate();
		}

		updateCaptionIcon();
	}

	/**
	 * Makes this screen the current one both for Jimm and for ChatManager.current before showing
	 * it.
	 */
	private void activate() {
		contact.account.getChatManager().update(contact.id);
		super.attachCommandListener(this);
		Jimm.setCurrentScreen(this);
		ChatManager.current = this;
		super.show();
	}

	public final void setHeaderText(String text) {
		super.setCaption(text);
	}

	/**
	 * Writes the marker, a newline and 27 six-digit hex colors separated by newlines. ORing with
	 * 0x01000000 forces seven digits, and substring(1) keeps leading zeros: 0x00FF00 becomes
	 * "00ff00".
	 */
	public static String buildColorSchemeText() {
		StringBuffer buf = new StringBuffer();
		StringBuffer colorTag =
			new StringBuffer("%COLOR%SCHEME%" + "\n");
		for (int i = 0; i < 27; i++) {
			buf.setLength(0);
			if (i > 0) {
				buf.append("\n");
			}
			buf.append(
				Integer.toHexString(
					0x01000000 | ScreenBase.getColor(i)).substring(
					1));
			colorTag.append(buf.toString());
		}
		return colorTag.toString();
	}

	/**
	 * Gives listeners outside this class access to a screen's contact.
	 */
	static Contact contactOf(ChatScreen screen) {
		return screen.contact;
	}

	/**
	 * Lets onEvent call the base isSessionOpen on another screen, ChatManager.current.
	 */
	private boolean isSessionOpenBase() {
		return super.isSessionOpen();
	}

}
