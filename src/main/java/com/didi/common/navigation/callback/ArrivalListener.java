/*
 * Arrival callbacks: a bare notice and one that carries NavigationStatusInfo.
 */
package com.didi.common.navigation.callback;

import com.didi.common.navigation.data.NavigationStatusInfo;

public interface ArrivalListener {
    void onArrival();

    void onArrivalInfo(NavigationStatusInfo info);
}
