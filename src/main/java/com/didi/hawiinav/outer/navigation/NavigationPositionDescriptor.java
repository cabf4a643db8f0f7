/*
 * Groups whether a navigation position is valid with its attach result and event descriptor.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.navi.outer.navigation.NavigationAttachResult;
import com.didi.navi.outer.navigation.NavigationEventDescriptor;

public class NavigationPositionDescriptor {
    boolean valid;

    NavigationAttachResult attachResult;

    NavigationEventDescriptor eventDescriptor;
}
