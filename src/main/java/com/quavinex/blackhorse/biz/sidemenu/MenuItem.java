/*
 * Plain holder for one side-menu entry: integer id, icon, name and optional description values,
 * plus a flag for showing a dot.
 */
package com.quavinex.blackhorse.biz.sidemenu;

public class MenuItem {
    public int id;
    public int icon;
    public int name;
    public boolean dot;
    public int desc;

    /**
     * Leaves desc at its default of 0.
     */
    public MenuItem(int id, int icon, int name, boolean dot) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.dot = dot;
    }

    public MenuItem(int id, int icon, int name, int desc, boolean dot) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.dot = dot;
        this.desc = desc;
    }


}
