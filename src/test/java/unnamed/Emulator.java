package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import jimm.Jimm;

/**
 * Starts, once per test run, the stand-in server on a free loopback port and the MIDlet headless
 * in MicroEmulator with the example user alice, pointed at that port.
 */
final class Emulator
{
	static int port;

	private static boolean started;

	static synchronized void start() throws Exception
	{
		if (started) {
			return;
		}
		started = true;
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		File stub = new File("stubs/RelayServer.java");
		if (stub.exists()) {
			Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", stub.getPath(), String.valueOf(port))
					.inheritIO().start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 100 && !reachable(); i++) {
				Thread.sleep(100);
			}
		}
		File jad = File.createTempFile("alice", ".jad");
		jad.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("jad/alice.jad")), "UTF-8");
		FileWriter out = new FileWriter(jad);
		out.write(text.replaceAll("Server-Port: \\d+", "Server-Port: " + port));
		out.close();
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
			"--propertiesjad", jad.getPath(), "jimm.Jimm" });
		for (int i = 0; i < 100 && Jimm.getContactList() == null; i++) {
			Thread.sleep(100);
		}
	}

	private static boolean reachable()
	{
		try {
			new java.net.Socket("localhost", port).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Waits until the display has run the show and hide events queued so far. */
	static void settle() throws InterruptedException
	{
		java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		javax.microedition.lcdui.Display.getDisplay(org.microemu.MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
		done.await(2, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Waits up to two seconds for a condition that another thread makes true. */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
	}
}
