package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The account's settings: 0 status code, 1 privacy level, 2 xtraz mode; the status texts.
 */
public final class AccountSettings
{
	private final AccountData account;

	private final int[] values = { 0, 1, StatusCodes.NONE };

	/** The status texts by StatusEditForm.statusToIndex; AlertForm edits them. */
	final String[] texts = { "", "", "", "", "", "", "", "", "" };

	/** Reads the record store "status" + UIN, if there is one; the account starts at the saved status. */
	public AccountSettings(AccountData account)
	{
		this.account = account;
		try {
			RecordStore rs = RecordStore.openRecordStore("status" + account.getUin(), true);
			if (rs.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				for (int i = 0; i < 12; i++) {
					if (i < 3) {
						values[i] = in.readInt();
					} else {
						texts[i - 3] = in.readUTF();
					}
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
		account.status = values[0];
	}

	public int getValue(byte id)
	{
		return values[id];
	}

	public void setValue(byte id, int value)
	{
		values[id] = value;
	}

	/** Writes the values and texts to the record store. */
	public void save()
	{
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			for (int i = 0; i < 12; i++) {
				if (i < 3) {
					out.writeInt(values[i]);
				} else {
					out.writeUTF(texts[i - 3]);
				}
			}
			byte[] data = b.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("status" + account.getUin(), true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public String getText(byte index)
	{
		return texts[index];
	}

	/** Sends the profile to the server (kind 10); a failure is shown under the request's text key. */
	public void request(String key, ProfileData data)
	{
		try {
			account.getConnection().sendFrame(10, null, data.values);
		} catch (ProtocolException e) {
			ProtocolException.report(new ProtocolException(Localizer.get(key) + ": " + e.getMessage()));
		}
	}
}
