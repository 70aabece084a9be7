package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The connection to the messaging server: logs in with the own UIN, writes frames, and reads
 * frames on a thread of its own, handing each to the account's ChatManager.
 */
public final class Connection implements Runnable
{
	private final AccountData account;

	private final String host;

	private final int port;

	private DataInputStream in;

	private volatile DataOutputStream out;

	private int sequence;

	public Connection(AccountData account, String host, int port)
	{
		this.account = account;
		this.host = host;
		this.port = port;
	}

	/** Connects and logs in (kind 1: own UIN and the client line), then starts reading. */
	public void open()
	{
		try {
			StreamConnection socket = (StreamConnection) Connector.open("socket://" + host + ":" + port);
			in = socket.openDataInputStream();
			out = socket.openDataOutputStream();
			sendFrame(1, account.getOwnUin(), new String[] { "Messenger 1.0 " + System.getProperty("microedition.platform") });
			new Thread(this).start();
		} catch (Exception e) {
			out = null;
			ProtocolException.report(new ProtocolException(e.toString()));
		}
	}

	/** Reads frames until the server closes the connection. */
	public void run()
	{
		try {
			while (true) {
				in.readUnsignedByte();
				in.readUnsignedByte();
				in.readUnsignedShort();
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				String uin = null;
				Vector values = new Vector();
				for (int i = 2; i + 4 <= body.length; i += 4 + ByteUtil.readShort(body, i + 2)) {
					String value = ByteUtil.fromBytes(body, i + 4, ByteUtil.readShort(body, i + 2), true);
					if (ByteUtil.readShort(body, i) == 1) {
						uin = value;
					} else {
						values.addElement(value);
					}
				}
				String[] blocks = new String[values.size()];
				values.copyInto(blocks);
				try {
					account.getChatManager().handleFrame(ByteUtil.readShort(body, 0), uin, blocks);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (IOException e) {
			out = null;
		}
	}

	/** Whether the connection is open: logged in, and not closed by the server since. */
	boolean isOpen()
	{
		return out != null;
	}

	/**
	 * Sends a frame of the given kind about the given UIN (value block 1; null for none);
	 * values[i] goes as value block i + 2.
	 */
	public synchronized void sendFrame(int kind, String uin, String[] values) throws ProtocolException
	{
		if (out == null) {
			throw new ProtocolException("offline");
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ByteUtil.write(body, kind, false);
		if (uin != null) {
			ByteUtil.write(1, body, uin, false);
		}
		for (int i = 0; values != null && i < values.length; i++) {
			ByteUtil.write(i + 2, body, values[i], false);
		}
		byte[] head = new byte[6];
		ByteUtil.writeByte(head, 0, 0x2A);
		ByteUtil.writeByte(head, 1, 2);
		ByteUtil.writeShort(head, 2, ++sequence);
		ByteUtil.writeShort(head, 4, body.size());
		try {
			out.write(head);
			out.write(body.toByteArray());
			out.flush();
		} catch (IOException e) {
			throw new ProtocolException(e.toString());
		}
	}

	/** Answers an authorization request (kind 5): "1" granted or "0" denied, and the reason. */
	public void send(StatusPacket packet) throws ProtocolException
	{
		StatusEvent e = packet.event;
		sendFrame(5, e.contact.uin, new String[] { e.accepted ? "1" : "0", e.reason });
	}
}
