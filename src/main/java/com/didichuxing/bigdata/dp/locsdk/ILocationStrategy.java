/*
 * Package-private contract for location strategies that take an interval, locate mode, retrieve
 * callback and listeners, and can be started, stopped and dumped into a StringBuilder.
 */
package com.didichuxing.bigdata.dp.locsdk;

interface ILocationStrategy {

    void start();

    void setInterval(long interval);

    void setLocateMode(Config.LocateMode locateMode);

    void setRetrieveCallback(LocConfessor.RetrieveLocationCallback callback);

    void addListener(LocationUpdateInternalListener listener);

    void dump(StringBuilder sb);

    void stop();

}
