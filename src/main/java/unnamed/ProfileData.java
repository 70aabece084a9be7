package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The values of the user's profile, by index; saved as the first record of the record store
 * "profile" + UIN.
 */
public final class ProfileData
{
	public final String[] values;

	public ProfileData(String[] values)
	{
		this.values = values;
	}

	/** The record: the values as UTF strings. */
	byte[] toBytes() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < values.length; i++) {
			out.writeUTF(values[i]);
		}
		return bytes.toByteArray();
	}

	/** The saved profile of the UIN; the 44 values that ProfileEditForm writes, "" where none is saved. */
	static ProfileData load(String uin)
	{
		String[] values = new String[44];
		try {
			RecordStore store = RecordStore.openRecordStore("profile" + uin, false);
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < values.length; i++) {
					values[i] = in.readUTF();
				}
			} finally {
				store.closeRecordStore();
			}
		} catch (Exception e) {
			// none saved
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				values[i] = "";
			}
		}
		return new ProfileData(values);
	}
}
