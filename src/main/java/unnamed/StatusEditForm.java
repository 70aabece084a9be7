package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import jimm.Jimm;

/**
 * Form to set the status, the status mode and the level setting.
 * This form is a {@link ListCanvas} with three option rows shown one below the other.
 */
public final class StatusEditForm extends ListCanvas implements CommandListener, ListEventListener
{
    private OptionRow statusChoice;
    
    /**
     * The chooser for the status mode.
     */
    public OptionRow modeChoice;
    
    private OptionRow levelChoice;
    
    /**
     * The currently selected status code.
     */
    public int selectedCode;
    
    private ScreenBase parentDisplay;
    
    private AccountData account;
    
    /**
     * Rows are sized, synced, measured and then resized in this order, because each row's rowCount
     * is only read after sync.
     */
    public StatusEditForm(ScreenBase parentDisplay, AccountData account)
    {
        super(null);
        this.account = account;
        setPadding(0);
        int statusInfo;
        // Maps the saved status code (setting 0) to the start index of the status row. Any
        // unlisted code starts at 12; for example, code 32 starts at index 1.
        switch (account.getSettings().getValue((byte) 0)) {
        case 0:
            statusInfo = 0;
            break;
        case 1:
            statusInfo = 7;
            break;
        case 2:
            statusInfo = 10;
            break;
        case 4:
            statusInfo = 8;
            break;
        case 16:
            statusInfo = 9;
            break;
        case 32:
            statusInfo = 1;
            break;
        case 256:
            statusInfo = 11;
            break;
        case 8193:
            statusInfo = 6;
            break;
        case 12288:
            statusInfo = 2;
            break;
        case 16384:
            statusInfo = 3;
            break;
        case 20480:
            statusInfo = 4;
            break;
        case 24576:
            statusInfo = 5;
            break;
        default:
            statusInfo = 12;
            break;
        }
        statusChoice = new OptionRow(0, this, statusInfo);
        statusChoice.setEnabled(false);
        
        // +1 because first elem is empty choice
        int offset = account.getSettings().getValue((byte) 2) == StatusCodes.NONE ? 0
                : account.getSettings().getValue((byte) 2) + 1;
        // Mode row index 0 is the empty choice, so saved mode 3 starts at index 4, and NONE starts
        // at 0.
        modeChoice = new OptionRow(1, this, offset);
        modeChoice.setEnabled(false);
        
        // The level setting is one-based and the row index is zero-based, so setting 1 selects
        // index 0. onLeftSoftKey adds the 1 back.
        int levelInfo = account.getSettings().getValue((byte) 1) - 1;
        levelChoice = new OptionRow(2, this, levelInfo);
        levelChoice.setEnabled(false);
        
        // Height -1 is a first sizing to the form width, so that sync can work out rowCount for
        // that width.
        modeChoice.setSize(getWidth(), -1);
        statusChoice.setSize(getWidth(), -1);
        levelChoice.setSize(getWidth(), -1);
        
        modeChoice.sync();
        statusChoice.sync();
        levelChoice.sync();
        
        int statusRowCount = statusChoice.rowCount;
        int modeRowCount = modeChoice.rowCount;
        int levelRowCount = levelChoice.rowCount;
        
        setTitle(getCurrentChoice().getText());
        
        // Mode and status rows get 4 extra pixels and the level row none. For example, 3 rows of
        // 20 px give 64 px. Every height is capped at getMaxHeight().
        int modeChoiceHeight = modeRowCount * modeChoice.getRowHeight(0) + 4;
        int statusChoiceHeight = statusRowCount * statusChoice.getRowHeight(0) + 4;
        int levelChoiceHeight = levelRowCount * levelChoice.getRowHeight(0);
        int maxHeight = getMaxHeight();
        modeChoice.setSize(getWidth(), Math.min(modeChoiceHeight, maxHeight));
        statusChoice.setSize(getWidth(), Math.min(statusChoiceHeight, maxHeight));
        levelChoice.setSize(getWidth(), Math.min(levelChoiceHeight, maxHeight));
        
        setListener(this);
        setCommandListener(this);
        
        layout();
        statusChoice.layout();
        modeChoice.layout();
        levelChoice.layout();
        addCommand(Commands.SELECT, 1);
        addCommand(Commands.CANCEL, 2);
        
        // commandAction reads parentDisplay to choose where to return.
        this.parentDisplay = parentDisplay;
    }
    
