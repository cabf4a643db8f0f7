/*
 * Resolves overlaps among map marker squares on screen by flipping them between two sides or by
 * hiding lower-priority ones. Each public entry wraps or sorts the input squares, then groups
 * squares that collide. In the flip path, a square that crosses a screen edge or hits its
 * neighbour gets handler(0) or handler(1), and apply() is called on every target once anything
 * changed. In the hide path, only the first square of each collision group is kept.
 * sortAndFlipAndHide runs the flip pass before the hide pass, so hiding sees the positions that
 * flipping set.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.util;

import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.RecommendMarkerWrapper;
import com.didi.sdk.map.mapbusiness.departure.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description : 两两碰撞排序和变换
 */
public class SquareHelper {

    /**
     * Padding passed to isCollision in the hide pass only; the flip pass passes 0.
     */
    private final static double RECTANGEL_WIDTH_PIXEL = 10;

    /**
     * 排序,碰撞变换位置
     */
    public static void sortAndFlip(List<Square> data) {
        // A null or empty list is left untouched and nothing is flipped.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Sorts in place by Square's own natural ordering, so neighbours in the list are the ones
        // compared below.
        Collections.sort(data);
        Square sPre = null;
        for (Square sCur : data) {
            if (sPre != null && isCoincide(sPre, sCur)) {
                // Each overlapping square takes the opposite of its predecessor's direction. A run
                // of three overlapping squares starting at 0 ends up as 0, 1, 0.
                sCur.setDirection(sPre.getDirection() == 0 ? 1 : 0);
            }
            sPre = sCur;
        }
    }

    private static boolean isCoincide(Square bound1, Square bound2) {
        // Takes only bound1's width and height as the threshold, so the test is not symmetric. It
        // is true when both the x gap and the y gap are under half of bound1's size.
        return Math.abs(bound1.getX() - bound2.getX()) < bound1.getWidth() / 2.0F && Math.abs(bound1.getY() - bound2.getY()) < bound1.getHeight() / 2.0F;
    }

