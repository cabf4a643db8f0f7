/*
 * Animates car markers along each driver's reported points on a DidiMap. render walks the drivers
 * in RenderParams. The first time a driver is seen, it creates a DownGradeSlidingAnimator at the
 * marker's current position and stores it under the driver id. On every call it then feeds that
 * animator the driver's points, either as one jump to the last point or as a queue of evenly timed
 * slides. The known drivers and their animators live in one SlidingDataWrapper, which render
 * updates under a lock on this object and destory empties by destroying every animator.
 */
package com.didi.map.hawaii.slidingdowngrade.api;

import com.didi.map.hawaii.slidingdowngrade.anim.DownGradeSlidingAnimator;
import com.didi.map.hawaii.slidingdowngrade.anim.ISlidingAnimator;
import com.didi.map.hawaii.slidingdowngrade.anim.MarkerInfo;
import com.didi.map.hawaii.slidingdowngrade.anim.SlidingMeta;
import com.didi.map.hawaii.slidingdowngrade.model.Driver;
import com.didi.map.hawaii.slidingdowngrade.model.DriverCollection;
import com.didi.map.hawaii.slidingdowngrade.model.RenderParams;
import com.didi.map.hawaii.slidingdowngrade.model.RenderStrategy;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinate;
import com.didi.map.hawaii.slidingdowngrade.model.VectorCoordinateList;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSlidingRenderImpl implements CarSlidingRender {

    private DidiMap map;
    /**
     * Prefix built from this instance's hashCode, so tags from getMarkerTag differ between
     * renderer instances that show the same driver ids.
     */
    private String markerTagPrefix;


    /***********************************************************************/
    private SlidingDataWrapper slidingDataWrapper = new SlidingDataWrapper();

    /**
     * 包内构造方法，由工厂类创建
     */
    CarSlidingRenderImpl(final DidiMap didiMap) {
        map = didiMap;
        markerTagPrefix = hashCode() + "_";

    }

    @Override
    public void render(Marker carMarker, final RenderParams renderParams) {
        // Serializes render calls, so two threads cannot both register the same driver or
        // interleave updates to the wrapper's collection and map.
        synchronized (this) {
            if (carMarker ==  null || renderParams ==  null) {
                return;
            }
            DriverCollection driverCollection = renderParams.getDriverCollection();
            if (null == driverCollection || driverCollection.size() <=  0) {
                return;
            }

            for (Driver driver : driverCollection) {
                if (driver ==  null) {
                    continue;
                }
                VectorCoordinateList vectorCoordinatesTmp = driver.getVectorCoordinateList();
                if (null == vectorCoordinatesTmp || vectorCoordinatesTmp.isEmpty()) {
                    continue;
                }
                // Works on a copy of the driver's points, so later changes to the driver's own
                // list do not alter what is handed to the animator.
                VectorCoordinateList vectorCoordinates = new VectorCoordinateList();
                vectorCoordinates.addAll(vectorCoordinatesTmp);
                String driverID = driver.getId();
                // Whether a driver is new is decided by the collection's contains check on the
                // Driver object, while animators are looked up by getId().
                boolean add = !slidingDataWrapper.driverCollection.contains(driver);

                boolean angleSensitive = renderParams.isAngleSensitive();
                long slidingTimeMillis = renderParams.getSlidingTimeMillis();
                if (add) {
                    slidingDataWrapper.driverCollection.add(driver);

                    VectorCoordinate vectorCoordinate = null;
                    if (carMarker !=  null) {
                        LatLng position = carMarker.getPosition();
                        if (position !=  null) {
                            // The start point is the marker's present position and rotation,
                            // stamped with the params' timestamp, so the first slide begins where
                            // the car is drawn now.
                            vectorCoordinate = new VectorCoordinate(carMarker.getPosition().latitude, carMarker.getPosition
                                    ().longitude, carMarker.getRotateAngle(), renderParams.getTimeStamp());
                        }
                    }


                    // Without a marker position no animator is created for this driver, and the
                    // loop moves on without queueing any points.
                    if (vectorCoordinate == null) {
                        continue;
                    }
                    // Zero duration: the first meta only places the animator at the start point,
                    // and no slide is played to get there.
                    int animDuration = 0;
                    final float angle = carMarker.getRotateAngle();
                    SlidingMeta slidingMeta = new SlidingMeta(vectorCoordinate, angleSensitive, angle,
                            animDuration);
                    renderAddMarker(driverID, carMarker, vectorCoordinate, angleSensitive, slidingMeta);
                } else {
                    // Replaces the stored entry with the incoming Driver object, which the
                    // collection already counts as equal, so the wrapper keeps the latest
                    // instance.
                    int index = slidingDataWrapper.driverCollection.indexOf(driver);
                    slidingDataWrapper.driverCollection.set(index, driver);
                }

                // Runs for new and known drivers alike; the SKIP strategy selects the
                // jump-to-last-point path, and any other strategy queues every point.
                renderOriginalMarker(driver, slidingTimeMillis, angleSensitive, RenderStrategy
                        .SKIP.equals(renderParams.getRenderStrategy()), vectorCoordinates);
            }
        }
    }

    @Override
    public void destory() {
        clearCanvas();
    }

    /**
     * 地图中Marker对应的标识
     *
     * @param driverId 司机id
     * @return 返回地图中的唯一标签
     */
    private String getMarkerTag(final String driverId) {
        // With a prefix of "12345_" and driver id "d1", the tag is "12345_d1".
        return markerTagPrefix + driverId;
    }

    /**
     * 清除画布
     */
    private void clearCanvas() {

        if (slidingDataWrapper !=  null && !slidingDataWrapper.isEmpty()) {
            slidingDataWrapper.driverCollection.clear();
            // Entries are removed through the iterator, so the map can be emptied inside the loop
            // without a ConcurrentModificationException; each animator is destroyed before its
            // entry is removed.
            Iterator<String> ite = slidingDataWrapper.animatorMap.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                ISlidingAnimator animator = slidingDataWrapper.animatorMap.get(key);
                animator.destroy();
                ite.remove();
            }
        }
    }

    /**
     * 添加马克
     *
     * @param driverId 当前的司机ID
     * @param carMarker Maker对象
     * @param vectorCoordinate 初始点
     * @param angleSensitive 是否保持角度
     */
    private void renderAddMarker(final String driverId, final Marker carMarker, final VectorCoordinate
            vectorCoordinate, boolean angleSensitive, final SlidingMeta slidingMeta) {
        double lat = vectorCoordinate.getLat();
        double lng = vectorCoordinate.getLng();
        float angle = vectorCoordinate.getAngle();

        // Each new driver gets its own animator bound to the shared map and the caller's marker;
        // the map key below is the raw driver id, while MarkerInfo.id carries the prefixed tag.
        ISlidingAnimator helper = new DownGradeSlidingAnimator(map, carMarker);
        String markerTag = getMarkerTag(driverId);
        LatLng latLng = new LatLng(lat, lng);

        MarkerInfo markerInfo = new MarkerInfo();
        markerInfo.id = markerTag;
        markerInfo.latLng = latLng;
        // When angle is not tracked, the marker is placed with rotation 0 instead of the start
        // point's angle.
        markerInfo.angle = angleSensitive ? angle : 0;

        helper.bind(markerInfo, slidingMeta);
        slidingDataWrapper.animatorMap.put(driverId, helper);

    }

    /**
     * 渲染初始化点
     *
     * @param driver 依据司机信息作为id
     * @param duration       渲染移动动画
     * @param angleSensitive 是否保持角度
     * @param skipRender     是否跳过渲染
     * @param vectorCoordinateList 点序列信息
     */
    private void renderOriginalMarker(final Driver driver, final long duration, final boolean
            angleSensitive, boolean skipRender,
                                      final VectorCoordinateList vectorCoordinateList) {

        if (vectorCoordinateList ==  null || vectorCoordinateList.isEmpty()) {
            return;
        }
        if (skipRender) {
            //此种方式，就跳跃动画，直接移动到身上，依据最后一个点进行
            VectorCoordinate last = vectorCoordinateList.get(vectorCoordinateList.size() - 1);
            String id = driver.getId();
            //原来的动画helper
            ISlidingAnimator helper = slidingDataWrapper.animatorMap.get(id);
            // The cast applies to duration before the division, e.g. 3000 ms over 3 points gives
            // 1000 ms, the same per-point share as the queued path.
            int animDuration = (int) duration / vectorCoordinateList.size();
            float angle = last.getAngle();
            SlidingMeta slidingMeta = new SlidingMeta(last, angleSensitive, angle,
                    animDuration);

            //直接更新位置，不插入动画列表
            if (null != helper) {
                // Passing false with the meta makes updatePosition set the position directly
                // rather than append it to the animation list.
                helper.updatePosition(slidingMeta, false);
            }

        } else {
            //此种方式移动次数就为点的个数，依据平均的点个数进行，调用一次
            List<SlidingMeta> slidingMetaList = new ArrayList<>();
            for (VectorCoordinate vectorCoordinate : vectorCoordinateList) {

                // Every point gets the same share of the total: 3000 ms over 4 points gives 750 ms
                // each, so the whole list spans about the sliding time.
                int animDuration = (int) duration / vectorCoordinateList.size();
                float angle = vectorCoordinate.getAngle();
                SlidingMeta slidingMeta = new SlidingMeta(vectorCoordinate, angleSensitive, angle,
                        animDuration);

                slidingMetaList.add(slidingMeta);
            }

            String id = driver.getId();
            ISlidingAnimator helper = slidingDataWrapper.animatorMap.get(id);
            if (null != helper) {
                // The batch is handed over in point order; a driver that got no animator on first
                // sight receives nothing.
                helper.insertAnimParamsCollection(slidingMetaList);
            }
        }
    }

    /**
     * 滑动数据包装器
     */
    class SlidingDataWrapper {
        //数据渲染缓冲
        DriverCollection driverCollection = new DriverCollection();
        /**
         * Animators keyed by driver id; filled only by renderAddMarker and emptied only by
         * clearCanvas.
         */
        Map<String, ISlidingAnimator> animatorMap = new HashMap<>();

        boolean isEmpty() {
            return driverCollection.isEmpty() && animatorMap.isEmpty();
        }

        SlidingDataWrapper() {
        }
    }
}
