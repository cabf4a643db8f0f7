/*
 * Its getInstance returns a separate singleton, distinct from the instance HttpManager.getInstance
 * returns.
 */
package com.didi.bike.kop;

public class KopManager extends HttpManager {

    private KopManager() {}

    public static KopManager getInstance() {
        return Holder.INSTANCE;
    }

    static class Holder {
        private static KopManager INSTANCE = new KopManager();
    }
}
