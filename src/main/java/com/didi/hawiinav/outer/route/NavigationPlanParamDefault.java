/*
 * A plan parameter wrapper built with every field null, zero or false, which also carries a
 * RouteAttachInfo in planConfig.
 */
package com.didi.hawiinav.outer.route;

import com.didi.navi.outer.navigation.RouteAttachInfo;

public class NavigationPlanParamDefault extends NavigationPlanParamWrapperJson{
    public RouteAttachInfo planConfig;

    /**
     * Goes through the 13-argument constructor, so initialized ends up true and routeSegments
     * empty.
     */
    protected NavigationPlanParamDefault() {
        super(null, null, 0, false, false, 0, null, 0, null,
                null, 0, false, null);
    }
}
