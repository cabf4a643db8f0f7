/*
 * Draws one operating-region polygon twice under the same tag on a Tencent-backed map and checks
 * that only one copy remains. It then checks that openLocationServiceSettings leaves no element
 * with that tag. The map reaches the presenter through the business context, and
 * map.getElementsByTag counts what is on it.
 */
package com.didi.ride.component.mapline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The operating regions that the map line draws and takes off again. */
@RunWith(RobolectricTestRunner.class)
public class BHBaseMapLinePresenterTest {

    @Test
    public void aRegionDrawnAgainLeavesOneCopyThatIsRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        AmmoxServiceManager.getInstance().setApplication(app);
        MapView view = new MapView(app);
        // The map view is given a vendor before getMap is called on it.
        view.init(MapVendor.TENCENT);
        Map map = view.getMap();
        BusinessContext businessContext = new BusinessContext();
        businessContext.initContext(app, null, map, null);
        BHBaseMapLinePresenter presenter = new BHBaseMapLinePresenter(app, businessContext);
        ArrayList<RideLatLng[]> regions = new ArrayList<>();
        // A single triangle of three points makes up the one region.
        regions.add(new RideLatLng[]{new RideLatLng(39.97, 116.29), new RideLatLng(39.99, 116.29),
                new RideLatLng(39.98, 116.31)});

        presenter.drawRegionPolygons("region", regions, android.R.color.white, android.R.color.black);
        // drawn again, as on a zoom past the threshold, with another fill
        presenter.drawRegionPolygons("region", regions, android.R.color.transparent, android.R.color.black);
        // Redrawing under the same tag replaces the earlier polygon rather than adding a second
        // one.
        assertEquals(1, map.getElementsByTag("region").size());

        // The test expects this call to take the region polygons off the map.
        presenter.openLocationServiceSettings();
        assertTrue(map.getElementsByTag("region").isEmpty());
    }
}
