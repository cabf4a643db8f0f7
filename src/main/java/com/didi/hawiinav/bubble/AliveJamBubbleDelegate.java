/*
 * Chooses which jam-block bubble to show along the current route and drives an
 * AliveJamBubbleManager that draws it. setBlockInfos stores blocks per route id. chooseBubbleParam
 * compares the car's coordinate index with those blocks and with the bubble now shown, and returns
 * the block to add or null; the caller adds it through addBubble. A scale listener registered in
 * the constructor keeps the manager's scale level current and redraws on zoom.
 */
package com.didi.hawiinav.bubble;

import android.content.Context;

import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.common.utils.HawaiiConfig;
import com.didi.map.base.newbubble.alivejam.AliveJamBubbleManager;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.RouteAttachInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliveJamBubbleDelegate {
    /**
     * sJamEnabled is public and not final, so it can be changed at run time; sMinShowLevel is read
     * once at class load and handed to each new manager.
     */
    public static boolean sJamEnabled = HawaiiConfig.isAliveJamEnabled();
    private static int sMinShowLevel = HawaiiConfig.getAliveJamMinShowLevel();

    private final AliveJamBubbleManager bubbleManager;

    private final Map<String, List<ClickBlockBubbleParam>> clickBlockParamsByRoute;

    public AliveJamBubbleDelegate(DidiMap map, Context context) {
        bubbleManager = new AliveJamBubbleManager(context, map);
        bubbleManager.setMinShowLevel(sMinShowLevel);

        clickBlockParamsByRoute = new HashMap<>();
        ((DidiMapExt) map).addScaleChangedListener(new OnMapScaleChangedListener() {
            @Override public void onScaleChanged(OnMapScaleChangedListener.ScaleChangedType scaleChangedType) {
                int newScaleLevel = map.getScaleLevel();

                bubbleManager.setCurrentScaleLevel(newScaleLevel);

                bubbleManager.refreshBubble();
            }
        });
    }

    /**
     * Replaces the stored blocks, keyed by route id, each list in route order; a null map leaves
     * none, so chooseBubbleParam hides the bubble.
     */
    public void setBlockInfos(Map<String, List<ClickBlockBubbleParam>> blockInfos) {
        clickBlockParamsByRoute.clear();
        if (blockInfos != null) {
            // putAll copies the mappings but shares the caller's lists, so later edits to those
            // lists show up here.
            clickBlockParamsByRoute.putAll(blockInfos);
        }
    }

    /**
     * Returns null in three cases: the shown bubble is kept, the next block is already shown, or
     * nothing lies ahead (the bubble is hidden first).
     */
    public ClickBlockBubbleParam chooseBubbleParam(RouteAttachInfo sapaInfo, boolean isReRoute) {
        if (clickBlockParamsByRoute.isEmpty()) {
            hideBubble();
            return null;
        }

        ClickBlockBubbleParam currentParam = bubbleManager.getClickBlockBubbleParam();

        if (!isReRoute && currentParam != null) {
            // Unlike accident events, only coorIndex is compared here, with no shape offset; a
            // block whose index equals the car's counts as passed.
            if (currentParam.index > sapaInfo.coorIndex && StringUtil.isEqual(currentParam.routeId, sapaInfo.routeId)) {
                return null;
            }
        }

        // Route ids are matched as strings, taken from sapaInfo without parsing.
        List<ClickBlockBubbleParam> paramList = clickBlockParamsByRoute.get(sapaInfo.routeId);
        ClickBlockBubbleParam nextParam = null;
        if (paramList != null) {
            for (ClickBlockBubbleParam param : paramList) {
                if (param == null) continue;

                if (param.index > sapaInfo.coorIndex) {
                    nextParam = param;
                    break;
                }
            }
        }

        if (nextParam != null) {
            if (currentParam != null) {
                // A block counts as already shown only if event id, route id and index all match
                // the current bubble.
                if (currentParam.eventId == nextParam.eventId && StringUtil.isEqual(currentParam.routeId, nextParam.routeId)
                        && currentParam.index == nextParam.index)
                {
                    return null;
                }
            }
        } else {
            hideBubble();
        }

        return nextParam;
    }


    public void addBubble(ClickBlockBubbleParam param) {
        bubbleManager.addBubble(param);
    }

    public void clearParams() {
        clickBlockParamsByRoute.clear();
    }

    public void hideBubble() {
        bubbleManager.clearBubble();
    }

    public boolean hasBubble() {
        return bubbleManager.isBubbleExist();
    }
}