    /**
     * Keeps the focused row in view. When fewer than 3 rows fit and focus is below the last
     * visible row, the focused row becomes the top. Focus above the top also becomes the top.
     */
    protected final void adjustTopIndex()
    {
        int size = getVisibleRows();
        if ((3 > size) && (focusIndex > topIndex + size - 1) && (topIndex != focusIndex))
            topIndex = focusIndex;
        if (focusIndex < topIndex)
            topIndex = focusIndex;
    }
    
    /**
     * Paints one of the three option rows, shifted down by the heights of the rows above it.
     */
    protected final void paintRow(Graphics g, int row, int x, int y, int contentWidth, int highlight, int lineHeight)
    {
        // h is the total height of the rows above this one. y is lowered by h and the origin moved
        // down by h, so on screen the row stays in place. For example, row 2 under rows of 40 and
        // 30 px gives h = 70.
        int h = 0;
        if (row > 0) {
            h = getRowHeight(0);
            y -= h;
        }
        if (row == 2) {
            y -= getRowHeight(1);
            h += getRowHeight(1);
        }
        
        // Everything up to the matching translate back is drawn in the shifted coordinates,
        // including the separator lines.
        g.translate(0, h);
        if (row == 0) {
            statusChoice.paint(g, y, lineHeight, 0, -1, -1, false, false);
        } else if (row == 1) {
            // A 2-pixel separator is drawn 3 pixels above rows 1 and 2. Row 0 has none.
            g.setColor(ScreenBase.getColor(12));
            g.fillRect(x, y - 3, getContentWidth(), 2);
            modeChoice.paint(g, y, lineHeight, 0, -1, -1, false, false);
        } else {
            g.setColor(ScreenBase.getColor(12));
            g.fillRect(x, y - 3, getContentWidth(), 2);
            levelChoice.paint(g, y, lineHeight, 0, -1, -1, false, false);
        }
        // Undoes the shift so that later rows and the rest of the canvas are not offset.
        g.translate(0, -h);
    }
    
    /**
     * Row events need no handling here.
     */
    protected final void handleEvent(int index, InputEvent event)
    {
    }
    
    protected final int getRowCount()
    {
        return 3;
    }
    
    public final int getRowHeight(int row)
    {
        if (row == 0)
            return statusChoice.getHeight();
        
        if (row == 1)
            return modeChoice.getHeight();
        
        // Any row other than 0 and 1 reports the level row height.
        return levelChoice.getHeight();
    }
    
    /**
     * Gets the option row that has the focus.
     */
    public final OptionRow getCurrentChoice()
    {
        // Any focusIndex other than 0 or 1 gives the level row.
        switch (focusIndex) {
        case 0:
            return statusChoice;
        case 1:
            return modeChoice;
        default:
            return levelChoice;
        }
    }
    
    /**
     * Delegates handling of row input to the current option row.
     */
    public final void handleRowInput(ListCanvas list, int index, int x, int y)
    {
        beginUpdate();
        getCurrentChoice().handleRowInput(list, index, x, y);
        endUpdate();
    }
    
    /**
     * Moves the focus to the next option row.
     */
    public final void focusNextRow(boolean fromSelection)
    {
        // Index, rowCount and columns are read from the row losing focus, before focusIndex
        // changes what getCurrentChoice returns.
        int selected = getCurrentChoice().getSelectedIndex();
        int rowCount = getCurrentChoice().rowCount;
        int columns = getCurrentChoice().columns;
        focusIndex++;
        if (focusIndex > 2) {
            focusIndex = 0;
        }
        if (fromSelection) {
            // Continues the selection into the next row. For example, selected 7 in 2 rows of 3
            // columns gives offset 1.
            getCurrentChoice().setOffset(selected - rowCount * columns);
        } else {
            getCurrentChoice().setOffset(0);
        }
        setTitle(getCurrentChoice().getText());
    }
    
    /**
     * Moves the focus to the previous option row.
     */
    public final void focusPreviousRow(boolean fromSelection)
    {
        // Only the selected index comes from the old row. rowCount and columns come from the newly
        // focused row.
        int selected = getCurrentChoice().getSelectedIndex();
        focusIndex--;
        if (focusIndex < 0) {
            focusIndex = 2;
        }
        if (fromSelection) {
            // For example, selected 1 and a new row of 2 rows by 3 columns give offset 7.
            int offset = selected + getCurrentChoice().rowCount * getCurrentChoice().columns;
            getCurrentChoice().setOffset(offset);
        } else {
            // Entering from above without a selection lands on the last item.
            getCurrentChoice().setOffset(getCurrentChoice().getItemCount() - 1);
        }
        setTitle(getCurrentChoice().getText());
    }
    
