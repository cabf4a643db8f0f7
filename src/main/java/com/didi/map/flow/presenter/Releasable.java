/*
 * Lets a holder free a presenter's resources without seeing its other members.
 */
package com.didi.map.flow.presenter;

public interface Releasable {
    void release();
}
