/*
 * Edits the capture key, settings key, interval, compression level and save path kept in static
 * fields of Canvas and Capture. The constructor shows the form at once, filled from those statics.
 * load restores them at startup from record 1 of the agrj_jie store, or from application
 * properties when that read fails. The OK command packs the values back into that record, and
 * every command returns the display to the canvas.
 */
package teldetec.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

final class SettingsForm extends Form implements CommandListener
{
	private TextField pathField;
	private TextField keyField, setKeyField, compressField, waitField;

	private Canvas canvas;

	/**
	 * Static, so the full-screen toggle persists across form instances; it starts as true.
	 */
	private static boolean fullScreen = true;

	// ****** PUBLIC METHOD ******

	SettingsForm(Canvas canvas)
	{
		super("app.example/tienich");

		pathField = new TextField("Đường dẫn lưu và tên: ",
				Capture.path, 4096, TextField.ANY);
		append(pathField);
		keyField = new TextField("Phím chụp: ",
				String.valueOf(Canvas.jiekey), 20, TextField.NUMERIC);
		append(keyField);
		setKeyField = new TextField("Phi\u0301m ca\u0300i \u0111\u0103\u0323t: ",
				String.valueOf(Canvas.setkey), 20, TextField.NUMERIC);
		append(setKeyField);
		waitField = new TextField("Kho\u1ea3ng th\u1eddi gian(n\u00ean \u0111\u00ea\u0309 1234):",
				String.valueOf(Canvas.wait), 10, TextField.NUMERIC);
		append(waitField);
		compressField = new TextField("Mức nén(1-9): ",
				String.valueOf(Capture.level), 1, TextField.NUMERIC);
		append(compressField);

		addCommand(new Command("Lưu", Command.OK, 1));
		addCommand(new Command("Hu\u1ef7", Command.CANCEL, 1));
		addCommand(new Command("Chuyển full màn hình", Command.HELP, 1));

		setCommandListener(this);

		this.canvas = canvas;

		MIDhack.display.setCurrent(this);
	}

	public static void load()
	{
		try
		{
			// Record layout: bytes 0–3 jiekey, 4–7 setkey, 8–11 wait, 12 level, 13 onward the
			// path. Passing false means a missing store throws and the fallback below runs.
			RecordStore r = RecordStore.openRecordStore("agrj_jie", false);

			byte[] data = r.getRecord(1);
			Canvas.jiekey = readInt(data, 0);
			Canvas.setkey = readInt(data, 4);
			Canvas.wait = readInt(data, 8);
			Capture.level = data[12];
			Capture.path = new String(data, 13, data.length - 13, "utf-8");

			r.closeRecordStore();
		}
		catch (Throwable t)
		{
			// no stored record: fall back to the application properties
			try
			{
				Capture.level = 1;
				Canvas.jiekey =
						Integer.parseInt(MIDhack.midlet.getAppProperty("jiejie"));
				Canvas.setkey =
						Integer.parseInt(MIDhack.midlet.getAppProperty("jieset"));
				Canvas.wait =
						Integer.parseInt(MIDhack.midlet.getAppProperty("jietime"));

				String name = MIDhack.midlet.getAppProperty("MIDlet-1");
				// The path is jiedir plus the MIDlet-1 text before its first comma plus two
				// underscores, so jiedir "dir/" and "Cam, /i.png, Main" give "dir/Cam__".
				Capture.path = MIDhack.midlet.getAppProperty("jiedir") +
						name.substring(0, name.indexOf(',')) + "__";
			}
			catch (Throwable t2)
			{
			}
		}

		System.out.println(Canvas.jiekey + "  "
				+ Canvas.setkey + "  " + Capture.path);
	}

	// ****** PRIVATE METHOD ******

	private static void writeInt(int n, byte[] data, int idx)
	{
		data[idx++] = (byte)(n >> 24);
		data[idx++] = (byte)(n >> 16);
		data[idx++] = (byte)(n >> 8);
		data[idx] = (byte)n;
	}

	private static int readInt(byte[] data, int idx)
	{
		// Masking with 0xff stops sign extension, so bytes 00 00 01 80 read as 384 rather than a
		// negative value.
		return ((data[idx++] & 0xff) << 24)
				| ((data[idx++] & 0xff) << 16)
				| ((data[idx++] & 0xff) << 8)
				| (data[idx] & 0xff);
	}

	// ****** IMPLEMENTS METHOD ******

	public final void commandAction(Command c, Displayable d)
	{
		switch (c.getCommandType())
		{
			case Command.OK:
				try
				{
					Canvas.jiekey = Integer.parseInt(keyField.getString());
					Canvas.setkey = Integer.parseInt(setKeyField.getString());
					Capture.path = pathField.getString();
					byte[] data = pathField.getString().getBytes("utf-8");
					// Thirteen header bytes come before the path, so a two-byte path gives a
					// 15-byte record.
					byte[] record = new byte[data.length + 13];
					System.arraycopy(data, 0, record, 13, data.length);
					writeInt(Canvas.jiekey, record, 0);
					writeInt(Canvas.setkey, record, 4);
					Canvas.wait = Integer.parseInt(waitField.getString());
					writeInt((int)Canvas.wait, record, 8);
					// Only the low 8 bits of the parsed level are stored, and any parse or store
					// failure skips the remaining steps of this case.
					record[12] = (byte)(Capture.level = Integer.parseInt(compressField.getString()));
					RecordStore r = RecordStore.openRecordStore("agrj_jie", true);
					// In a new store addRecord creates the first record, which gets ID 1, the ID
					// that load reads.
					if (r.getNumRecords() > 0)
					{
						r.setRecord(1, record, 0, record.length);
					}
					else
					{
						r.addRecord(record, 0, record.length);
					}
					r.closeRecordStore();
				}
				catch (Throwable t)
				{
				}
				break;
			case Command.HELP:
				fullScreen = !fullScreen;
				canvas.setFullScreenMode(fullScreen);
				break;
		}
		// Every command, CANCEL included, reaches this point, which drops these fields and returns
		// to the canvas.
		pathField = null;
		keyField = null;
		setKeyField = null;
		compressField = null;
		MIDhack.display.setCurrent(canvas);
	}
}
