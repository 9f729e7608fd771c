/*
 * Plain record pairing an item type and number with a Vector2D offset.
 */
package com.obririx.DASH.DASH_WIDGETS;

import com.obririx.DASH.Vector2D;

class ButtonItems {
	byte itemType;
	
	Vector2D offset;
	
	int itemNum;
}
