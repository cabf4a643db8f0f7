/*
 * Runs the driving data query and the car location query, and each one reports through its own
 * callback.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

public interface IDrivingQuery {

    void doQuery(IDrivingDataCallback dataCallback);

    void doQuerytCarLocation(IDrivingLocaionCallback locaionCallback);
}
