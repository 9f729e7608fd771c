/*
 * Plays music through MediaPlayer and short effects through a SoundPool, deferring the work:
 * playMusic, stopMusic, playSound and stopSound only set queued flags, and update carries them
 * out. Music has one current player, released before the next one starts, while the music number
 * SND_START reuses winPlayer. Effect slots are indexed by effect number from 0 to NUM_SOUNDS - 1,
 * and an sfxPoolIDs entry of -1 marks a slot not yet loaded into the pool. isSoundStop does not
 * wait: it stops the music and applies pending effect stops at once.
 */
package com.obririx.DASH;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.openfeint.api.R;

import java.util.Hashtable;

public class SoundPlayer_Android implements SoundImplementation, SPDefines {

    
    private MediaPlayer player;
    private int queuedFile = -1;
    private boolean queuedLoop;
    private boolean queuedStop = false;
    static Hashtable<String, MediaPlayer> player_cache = new Hashtable<String, MediaPlayer>();
    int step = -1;
    private boolean soundStop = false;

    /* Sound Pool */
    public static final int MAX_SIMULTANEOUS_SOUNDS = 10;
    public static final int NUM_SOUNDS = 18;

    private SoundPool pool = new SoundPool(MAX_SIMULTANEOUS_SOUNDS, android.media.AudioManager.STREAM_MUSIC, 0);
    private int[] sfxPoolIDs = new int[NUM_SOUNDS];
    /**
     * Stream id from the latest play of each effect, set by update and used to stop that effect.
     */
    private int[] sfxStreamIDs = new int[NUM_SOUNDS];
    private boolean[] queuedStopFX = new boolean[NUM_SOUNDS];
    private boolean[] queuedFileFX = new boolean[NUM_SOUNDS];
    private MediaPlayer winPlayer;
    
    public SoundPlayer_Android() {
        
        
        for(int i = 0; i < sfxPoolIDs.length; i++) {
            sfxPoolIDs[i] = -1;
        }

        winPlayer = MediaPlayer.create(Frogger.me, R.raw.res_009);
        try {
            winPlayer.prepare();
        } catch (Exception e) {

        }
        
    }
    
    public boolean isSoundStop() {
        // Stops the music at once rather than through the queue, and always returns true.
        p_stop();
        for(int i = 0; i < queuedFileFX.length; i++) {
            if(queuedStopFX[i] && (sfxPoolIDs[i] != -1)) {
                pool.stop(sfxStreamIDs[i]);
                queuedStopFX[i] = false;
            }
        }
        soundStop = true;
        return soundStop;
    }

    public void playMusic(int file, boolean loop) {
        queuedStop = false;
        soundStop = false;
        queuedFile = file;
        step = 0;
        queuedLoop = loop;

    }

    /**
     * Indices outside 0..17 throw ArrayIndexOutOfBoundsException; the effect starts on the next
     * update.
     */
    public void playSound(int file, boolean loop) {
        // IF WE ALREADY HAVE IT LOADED, DONT LOAD IT AGAIN
        if(sfxPoolIDs[file] == -1) {
            // raw resources are numbered consecutively from this id
            sfxPoolIDs[file] = pool.load(Frogger.me, 2130968577 + file, 1);
        }
         
        queuedFileFX[file] = true;
        queuedStopFX[file] = false;
           
    }

    public void loadSFX(int file) {
        if(sfxPoolIDs[file] == -1) {
            sfxPoolIDs[file] = pool.load(Frogger.me, 2130968577 + file, 1);
        }
    }
        

    public void stopSound(int file) {
        // -1 stops every loaded effect
        if(file == -1) {
            for(int i = 0; i < queuedStopFX.length; i++) {
                if(sfxPoolIDs[i] != -1) {
                    queuedStopFX[i] = true;
                }
            }
        } else {
            if(sfxPoolIDs[file] != -1) {
                    queuedStopFX[file] = true;
            }
        }
        
    }


    public void stopMusic() {
        // Clearing queuedFile cancels a playMusic still waiting for update, and a later playMusic
        // clears queuedStop, so whichever call comes last before update wins.
        queuedFile = -1;
        queuedStop = true;
    }

    private void p_stop() {

        if (player != null) {
            try {
                player.stop();
                player.release();
               
                player = null;

            } catch (Throwable e) {
                // player is cleared even when stop or release fails, so a broken player is not
                // stopped again.
                player = null;
                DashError.appendError("android stopsound error " + e + "\n");
                e.printStackTrace();
            }

        }
        
        

    }
    private void p_stopFX(int file) {
        if(sfxPoolIDs[file] != -1) {
            pool.stop(sfxStreamIDs[file]);
        }
    }
    private void p_start(MediaPlayer p, boolean loop) throws Exception {

        p.setLooping(loop);
        // player is set before start, so a failed start still leaves it for p_stop to release.
        player = p;
        player.start();
    }

    public void update() {


        try {
            if (queuedStop) {
                p_stop();
                queuedStop = false;
                soundStop = true;
            }
            if (queuedFile != -1) { // a new sound file is queued to play
                 p_stop();

                 if(queuedFile == SND_START) {
                     winPlayer.start();
                 } else {
                     MediaPlayer tmpPlayer = MediaPlayer.create(Frogger.me, 2130968577 + queuedFile);
                     p_start(tmpPlayer, queuedLoop);
                 }
                 queuedFile = -1;

            }
            
            /* Sound Pool */
            for(int i = 0; i < queuedFileFX.length; i++) {
                
                // Play runs before stop, so a playSound followed by stopSound before the same
                // update starts the effect and stops it at once; a loop count of 0 plays it once.
                if(queuedFileFX[i] && (sfxPoolIDs[i] != -1)) {
                    sfxStreamIDs[i] = pool.play(sfxPoolIDs[i], 1.0F, 1.0F, 0, 0, 1.0F);
                    queuedFileFX[i] = false;
                } 

                if(queuedStopFX[i] && (sfxPoolIDs[i] != -1)) {
                    pool.stop(sfxStreamIDs[i]);
                    queuedStopFX[i] = false;
                }
                
            }
            
        } catch (Throwable e) {
            if ("device error".equals(e.getMessage())
                    || "error opening MIDI/tone device".equals(e.getMessage())) {
                DashError.appendError(":rt" + queuedFile + ":");
            } else if ("Player.start failed".equals(e.getMessage())) {
                // keep the queued file so it is retried on the next update
            } else {
                DashError.appendError(":ps " + queuedFile + " error " + e + ":");

                // Other failures drop the queued music so it is not retried on every update; if
                // the failure came after queuedFile was cleared, the log shows -1.
                queuedFile = -1;
            }
            e.printStackTrace();
        }

    }
}
