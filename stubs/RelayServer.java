// Stands in for the messaging server, which can't be had here: a small relay on a loopback port.
// Run: java stubs/RelayServer.java PORT

import java.io.*;
import java.net.*;
import java.util.*;

/**
 * The stand-in server. A client's first frame (kind 1) names its UIN and client line; each later
 * frame that names another UIN goes to that UIN's connection with the sender's UIN in its place,
 * or gets a notice (kind 7) back when that UIN is not connected; a message (2) to such a UIN is
 * also kept, and handed to it when it logs in with the time it was sent (ms) as a second value,
 * which marks it offline. A status (3) goes to every other client, a profile (10) is only printed, a client-info request (8) is answered with the client
 * line of that UIN and an idle-info request (9) with the seconds since its last frame.
 */
public class RelayServer
{
	static final Map<String, Client> clients = new HashMap<>();

	/** By UIN, the messages kept for it while it was away: sender, text, time sent. */
	static final Map<String, List<String[]>> kept = new HashMap<>();

	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
		System.out.println("relay listening on " + server.getLocalPort());
		while (true) {
			Socket s = server.accept();
			new Thread(() -> new Client().serve(s)).start();
		}
	}

	static class Client
	{
		DataOutputStream out;
		String uin;
		String line = "";
		long last = System.currentTimeMillis();
		int seq;

		synchronized void send(int kind, String about, List<String> values) throws IOException
		{
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(body);
			b.writeShort(kind);
			List<String> blocks = new ArrayList<>(values);
			blocks.add(0, about);
			for (int i = 0; i < blocks.size(); i++) {
				byte[] data = blocks.get(i).getBytes("UTF-8");
				b.writeShort(i + 1);
				b.writeShort(data.length);
				b.write(data);
			}
			out.writeByte(0x2A);
			out.writeByte(2);
			out.writeShort(++seq);
			out.writeShort(body.size());
			body.writeTo(out);
			out.flush();
		}

		void serve(Socket s)
		{
			try (s) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				out = new DataOutputStream(s.getOutputStream());
				while (true) {
					if (in.readUnsignedByte() != 0x2A) {
						return;
					}
					in.readUnsignedByte();
					in.readUnsignedShort();
					byte[] body = new byte[in.readUnsignedShort()];
					in.readFully(body);
					DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
					int kind = b.readUnsignedShort();
					String to = null;
					List<String> values = new ArrayList<>();
					while (b.available() >= 4) {
						int type = b.readUnsignedShort();
						byte[] data = new byte[b.readUnsignedShort()];
						b.readFully(data);
						String v = new String(data, "UTF-8");
						if (type == 1) {
							to = v;
						} else {
							values.add(v);
						}
					}
					last = System.currentTimeMillis();
					handle(kind, to, values);
					System.out.println("frame " + kind + " " + uin + " -> " + to + " " + values);
				}
			} catch (IOException e) {
			} finally {
				synchronized (clients) {
					clients.remove(uin, this);
				}
				System.out.println("gone " + uin);
			}
		}

		void handle(int kind, String to, List<String> values) throws IOException
		{
			if (kind == 1) {
				uin = to;
				line = values.isEmpty() ? "" : values.get(0);
				List<String[]> waiting;
				synchronized (clients) {
					clients.put(uin, this);
					waiting = kept.remove(uin);
				}
				for (String[] m : waiting == null ? List.<String[]>of() : waiting) {
					send(2, m[0], List.of(m[1], m[2]));
				}
				return;
			}
			List<Client> others;
			Client target;
			synchronized (clients) {
				others = new ArrayList<>(clients.values());
				target = to == null ? null : clients.get(to);
				if (target == null && kind == 2) {
					kept.computeIfAbsent(to, k -> new ArrayList<>()).add(new String[] { uin, values.get(0), String.valueOf(System.currentTimeMillis()) });
				}
			}
			if (kind == 3) {
				for (Client c : others) {
					if (c != this) {
						try {
							c.send(3, uin, values);
						} catch (IOException e) {
						}
					}
				}
			}
			if (kind == 3 || kind == 10) {
				return;
			}
			if (target == null) {
				send(7, to, List.of("is not connected"));
			} else if (kind == 8) {
				send(8, to, List.of(target.line));
			} else if (kind == 9) {
				send(9, to, List.of(String.valueOf((System.currentTimeMillis() - target.last) / 1000)));
			} else {
				target.send(kind, uin, values);
			}
		}
	}
}
