/*
 * Rearranges on-screen marker rectangles (Square) so that their labels overlap less.
 * sortAndFlipAndHide is the combined entry point. It first runs sortAndFlipWithBorder, which
 * groups colliding wrappers into chains and lets subSort call each Square's handler with 0 or 1 to
 * move markers off the screen edges and away from neighbours, and applies the changes only if
 * something moved. Then, unless the fence requires absorption, sortAndHideWithWeight removes each
 * marker that collides with a higher-priority one. Both passes wrap the Squares in new
 * DestinationRecommendMarkerWrapper objects, whose mHitTarget and mIsFixed fields hold state only
 * for that one call.
 */
package com.didi.map.destinationselector.recommend.util;

import com.didi.map.destinationselector.fence.DestinationFenceController;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarkerWrapper;
import com.didi.map.destinationselector.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SquareHelper {

    //设置线路的矩形的参数
    private static final double RECTANGEL_WIDTH_PIXEL = 10.0;


    /**
     * 与前一个点重叠的marker点翻转方向
     */
    public static void sortAndFlip(List<Square> squares) {
        // 1.将所有的marker点排序
        if (squares == null || squares.isEmpty()) {
            return;
        }
        // Sorts the caller's list in place by Square's own Comparable order, so "previous" below
        // means previous in that order and the caller sees the new order.
        Collections.sort(squares);

        Square last = null;
        boolean result = false;
        // 2.排序完成以后，与前一个点重叠时翻转方向
        for (Square square : squares) {
            // The first square never has its direction changed; each later square that coincides
            // with its predecessor takes the opposite of the predecessor's direction, after any
            // flip of that predecessor, so a run of overlapping squares alternates 0, 1, 0.
            if (last == null) {
                result = false;
            } else {
                result = isCoincide(last, square);
            }
            if (result) {
                // Any predecessor direction other than 0 yields 0, so this step only ever sets 0
                // or 1.
                square.setDirection(last.getDirection() == 0 ? 1 : 0);
            }
            last = square;
        }

    }

    /**
     * Overlap needs both offsets strictly under half of s1's width and height; only s1's size is
     * used, so swapping the arguments can change the answer. Example: s1 at x=100 with width 40
     * and s2 at x=115 gives 15 < 20, which passes horizontally.
     */
    private static boolean isCoincide(Square s1, Square s2) {
        return Math.abs(s1.getX() - s2.getX()) < s1.getWidth() / 2.0f && Math.abs(s1.getY() - s2.getY()) < s1.getHeight() / 2.0f;
    }

    /**
     * width is the right-hand pixel limit handed to subSort; a marker whose x plus width exceeds
     * it is pushed back.
     */
    public static void sortAndFlipWithBorder(List<Square> squares, int width) {
        if (squares == null || squares.isEmpty()) {
            return;
        }
        ArrayList<DestinationRecommendMarkerWrapper> markerWrappers = new ArrayList<DestinationRecommendMarkerWrapper>();
        for (Square s : squares) {
            DestinationRecommendMarkerWrapper markerWrapper = new DestinationRecommendMarkerWrapper(s);
            markerWrappers.add(markerWrapper);
        }

        // Puts lower weight first and isInCenter markers last; a pair where either side is not a
        // DestinationRecommendMarker compares equal, and because Collections.sort is stable such
        // squares keep their relative order.
        Collections.sort(markerWrappers, new Comparator<DestinationRecommendMarkerWrapper>() {
            @Override
            public int compare(DestinationRecommendMarkerWrapper lhs, DestinationRecommendMarkerWrapper rhs) {
                Square markerRec = lhs.getTarget();
                Square markerRec2 = rhs.getTarget();

                if (markerRec instanceof DestinationRecommendMarker && markerRec2 instanceof DestinationRecommendMarker) {
                    if (((DestinationRecommendMarker) markerRec2).isInCenter()) {
                        return -1;
                    }
                    if (((DestinationRecommendMarker) markerRec).isInCenter()) {
                        return 1;
                    }
                    if (((DestinationRecommendMarker) markerRec).getAddress().base_info.weight >
                            ((DestinationRecommendMarker) markerRec2).getAddress().base_info.weight) {
                        return 1;
                    } else if (((DestinationRecommendMarker) markerRec).getAddress().base_info.weight <
                            ((DestinationRecommendMarker) markerRec2).getAddress().base_info.weight) {
                        return -1;
                    }
                }
                return 0;
            }
        });

        boolean isNeedFix = false;

        // Builds chains: from each wrapper not yet hit, each later unhit wrapper that collides
        // with the chain's current tail becomes the tail's mHitTarget and the new tail, so in
        // A→B→C each member touches the one before it, not necessarily A.
        for (int i = 0; i < markerWrappers.size(); i++) {
            List<DestinationRecommendMarkerWrapper> cluster = new ArrayList<>();
            DestinationRecommendMarkerWrapper current = markerWrappers.get(i);
            cluster.add(current);
            if (current.mHitTarget != null) {
                continue;
            }

            for (int j = i + 1; j < markerWrappers.size(); j++) {
                DestinationRecommendMarkerWrapper next = markerWrappers.get(j);
                if (next.mHitTarget == null && next.isCollision(current, 0)) {
                    current.mHitTarget = next;
                    current = next;
                    cluster.add(next);
                }
            }

            // The |= keeps the flag true once any cluster reports a change; single-member clusters
            // still go through subSort, so lone markers also get the border checks.
            isNeedFix |= subSort(cluster, width);
        }

        // When anything changed, apply runs on every target, not only on those in the clusters
        // that changed.
        if (isNeedFix) {
            for (DestinationRecommendMarkerWrapper wrapper : markerWrappers) {
                wrapper.getTarget().apply();
            }
        }
    }

    /**
     * Runs at most list.size() passes, because it starts at size+1 and is decremented before each
     * pass, so a 3-wrapper cluster gets up to 3. It stops early after a pass with no border fix
     * and no collision, and returns true if any pass changed something.
     */
    private static boolean subSort(List<DestinationRecommendMarkerWrapper> list, int widthLimitation) {
        int collNum;
        int it = list.size() + 1;
        boolean isNeedFix = false;

        do {
            collNum = 0;
            it--;
            DestinationRecommendMarkerWrapper pre = null;
            for (DestinationRecommendMarkerWrapper current : list) {
                Square c = current.getTarget();

                // A wrapper whose x is negative is passed 1 through handler and marked fixed;
                // mIsFixed persists across passes, so each wrapper gets at most one border
                // correction.
                if (!current.mIsFixed) {
                    if (c.getX() < 0) {
                        current.getTarget().handler(1);
                        collNum++;
                        isNeedFix = true;
                        current.mIsFixed = true;
                    }
                }

                // Only a wrapper not already fixed by the left-edge check is tested against the
                // right edge, where it is passed 0.
                if (!current.mIsFixed) {
                    if ((c.getX() + c.getWidth()) > widthLimitation) {
                        current.getTarget().handler(0);
                        collNum++;
                        isNeedFix = true;
                        current.mIsFixed = true;
                    }
                }

                // Against the immediate predecessor: if neither is fixed, the predecessor gets 0
                // and the current one gets 1; if only the predecessor is fixed, the current one
                // takes the opposite direction; if only the current one is fixed, the predecessor
                // is toggled; if both are fixed, nothing moves. Every case is counted, so an
                // unresolvable pair keeps the loop going until the passes run out.
                if (pre != null && pre.isCollision(current, 0)) {
                    if (!current.mIsFixed) { // swap directions
                        if (!pre.mIsFixed) {
                            pre.getTarget().handler(0);
                            current.getTarget().handler(1);
                        } else {
                            current.getTarget().handler(pre.getTarget().getDirection() == 0 ? 1 : 0);
                        }
                    } else {
                        if (!pre.mIsFixed) {
                            if (pre.getTarget().getDirection() == 0) {
                                pre.getTarget().handler(1);
                            } else {
                                pre.getTarget().handler(0);
                            }
                        } else {
                            pre.mIsFixed = true;
                        }
                    }
                    collNum++;
                    isNeedFix = true;
                }

                pre = current;
            }
        } while (collNum > 0 && it > 0);


        return isNeedFix;
    }

    /**
     * The order here is the reverse of the flip pass: isInCenter markers first, then higher weight
     * first, so the first wrapper in each cluster is the one that is kept.
     */
    public static void sortAndHideWithWeight(List<Square> squares) {
        if (squares == null || squares.isEmpty()) {
            return;
        }

        ArrayList<DestinationRecommendMarkerWrapper> markerWrappers = new ArrayList<DestinationRecommendMarkerWrapper>();

        for (Square s : squares) {
            DestinationRecommendMarkerWrapper markerWrapper = new DestinationRecommendMarkerWrapper(s);
            markerWrappers.add(markerWrapper);
        }

        Collections.sort(markerWrappers, new Comparator<DestinationRecommendMarkerWrapper>() {
            @Override
            public int compare(DestinationRecommendMarkerWrapper lhs, DestinationRecommendMarkerWrapper rhs) {
                Square markerRec = lhs.getTarget();
                Square markerRec2 = rhs.getTarget();

                if (markerRec instanceof DestinationRecommendMarker && markerRec2 instanceof DestinationRecommendMarker) {
                    if (((DestinationRecommendMarker) markerRec2).isInCenter()) {
                        return 1;
                    }
                    if (((DestinationRecommendMarker) markerRec).isInCenter()) {
                        return -1;
                    }
                    if (((DestinationRecommendMarker) markerRec).getAddress().base_info.weight >
                            ((DestinationRecommendMarker) markerRec2).getAddress().base_info.weight) {
                        return -1;
                    } else if (((DestinationRecommendMarker) markerRec).getAddress().base_info.weight <
                            ((DestinationRecommendMarker) markerRec2).getAddress().base_info.weight) {
                        return 1;
                    }
                }
                return 0;
            }
        });

        // Unlike the flip chains, each later unhit wrapper is tested against the cluster's first
        // wrapper only, and both sides get mHitTarget set, so neither starts or joins another
        // cluster.
        for (int i = 0; i < markerWrappers.size(); i++) {
            List<DestinationRecommendMarkerWrapper> cluster = new ArrayList<>();
            DestinationRecommendMarkerWrapper current = markerWrappers.get(i);
            cluster.add(current);
            if (current.mHitTarget != null) {
                continue;
            }

            for (int j = i + 1; j < markerWrappers.size(); j++) {
                DestinationRecommendMarkerWrapper next = markerWrappers.get(j);
                if (next.mHitTarget == null && current.isCollision(next, RECTANGEL_WIDTH_PIXEL)) {
                    current.mHitTarget = next;
                    next.mHitTarget = current;
                    cluster.add(next);
                }
            }

            // Every member after the first is removed through removeMarker; members that are not
            // DestinationRecommendMarker are left in place.
            if (cluster.size() > 1) {
                for (int index = 1; index < cluster.size(); index++) {
                    Square target = cluster.get(index).getTarget();
                    if (target instanceof DestinationRecommendMarker) {
                        ((DestinationRecommendMarker) target).removeMarker();
                    }
                }
            }
        }
    }

    /**
     * Flipping runs on all squares before hiding, and hiding is skipped whenever
     * DestinationFenceController.isFenceMustAbsorb() returns true.
     */
    public static void sortAndFlipAndHide(List<Square> squares, int widthLimitation) {
        sortAndFlipWithBorder(squares, widthLimitation);
        if (!DestinationFenceController.isFenceMustAbsorb()) {
            sortAndHideWithWeight(squares);
        }
    }

}
