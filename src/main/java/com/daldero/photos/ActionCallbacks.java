package com.daldero.photos;

/**
 * Callback that receives an int value from a component.
 * 
 * 
 */
public interface ActionCallbacks {
	/**
	 * The int is passed as given; no range is enforced here.
	 */
	public void onResult(int resultCode);
}