    /**
     * Stores a new description for the entry at the given index, keeping its title.
     */
    public final void updateEntry(String description, int index)
    {
        // loadEntry reloads every entry from the record store. The title is the part before the
        // first tab.
        XtrazStore store = new XtrazStore(account);
        String oldEntry = store.loadEntry(index);
        oldEntry = oldEntry.substring(0, oldEntry.indexOf('\t'));
        String newEntry = oldEntry + '\t' + description;
        // Reloads again and writes only when the text changed, so an unchanged entry costs no
        // store rewrite.
        if (!store.loadEntry(index).equals(newEntry)) {
            store.entries.setElementAt(newEntry, index);
            store.saveRecords();
        }
        
        // Mode row indexes are entry index + 1. Only the entry selected in the mode row is pushed
        // to the account.
        if (index + 1 == modeChoice.selectedIndex)
            account.setEntry(index, oldEntry, description);
    }
    
    /**
     * Selects the mode row entry that matches the saved mode setting.
     */
    public final void syncModeStart()
    {
        // Same mapping as in the constructor: NONE gives 0, any other mode gives mode + 1.
        modeChoice.selectedIndex = account.getSettings().getValue((byte) 2) == StatusCodes.NONE ? 0
                : account.getSettings().getValue((byte) 2) + 1;
    }
    
    /**
     * Saves the chosen status and applies it to the account.
     */
    public final void applySelection()
    {
        // The status is saved to settings and set on the account before it is sent, so it is kept
        // even if sending fails.
        account.getSettings().setValue((byte) 0, selectedCode);
        account.getSettings().save();
        account.status = selectedCode;
        statusChoice.selectedIndex = statusChoice.getSelectedIndex();
        // While the account is online, the status is sent and errors are reported. The mode and
        // level changes below are skipped.
        if (account.hasPending()) {
            try {
            	account.setStatus(selectedCode);
            } catch (UserException ex) {
                UserException.report(ex);
            }
            return;
        }
        
        // Codes 256 and 512 also switch the mode and move the level row. If setMode throws, the
        // level row is left unchanged and nothing is reported.
        if (selectedCode == 256) {
            try {
            	account.setMode((byte) 3);
                levelChoice.selectedIndex = 2;
            } catch (UserException ex) {
                return;
            }
        } else if (selectedCode == 512) {
            try {
                account.setMode((byte) 2);
                levelChoice.selectedIndex = 1;
            } catch (UserException ex) {
                return;
            }
        }
    }
    
    /**
     * Maps a status code to the index of its text; -1 for codes without one.
     */
    public static int statusToIndex(int value)
    {
        // Codes 0, 32, 256 and 512 give -1, and any unlisted code gives 0. For example, 16384
        // gives 5.
        switch (value) {
        case 0:
        case 32:
        case 256:
        case 512:
            return -1;
        case 2:
            return 1;
        case 4:
            return 2;
        case 16:
            return 3;
        case 8193:
            return 8;
        case 12288:
            return 4;
        case 16384:
            return 5;
        case 20480:
            return 6;
        case 24576:
            return 7;
        default:
            return 0;
        }
    }
    
    /**
     * Lets the current option row take the press while it can still scroll, else handles it as a row change.
     */
    public final void handlePointerPress(int x, int y)
    {
        OptionRow choice = getCurrentChoice();
        int dy = y - scrollBase;
        int rowCount = choice.rowCount;
        int visibleRows = choice.getVisibleRows();
        
        // The press goes to the option row when it can still scroll toward the drag: when dy <= 0
        // it must not be at the bottom, otherwise it must not be at the top. pressedTopIndex -1
        // marks this case.
        if (rowCount != visibleRows && (dy <= 0 ? choice.topIndex != rowCount - visibleRows : choice.topIndex != 0)) {
            pressedTopIndex = -1;
            getCurrentChoice().handlePointerPress(x, y);
            repaint();
            return;
        }
        
        // Remembers topIndex so that a scroll by the base class can be detected. The focus then
        // follows the new top row.
        pressedTopIndex = topIndex;
        super.handlePointerPress(x, y);
        if (pressedTopIndex != topIndex) {
            focusIndex = topIndex;
        }
        getCurrentChoice().handlePointerDrag(-1, -1);
    }
    