    /**
     * 打散左右变换位置,targetWidth为右侧边界（屏幕宽度）
     */
    public static void sortAndFlipWithBorder(List<Square> data, int targetWidth) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Wrappers carry the per-run mHitTarget and mIsFixed state, so each call starts with every
        // square unlinked and unfixed.
        List<RecommendMarkerWrapper> beans = new ArrayList<RecommendMarkerWrapper>();
        for (Square square : data) {
            RecommendMarkerWrapper bean = new RecommendMarkerWrapper(square);
            beans.add(bean);
        }
        // Gives ascending weight, with any marker that is in the centre moved towards the end.
        // Pairs that are not both RecommendDepartureMarker compare equal and keep their relative
        // order.
        Collections.sort(beans, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper bean1, RecommendMarkerWrapper bean2) {
                Square target1 = bean1.getTarget();
                Square target2 = bean2.getTarget();
                if (target1 instanceof RecommendDepartureMarker
                        && target2 instanceof RecommendDepartureMarker) {
                    if (((RecommendDepartureMarker) target2).isInCenter()) {
                        return -1;
                    } else if (((RecommendDepartureMarker) target1).isInCenter()) {
                        return 1;
                    } else {
                        if (((RecommendDepartureMarker) target1).getAddress().weight > ((RecommendDepartureMarker) target2).getAddress().weight) {
                            return 1;
                        } else if (((RecommendDepartureMarker) target1).getAddress().weight < ((RecommendDepartureMarker) target2).getAddress().weight) {
                            return -1;
                        }
                    }
                }
                return 0;
            }
        });

        boolean isNeedFix = false;
        for (int i = 0; i < beans.size(); i++) {

            RecommendMarkerWrapper preBean = beans.get(i);
            List<RecommendMarkerWrapper> collisionBeans = new ArrayList<RecommendMarkerWrapper>();
            collisionBeans.add(preBean);
            // A bean already linked into an earlier chain does not start a new one.
            if (preBean.mHitTarget != null) {
                continue;
            }
            // Builds a chain rather than a cluster. Each later free bean is tested against the
            // chain's current tail, and preBean advances to it. For A, B, C where only A–B and B–C
            // overlap, the chain is A, B, C.
            for (int j = i + 1; j < beans.size(); j++) {
                RecommendMarkerWrapper bean = beans.get(j);
                if (bean.mHitTarget == null && bean.isCollision(preBean, 0)) {
                    preBean.mHitTarget = bean;
                    preBean = bean;
                    collisionBeans.add(bean);
                }
            }
            // Accumulates whether any chain needed a change, so positions are applied once at the
            // end.
            isNeedFix |= subSort(collisionBeans, targetWidth);
        }
        if (isNeedFix) {
            for (RecommendMarkerWrapper bean : beans) {
                // Applies every target, including ones that did not move.
                bean.getTarget().apply();
            }
        }
    }

    private static boolean subSort(List<RecommendMarkerWrapper> collisionBeans, int targetWidth) {
        // The cap allows size + 1 passes. For a chain of 2, maxLoop goes 3, 2, 1, 0 and the loop
        // stops after the third pass.
        int maxLoop = collisionBeans.size() + 1;
        int collNum;
        boolean isNeedFix = false;
        do {
            collNum = 0;
            maxLoop -= 1;
            RecommendMarkerWrapper preMarkWrapper = null;
            for (RecommendMarkerWrapper currentMarkWrapper : collisionBeans) {
                Square target = currentMarkWrapper.getTarget();
                // A square left of x = 0 is sent the other way with handler(1) and is locked so
                // later passes do not move it back.
                if (!currentMarkWrapper.mIsFixed && target.getX() < 0) {
                    currentMarkWrapper.getTarget().handler(1);
                    collNum = collNum + 1;
                    isNeedFix = true;
                    currentMarkWrapper.mIsFixed = true;
                }
                // A square whose right edge passes targetWidth gets handler(0) and is locked. A
                // square already fixed by the left check is skipped here.
                if (!currentMarkWrapper.mIsFixed && target.getX() + target.getWidth() > targetWidth) {
                    currentMarkWrapper.getTarget().handler(0);
                    collNum = collNum + 1;
                    isNeedFix = true;
                    currentMarkWrapper.mIsFixed = true;
                }

                if (preMarkWrapper != null && preMarkWrapper.isCollision(currentMarkWrapper, 0)) {
                    // When the current square is locked, the previous one is the one moved. If it
                    // is free, it flips to the opposite of its own direction.
                    if (currentMarkWrapper.mIsFixed) {
                        if (preMarkWrapper.mIsFixed == false) {
                            if (preMarkWrapper.getTarget().getDirection() == 0) {
                                preMarkWrapper.getTarget().handler(1);
                            } else {
                                preMarkWrapper.getTarget().handler(0);
                            }
                        } else {
                            preMarkWrapper.mIsFixed = true;
                        }
                    } else if (!preMarkWrapper.mIsFixed) {
                        // Neither is locked, so the pair is pushed apart: the previous gets
                        // handler(0) and the current gets handler(1).
                        preMarkWrapper.getTarget().handler(0);
                        currentMarkWrapper.getTarget().handler(1);
                    } else {
                        // Only the previous is locked, so the current takes the opposite of the
                        // previous's direction.
                        currentMarkWrapper.getTarget().handler(preMarkWrapper.getTarget().getDirection() == 0 ? 1 : 0);
                    }
                    collNum = collNum + 1;
                    isNeedFix = true;
                }

                preMarkWrapper = currentMarkWrapper;
            }
            // A pass with no edge fix and no collision means the chain is settled, so the loop
            // ends before the cap.
            if (collNum <= 0) {
                break;
            }
        } while (maxLoop > 0);

        return isNeedFix;
    }

    /**
     * 按权重排序，进行碰撞判断，权重大的覆盖权重小的
     */
    public static void sortAndHideWithWeight(List<Square> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        List<RecommendMarkerWrapper> beans = new ArrayList<RecommendMarkerWrapper>();

        for (Square square : data) {
            RecommendMarkerWrapper bean = new RecommendMarkerWrapper(square);
            beans.add(bean);
        }
        // The reverse of the flip ordering: centre markers come first, then heavier weights. The
        // survivor of each group is therefore the highest-priority square.
        Collections.sort(beans, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper bean1, RecommendMarkerWrapper bean2) {
                Square target1 = bean1.getTarget();
                Square target2 = bean2.getTarget();
                if (target1 instanceof RecommendDepartureMarker
                        && target2 instanceof RecommendDepartureMarker) {
                    if (((RecommendDepartureMarker) target2).isInCenter()) {
                        return 1;
                    } else if (((RecommendDepartureMarker) target1).isInCenter()) {
                        return -1;
                    } else {
                        if (((RecommendDepartureMarker) target1).getAddress().weight > ((RecommendDepartureMarker) target2).getAddress().weight) {
                            return -1;
                        } else if (((RecommendDepartureMarker) target1).getAddress().weight < ((RecommendDepartureMarker) target2).getAddress().weight) {
                            return 1;
                        }
                    }
                }
                return 0;
            }
        });

        for (int i = 0; i < beans.size(); i++) {
            RecommendMarkerWrapper preBean = beans.get(i);
            List<RecommendMarkerWrapper> collisionBeans = new ArrayList<RecommendMarkerWrapper>();
            collisionBeans.add(preBean);
            if (preBean.mHitTarget != null) {
                continue;
            }
            for (int j = i + 1; j < beans.size(); j++) {
                RecommendMarkerWrapper bean = beans.get(j);
                // Unlike the flip pass, every later bean is compared against the same group head,
                // and both sides are marked as hit so neither starts another group.
                if (bean.mHitTarget == null && preBean.isCollision(bean, RECTANGEL_WIDTH_PIXEL)) {
                    preBean.mHitTarget = bean;
                    bean.mHitTarget = preBean;
                    collisionBeans.add(bean);
                }
            }
            if (collisionBeans.size() > 1) {
                // Index 0 is the group head and is kept. Every other colliding marker is removed
                // from the map.
                for (int k = 1; k < collisionBeans.size(); k++) {
                    Square square = collisionBeans.get(k).getTarget();
                    if (square instanceof RecommendDepartureMarker) {
                        ((RecommendDepartureMarker) square).removeMarker();
                    }
                }
            }
        }
    }

    public static void sortAndFlipAndHide(List<Square> data, int targetWidth) {
        // The flip pass must run first so that the hide pass checks collisions at the flipped
        // positions.
        sortAndFlipWithBorder(data, targetWidth);
        sortAndHideWithWeight(data);
    }
}
