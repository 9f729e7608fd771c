/*
 * Keeps a table of resource entries read from a header raw resource, decodes images on demand and
 * caches them per entry. When a decode fails or a pixel budget is exceeded, it evicts the least
 * recently used cached entries. loadFS must run before any lookup, since findFile returns null
 * while the table is absent. loadFS also attaches typed metadata, such as ints, strings, int
 * arrays, ImageSlice and Animation objects, to entries. Saved records are private app files named
 * by their decimal id.
 */
package com.obririx.DASH;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FS {
	private static final String RMS_BASE_FILE = "rms";

	protected static final int FSNT_VOID = 0, FSNT_DATA = 1, FSNT_IMAGE = 2, FSNT_SOUND = 3,
		FSNT_FONT = 4, FSNT_STRING = 5, FSNT_STRARRAY = 6;

	protected static final int METATYPE_INT = 0, METATYPE_STRING = 1, METATYPE_INT_ARRAY = 2,
		METATYPE_CLASS_IMAGESLICE = 3, METATYPE_CLASS_ANIMATION = 4;

	protected static boolean dontJitImages, imageHeapIsSeparate;

	/**
	 * Sum of width times height of decoded bitmaps; getImageRaw adds, dumpOldest subtracts an
	 * evicted bitmap and loadFS resets it.
	 */
	public static long pixelsLoaded = 0;


	// --------------------------------------------------

	protected static class FSNode {
		/**
		 * Each entry takes id, offset and length from the header. rawObject caches the decoded
		 * Bitmap, accessTick orders entries for eviction, and recyclable false shields an entry
		 * from eviction.
		 */
		int id;
		int offset;
		int length;
		int type;
		int unused;

		long accessTick = 0;
		boolean recyclable = true;

		byte[] data;

		Object rawObject;
		Object dashObject;
		Object[] meta;

		public FSNode() {
			id = -1;
			type = FSNT_VOID;
			data = null;
			rawObject = null;
			dashObject = null;
			meta = null;
		}
	}

	protected static FSNode[] fileTable = null;

	/**
	 * Each image access stamps its entry with this value and then increments it, so a larger tick
	 * means a more recent use.
	 */
	protected static long m_accessTick = 0;

	/**
	 * Stays true only while every header entry's id equals its index, which lets findFile index
	 * the array directly; loadFS clears it otherwise.
	 */
	protected static boolean usesConsecutiveIDs = true;

	protected FS() {
	}

	protected static FSNode findFile(int fileID) {
		if (fileTable == null) {
			return null;
		} else if (!usesConsecutiveIDs) {
			// This path assumes the table is sorted by ascending id.
			int hi, low, med;

			// binary search
			hi = fileTable.length;
			low = 0;
			while (hi > low + 1)
			{
				med = (hi + low) / 2;
				int comp = fileTable[med].id - fileID;
				if (comp == 0)
					hi = low = med;
				else if (comp > 0)
					hi = med;
				else // comp < 0
					low = med + 1;
			}
			if (low >= fileTable.length || fileTable[low].id != fileID)
				return null; // no match

			return fileTable[low];
		} else { // is consecutive
			if (fileID < 0)
				return null;
			if (fileID >= fileTable.length)
				return null;

			return fileTable[fileID];
		}
	}

	protected static void createTable(int count) {
		fileTable = new FSNode[count];
		for (int i = 0; i < count; i++)
			fileTable[i] = new FSNode();
	}

	protected static Bitmap getImageRaw(int fileID, boolean isLowQuality) {
		Bitmap rawObject;
		FSNode file = findFile(fileID);

		if (file == null) {
			throw new RuntimeException("Unable to load sp image " + fileID);
		}

		// The tick is stamped before the cache check, so cache hits also count as recent use.
		file.accessTick = m_accessTick++;

		if (file.rawObject != null)
			rawObject = (Bitmap) file.rawObject;
		else {
			try {

				DataInputStream in = new DataInputStream(Frogger.me.getResources().openRawResource(
						2130968577 + fileID));
				Bitmap img = BitmapFactory.decodeStream(in);
				in.close();

				// Conversion happens only when the caller asks for it and the provider is in low
				// quality mode; the copy is what gets cached.
				if (isLowQuality && DashResourceProvider.m_isLowQuality) {
					img = img.copy(Bitmap.Config.ARGB_4444, false);
				}

				file.rawObject = img;
				pixelsLoaded += (img.getWidth() * img.getHeight());
			} catch (Throwable t) {
				DashError
					.appendError("error decoding image id " + fileID + ", " + t + "\n");
				return retryImage(fileID);
			}

			rawObject = (Bitmap) file.rawObject;
		}

		return rawObject;
	}

	private static Bitmap retryImage(int fileID) {
		int oldcount = dumpOldest();
		// With nothing left to evict, a retry could not free memory, so it fails here instead of
		// recursing.
		if (oldcount <= 0) {
			DashError.appendError("failing image " + fileID + "\n");
			throw new RuntimeException("out of memory loading file " + fileID);
		}

		// dump several more to make sure we have free space
		for (int i = 0; i < 12; i++) {
			oldcount = dumpOldest();
		}

		System.gc();
		DashError.appendError("retrying image " + fileID + "\n");
		return getImageRaw(fileID, false);
	}

	private static int dumpOldest() {
		int target_id = -1;
		// Every stamped tick is lower than the current counter, so any loaded entry beats this
		// bound; with entries at ticks 5, 2 and 9, the one at tick 2 is chosen.
		long target_tick = m_accessTick;
		int i;

		// Only recyclable entries still holding a bitmap or data are candidates; dashObject and
		// meta are kept.
		for (i = 0; i < fileTable.length; i++)
			if (fileTable[i].recyclable) {
				if (fileTable[i].rawObject != null || fileTable[i].data != null) {
					if (target_tick > fileTable[i].accessTick) {
						target_tick = fileTable[i].accessTick;
						target_id = i;
					}
				}
			}

		int result = 0;

		if (target_id > -1)
		{
			if (fileTable[target_id].rawObject instanceof Bitmap) {
				Bitmap img = (Bitmap) fileTable[target_id].rawObject;
				pixelsLoaded -= (img.getWidth() * img.getHeight());
			}
			fileTable[target_id].rawObject = null;
			fileTable[target_id].data = null;

			result = 1;
		}

		// 1 means one entry was evicted and 0 that nothing qualified, which callers use to stop.
		return result;
	}

	public static void hugeDump() {
		for (int i = 0; i < fileTable.length; i++)
			if (fileTable[i].recyclable) {
				if (fileTable[i].rawObject != null || fileTable[i].data != null)
				{
					fileTable[i].rawObject = null;
					fileTable[i].data = null;
				}
				//  keep dashObject.. if it's not garbage collected, it doesn't take but so much
				// extra space
			}

		System.gc();
	}

	public static void trimPixelsTo(long pixels) {
		// Evicts oldest entries until within budget or nothing is left; e.g. with 2,000,000 loaded
		// against 1,500,000, dropping a 512 by 512 image leaves 1,737,856, so another goes.
		while (pixelsLoaded > pixels) {
			if (dumpOldest() == 0)
				break;
		}
	}

	public static int getMetaLength(int fileID) {
		FSNode file = findFile(fileID);

		if (file == null) {
			return 0;
		} else {
			if (file.meta == null)
				return 0;
			else
				return file.meta.length;
		}
	}

	public static Animation getAnimation(int fileID) {
		FSNode file = findFile(fileID);

		if (file == null) {
			return null;
		} else {
			if (file.meta != null) {

				// The first Animation among the entry's metadata wins.
				for (int i = 0; i < file.meta.length; i++) {
					if (file.meta[i] instanceof Animation) {
						return (Animation) file.meta[i];
					}
				}
			}
		}
		return null;
	}

	public static ImageSlice getImageSlice(int fileID) {
		FSNode file = findFile(fileID);

		if (file == null) {
			return null;
		} else {
			if (file.meta != null) {

				for (int i = 0; i < file.meta.length; i++) {
					if (file.meta[i] instanceof ImageSlice) {
						return (ImageSlice) file.meta[i];
					}
				}
			}
		}
		return null;
	}

	public static Object getMeta(int fileID, int metaIndex) {
		FSNode file = findFile(fileID);

		if (file == null) {
			return null;
		} else {
			if (file.meta == null)
				return null;
			if (metaIndex >= file.meta.length)
				return null;
			return file.meta[metaIndex];
		}
	}

	protected static void loadFS(int headerFile) throws IOException {
		int size, count, validbytes, metadataSize, i;
		FSNode file;
		DataInputStream in = new DataInputStream(Frogger.me.getResources()
			.openRawResource(headerFile));

		// The header starts with four ints: a total size, the entry count, a valid byte count and
		// the byte length of the metadata section.
		size = in.readInt();

		count = in.readInt();
		validbytes = in.readInt();
		metadataSize = in.readInt();

		pixelsLoaded = 0;

		DashError
			.appendError("read meta: size " + size + ", count " + count + ", valid " +
				validbytes + ", metafile " + metadataSize);

		createTable(count);
		DashError.appendError("filetable is " + fileTable);

		// Each entry is four ints. Any id that differs from its position switches findFile to
		// binary search, which the metadata loop below already uses.
		for (i = 0; i < count; i++) {
			file = fileTable[i];
			file.id = in.readInt();
			file.offset = in.readInt();
			file.length = in.readInt();
			file.unused = in.readInt();

			file.data = null;
			file.rawObject = null;
			file.dashObject = null;
			file.meta = null;

			if (file.id != i)
				usesConsecutiveIDs = false;
		}

		// Every byte consumed is subtracted from metadataSize, so the loop ends with the section.
		// Each block holds an entry id, a value count and that many typed values.
		while (metadataSize > 0) {
			int id, numEntries, type;

			id = in.readInt();
			metadataSize -= 4;

			numEntries = in.readInt();
			metadataSize -= 4;

			file = findFile(id);

			file.meta = new Object[numEntries];
			for (i = 0; i < numEntries; i++) {
				type = in.readInt();
				metadataSize -= 4;

				switch (type) {
					case METATYPE_INT:
						file.meta[i] = new Integer(in.readInt());
						metadataSize -= 4;
						break;
					case METATYPE_STRING:
						file.meta[i] = readString(in);
						// Strings take one byte per character plus a zero terminator, hence length
						// plus one.
						metadataSize -= ((String) file.meta[i]).length() + 1;
						break;
					case METATYPE_INT_ARRAY: {
						int size2 = in.readInt();
						metadataSize -= 4;
						file.meta[i] = new int[size2];
						for (int j = 0; j < size2; j++) {
							((int[]) file.meta[i])[j] = in.readInt();
							metadataSize -= 4;
						}
					}
						break;
					case METATYPE_CLASS_IMAGESLICE: {
						int numCells = in.readInt();
						metadataSize -= 4;
						int[] temp = new int[numCells];
						for (int j = 0; j < numCells; j++) {
							temp[j] = in.readInt();
							metadataSize -= 4;
						}
						file.meta[i] = new ImageSlice(temp);
					}
						break;
					case METATYPE_CLASS_ANIMATION: {
						int elements = in.readInt();
						metadataSize -= 4;
						int[] temp = new int[elements];
						for (int j = 0; j < elements; j++) {
							temp[j] = in.readInt();
							metadataSize -= 4;
						}
						file.meta[i] = new Animation(temp);
					}
						break;
				}
			}
		}

		in.close();
	}

	protected static byte[] getFile(int fileID) {
		byte[] tempdata = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataInputStream dis = new DataInputStream(Frogger.me.getResources()
			.openRawResource(2130968577 + fileID));

		try {
			tempdata = new byte[256];
			int bytesread = dis.read(tempdata);
			while (bytesread > 0) {
				baos.write(tempdata, 0, bytesread);
				bytesread = dis.read(tempdata);
			}
			dis.close();
		} catch (Exception e) {
			// After a read error the stream is closed and the bytes gathered so far are returned;
			// only a failed close gives null.
			try {
				dis.close();
			} catch (Exception e2) {
				DashError.appendError("getfile(" + fileID + ") error2 " + e2);
				return null;
			}

			return baos.toByteArray();
		}

		return baos.toByteArray();
	}

	protected static String readString(DataInputStream in) {
		String retval = "";
		int ch;

		try {
			// Reads bytes up to a zero byte, widening each to a char; on an exception the partial
			// string is returned.
			while ((ch = in.read()) != 0) {
				retval = retval + (char) ch;
			}
		} catch (Exception e) {
			DashError
				.appendError("FS.readString error " + e + ", got retval >>" + retval +
					"<< so far.");
		}

		return retval;
	}

	public static boolean unloadResource(int fileID) {
		FSNode file = findFile(fileID);
		boolean unloaded = false;

		if (file == null) {
			unloaded = false;
		} else {
			// True only when something was cached; meta is kept, so metadata lookups still work
			// after unloading.
			unloaded = (file.data != null || file.rawObject != null || file.dashObject != null);
			file.data = null;
			file.rawObject = null;
			file.dashObject = null;
			file.type = FSNT_VOID;
		}
		return unloaded;
	}

	public static void setRecyclable(int fileID, boolean recyclable) {
		FSNode file = findFile(fileID);

		if (file != null) {
			file.recyclable = recyclable;
		}
	}


	// functions to write/read saved records
	protected static int writeRMS(int id, byte[] data) {
		try {
			setRecord(id, data);
			// Returns the byte count on success and -1 after any failure.
			return data.length;
		} catch (Exception e) {
			DashError.appendError("error writing rms " + id + ", " + e);
		}
		return -1;
	}

	protected static byte[] readRMS(int id) {
		try {
			// getRecord catches its own errors and returns null, so a missing record yields null
			// without reaching this handler.
			return getRecord("" + id);
		} catch (Exception e) {
			DashError.appendError("error reading rms " + id + ", " + e + "\n");
			return null;
		}
	}

	protected static boolean checkRecord(int id) {
		// A record exists when the app's private file list holds a file named by the decimal id.
		String[] list = Frogger.me.fileList();
		for (int i = 0; i < list.length; i++) {
			System.out.println("checking record " + list[i]);
			if (list[i].equals("" + id))
				return true;
		}
		return false;
	}

	private static void setRecord(int id, byte[] data) throws Exception {
		// If openRS could not open the file it returns null; the write then throws, and writeRMS
		// reports -1.
		try {
			// open the file
			FileOutputStream r = openRS(id);
			try {
				r.write(data);
			} finally {
				r.close();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private static FileOutputStream openRS(int id) {
		FileOutputStream r = null;
		try {
			// MODE_PRIVATE replaces any existing record of that id.
			r = Frogger.me.openFileOutput("" + id, Context.MODE_PRIVATE);
		} catch (Exception e) {
			DashError.appendError("error opening rms " + id + ", " + e + "\n");
		}
		return r;
	}

	private static byte[] getRecord(String filename) throws Exception {
		byte[] tempBuff;
		try {
			FileInputStream fin = Frogger.me.openFileInput(filename);
			// The buffer is sized from available() and filled by one read.
			tempBuff = new byte[fin.available()];
			fin.read(tempBuff);
			fin.close();
		} catch (Exception e) {
			tempBuff = null;
		}
		return tempBuff;
	}


}
