package com.obririx.DASH.DASH_WIDGETS;

/**
 * Events reach HandleEvent with the sender's uid and an optional params array. DWD_ANIM_END
 * arrives with null params. DashWidget_Button uses its own drag dead zone of 20, not the 10 here.
 */
public interface DashWidgetDefines {

	// event types
	public enum eDWD_Events
	{
		// DWD_TOUCH_DRAG == params[0] => dx; params[1] => dy;
        DWD_TOUCH_PRESS,
        DWD_TOUCH_RELEASE,
        DWD_TOUCH_DRAG,
        // lists specific
        DWD_SCROLL_VERT_BEGIN,
        DWD_SCROLL_VERT_END,
        DWD_SCROLL_HORIZ_BEGIN,
        DWD_SCROLL_HORIZ_END,
        // List fast scrolling event
        DWD_SCROLL_VERT_AMT_START,
        DWD_SCROLL_VERT_AMT,
        DWD_SCROLL_VERT_AMT_END,
        DWD_SCROLL_HORIZ_AMT_START,
        DWD_SCROLL_HORIZ_AMT,
        DWD_SCROLL_HORIZ_AMT_END,
        // Buttons
        DWD_BUTTON_PRESSED,
        // Checkbox
        DWD_CHECKBOX_CHECKED,
        DWD_CHECKBOX_UNCHECKED,
        // For Menu Scrolling
        DWD_CURSOR_UP,
        DWD_CURSOR_DOWN,
        DWD_CURSOR_LEFT,
        DWD_CURSOR_RIGHT,
        DWD_CURSOR_SELECT,
        // Text Box
        DWD_TEXT_RETURN,
        // Animators
        DWD_ANIM_END,
    };
    
    // threshold for touch movement to trigger drag mode
    public static final int DRAG_MOVE_DEADZONE = 10;
    
    public static final int SCROLL_WEIGHT_DEPTH = 5;
    public static final int SCROLL_WEIGHT_SLOWDOWN = 5;
}
