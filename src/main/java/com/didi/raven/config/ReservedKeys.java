/*
 * Holds the four parameter names aid, oid, uid and p in one shared, mutable static list.
 */
package com.didi.raven.config;

import java.util.ArrayList;
import java.util.List;

public class ReservedKeys {
    public static List<String> keys;

    static {
        keys = new ArrayList<>();
        keys.add("aid");
        keys.add("oid");
        keys.add("uid");
        keys.add("p");
    }
}