    /**
     * Handles dragging for the form and the current option row.
     */
    public final void handlePointerDrag(int x, int y)
    {
         super.handlePointerDrag(x, y);
         getCurrentChoice().handlePointerDrag(x, y);
    }
    
    /**
     * Moves the focus to the option row under the pointer and passes the release on with a row-relative offset.
     */
    public final void handlePointerRelease(int dx, int dy)
    {
        if (busy) {
            return;
        }
        
        // A release in the bottom area is left to the base class.
        if (dy >= getHeight() - getBottomHeight()) {
            super.handlePointerRelease(dx, dy);
            return;
        }

        // Each row boundary includes a 4-pixel margin. With topIndex 0 both rows are on screen, so
        // the second boundary is cumulative. For example, heights 40 and 30 give 44 and 78.
        int firstRowHeight = statusChoice.getHeight() + 4;
        int secondRowHeight = modeChoice.getHeight() + 4;
        if (topIndex == 0) {
            secondRowHeight += firstRowHeight;
        }
        // yOffset is measured from the top of the content area.
        int yOffset = dy - getTopOffset();
        
        boolean scrolled = false;
        // Both tests can pass in one release. For example, focus 0 and yOffset 90 with the numbers
        // above move the focus to 2.
        if ((yOffset > firstRowHeight) && (focusIndex == 0)) { // on mode choice
            focusIndex++;
            scrolled = true;
        }
        if ((yOffset > secondRowHeight) && (focusIndex == 1)) { // on level choice
            focusIndex++;
            scrolled = true;
        }
        
        // Without a downward move, the focus steps back up when the release is above a boundary.
        // The heights of the rows above are then removed, so the focused row gets a row-relative
        // y.
        if (topIndex != focusIndex) {
            if (!scrolled) {
                if ((focusIndex == 2) && (yOffset < secondRowHeight)) {
                    focusIndex--;
                }
                if ((focusIndex == 1) && (yOffset < firstRowHeight)) {
                    focusIndex--;
                }
            }
            if (focusIndex > 0 && topIndex == 0) {
                yOffset -= getRowHeight(0);
            }
            if (focusIndex == 2 && topIndex < 2) {
                yOffset -= getRowHeight(1);
            }
        }
        
        getCurrentChoice().handlePointerRelease(dx, yOffset);
    }
    
    /**
     * Delegates the scrolling to the current OptionRow.
     */
    public final void scrollItem(int index)
    {
        // Single-line rows do not scroll.
        if (getCurrentChoice().rowCount > 1) {
            getCurrentChoice().scrollItem(index);
        }
    }
    
    /**
     * Delegates item selection to the current OptionRow object.
     */
    public final void setItemSelected(int index, boolean selected)
    {
        beginUpdate();
        getCurrentChoice().setItemSelected(index, selected);
        endUpdate();
    }
    
    
    /**
     * Handles key events: '#' switches between the rows, '*' shows the text of the selected entry.
     */
    public final void handleKey(int code, int type) {
		if (type == 3) {
			switch (code) {
			case KEY_POUND: {
				// Wraps 0, 1, 2 and back to 0.
				focusIndex = (focusIndex + 1) % 3; // we have three choices inside
				
				OptionRow choice = getCurrentChoice();
				// Scrolls the newly focused row to its selected entry.
				choice.setOffset(choice.selectedIndex);
				
				setTitle(choice.getText()); // change the title
				endUpdate();
				return;
			}

			case KEY_NUM0:
				if (focusIndex == 1) {
					// '0' on the mode row runs task 6 after 50 ms. On other rows '0' is consumed
					// with no effect.
					Jimm.getTimer().schedule(new DelayedTask(6), 50L);
					return;
				}
				break;
			
			default:
				super.handleKey(code, type);
				break;
			}
			return;
		}
		switch (code) {
		case KEY_STAR: {
			String preview = null;
			switch (focusIndex) {
			
			case 0: {
				// statusToIndex returns -1 or at most 8, so the byte cast keeps the value.
				byte statusID = (byte) statusToIndex(Commands.codes[statusChoice.getCurrentIndex()]);
				if (statusID != -1) {
					preview = account.getSettings().getText(statusID);
				}
				break;
			}
			
			case 1:
				// Mode row index minus 1 is the entry index. For the empty choice this gives -1,
				// loadEntry returns null and no alert is shown.
				preview = new XtrazStore(account).loadEntry(modeChoice.getSelectedIndex() - 1);
				break;
			
			case 2:
				preview = getCurrentChoice().getText();
				break;
			
			default:
				break;
			}
			
			if (preview != null) {
				// Tabs become line breaks, so the title and text of an entry show on separate
				// lines.
				Alert previewAlert = new Alert(null, ByteUtil.toDisplayText(preview).replace('\t', '\n'), null, null);
				Jimm.show(previewAlert);
			}
			return;
		}
		
		default:
			super.handleKey(code, type); // pass the event to the base class
			return;
		}
	}
    
