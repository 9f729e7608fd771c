/*
 * Operations a sound backend provides for music, effects and a regular update step.
 */
package com.obririx.DASH;

public interface SoundImplementation {

   public void playMusic(int num, boolean loop);
   public void loadSFX(int num);
   public void playSound(int num, boolean loop);
   public void stopSound(int num);
   public void stopMusic();
   public void update();
   public boolean isSoundStop();
}
