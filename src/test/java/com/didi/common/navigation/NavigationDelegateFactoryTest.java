/*
 * Creates a Google-vendor Map through MapView and checks that NavigationDelegateFactory and
 * SctxDelegateFactory return the Google navigation and passenger classes for it.
 */
package com.didi.common.navigation;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.navigation.adapter.googleadapter.GoogleNavigation;
import com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The navigation factories load the vendor's adapters by name for a map of that vendor.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDelegateFactoryTest {

    /**
     * Builds a map for a vendor. init must run before getMap so that the view is bound to that
     * vendor.
     */
    private static Map mapOf(MapVendor vendor) {
        Context context = RuntimeEnvironment.getApplication();
        MapView view = new MapView(context);
        view.init(vendor);
        return view.getMap();
    }

    @Test
    public void googleMapGetsGoogleNavigationAndPassenger() {
        Context context = RuntimeEnvironment.getApplication();
        Map map = mapOf(MapVendor.GOOGLE);
        assertTrue(NavigationDelegateFactory.create(context, map) instanceof GoogleNavigation);
        // Only the type of the result is checked. The string argument does not affect the
        // assertion.
        assertTrue(SctxDelegateFactory.create(context, map, "13800000000") instanceof GoogleSctxPassenger);
    }
}
