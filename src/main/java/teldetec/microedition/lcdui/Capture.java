/*
 * Writes an image as an RGB PNG with no row filtering. It copies the pixels into rows of red,
 * green and blue bytes and deflates them. It then writes the signature and the IHDR, IDAT and IEND
 * chunks to the next numbered file, overwriting any file already there. Alpha is dropped.
 */
package teldetec.microedition.lcdui;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

/**
 * Saves captures as PNG files named path + n + ".png", n counting up from 0, deflated at level.
 */
final class Capture
{
	static String path;
	static int level;
	private static int n;

	static void save(Image image) throws IOException
	{
		int w = image.getWidth(), h = image.getHeight();
		int[] rgb = new int[w * h];
		image.getRGB(rgb, 0, w, 0, 0, w, h);
		// each row: filter byte 0, then red, green, blue of each pixel
		byte[] raw = new byte[(w * 3 + 1) * h];
		// For w = 2 and h = 1, raw holds 7 bytes: 0, then r, g and b for each pixel.
		for (int i = 0, p = 0; i < rgb.length; i++)
		{
			if (i % w == 0)
			{
				raw[p++] = 0;
			}
			raw[p++] = (byte)(rgb[i] >> 16);
			raw[p++] = (byte)(rgb[i] >> 8);
			raw[p++] = (byte)rgb[i];
		}
		// A Deflater without nowrap writes the zlib header and checksum that IDAT data requires.
		Deflater deflater = new Deflater(level);
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished())
		{
			z.write(buffer, 0, deflater.deflate(buffer));
		}

		FileConnection file = (FileConnection)Connector.open(path + n++ + ".png");
		if (file.exists())
		{
			file.truncate(0);
		}
		else
		{
			file.create();
		}
		DataOutputStream out = file.openDataOutputStream();
		out.write(new byte[] { (byte)137, 'P', 'N', 'G', 13, 10, 26, 10 });
		// width, height, 8 bits a sample, truecolour, deflate, no filter method, no interlace
		chunk(out, "IHDR", new byte[] { (byte)(w >> 24), (byte)(w >> 16), (byte)(w >> 8), (byte)w,
				(byte)(h >> 24), (byte)(h >> 16), (byte)(h >> 8), (byte)h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		out.close();
		file.close();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException
	{
		byte[] name = type.getBytes();
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		// Chunk layout: data length, type, data, then a CRC over the type and data.
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int)crc.getValue());
	}
}
