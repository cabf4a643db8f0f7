/*
 * Builds a Tencent-backed Map in Robolectric and adds a marker created directly through the
 * vendor's Marker and MarkerController, wrapped in a TencentMarkerDelegate. It then reads the
 * tag's element group and removes the group, and checks both the map's grouping and the vendor
 * controller.
 */
package com.didi.common.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.common.map.adapter.tencentadapter.TencentMarkerDelegate;
import com.didi.common.map.internal.IMapElement;
import com.tencent.tencentmap.mapsdk.maps.internal.MarkerController;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A marker that the vendor's SDK drew itself (the SCTX drivers' car marker) is registered on the map
 * under its tag: the tag finds it, and removing the tag removes it from the vendor's map as well.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Test
    public void vendorDrawnMarkerIsFoundAndRemovedByItsTag() {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.init(MapVendor.TENCENT);
        Map map = view.getMap();

        // The controller holds the marker's options under the id "car", and its getMarkerPosition
        // shows whether the vendor side still has the marker.
        MarkerController engine = new MarkerController();
        MarkerOptions options = new MarkerOptions().position(new LatLng(39.9, 116.4));
        engine.setMarkerOptions("car", options);
        // The same id "car" ties this marker to the controller entry set above.
        Marker car = new Marker(options, engine, "car");

        // The wrapped vendor marker is added with empty model options, and the tag string is the
        // group key.
        com.didi.common.map.model.Marker added = map.addMarker("CAR_SLIDING_MARKER_TAG",
                new TencentMarkerDelegate(car, options, null), new com.didi.common.map.model.MarkerOptions());
        assertNotNull(added);
        List<IMapElement> group = map.getElementGroup("CAR_SLIDING_MARKER_TAG");
        assertEquals(1, group.size());
        // == checks identity, so the group must hold the very object that addMarker returned.
        assertTrue(group.get(0) == added);

        map.removeElementGroupByTag("CAR_SLIDING_MARKER_TAG");
        assertTrue(map.getElementGroup("CAR_SLIDING_MARKER_TAG").isEmpty());
        // A null position means the controller dropped the "car" entry when the group was removed.
        assertNull(engine.getMarkerPosition("car"));
    }
}
