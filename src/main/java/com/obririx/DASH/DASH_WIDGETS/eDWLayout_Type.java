/*
 * Layout kind with two values, normal and two-column, visible only within this package.
 */
package com.obririx.DASH.DASH_WIDGETS;

enum eDWLayout_Type
{
    EDWL_NORMAL,
    EDWL_TWOCOLUMN
}
