package com.didi.dimina.starbox;

import android.content.Context;

import com.didi.dimina.container.AppContextHolder;

/**
 * The container's debug toolbox, which hosts start in debug builds. Its tool that this tree holds
 * is the container's debug log: once started, the container logs what it does.
 */
public final class StarBox {

    private StarBox() {
    }

    public static void init(Context context) {
        AppContextHolder.setLogEnabled(true);
    }
}
