/*
 * Declares one boolean event callback taking an event type, a source uid and int parameters.
 */
package com.obririx.DASH.DASH_WIDGETS;

public interface DashWidget_EventListener extends DashWidgetDefines {
    boolean HandleEvent(eDWD_Events evt, int uidFrom, int[] params);
}
