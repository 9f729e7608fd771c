/*
 * Wraps one SoundPlayer_Android backend behind null-checked methods that forward each call.
 * Callers keep this one object and call update regularly so the backend can carry out the requests
 * it has queued.
 */
package com.obririx.DASH;

public class SoundPlayer {
    SoundImplementation impl = null;

    public SoundPlayer() throws Exception {
        // Catching Throwable also turns errors raised while the backend is built into a logged
        // checked Exception, so construction either yields a backend or fails.
        try {
            impl = new SoundPlayer_Android();
        } catch (Throwable error) {
            DashError.appendError("sound implementation error " + error + "\n");
            throw new Exception("sound implementation error " + error);
        }
        if (impl == null) {
            throw new Exception("sound implementation error");
        }
    }
    public void playMusic(int num, boolean loop) {
        System.out.println("play music");
        if (impl != null) {
            impl.playMusic(num, loop);
        }
    }
    public void loadSFX(int num) {
        if (impl != null) {
            impl.loadSFX(num);
        }
    }

    public void playSound(int num, boolean loop) {
        if (impl != null) {
            impl.playSound(num, loop);
        }
    }

    /**
     * Stops only the music; effects are stopped through stopSFX.
     */
    public void stop() {
        if (impl != null) {
            impl.stopMusic();
        }
    }
    public boolean isSoundStop() {
        if(impl != null) {
            return impl.isSoundStop();
        } else {
            return false;
        }
    }
    public void stopSFX(int num) {
        if(impl != null) {
            impl.stopSound(num);
        }
    }
    public void update() {
        if (impl != null) {
            impl.update();
        }

    }
}
