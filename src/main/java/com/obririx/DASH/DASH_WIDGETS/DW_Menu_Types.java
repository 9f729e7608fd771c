package com.obririx.DASH.DASH_WIDGETS;

// Enum for the type of menu
enum DW_Menu_Types { 
	     /**
	      * Menu kinds. Inserting a constant shifts the ordinal() of every constant after it.
	      */
	     DW_MENU_STANDARD, 
	     DW_MENU_VERTICLE,
	     DW_MENU_DROPDOWN, 
	     DW_MENU_ROTATIONAL, 
	     DW_WM_STANDARD};
