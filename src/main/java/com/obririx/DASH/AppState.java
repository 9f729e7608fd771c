package com.obririx.DASH;

/**
 *
 * Interface for application state
 * 
 */
public interface AppState
{
	//Enum to define all possible input types
	public enum AVK
	{
		/**
		 * Abstract input kinds. KeyPressed and KeyReleased take raw int codes, so only HandleTouch
		 * receives these values.
		 */
		UP,
		DOWN,
		LEFT,
		RIGHT,
		SELECT,
		CLR,
		STAR,
		/**
		 * The pointer values tell HandleTouch whether X, Y belong to a press, a drag or a release.
		 */
		POINTER_PRESSED,
		POINTER_DRAGGED,
		POINTER_RELEASED
	};
	
	/**
	* Initialise
	* @param handler : Object that allows the sending of messages out of this state
	*/
	public void init(AppStateHandler handler);
	
	/**
	* Destroy and free memory used by this state
	*/
	public void Destroy();
	
	/**
	* Call when this state has lost focus
	*/
	public void Pause();
	
	/**
	* Call when this state has gained focus again
	*/
	public void Resume();

	/**
	* Update the logic for this state
	*/
	public void Update();
	
	/**
	* Render this state.
	* @param g : Graphics object to draw with
	*/
	public void Render(Graphics g);

    /**
    * Respond to a key press
    * @param KeyCode : Code of key that was pressed
    */
    public boolean KeyPressed(int KeyCode);

    /**
    * Respond to a key release
    * @param KeyCode : Code of key that was released
    */
    public boolean KeyReleased(int KeyCode);

    /**
    * Respond to a pointer (touch screen)
    * @param InputType : type of touch message
    * @param X : x coordinate
    * @param Y : y coordinate
    */
    public boolean HandleTouch(AVK InputType, int X, int Y);
	
	
}
