/*
 * After start, the contact list must show at least two rows, with the account's first two
 * contacts, "Bob" then "Nobody", in that order and the second one in the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jimm.Jimm;

public class StartTest
{
	@Test
	public void startShowsTheContactsOfTheJad() throws Exception
	{
		Emulator.start();
		ContactListScreen list = Jimm.getContactList();
		assertTrue(list.getRowCount() >= 2);
		assertEquals("Bob", ((Contact) list.account.contacts.elementAt(0)).getString(1));
		assertEquals("Nobody", ((Contact) list.account.contacts.elementAt(1)).getString(1));
		assertTrue(list.contains((Contact) list.account.contacts.elementAt(1)));
	}
}
