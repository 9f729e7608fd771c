package com.obririx.DASH;

/**
 *
 * Interface to allow states to send messages back to the state manager
 * 
 */
public interface AppStateHandler
{
	/**
	* Change the current state
	* @param StateName : Specifies the name of the state to switch
	*/
	public void RequestStateChange(String StateName);

	/**
	* Terminates the current application
	*/
	public void RequestDestroy();

	/**
	 * Interface members are implicitly public, so implementers must declare this public. Assets
	 * are looked up by string key.
	 */
	Object getAsset(String str);
	
}
