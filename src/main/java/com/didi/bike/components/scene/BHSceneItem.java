/*
 * Scene switch item: an id used for matching and a name shown as label.
 */
package com.didi.bike.components.scene;

public class BHSceneItem {
    public int id;
    public String name;
}
