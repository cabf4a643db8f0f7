package com.didi.ride.component.mapline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapDelegate;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.app.BusinessContext;

import java.lang.reflect.Proxy;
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
        Map map = new Map(app, stand(IMapDelegate.class), null, null);
        BusinessContext businessContext = new BusinessContext();
        businessContext.initContext(app, null, map, null);
        BHBaseMapLinePresenter presenter = new BHBaseMapLinePresenter(app, businessContext);
        ArrayList<RideLatLng[]> regions = new ArrayList<>();
        regions.add(new RideLatLng[]{new RideLatLng(39.97, 116.29), new RideLatLng(39.99, 116.29),
                new RideLatLng(39.98, 116.31)});

        presenter.drawRegionPolygons("region", regions, android.R.color.white, android.R.color.black);
        // drawn again, as on a zoom past the threshold, with another fill
        presenter.drawRegionPolygons("region", regions, android.R.color.transparent, android.R.color.black);
        assertEquals(1, map.getElementsByTag("region").size());

        presenter.openLocationServiceSettings();
        assertTrue(map.getElementsByTag("region").isEmpty());
    }

    /** A map renderer that draws nothing: each polygon it is given gets a handle of its own. */
    @SuppressWarnings("unchecked")
    private static <T> T stand(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> result = method.getReturnType();
            if (result == IPolygonDelegate.class) {
                return stand(IPolygonDelegate.class);
            }
            if (method.getName().equals("equals")) {
                return proxy == args[0];
            }
            if (method.getName().equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (result == boolean.class) {
                return false;
            }
            if (result.isPrimitive() && result != void.class) {
                return result == double.class ? 0d : result == float.class ? 0f : result == long.class ? 0L : 0;
            }
            return null;
        });
    }
}
