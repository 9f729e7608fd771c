/*
 * Integer ids for images, sounds, maps and animations, passed to loaders such as
 * DashResourceProvider.getImage. Classes implementing the interface use the names unqualified. The
 * values cover each number from 0 to 66 exactly once, so a new id should take 67.
 */
package com.obririx.DASH;

interface SPDefines
{
    static final int IMG_FROGGER_LOGO = 0;
    
    /**
     * Sound ids follow the logo and run consecutively from 1 to 18.
     */
    static final int SND_0				= 1;
    static final int SND_1              = 2;
    static final int SND_2              = 3;
    static final int SND_3              = 4;
    static final int SND_4              = 5;
    static final int SND_5              = 6;
    static final int SND_6              = 7;
    static final int SND_7              = 8;
    static final int SND_START         	= 9;        
    static final int SND_OVER          	= 10;        
    static final int SND_CLEAR         	= 11;
    static final int SND_JUMP		= 12;
    static final int SND_ACCEPT         = 13;        
    static final int SND_SPLASH        	= 14;        
    static final int SND_DIE_LAND		= 15;
    static final int SND_BGM1        	= 16;        
    static final int SND_BGM2          	= 17;        
    static final int SND_BGM3        	= 18;        
        
    /**
     * Binary map ids, one per level from 19 to 23.
     */
    static final int MAP_01_BIN         = 19;
    static final int MAP_02_BIN         = 20;
    static final int MAP_03_BIN         = 21;
    static final int MAP_04_BIN         = 22;
    static final int MAP_05_BIN         = 23;
    
    /**
     * Map data and its image are separate resources.
     */
    static final int MAP_01_DAT         = 24; 
    static final int MAP_01_IMG         = 25;
        
    /**
     * Animated scenery ids from 26 to 30.
     */
    static final int WATER_ANIM_NEAR	= 26;
    static final int WATER_ANIM_FAR		= 27;
    static final int BUSH_ANIM_LARGE	= 28;
    static final int BUSH_ANIM_SMALL	= 29;
    static final int BUSH_ANIM_MED		= 30;
    
    /**
     * Sprite ids for platforms and enemies from 31 to 39.
     */
    static final int IMG_PLATFORM_LOG4  = 31;
    static final int IMG_PLATFORM_LOG3  = 32;        
    static final int IMG_PLATFORM_LOG2 	= 33;
    static final int IMG_PLATFORM_TURTLE= 34;    
    static final int IMG_FLY           	= 35;    
    static final int IMG_ENEMY_SNAKE 	= 36;
    static final int IMG_ENEMY_CROC 	= 37;
    static final int IMG_ENEMY_GATOR	= 38;        
    static final int IMG_ENEMY_CARS 	= 39;    

    static final int IMG_WAKE			= 40;
    static final int IMG_SMOKE          = 41;
    static final int IMG_FROGGER_NEW	= 42;
    static final int IMG_PURPLE_FROG	= 43;
    static final int IMG_ENEMY_OTTER    = 44;
    
    /**
     * Menu, interface and cabinet ids are mostly consecutive from 45.
     */
    static final int IMG_MENU_BG = 45;
    static final int IMG_MENU_BOX = 46;
    static final int IMG_MENU_CLOUDS = 47;
    static final int IMG_MENU_GRASS = 48;
    static final int IMG_MENU_ICONS = 49;
    static final int IMG_MENU_ICONS_HIGHLIGHTED = 50;
    static final int IMG_MENU_GRASS_ANIMATION  = 51;
    static final int IMG_MENU_OPTION_IMAGE = 52;
    static final int IMG_TIMEBAR = 53;
    static final int IMG_TRIAL_SPLASH  = 54;
    static final int IMG_PURCHASE_BUTTON  = 55;
    static final int IMG_PURCHASE_BUTTON_HIGHLIGHTED  = 56;
    static final int IMG_FROGGER_LIVES    = 57;
    static final int IMG_LEVEL_OLIVE = 58;
    static final int IMG_KONAMI = 59;    
    static final int IMG_CABINET_BG = 60;
    static final int IMG_CABINET_COVER = 61;
    /**
     * Listed out of numeric order: the joystick ids below take 62 to 64, so the button holds 65.
     */
    static final int IMG_CABINET_BUTTON = 65;    
    static final int IMG_JOYSTICK_BASE = 62;
    static final int IMG_PEG = 63;
    static final int IMG_JOYSTICK = 64;
    static final int IMG_CABINET_BG_XOOM = 66;
}
