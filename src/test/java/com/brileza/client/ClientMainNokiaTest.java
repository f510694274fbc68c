/*
 * Starts the built MIDlet in MicroEmulator's headless runner from a rewritten JAD, drives it by
 * commands and key presses, and reads its state by reflection, because its classes live in the
 * emulator's loader. Tests that need the enabler run the stub as a separate JVM on a free port and
 * talk to it over sockets. Every wait polls through until.
 */
package com.brileza.client;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.lang.reflect.Proxy;
import java.nio.file.*;
import java.util.*;
import java.util.List;
import java.util.concurrent.*;

import javax.imageio.ImageIO;
import javax.microedition.content.*;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

import org.junit.*;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.nokia.notifications.NotificationException;

/** Works the packaged MIDlet in MicroEmulator; its classes, in the emulator's loader, by reflection. */
public class ClientMainNokiaTest {
	@BeforeClass
	public static void newHome() throws IOException {
		// Gives the emulator a fresh home, which holds its file system and the PNG that the
		// capture test reads.
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	private static final String TYPE = "application/vnd.facebook.com";
	private int port;
	private Process enabler;
	private BufferedReader enablerOut;
	private MIDlet midlet;
	/**
	 * Record store kind passed to the emulator; the settings test uses file so a saved record
	 * outlives a restart.
	 */
	private String rms = "memory";

	@After
	public void stopEnabler() {
		if (enabler != null) {
			enabler.destroy();
		}
	}

	private void enabler(String version) throws Exception {
		// Binds port 0 to get a free port, then frees it for the stub.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		enabler = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"NotificationsEnabler", "" + port, version).start();
		enablerOut = new BufferedReader(new InputStreamReader(enabler.getInputStream()));
		// The stub prints its first line after binding, so this waits until it is listening.
		enablerOut.readLine();
	}

	private String ask(String command) throws Exception {
		try (Socket s = new Socket("localhost", port)) {
			new DataOutputStream(s.getOutputStream()).writeUTF(command);
			return new DataInputStream(s.getInputStream()).readUTF();
		}
	}

	/** Starts the MIDlet from the packaged JAD, with the enabler's port and the extra JAD lines. */
	private void start(String... jad) throws Exception {
		String base = new String(Files.readAllBytes(Paths.get("target/client.jad")), "UTF-8");
		// Points every localhost:port in the packaged JAD at this test's port and appends the
		// extra lines.
		Files.write(Paths.get("target/test.jad"),
				(base.replaceAll("localhost:\\d+", "localhost:" + port) + String.join("\n", jad) + "\n").getBytes("UTF-8"));
		Headless.main(new String[] { "--quiet", "--rms", rms, "--impl", "org.microemu.cldc.file.FileSystem", "target/test.jad" });
		midlet = MIDletBridge.getCurrentMIDlet();
		until(() -> current() == home());
	}

	private Displayable home() throws Exception {
		return (Displayable) call(midlet, "home");
	}

	private Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	private void command(Displayable d, String label) throws Exception {
		for (Object c : (List<?>) call(d, "getCommands")) {
			// Fires every command whose label starts with the text, through the display as a user
			// would.
			if (((Command) c).getLabel().startsWith(label)) {
				MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) c, d);
			}
		}
	}

	private void key(int code) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
	}

	private List<?> lines() throws Exception {
		return (List<?>) call(home(), "lines");
	}

	private void line(String text) throws Exception {
		until(() -> lines().toString().contains(text));
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// Polls every 20 ms and fails with "timed out" after 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	private Class<?> midletClass(String name) throws Exception {
		return midlet.getClass().getClassLoader().loadClass(name);
	}

	/** Calls the method of that name and argument count, or reads the field; a Class stands for its statics. */
	private static Object call(Object o, String name, Object... args) throws Exception {
		// Searches the class and then each superclass, methods before fields, matching by name and
		// argument count only. A name found nowhere runs off the top of the chain with a
		// NullPointerException.
		for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					try {
						return m.invoke(o, args);
					} catch (InvocationTargetException e) {
						// Rethrows the method's own exception, so assertThrows sees it unwrapped.
						throw (Exception) e.getCause();
					}
				}
			}
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
			}
		}
	}

	private void invoke(String... args) {
		Invocation invocation = new Invocation();
		invocation.setType(TYPE);
		invocation.setArgs(args);
		Registry.getRegistry("launcher").invoke(invocation);
	}

	/**
	 * Invocations with no arguments and with null arguments add no line; only the one with
	 * arguments is listed.
	 */
	@Test
	public void startShowsHomeScreenAndHandlesInvocations() throws Exception {
		start();
		invoke();
		invoke((String[]) null);
		invoke("id=1", "open");
		assertEquals("[Open: id=1 open]", lines().toString());
	}

	@Test
	public void refusedRegistrationGivesCode149() throws Exception {
		// Handlers are cleared before and after, so the other handler for TYPE exists only during
		// this test.
		Map<?, ?> handlers = (Map<?, ?>) call(Registry.getRegistry("other"), "handlers");
		handlers.clear();
		Registry.getRegistry("other").register("other.Handler", new String[] { TYPE }, null, null, null, null, null);
		start();
		invoke("x");
		handlers.clear();
		assertTrue(lines().toString(), lines().toString().matches("\\[Error 149: .*registered by other.Handler]"));
	}

	@Test
	public void launchFromANotificationRegistersWithAudioOffAndOffThenOnRegistersAgain() throws Exception {
		enabler("1.0");
		// The extra JAD lines start the MIDlet with an id argument and a setting. The stub's first
		// registration gets NNAId:1.
		start("arg-0: id=NNAId:0", "Setting-37: 0");
		line("Notification id: NNAId:1");
		// The stub prints whether it alerts with sound; "without" shows that audio was switched
		// off.
		until(() -> ask("SEND NNAId:1 - hi").equals("OK") && enablerOut.readLine().startsWith("Alert without sound"));

		command(home(), "Notifications off");
		// After off, the stub no longer holds the id, so SEND fails. On registers the pair again,
		// and the stub gives it NNAId:2.
		until(() -> ask("SEND NNAId:1 - hi").startsWith("ERROR"));
		command(home(), "Notifications on");
		line("Notification id: NNAId:2");
	}

	@Test
	public void enablerMessagesReachTheHomeScreenUntilTheConnectionIsLost() throws Exception {
		enabler("1.1");
		start();
		command(home(), "Notifications on");
		line("NNAId:1");
		// The stub forwards "MESSAGE <service> 1234567 hello there", and Message keeps "hello
		// there" whole as the last field.
		assertEquals("OK", ask("SEND NNAId:1 1234567 hello there"));
		line("Message at 1234567: hello there");
		ask("SEND NNAId:1 - again");
		// A time of - gives no timestamp, and the line then reads -1.
		line("Message at -1: again");
		// Killing the stub closes the socket, and Session's reading thread reports error 1,
		// CONNECTION.
		enabler.destroy();
		line("Notifications error 1 at step 7");
	}

	@Test
	public void versionIsAskedOnceThenCached() throws Exception {
		enabler("1.1");
		start();
		command(home(), "Version");
		line("Enabler version: 1.1");
		// Changes the stub's version directly; the second Version command must still show 1.1.
		ask("UPDATE 2.0");
		command(home(), "Version");
		until(() -> lines().size() == 2);
		assertEquals("Enabler version: 1.1", lines().get(1));
	}

	@Test
	public void quietCheckSwitchesAudioOffUntilTheResult() throws Exception {
		// A server that accepts but never answers keeps the version check blocked on its read.
		try (ServerSocket silent = new ServerSocket(0)) {
			port = silent.getLocalPort();
			start();
			command(home(), "Notifications on");
			try (Socket held = silent.accept()) {
				until(() -> current() instanceof Alert);
				// While the check waits, the MIDlet is quiet and its sound is off.
				assertEquals(Arrays.asList(true, false), Arrays.asList(call(midlet, "isQuiet"), call(home(), "isSound")));
			}
		}
		// Closing both sockets ends the read with no answer, which gives result 3.
		line("Notifications error 3 at step 3");
		assertEquals(Arrays.asList(false, true), Arrays.asList(call(midlet, "isQuiet"), call(home(), "isSound")));
		until(() -> current() == home());
	}

	@Test
	public void openSessionChecksNullsBeforeEmptiesAndReasonsStayInRange() throws Exception {
		start();
		Class<?> factory = midletClass("com.nokia.notifications.NotificationSessionFactory");
		// A null id gives NullPointerException even when the other id is empty, so nulls are
		// checked first.
		assertThrows(NullPointerException.class, () -> call(factory, "openSession", midlet, null, "", midlet));
		assertThrows(IllegalArgumentException.class, () -> call(factory, "openSession", midlet, "", "a", midlet));
		assertThrows(IllegalArgumentException.class, () -> call(factory, "openSession", midlet, "s", "", midlet));
		// Compared by simple name, because the emulator's loader has its own NotificationException
		// class. With port 0, no enabler answers.
		assertEquals("NotificationException",
				assertThrows(Exception.class, () -> call(factory, "openSession", midlet, "s", "a", midlet)).getClass().getSimpleName());

		// This one is built in the test's own loader; a reason out of range is refused.
		assertThrows(IllegalArgumentException.class, () -> new NotificationException(19));
	}

	@Test
	public void installerChecksUpdatesAndCancels() throws Exception {
		enabler("1.0");
		start();
		BlockingQueue<Object> results = new LinkedBlockingQueue<>();
		Callable<Object> result = () -> results.poll(10, TimeUnit.SECONDS);
		Class<?> type = midletClass("com.nokia.notifications.installer.InstallListener");
		// Each installResult adds its code to the queue. result waits up to 10 seconds and gives
		// null on a timeout.
		Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> results.add(args[0]) ? null : null);
		Object installer = call(midletClass("com.nokia.notifications.installer.InstallerFactory"), "getInstaller");

		call(installer, "checkNapiEnabler", listener, midlet);
		// The stub runs 1.0, older than the needed 1.1. A check alone gives 4; an update gives 2
		// and moves the stub to 1.1.
		assertEquals(4, result.call());
		call(installer, "updateNapiEnabler", listener, home(), midlet);
		assertEquals(2, result.call());
		until(() -> current() == home());
		call(installer, "checkAndUpdateNapiEnabler", listener, home(), midlet);
		call(installer, "cancel");
		// cancel answers 6 at once, and the checking thread's later result is dropped.
		assertEquals(6, result.call());
		call(installer, "checkNapiEnabler", listener, midlet);
		assertEquals(1, result.call());

		call(installer, "showInstallerSoftNotification", Display.getDisplay(midlet));
		until(() -> current() instanceof Alert);
	}

	private String captureSettings() throws Exception {
		Class<?> canvas = midletClass("teldetec.microedition.lcdui.Canvas");
		Class<?> capture = midletClass("teldetec.microedition.lcdui.Capture");
		return Arrays.asList(call(canvas, "jiekey"), call(canvas, "setkey"), call(canvas, "wait"), call(capture, "path"), call(capture, "level")).toString();
	}

	/** Opens the settings form by its key, sets the named fields and gives the command. */
	private void settings(String command, String... fields) throws Exception {
		// 42 is the settings key from the packaged JAD, as captureSettings shows.
		key(42);
		until(() -> current() instanceof Form);
		for (int i = 0; i < fields.length; i += 2) {
			((TextField) call(current(), fields[i])).setString(fields[i + 1]);
		}
		command(current(), command);
		until(() -> current() == home());
	}

	@Test
	public void captureSettingsComeFromTheJadOrTheRecordAndAreSavedByOk() throws Exception {
		rms = "file";
		start();
		// Values from the JAD: capture key 35, settings key 42, wait 1234 ms, the path, and level
		// 1.
		assertEquals("[35, 42, 1234, file:///e/Client__, 1]", captureSettings());
		settings("Hu\u1ef7", "pathField", "file:///e/cancelled", "compressField", "5");
		// The first command given leaves the settings unchanged; the second one saves them.
		assertEquals("[35, 42, 1234, file:///e/Client__, 1]", captureSettings());
		settings("L\u01b0u", "pathField", "file:///e/shot", "compressField", "9", "waitField", "50");
		// An empty key field keeps the capture key at 35 after the restart.
		settings("L\u01b0u", "keyField", "");
		start();
		// The second start reads the record that the file store kept.
		assertEquals("[35, 42, 50, file:///e/shot, 9]", captureSettings());

		settings("Chuy\u1ec3n");
		// The third command toggles full screen mode each time it is given.
		assertEquals(false, call(home(), "fullScreenMode"));
		settings("Chuy\u1ec3n");
		assertEquals(true, call(home(), "fullScreenMode"));
	}

	@Test
	public void captureKeySavesTheScreenAsPngAtTheLevelSet() throws Exception {
		start();
		// 35 is the capture key. After the 1234 ms wait, the first capture is Client__0.png under
		// the emulator's e root.
		key(35);
		File png = new File(System.getProperty("user.home"), ".microemulator/filesystem/e/Client__0.png");
		until(() -> png.length() > 0 && ImageIO.read(png) != null);
		java.awt.Image image = ImageIO.read(png);
		assertEquals(home().getWidth() + "x" + home().getHeight(), image.getWidth(null) + "x" + image.getHeight(null));
		// The image data starts at byte 41: 8 signature bytes, 25 bytes of IHDR, then 8 bytes of
		// IDAT length and type.
		byte[] data = Files.readAllBytes(png.toPath());
		// the zlib header of the image data names level 1
		assertEquals("7801", String.format("%02x%02x", data[41], data[42]));
	}
}
