/*
 * Keeps the sound setting, high score and input choice in two ways: named integers in the app's
 * private "SavePrefs" SharedPreferences, and a fixed binary record of the three fields that
 * serialize writes and unserialize reads. Both constructors open the same store and set defaults
 * through init, and the stream constructor then overwrites the defaults from the record.
 */
package com.obririx.DASH;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;

class SavePrefs {
    public int prefSoundOn;
    public int highScore;
    public byte prefInput;

    SharedPreferences preferences;

    public SavePrefs() {
        // create the preferences
        preferences = DashEngine.myMidlet.getSharedPreferences("SavePrefs",Context.MODE_PRIVATE);

        init();
    }
    public SavePrefs(FileInputStream fis) throws Exception {
        preferences = DashEngine.myMidlet.getSharedPreferences("SavePrefs",Context.MODE_PRIVATE);

        // call init BEFORE unserialize() to set
        // the defaults if the data is missing
        init();

        try {
            unserialize(fis);
        } catch (Exception e) {
            throw e;
        }
    }

    private void init() {
        prefSoundOn = 1;
        highScore = 0;
        prefInput = 0;
    }
    public int getPref(String key, int def) {
        return preferences.getInt(key, def);
    }
    public int getPref(String key) {
        // Returns -1 when the key was never stored, so callers can tell a missing value apart from
        // a stored one.
        return preferences.getInt(key, -1);
    }
    public void setPref(String key, int value ) {
        SharedPreferences.Editor prefsEditor = preferences.edit();
        prefsEditor.putInt( key, value );
        // commit writes synchronously and returns only after the change is stored.
        prefsEditor.commit();
    }

    /**
     * Produces 9 bytes: the sound flag and the high score as 4-byte big-endian ints, then the
     * input choice as one byte; unserialize must read them in this same order.
     */
    public byte[] serialize() throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(prefSoundOn);
            dos.writeInt(highScore);
            dos.writeByte(prefInput);

            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();

            return data;
        } catch (Exception e) {
            throw e;
        }
    }

    public void unserialize(FileInputStream fis) throws Exception {

        DataInputStream dis = new DataInputStream(fis);
        try {
            prefSoundOn = dis.readInt();
            highScore = dis.readInt();
            prefInput = dis.readByte();

            dis.close();
        } catch (Exception e) {
            throw e;
        }
    }
    
}
