/*
 * Pairs a timestamp string with an integer ETA value and prints both for logging.
 */
package com.didi.navi.outer.model;

public class FutureEtaInfo {
    public String timeStamp;
    public int eta;

    @Override
    public String toString() {
        return "FutureEtaInfo{" +
                "timeStamp='" + timeStamp + '\'' +
                ", eta=" + eta +
                '}';
    }
}
