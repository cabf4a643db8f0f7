/*
 * Builds a Google-vendor Map over a proxy IMapDelegate that only logs the calls it gets, to check
 * what MapCompat sends around a camera animation. Padding is set first and the log cleared, so the
 * assertion sees only animateCamera's calls: the set padding put back, the animation, then 20 on
 * every side.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import static org.junit.Assert.assertEquals;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.model.CameraUpdateFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * On a Google map the padding set through MapCompat is on the map while the camera animates.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCompatTest {

    @Test
    public void googleAnimationRunsWithTheSetPadding() {
        final List<String> calls = new ArrayList<>();
        IMapDelegate vendor = (IMapDelegate) Proxy.newProxyInstance(IMapDelegate.class.getClassLoader(),
                new Class<?>[]{IMapDelegate.class}, (proxy, method, args) -> {
                    // Only setPadding logs its arguments, so the log shows which padding was
                    // applied; every proxied call returns null.
                    calls.add(method.getName() + ("setPadding".equals(method.getName()) ? Arrays.toString(args) : ""));
                    return null;
                });
        Map map = new Map(RuntimeEnvironment.getApplication(), vendor, MapVendor.GOOGLE, null);

        MapCompat.setPadding(map, 10, 200, 10, 300);
        calls.clear();
        MapCompat.animateCamera(map, CameraUpdateFactory.zoomTo(15), MapCompat.ANIMATE_DURATION, null);

        assertEquals(Arrays.asList("setPadding[10, 200, 10, 300]", "animateCamera", "setPadding[20, 20, 20, 20]"), calls);
    }
}
