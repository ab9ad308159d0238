package app.store.com.renderedideas.platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's stored values: strings by key, one record (key, value) each in one record store, so
 * they last between starts.
 */
public final class GameData
{
	private static final String STORE = "GameData";

	/** The value stored under key, or null when there is none. */
	public static String get(String key)
	{
		try
		{
			// true makes the store on first use.
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			try
			{
				int id = find(store, key);
				if (id < 0)
				{
					return null;
				}
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				// The first string is the key; skip it to reach the value.
				in.readUTF();
				return in.readUTF();
			}
			finally
			{
				// Each open is matched by a close, even on an early return or a failure.
				store.closeRecordStore();
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in GameData.get " + e);
			// Every failure reads as no value, the same as a missing key.
			return null;
		}
	}

	/** Stores value under key, over the value stored there before. */
	public static void set(String key, String value)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Layout: key, then value, each with writeUTF's two-byte length. A string over 65535
			// encoded bytes throws, and nothing is stored.
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] record = bytes.toByteArray();

			RecordStore store = RecordStore.openRecordStore(STORE, true);
			try
			{
				int id = find(store, key);
				// A key is added once and replaced after, so set keeps one record per key.
				if (id < 0)
				{
					store.addRecord(record, 0, record.length);
				}
				else
				{
					store.setRecord(id, record, 0, record.length);
				}
			}
			finally
			{
				store.closeRecordStore();
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in GameData.set " + e);
		}
	}

	/** The id of the record holding key, or -1. */
	private static int find(RecordStore store, String key) throws RecordStoreException, IOException
	{
		// Reads every record each call, so the cost grows with the number of keys.
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		try
		{
			while (records.hasNextElement())
			{
				int id = records.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				if (in.readUTF().equals(key))
				{
					return id;
				}
			}
			return -1;
		}
		finally
		{
			// Frees the enumeration on every path, found or not.
			records.destroy();
		}
	}

	private GameData()
	{
	}
}
