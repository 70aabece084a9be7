/*
 * Edits two extra status entries through the status form and checks that XtrazStore keeps each as
 * title, tab, text. It also checks that the chosen entry is saved, applied and seen by another
 * account, previewed in an alert and cleared again. Finally it checks that the last slots,
 * including the one past the code count after a reset, survive a save and reload.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class XtrazStoreTest
{
	@Test
	public void entriesAreEditedKeptAppliedAndPreviewed() throws Exception
	{
		AccountData me = StatusFormTest.me();
		Contact seen = StatusFormTest.alice();
		me.setEntry(StatusCodes.NONE, "", "");
		StatusEditForm f = StatusFormTest.open(me, null);
		// 35 and -4 reach the first entry; "grr" is saved there, -4 and "soap" fill the next, and
		// the final cancel must leave the entries unchanged.
		StatusFormTest.key(f, 35, -4);
		f.commandAction(Commands.SELECT, null);
		StatusFormTest.fire("grr", Commands.OK);
		StatusFormTest.key(f, -4);
		f.commandAction(Commands.SELECT, null);
		StatusFormTest.fire("soap", Commands.OK);
		f.commandAction(Commands.SELECT, null);
		StatusFormTest.fire("x", Commands.CANCEL);
		XtrazStore store = new XtrazStore(me);
		assertEquals("Angry\tgrr", store.loadEntry(0));
		assertEquals("Bath\tsoap", store.loadEntry(1));
		// Setting 2 holds the selected entry index 1, and the reopened form shows choice 2.
		assertEquals(1, me.getSettings().getValue((byte) 2));
		f = StatusFormTest.open(me, null);
		assertEquals(2, f.modeChoice.selectedIndex);
		Emulator.waitFor(() -> "soap".equals(seen.xtrazText));
		assertEquals("Bath", seen.xtrazTitle);
		// updateEntry rewrites entry 1 and must send the new text to the watcher.
		f.updateEntry("bubbles", 1);
		assertEquals("Bath\tbubbles", store.loadEntry(1));
		Emulator.waitFor(() -> "bubbles".equals(seen.xtrazText));
		assertEquals("bubbles", seen.xtrazText);
		StatusFormTest.key(f, 35, 42);
		assertEquals("Bath\nbubbles", ((Alert) StatusFormTest.shown(Alert.class)).getString());
		// Two presses of -3 and select clear the entry, so setting 2 becomes NONE and the
		// watcher's title empties.
		StatusFormTest.key(f, -3, -3);
		f.commandAction(Commands.SELECT, null);
		assertEquals(StatusCodes.NONE, me.getSettings().getValue((byte) 2));
		Emulator.waitFor(() -> "".equals(seen.xtrazTitle));
		assertEquals("", seen.xtrazTitle);
		// the last entry is stored too
		store.entries.setElementAt("Typing\tfast", 23);
		store.saveRecords();
		assertEquals("Typing\tfast", new XtrazStore(me).loadEntry(23));
		// and the one past it, when the defaults were loaded
		javax.microedition.rms.RecordStore.deleteRecordStore("xtraz" + me.getUin());
		store.loadEntry(0);
		store.entries.setElementAt("\tlast", StatusCodes.getCount());
		store.saveRecords();
		// A fresh store reads back the slot at getCount(), so saveRecords wrote it too.
		assertEquals("\tlast", new XtrazStore(me).loadEntry(StatusCodes.getCount()));
	}
}
