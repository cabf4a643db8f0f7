/*
 * Pairs an int type with a name; the constructor sets both.
 */
package com.quavinex.blackhorse.data.unlock;

public class RideBikeType {
    public int type;
    public String name;

    public RideBikeType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
