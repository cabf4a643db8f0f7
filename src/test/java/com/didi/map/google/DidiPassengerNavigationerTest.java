package com.didi.map.google;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A segmented route is drawn as lines of twelve points that join: each next line starts where the
 * last one ended, and no point of the route is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class DidiPassengerNavigationerTest {

    @Test
    public void segmentedRouteKeepsEveryPointAndJoinsItsLines() {
        DidiPassengerNavigationer navigationer = new DidiPassengerNavigationer(RuntimeEnvironment.getApplication());
        navigationer.setMap(new GoogleMap(new View(RuntimeEnvironment.getApplication())));
        ArrayList<LatLng> route = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            route.add(new LatLng(39.9 + i * 0.001, 116.4));
        }

        navigationer.drawSegmentedRoute(route);

        assertEquals(2, navigationer.segmentPolylines.size());
        assertEquals(route.subList(0, 12), navigationer.segmentPolylines.get(0).getPoints());
        assertEquals(route.subList(11, 14), navigationer.segmentPolylines.get(1).getPoints());
    }
}
