/*
 * Builds a cross-city main-page scene on a Robolectric Tencent map, gives it a polygon, takes the
 * polygon away, and checks that the next best view falls back to the pin. The scene is an
 * anonymous subclass so that its pin and validity flag are set before any call, and the pin
 * position also goes into the DepartureDB singleton. The expected zoom comes from BestViewUtil for
 * the same vendor and context, so the test never hard-codes it, and only the target's latitude is
 * compared.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.common.map.MapVendor;
import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.ComponentManager;
import com.didi.map.flow.component.departure.DeparturePin;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.map.flow.utils.BestViewUtil;
import com.quavinex.blackhorse.BlackHorseApplication;
import com.quavinex.blackhorse.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * Once the region polygons are taken away, the best view centers on the pin at the default zoom
 * instead of still fitting the old polygon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BlackHorseApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CrossCityMainPageSceneTest {

    @Test
    public void bestViewAfterPolygonsAreClearedZoomsOnThePinAlone() {
        Application app = RuntimeEnvironment.getApplication();
        MapView view = new MapView(app);
        view.init(MapVendor.TENCENT);
        CrossCityMainPageSceneParam param = new CrossCityMainPageSceneParam();
        param.context = app;
        LatLng pin = new LatLng(39.9, 116.4);
        DepartureDB.getInstance().setPinLatlng(pin);
        // The instance initializer runs after the superclass constructor, so mPin and isSceneValid
        // are set once the scene exists but before the test calls it.
        CrossCityMainPageScene scene = new CrossCityMainPageScene(param, view, new ComponentManager()) {
            {
                mPin = new DeparturePin(app, view.getMap());
                isSceneValid = true;
            }
        };
        PolygonParam polygon = new PolygonParam();
        polygon.points = Arrays.asList(new LatLng(39.0, 115.0), new LatLng(41.0, 118.0), new LatLng(39.0, 118.0));

        // The non-empty list goes first, so the empty list that follows has something to clear.
        scene.setPolygonLatLngList(Collections.singletonList(polygon));
        scene.setPolygonLatLngList(Collections.<PolygonParam>emptyList());
        scene.doBestView2(new Padding(0, 0, 0, 0));

        float zoom = BestViewUtil.getDefaultZoomLevel(MapVendor.TENCENT, app);
        assertEquals(zoom, view.getMap().getCameraPosition().zoom, 0.001);
        assertEquals(pin.latitude, view.getMap().getCameraPosition().target.latitude, 0.0001);
    }
}
