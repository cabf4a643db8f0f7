/*
 * Holds the riding distance and minutes that SideMenuViewModel caches and posts.
 */
package com.quavinex.blackhorse.biz.sidemenu;

public class RidingInfo {

    public int ridingMiles;

    public int ridingMinutes;
}
