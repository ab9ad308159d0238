package app.store.com.renderedideas.platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the game's resources, named by their path without the leading "/".
 */
public final class ResourceLoader
{
	/** The whole resource as UTF-8 text. */
	public static String readText(String path) throws IOException
	{
		InputStream in = ResourceLoader.class.getResourceAsStream("/" + path);
		// A missing resource becomes an IOException that names the path.
		if (in == null)
		{
			throw new IOException("No resource " + path);
		}
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int n;
			// Stops at end of stream, when read returns -1.
			while ((n = in.read(buffer)) > 0)
			{
				bytes.write(buffer, 0, n);
			}
			// Decoded only once the whole resource is read, so a character split across two reads
			// comes out whole.
			return new String(bytes.toByteArray(), "UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	private ResourceLoader()
	{
	}
}
