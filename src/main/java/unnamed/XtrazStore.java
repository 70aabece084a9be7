package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import jimm.Jimm;

/**
 * Keeps the xtraz status titles and texts in a record store and handles the form that edits one of them.
 */
public final class XtrazStore implements CommandListener
{
    private AccountData account;
    
    /**
     * The entries, each a title and a text separated by a tab.
     */
    public Vector entries = new Vector();
    
    CommandForm editForm;
    
    TextField titleField;
    
    TextField textField;
    
    /**
     * -1 until an entry is chosen. loadEntry(-1) returns null.
     */
    int editIndex = -1;
    
    public XtrazStore(AccountData account)
    {
        this.account = account;
    }
    
    /**
     * Saves the edited entry on OK and returns to the status form.
     */
    public final void commandAction(Command command, Displayable form)
    {
        if (command == Commands.OK) {
            String addedEntry = titleField.getString() + '\t' + textField.getString();
            // The store is rewritten only when the entry changed, but the account always gets the
            // edited title and text on OK.
            if (!loadEntry(editIndex).equals(addedEntry)) {
                entries.setElementAt(addedEntry, editIndex);
                saveRecords();
            }
            account.setEntry(editIndex, titleField.getString(), textField.getString());
        }
        ((StatusEditForm) Jimm.getStatusEditForm()).syncModeStart();
        // On OK and on any other command, the status form's mode row is resynced before returning.
        Jimm.goBack();
    }
    
    /**
     * Replaces the record store contents with the current entries.
     */
    public final void saveRecords()
    {
        // The store, named "xtraz" plus the UIN, is deleted and recreated so that it holds one
        // record. loadEntry reads that record as record 1. Every failure here is ignored.
        try {
            RecordStore.deleteRecordStore("xtraz" + account.getUin());
        } catch (Exception ignored) {
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("xtraz" + account.getUin(), true);
            byte[] data = ByteUtil.toBytes(joinEntries(), true);
            rs.addRecord(data, 0, data.length);
        } catch (Exception ignored) {}
        try {
            rs.closeRecordStore();
        } catch (Exception ignored) {
        }
    }
    
    /**
     * Reloads all entries from the record store, or the defaults if it is empty, and returns the one at the given index.
     */
    public final String loadEntry(int index)
    {
        // A negative index returns null without touching entries.
        if (index < 0) {
            return null;
        }
        RecordStore rs = null;
        // entries is rebuilt on every call, so changes to it that were not saved are lost.
        entries.removeAllElements();
        try {
            rs = RecordStore.openRecordStore("xtraz" + account.getUin(), true);
            // An empty store yields getCount() + 1 defaults, each a status name with an empty
            // text.
            if (rs.getNumRecords() <= 0) {
                // we insert the default items
                for (int i = 0; i <= StatusCodes.getCount(); i++) {
                    entries.addElement(StatusCodes.getName(i) + "\t");
                }
            } else {
                parseEntries(rs.getRecord(1));
            }
        } catch (Exception ignored) {
        }
        try {
            rs.closeRecordStore();
        } catch (Exception ignored) {
        }
        // An index past the last entry throws ArrayIndexOutOfBoundsException.
        return (String)entries.elementAt(index);
    }
    
    private String joinEntries()
    {
        // Each entry is followed by a tab and a carriage return. For example, "Away\tsoon" is
        // written as "Away\tsoon\t\r".
        StringBuffer out = new StringBuffer();
        
        for (int i = 0; i < entries.size(); i++) {
            out.append(entries.elementAt(i)).append("\t\r");
        }
        return out.toString();
    }
    
    /**
     * Splits on tab plus carriage return. For example, "A\tx\t\rB\t\t\r" gives "A\tx" and "B\t".
     */
    private void parseEntries(byte[] data) {
        String str = ByteUtil.fromBytes(data, 0, data.length, true);
        int start = 0;
        int end = 0;
        do {
            end = str.indexOf("\t\r", start);
            String entity = str.substring(start, end);
            entries.addElement(entity);
            start = end + 2;
        } while (str.indexOf("\t\r", start) != -1);
    }
}
