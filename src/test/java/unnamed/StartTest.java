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
        assertTrue(Jimm.getCurrentScreen() == list);
        assertEquals(2, list.getRowCount());
        assertEquals("Bob", ((Contact) list.account.contacts.elementAt(0)).getString(1));
        assertEquals("100009", ((Contact) list.account.contacts.elementAt(1)).uin);
    }
}
