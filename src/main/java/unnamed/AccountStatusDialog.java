package unnamed;

import jimm.Jimm;

/**
 * Opens the account's status form over the screen it is asked from.
 */
public final class AccountStatusDialog
{
	/** The status form now open. */
	public static StatusEditForm form;

	public AccountStatusDialog(ChatScreen chat, AccountData account)
	{
		form = new StatusEditForm(chat != null ? (ScreenBase) chat : Jimm.getContactList(), account);
		Jimm.show(form);
	}
}
