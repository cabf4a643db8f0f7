/*
 * Posts each action to a main-thread handler with a delay of offset times its index, so the
 * actions run in list order, spaced offset milliseconds apart.
 */
package com.quavinex.blackhorse.utils;

import java.util.List;

public class DebugUtil {

    public interface DebugAction extends Runnable {
    }
    public static void action(List<DebugAction> actions, int offset) {
        MainHandler handler =  new MainHandler();
        for (int i = 0; i < actions.size(); i++) {
            handler.postDelayed(actions.get(i), offset * i);
        }
    }
}
