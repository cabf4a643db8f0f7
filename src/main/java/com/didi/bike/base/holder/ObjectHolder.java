/*
 * Keeps a hash set of objects and a private lock object, and neither constructor changes either of
 * them.
 */
package com.didi.bike.base.holder;

import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public class ObjectHolder {
    Set<Object> objects = new HashSet<>();

    private Object lock = new Object();

    public ObjectHolder() {

    }

    public ObjectHolder(Handler handler) {

    }


}
