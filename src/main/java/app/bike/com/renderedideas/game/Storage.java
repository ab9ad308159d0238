package app.bike.com.renderedideas.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's key-value settings, kept in one record store so they last between starts. Each
 * record holds one pair: the key and then the value, both written with writeUTF.
 */
public final class Storage {
	private static final String STORE_NAME = "bike";

	/**
	 * Returns the value stored under key, or null when there is none.
	 */
	public static synchronized String read(String key) {
		RecordStore store = null;
		try {
			// The store is opened and closed on every call. A failure is logged and returns null,
			// the same as a missing key.
			store = RecordStore.openRecordStore(STORE_NAME, true);
			int id = find(store, key);
			if (id != 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				// Skips the key; the value follows it.
				in.readUTF();
				return in.readUTF();
			}
		} catch (Exception e) {
			System.out.println("Storage.read " + key + ": " + e);
		} finally {
			close(store);
		}
		return null;
	}

	/**
	 * Stores value under key, replacing the record that already holds key.
	 */
	public static synchronized void write(String key, String value) {
		RecordStore store = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] data = bytes.toByteArray();

			store = RecordStore.openRecordStore(STORE_NAME, true);
			int id = find(store, key);
			// Replaces the record in place, so one key keeps one record and its id.
			if (id != 0) {
				store.setRecord(id, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			System.out.println("Storage.write " + key + ": " + e);
		} finally {
			close(store);
		}
	}

	/**
	 * The id of the record that holds key, or 0 when none does (record ids start at 1).
	 */
	private static int find(RecordStore store, String key) throws Exception {
		// A linear scan that reads every record, so each call costs time in proportion to the
		// number of keys. With two records for one key, the first found wins.
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		while (records.hasNextElement()) {
			int id = records.nextRecordId();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
			if (in.readUTF().equals(key)) {
				return id;
			}
		}
		return 0;
	}

	private static void close(RecordStore store) {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				System.out.println("Storage: " + e);
			}
		}
	}
}