    /**
     * The select command applies the focused row, any other command leaves the form.
     */
    public final void commandAction(Command command, Displayable displayable)
    {
        // SELECT acts like the left soft key. Other commands return to a contact list, a parent
        // screen or the previous list, in that order.
        if (command == Commands.SELECT) {
            onLeftSoftKey(this);
            return;
        }
        if (parentDisplay instanceof ContactListScreen) {
            Jimm.getCurrentScreen().close(false);
            return;
        }
        if (parentDisplay != null) {
            Jimm.show(parentDisplay);
            return;
        }
        Jimm.getCurrentScreen().goBack();
    }
    
    public final void refreshItemText(ListCanvas list)
    {
        setTitle(getCurrentChoice().getText());
    }
    
    /**
     * Applies the choice of the focused row.
     */
    public final void onLeftSoftKey(ListCanvas list)
    {
        switch (focusIndex)
        {
            // the current selected "RootChoice" index is 0 (Status)
        case 0: {
            // selectedCode is kept for applySelection. Codes with a text first show an AlertForm
            // over this pushed form. Codes without one apply at once.
            selectedCode = Commands.codes[statusChoice.getCurrentIndex()];
            int index = statusToIndex(selectedCode);
            if (index != -1) {
                Jimm.pushScreen(this);
                new AlertForm((byte) 2, Localizer.get("491"),
                        account.getSettings().getText((byte) index)).show();
                return;
            }
            dismiss();
            applySelection();
            return;
        }

            // the current selected "RootChoice" index is 1 (Mode)
        case 1: {
            int modeId = modeChoice.getSelectedIndex();
            // The empty choice clears the active entry to NONE with empty title and text.
            if (modeId == 0) {
                account.setEntry(StatusCodes.NONE, "", "");
                syncModeStart();
                dismiss();
                return;
            }
            Jimm.pushScreen(this);
            XtrazStore xtrazStore = new XtrazStore(account);
            if (xtrazStore.editForm == null) {
            	xtrazStore.editForm = new CommandForm(Localizer.get("561"), Commands.OK, Commands.CANCEL);
            	xtrazStore.editForm.setCommandListener(xtrazStore);
            	// Create text Fields.
                xtrazStore.titleField = new TextField(Localizer.get("562"), null, 20, TextField.ANY);
                xtrazStore.textField = new TextField(Localizer.get("560"), null, 1000, TextField.ANY);
            }
            // Row index minus 1 is the entry index, as in handleKey.
            xtrazStore.editIndex = modeId - 1;
            // The entry is split at its first tab into title and text. Any failure leaves both
            // fields as they are.
            try {
                String name = xtrazStore.loadEntry(xtrazStore.editIndex);
                String titleX = name.substring(0, name.indexOf("\t"));
                String textX = name.substring(name.indexOf("\t") + 1);
                if (titleX.length() > 0) {
                    xtrazStore.titleField.setString(titleX);
                }
                if (textX.length() > 0) {
                    xtrazStore.textField.setString(textX);
                }
            } catch (Exception ignored) {
            }
            
            // Add Strings to editForm.
            xtrazStore.editForm.append(xtrazStore.titleField);
            xtrazStore.editForm.append(xtrazStore.textField);
            Jimm.show(xtrazStore.editForm);
            return;
        }

        default: {
            try {
            	// Converts the zero-based level row index back to the one-based value used by the
            	// constructor. A UserException is ignored and the form still closes.
            	account.setFlag((byte) AccountData.toCode(levelChoice.getSelectedIndex() + 1), true);
            } catch (UserException ex) {
            }
            levelChoice.selectedIndex = levelChoice.getSelectedIndex();
            dismiss();
            return;
        }
        }
    }
}
