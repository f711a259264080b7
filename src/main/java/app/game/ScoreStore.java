/*
 * Keeps a five-entry high-score table, ordered from highest to lowest, in a named RMS record store
 * and mirrors it in the public names and scores arrays. Each entry is one record holding an int
 * score followed by a UTF name, at record ids 1 to 5. Most public reads reopen the store, reload
 * the arrays and close it again, so openStore has to come before loadRecords or saveRecords and
 * closeStore after. Exceptions from the store are caught inside each method, which leaves the
 * arrays with their previous values.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreStore {

	private RecordStore store = null;

	private String name = "";

	public String names[] = new String[5];

	public int scores[] = new int[5];

	public String lines[] = new String[5];

	/**
	 * On an empty store this fills the defaults and writes five records; on later runs it loads
	 * the table and writes the same values back.
	 */
	public ScoreStore(String storeName) {
		name = storeName;
		openStore();
		loadRecords();
		saveRecords();
		closeStore();
	}

	/**
	 * Default scores descend so the ordering that addScore relies on holds from the start.
	 */
	public void fillDefaults() {
		names[0] = "1";
		names[1] = "2";
		names[2] = "3";
		names[3] = "4";
		names[4] = "5";
		scores[0] = 100;
		scores[1] = 80;
		scores[2] = 60;
		scores[3] = 40;
		scores[4] = 20;
	}

	public void openStore() {
		try {
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
		}
	}

	public void closeStore() {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Any record count other than five appends five new records; exactly five overwrites ids 1 to
	 * 5 in array order.
	 */
	public void saveRecords() {
		try {
			if (!(store.getNumRecords() == 5)) {
				for (int i = 0; i < 5; i++) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeInt(scores[i]);
					dos.writeUTF(names[i]);
					byte[] record = baos.toByteArray();
					store.addRecord(record, 0, baos.size());
					baos.close();
					dos.close();
				}
			} else {
				for (int i = 0; i < 5; i++) {
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						DataOutputStream dos = new DataOutputStream(baos);
						dos.writeInt(scores[i]);
						dos.writeUTF(names[i]);
						byte[] record = baos.toByteArray();
						store.setRecord(i + 1, record, 0, record.length);
						baos.close();
						dos.close();
					} catch (Exception e) {
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Every getter reloads from the store, so it reflects writes made since the last read.
	 */
	public int getTopScore() {
		openStore();
		loadRecords();
		closeStore();
		return scores[0];
	}

	public int getLowestScore() {
		openStore();
		loadRecords();
		closeStore();
		return scores[4];
	}

	public String getTopName() {
		openStore();
		loadRecords();
		closeStore();
		return names[0];
	}

	public String getLowestName() {
		openStore();
		loadRecords();
		closeStore();
		return names[4];
	}

	public String getName(int i) {
		openStore();
		loadRecords();
		closeStore();
		return names[i];
	}

	public int getScore(int i) {
		openStore();
		loadRecords();
		closeStore();
		return scores[i];
	}

	/**
	 * Each line is the name, three spaces and the score, built from freshly loaded data.
	 */
	public void formatLines() {
		openStore();
		loadRecords();
		closeStore();
		for (int i = 0; i < 5; i++) {
			lines[i] = (names[i] + "   " + scores[i]);
		}
	}

	public void touch() {
		openStore();
		loadRecords();
		closeStore();

	}

	public void ping() {
		openStore();
		loadRecords();
		closeStore();

	}

	/**
	 * An empty store gets the defaults with nothing read. The buffer grows to the largest record
	 * and is reused, and readInt and readUTF read only the bytes that belong to the record.
	 */
	public void loadRecords() {
		try {
			if (store.getNumRecords() <= 0) {
				fillDefaults();
				return;
			} else {
				byte[] buffer = new byte[5];
				for (int i = 0; i < store.getNumRecords(); i++) {
					if (store.getRecordSize(i + 1) > buffer.length)
						buffer = new byte[store
								.getRecordSize(i + 1)];
					store.getRecord(i + 1, buffer, 0);
					ByteArrayInputStream bais = new ByteArrayInputStream(
							buffer);
					DataInputStream dis = new DataInputStream(bais);
					scores[i] = dis.readInt();
					names[i] = dis.readUTF();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * i is a record id, which starts at 1, not an array index.
	 */
	public void deleteScore(int i) {
		openStore();
		try {
			store.deleteRecord(i);
		} catch (Exception e) {
		}
		closeStore();
	}

	/**
	 * The first slot whose score is below sc receives the entry, and lower entries shift down so
	 * the fifth drops off; adding 70 to 100,80,60,40,20 stops at index 2 and gives
	 * 100,80,70,60,40. A score not above any entry is not stored.
	 */
	public void addScore(String nm, int sc) {
		int i = 0;
		boolean inserted = false;
		openStore();
		loadRecords();
		while ((i < 5) & !inserted) {
			if ((scores[i] < sc) & (i <= 4)) {
				for (int j = 3; j >= i; j--) {
					names[j + 1] = names[j];
					scores[j + 1] = scores[j];
				}
				scores[i] = sc;
				names[i] = nm;
				inserted = true;
			}
			i = i + 1;
		}
		saveRecords();
		closeStore();
	}
}
