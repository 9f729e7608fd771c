/*
 * Holds a player's level, lives, score, unlocked levels and mode, and writes or reads only level,
 * lives and score as big-endian ints in that order. New instances get Init defaults, and the
 * stream constructor then overwrites the three stored fields. Score increases also grant extra
 * lives and raise the high score in SavePrefs.
 */
package com.obririx.DASH;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;

class SaveGame implements GameDefines, SPDefines
{
    /* Saved game state.
    * The high score is kept separately in SavePrefs.
    */

    public int currLevel;
    public int unlockedLevels;
    public int mode;
    public int numLives;
    public int score;

    public SavePrefs sp;
    public SaveGame(SavePrefs sp)
    {
        this.sp = sp;
        this.Init();
    }
        
    /**
     * If reading fails the exception propagates, so the caller never gets a half-read object.
     */
    public SaveGame(SavePrefs sp, FileInputStream fis)  throws Exception
    {
            this.sp = sp;
            this.Init();
            try
            {
                this.unserialize(fis);
            }
            catch (Exception e)
            {
                throw e;
            }
    }
    
    public void Init()
    {
        currLevel = 0;
        unlockedLevels = 0;
        mode = 0;
        numLives = 3;
        score = 0;
    }
    
	public void IncrementScore(int addToScore)
	{
    	// A life is granted on crossing the next multiple of 5000: score 4800 plus 300 reaches
    	// 5100, at least 5000, so numLives rises.
    	int mark = score / 5000;
    	int nextMark = (mark+1)*5000;
    	if  (score + addToScore >= nextMark)	// at most one extra life per call
    		numLives++;
    	score += addToScore;
    	// Compares against the stored preference, defaulting to 0, so the first positive score
    	// sets it.
    	if (score > sp.getPref("highScore",0))
    		sp.setPref("highScore", score);
	}        
    
    public void serializeToDataStream(DataOutputStream dos) throws Exception
    {
                // NOTE: SHOULD UNSERIALIZE IN THE SAME ORDER
                
            try
            {   
                dos.writeInt(currLevel);
                dos.writeInt(numLives);
                dos.writeInt(score);
            }
            catch (Exception e)
            {
                    throw e;
            }   
        }
    
    /**
     * Produces 12 bytes; the array is taken before the streams are closed.
     */
    public byte[] serialize() throws Exception
    {
        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        try
        {
            dos.writeInt(currLevel);
            dos.writeInt(numLives);
            dos.writeInt(score);
            byte[] b = baos.toByteArray();
            dos.close();
            baos.close();
            return b;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
    
  
    
    public void unserialize(FileInputStream fis)  throws Exception
    {
            // Wrapping and reading closes the file stream too, because unserialize closes the
            // DataInputStream.
            DataInputStream dis = new DataInputStream(fis);
            unserialize(dis);	
    }
    
    public void unserialize(DataInputStream dis) throws Exception
    {

            try
            {           
                    // Must read in the same order serialize writes, or the values land in the
                    // wrong fields.
                    currLevel = dis.readInt();
                    numLives = dis.readInt();
                    score = dis.readInt();
                    dis.close();

            }
            catch (Exception e)
            {
                    throw e;
            }
        
    }
    

    
}
