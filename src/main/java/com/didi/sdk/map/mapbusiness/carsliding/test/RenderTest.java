/*
 * Demonstrates the car-sliding renderer on a map. The constructor builds a renderer with a taxi
 * icon and a main-thread handler. testRender starts a timer that, after 2 seconds and then every 5
 * seconds, posts renderDrivers to the main thread. renderDrivers either scatters ten drivers over
 * fixed points or moves one driver along one of four sample roads in turn. destroy stops the timer
 * and tears the renderer down.
 */
package com.didi.sdk.map.mapbusiness.carsliding.test;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.didimapbusiness.R;
import com.didi.sdk.map.mapbusiness.carsliding.api.CarSlidingRender;
import com.didi.sdk.map.mapbusiness.carsliding.api.CarSlidingRenderFactory;
import com.didi.sdk.map.mapbusiness.carsliding.filter.DistanceFilter;
import com.didi.sdk.map.mapbusiness.carsliding.filter.TimestampFilter;
import com.didi.sdk.map.mapbusiness.carsliding.model.Driver;
import com.didi.sdk.map.mapbusiness.carsliding.model.DriverCollection;
import com.didi.sdk.map.mapbusiness.carsliding.model.RenderParams;
import com.didi.sdk.map.mapbusiness.carsliding.model.RenderStrategy;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinate;
import com.didi.sdk.map.mapbusiness.carsliding.model.VectorCoordinateList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RenderTest {
    private static final String TAG = RenderTest.class.getSimpleName();
    private Handler handler;
    private CarSlidingRender carSlidingRender;
    /**
     * Counts completed renders. In group mode it offsets driver ids, so consecutive batches share
     * nine ids; in single mode count % 4 picks the road.
     */
    private int count = 0;

    /**
     * Candidate positions for group mode, chosen at random for each driver.
     */
    private static final LatLng[] latLngsForGroup = new LatLng[] {
            new LatLng(40.045714, 116.307659),
            new LatLng(40.046714, 116.301659),
            new LatLng(40.035714, 116.311659),
            new LatLng(40.04, 116.319),
            new LatLng(40.043714, 116.308659),
            new LatLng(40.03999, 116.31253543),
            new LatLng(40.041, 116.314329),

            new LatLng(40.031452, 116.305213),
            new LatLng(40.049631, 116.313343),
            new LatLng(40.031653, 116.304444),
            new LatLng(40.050211, 116.311659),
            new LatLng(40.029865, 116.319892),
            new LatLng(40.034793, 116.343543),
            new LatLng(40.051234, 116.308542)
    };

    // 路线用来模拟司机的行驶轨迹
    private static final LatLng[] road1 = new LatLng[] {
            new LatLng(40.056198, 116.303072),
            new LatLng(40.05403, 116.304703),
            new LatLng(40.050548, 116.306419),
            new LatLng(40.043321, 116.310711)
    };

    private static final LatLng[] road2 = new LatLng[] {
            new LatLng(40.037538, 116.315775),
            new LatLng(40.035829, 116.308737),
            new LatLng(40.034055, 116.301527),
            new LatLng(40.033792, 116.291742)
    };

    private static final LatLng[] road3 = new LatLng[] {
            new LatLng(40.034055, 116.287279),
            new LatLng(40.036224, 116.287278),
            new LatLng(40.040101, 116.286764),
            new LatLng(40.046934, 116.286678)
    };

    private static final LatLng[] road4 = new LatLng[] {
            new LatLng(40.051796, 116.286163),
            new LatLng(40.052388, 116.289167),
            new LatLng(40.05311, 116.293116),
            new LatLng(40.055081, 116.299896)
    };

    /**
     * Roads kept in order road1 to road4, so index count % 4 cycles through them.
     */
    private static List<LatLng[]> roads = new ArrayList<>();

    static {
        roads.add(road1);
        roads.add(road2);
        roads.add(road3);
        roads.add(road4);
    }

    private TimerTask mTask;
    /**
     * Static, so it is shared by all instances: a new testRender or a destroy on any instance
     * affects the timer started by another.
     */
    private static Timer mTimer;

    public RenderTest(Context context, Map map) {
        carSlidingRender = CarSlidingRenderFactory.createRender(map);
        // The same descriptor is passed as both icons.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.one_didimapbusiness_taxi));
        carSlidingRender.initIcon(bitmapDescriptor, bitmapDescriptor);
        // TimerTask runs on the timer's own thread, so rendering is posted through this
        // main-looper handler.
        handler = new Handler(Looper.getMainLooper());
    }

    public void testRender(final boolean groupDrivers) {
        mTask = new TimerTask() {
            @Override
            public void run() {
                // Hops from the timer thread to the main thread, so count and the renderer are
                // only touched there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        renderDrivers(groupDrivers);
                    }
                });
            }
        };

        // Cancels any earlier schedule so repeated calls do not stack. A cancelled Timer cannot be
        // rescheduled, hence the new instance.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The first run comes after 2000 ms, then one every 5000 ms, the same as the sliding time
        // set in renderDrivers.
        mTimer.schedule(mTask, 2000, 5000);
    }

    private void renderDrivers(boolean groupDrivers) {
        if (groupDrivers) {
            // 批量渲染汽车, 可以添加到一个列表后一次性地提交过来
            DriverCollection driverCollection = new DriverCollection();
            RenderParams.Builder builder = new RenderParams.Builder();
            Random r = new Random();
            // Ids run from count to count + 9; with count = 3 they are "3" to "12".
            for (int i = count; i < count + 10; i++) {
                LatLng latLng = latLngsForGroup[r.nextInt(latLngsForGroup.length - 1)];
                VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();
                double lat = latLng.latitude;
                double lng = latLng.longitude;
                float angle = new Random().nextInt(360);
                // The timestamp is 0. This branch adds no filters, so TimestampFilter does not
                // reject these points.
                VectorCoordinate vectorCoordinate = new VectorCoordinate(lat, lng, angle, 0);
                vectorCoordinateList.add(vectorCoordinate);
                Driver driver = new Driver(String.valueOf(i));
                driver.setVectorCoordinateList(vectorCoordinateList);
                driverCollection.add(driver);
            }
            builder.setDriverCollection(driverCollection);
            builder.setSlidingTimeMillis(5000);
            builder.setRenderStrategy(RenderStrategy.SLIDE);
            builder.setFadeAnimEnable(true, true);
            builder.setAngleSensitive(true);
            RenderParams params = builder.create();
            carSlidingRender.render(params);
        } else {
            // 对一辆汽车渲染, 如果修改成具体的业务, 可以设置成唯一的标识(e.g. id)
            RenderParams.Builder builder = new RenderParams.Builder();
            DriverCollection driverCollection = new DriverCollection();
            VectorCoordinateList vectorCoordinateList = new VectorCoordinateList();
            // Picks the road by tick: count = 5 gives index 1, road2.
            int size = count % 4;
            LatLng[] latLngForOneDriver = roads.get(size);
            for (int i = 0; i < latLngForOneDriver.length; i++) {
                LatLng latLng = latLngForOneDriver[i];
                double lat = latLng.latitude;
                double lng = latLng.longitude;
                float angle = new Random().nextInt(360);
                // Adding i keeps timestamps positive and non-decreasing along the track, which
                // TimestampFilter needs to accept each point.
                long timeMillis = System.currentTimeMillis() + i;
                VectorCoordinate vectorCoordinate = new VectorCoordinate(lat, lng, angle, timeMillis);
                vectorCoordinateList.add(vectorCoordinate);
            }
            // Every tick submits this same id, so successive tracks belong to one driver.
            Driver driver = new Driver("unique_id");
            driver.setVectorCoordinateList(vectorCoordinateList);
            driverCollection.add(driver);
            builder.setDriverCollection(driverCollection);
            builder.setSlidingTimeMillis(5000);
            builder.setRenderStrategy(RenderStrategy.SLIDE);
            builder.setFadeAnimEnable(true, true);
            builder.setAngleSensitive(true);
            // Filters are added in this order: timestamp first, then a 10 m distance threshold,
            // equal to DEFAULT_MIN_DISTANCE.
            builder.addVectorCoordinateFilter(new TimestampFilter());
            builder.addVectorCoordinateFilter(new DistanceFilter(10));
            RenderParams params = builder.create();
            carSlidingRender.render(params);
        }
        // Runs after either branch, advancing ids in group mode and the road in single mode.
        count++;
    }

    /**
     * 销毁资源, 请在Activity的onDestroy时使用
     */
    public void destroy() {
        // Nulling the task and timer makes a later destroy skip them.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (carSlidingRender != null) {
            // The renderer is hidden, then destroyed.
            carSlidingRender.hide(true);
            carSlidingRender.destroy();
        }
    }
}
