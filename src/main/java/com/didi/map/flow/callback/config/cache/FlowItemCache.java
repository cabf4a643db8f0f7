/*
 * Holds a private list of arbitrary objects, created empty with each instance.
 */
package com.didi.map.flow.callback.config.cache;

import java.util.ArrayList;

public class FlowItemCache {

    private ArrayList<Object> items = new ArrayList<>();
}
