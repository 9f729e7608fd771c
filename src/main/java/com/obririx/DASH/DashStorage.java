/*
 * Static helpers for persistent storage. Ints and strings go into numbered slots through
 * FS.writeRMS and FS.readRMS, and byte blobs go into app-private files opened through the Context
 * held by Frogger.me.
 */
package com.obririx.DASH;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

////////////////////////////////////////////////////////////////////////////////
public class DashStorage
{
	public static boolean storeInt(int index, int data)
	{
		byte[] bytes = toBytes(data);
		int result = FS.writeRMS(index, bytes);
		// Succeeds only if every byte was written.
		return result == bytes.length;
	}

	public static boolean storeString(int index, String s)
	{
		byte[] bytes = s.getBytes();
		int result = FS.writeRMS(index, bytes);
		return result == bytes.length;
	}
	
	public static void storeData(String id, byte[] data) throws Exception
	{
		try{
			FileOutputStream fos = Frogger.me.openFileOutput(id, Context.MODE_PRIVATE);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Returns -1 when the slot is missing or shorter than 4 bytes, so a stored -1 reads back the
	 * same as a missing slot.
	 */
	public static int loadInt(int index)
	{
		byte[] bytes = FS.readRMS(index);
		int retval = 0;
		if (bytes == null || bytes.length < 4)
			retval = -1;
		else {
			// Least significant byte first, matching toBytes: bytes 04 03 02 01 rebuild
			// 0x01020304.
			retval = (bytes[3] & 0xFF) << 24;
		retval |= (bytes[2] & 0xFF) << 16;
		retval |= (bytes[1] & 0xFF) << 8;
		retval |= bytes[0] & 0xFF;
		}
		return retval;
	}
	
	public static String loadString(int index)
	{
		byte[] bytes = FS.readRMS(index);
		// A missing slot or a leading zero byte reads as an empty string.
		return bytes == null ? "" : bytes[0] == 0 ? "" : new String(bytes);
	}

	public static FileInputStream loadData(String id) throws Exception
	{
		try{
			// The caller owns the stream and must close it.
			FileInputStream fis = Frogger.me.openFileInput(id);
			return fis;
		}
		catch (Exception ex){
			ex.printStackTrace();
			throw ex;
		}
	}
	
	public static boolean init(int size)
	{ 
		// always return true.
		return true;
	}

	
	public static boolean checkFile(String filename)
	{ 	
		try{
			// Opening the file and closing it again only tests whether it exists and can be read.
			FileInputStream fis = Frogger.me.openFileInput(filename);
			fis.close();
			return true;
		}
		catch (Exception e){
			// file missing or unreadable
		}
		return false;
	}
	
	
	protected static byte[] toBytes(int i)
	{
		byte[] result = new byte[4];

		result[0] = (byte) (i & 0xFF);
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[2] = (byte) ((i >> 16) & 0xFF);
		result[3] = (byte) ((i >> 24) & 0xFF);

		return result;
	}

	// the constructor is private, declared in order to disable instantiation.
	private DashStorage() {}
};
