/*
 * Chooses the next jam bubble to show from cached block data per route as the car advances, and
 * forwards it to a bubble manager. setBlockInfos replaces the cache with each route's entries that
 * have a preview image, sorted by index. needShowBubble compares the car's prePointIndex against
 * that list and against the bubble already shown. A non-null result is meant for showBubble, and
 * zoom changes are passed to the manager so it can redraw.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.newbubble.alivejam.AliveJamBubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliveJamDelegate {
    /**
     * Both values come from ApolloHawaii once at class load; MIN_SHOW_LEVEL is handed to each new
     * bubble manager.
     */
    public static boolean BUBBLE_ENABLE = ApolloHawaii.enableSCTXAliveJamBubbleShow();
    private static int MIN_SHOW_LEVEL = ApolloHawaii.minShowLevelOfSCTXAJBubble();
    private static final String TAG = "AliveJamDelegate";

    private final AliveJamBubbleManager aliveJamBubbleManager;

    /**
     * Keyed by the route id string exactly as needShowBubble looks it up; each list holds only
     * entries that passed checkParam, ordered by index.
     */
    private final Map<String, List<ClickBlockBubbleParam>> aliveJamDataCache;

    public AliveJamDelegate(DidiMap mapView, Context context) {
        aliveJamBubbleManager = new AliveJamBubbleManager(context, mapView);
        aliveJamBubbleManager.setMinShowLevel(MIN_SHOW_LEVEL);

        this.aliveJamDataCache = new HashMap<>();
        ((DidiMapExt) mapView).addScaleChangeListener(new OnMapScaleChangedListener() {
            @Override public void onScaleChanged(ScaleChangedType type) {
                int curScaleLevel = mapView.getCurScaleLevel();
                aliveJamBubbleManager.setCurrentScaleLevel(curScaleLevel);
                aliveJamBubbleManager.refreshBubble();
            }
        });
    }

    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> map) {
        // Clearing first means a null map leaves an empty cache rather than stale routes.
        aliveJamDataCache.clear();
        if (map == null) {
            return;
        }

        for (Map.Entry<String, List<ClickBlockBubbleParam>> entry : map.entrySet()) {
            // A route with a null list still gets an empty entry, so the cache is non-empty and
            // needShowBubble searches it instead of clearing at once.
            if (entry.getValue() == null) {
                aliveJamDataCache.put(entry.getKey(), new ArrayList<ClickBlockBubbleParam>());
                continue;
            }
            ArrayList<ClickBlockBubbleParam> list = filterBlockInfos(entry.getValue());
            Collections.sort(list, new Comparator() {
                @Override public int compare(Object o1, Object o2) {
                    return compareByIndex((ClickBlockBubbleParam) o1, (ClickBlockBubbleParam) o2);
                }

                public int compareByIndex(ClickBlockBubbleParam o1, ClickBlockBubbleParam o2) {
                    // Nulls sort before all non-null entries; otherwise the order is ascending
                    // index, e.g. indexes 7, 3, 12 become 3, 7, 12.
                    if (o1 == null && o2 == null) {
                        return 0;
                    }

                    if (o1 == null) {
                        return -1;
                    }

                    if (o2 == null) {
                        return 1;
                    }

                    return Integer.compare(o1.index, o2.index);
                }
            });
            aliveJamDataCache.put(entry.getKey(), list);
        }
    }

    /**
     * 过滤掉不支持的数据
     */
    private ArrayList<ClickBlockBubbleParam> filterBlockInfos(List<ClickBlockBubbleParam> list) {
        ArrayList<ClickBlockBubbleParam> newList = new ArrayList<>();
        for (ClickBlockBubbleParam param : list) {
            if (checkParam(param)) {
                HWLog.i(TAG, ClickBlockBubbleParam.simpleToString(param));
                newList.add(param);
            }
        }
        return newList;
    }

    /**
     * Accepts a parameter only if the first video thumbnail, or failing that the first static
     * thumbnail, is non-empty; later list entries are never examined.
     */
    private boolean checkParam(ClickBlockBubbleParam param) {
        if (param == null) {
            return false;
        }
        String thumbUrl = null;
        //视频点击预览图优先，然后是静态图片点击预览图
        if (param.blockVideoThumbUrls.size() > 0 && !TextUtils.isEmpty(param.blockVideoThumbUrls.get(0))) {
            thumbUrl = param.blockVideoThumbUrls.get(0);
        } else if (param.thumbUrl.size() > 0 && !TextUtils.isEmpty(param.thumbUrl.get(0))) {
            thumbUrl = param.thumbUrl.get(0);
        }
        if (TextUtils.isEmpty(thumbUrl)) {
            return false;
        }
        return true;
    }

    public ClickBlockBubbleParam needShowBubble(NavigationAttachResult attachPoint, boolean isSwitch) {
        if (aliveJamDataCache.isEmpty()) {
            clearBubble();
            return null;
        }

        ClickBlockBubbleParam oldBlock = aliveJamBubbleManager.getClickBlockBubbleParam();
        // Without a route switch, an old block still ahead on the same route keeps its bubble
        // untouched.
        if (!isSwitch && oldBlock != null && oldBlock.index > attachPoint.prePointIndex
                && StringUtil.areTwoStringEqual(oldBlock.routeId, attachPoint.routeId)) {
            //当前还有未过的有效事件，不需要更新气泡
            return null;
        }
        List<ClickBlockBubbleParam> list = aliveJamDataCache.get(attachPoint.routeId);
        ClickBlockBubbleParam newBlock = null;
        if (list != null) {
            for (ClickBlockBubbleParam param : list) {
                if (param == null) {
                    continue;
                }
                // Only index is compared, so the first block strictly past prePointIndex wins;
                // with prePointIndex 5 and indexes 3, 5, 8, the block at 8 is chosen.
                if (param.index > attachPoint.prePointIndex) {
                    //找到第一个未达拥堵路段
                    newBlock = param;
                    break;
                }
            }
        }

        if (null != newBlock) {
            if (oldBlock != null) {
                //去掉相同的ClickBlockBubbleParam
                if (oldBlock.eventId == newBlock.eventId
                        && StringUtil.areTwoStringEqual(oldBlock.routeId, newBlock.routeId)
                        && oldBlock.index == newBlock.index) {
                    // Same event, route and index means the shown bubble already matches, so null
                    // tells the caller there is nothing to add.
                    newBlock = null;
                }
            }
        } else {
            // No block lies ahead on this route, so any leftover bubble is removed.
            clearBubble();
        }
        return newBlock;
    }

    public void showBubble(ClickBlockBubbleParam param) {
        aliveJamBubbleManager.addBubble(param);
    }

    /**
     * Leaves the current bubble in place; the next needShowBubble call clears it because the cache
     * is empty.
     */
    public void clearData() {
        aliveJamDataCache.clear();
    }

    public void clearBubble() {
        aliveJamBubbleManager.clearBubble();
    }

    public boolean isBubbleExist() {
        return aliveJamBubbleManager.isBubbleExist();
    }
}
