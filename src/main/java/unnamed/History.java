package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The stored messages of each contact: a record store per own UIN and contact, a record per
 * message (kind 0 incoming or status, 1 outgoing; sender; time; text).
 */
public final class History
{
	private static String storeName(Contact contact)
	{
		return "h" + contact.account.getOwnUin() + "_" + contact.uin;
	}

	public static void addRecord(Contact contact, String text, byte kind, String from, long time)
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(kind);
			out.writeUTF(from);
			out.writeLong(time);
			out.writeUTF(text);
			RecordStore store = RecordStore.openRecordStore(storeName(contact), true);
			store.addRecord(bytes.toByteArray(), 0, bytes.size());
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/** Replays the stored messages into the contact's chat, each as "sender: text". */
	public static void open(Contact contact)
	{
		ChatScreen chat = contact.account.getChatManager().getChat(contact.id);
		try {
			RecordStore store = RecordStore.openRecordStore(storeName(contact), true);
			for (int id = 1; id < store.getNextRecordID(); id++) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				in.readByte();
				String from = in.readUTF();
				long time = in.readLong();
				chat.addHistoryMessage(from + ": " + in.readUTF(), time, id);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
