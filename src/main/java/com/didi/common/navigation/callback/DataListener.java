/*
 * A single-method callback that receives NavigationDataEvent objects.
 */
package com.didi.common.navigation.callback;

import com.didi.common.navigation.data.NavigationDataEvent;

public interface DataListener {

    void onDataEvent(NavigationDataEvent event);

}
