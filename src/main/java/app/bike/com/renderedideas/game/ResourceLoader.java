/*
 * Each reader gets its stream from open, which throws rather than return null. It reads a fixed
 * count or reads to the end, then closes the stream in finally, whether the read succeeds or
 * fails. Any IOException becomes a RuntimeException carrying the path.
 */
package app.bike.com.renderedideas.game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads resource files: text, and the model data as big-endian shorts, bytes or ints. A missing
 * or short file throws a RuntimeException naming it.
 */
public final class ResourceLoader {

	public static String readText(String path) {
		InputStream in = open(path);
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			// Chunks are gathered until end of stream and decoded as UTF-8 only at the end, so a
			// character split between two 1 KB reads still decodes.
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException("ResourceLoader " + path + ": " + e);
		} finally {
			close(in);
		}
	}

	public static short[] readShorts(String path, int count) {
		DataInputStream in = new DataInputStream(open(path));
		try {
			short[] values = new short[count];
			for (int i = 0; i < count; i++) {
				// readShort takes two bytes, high byte first, so count 10 needs 20 bytes; any
				// bytes after those are ignored.
				values[i] = in.readShort();
			}
			return values;
		} catch (IOException e) {
			throw new RuntimeException("ResourceLoader " + path + ": " + e);
		} finally {
			close(in);
		}
	}

	public static byte[] readBytes(String path, int count) {
		DataInputStream in = new DataInputStream(open(path));
		try {
			byte[] values = new byte[count];
			in.readFully(values);
			return values;
		} catch (IOException e) {
			throw new RuntimeException("ResourceLoader " + path + ": " + e);
		} finally {
			close(in);
		}
	}

	public static int[] readInts(String path, int count) {
		DataInputStream in = new DataInputStream(open(path));
		try {
			int[] values = new int[count];
			for (int i = 0; i < count; i++) {
				values[i] = in.readInt();
			}
			return values;
		} catch (IOException e) {
			throw new RuntimeException("ResourceLoader " + path + ": " + e);
		} finally {
			close(in);
		}
	}

	private static InputStream open(String path) {
		InputStream in = ResourceLoader.class.getResourceAsStream(path);
		if (in == null) {
			throw new RuntimeException("ResourceLoader: no resource " + path);
		}
		return in;
	}

	private static void close(InputStream in) {
		try {
			// A failing close is ignored, so it cannot replace the read's result or its exception.
			in.close();
		} catch (IOException e) {
		}
	}
}
