/*
 * Lays out overlapping map markers (Square objects) in two passes, each over a wrapper list built
 * for that call. The flip pass sorts by ascending weight with the center marker last. It groups
 * each marker with the chain of later markers that overlap it, and lets subSort flip chain members
 * away from the container edges and from each other before apply() runs on every square. The hide
 * pass sorts the center marker first and then by descending weight, and removes lower-priority
 * RecommendMarkers that overlap a kept one. sortAndFlipAndHide always runs the flip pass, then the
 * hide pass only under a fence or type condition.
 */
package com.didi.map.poiconfirm.recommend.util;

import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarkerWrapper;
import com.didi.map.poiconfirm.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 处理Square翻转、隐藏
 */
public class SquareHelper {

    /**
     * Extra margin passed to isCollision by the hide pass only; the flip pass checks overlaps with
     * 0.
     */
    private final static double RECTANGEL_WIDTH_PIXEL = 10;

   /**
     * 切边、左右翻转
     * @param squareList 目标list
     * @param containerWidth 容器宽度
     */
    public static void sortAndFlipWithBorder(List<Square> squareList, int containerWidth) {
        // With a null or empty list nothing is sorted, flipped or applied.
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        // Each call wraps the squares afresh, so the mHitTarget and mIsFixed marks set here do not
        // carry into the hide pass.
        List<RecommendMarkerWrapper> markerWrapperList = new ArrayList<>();
        for (Square square : squareList) {
            markerWrapperList.add(new RecommendMarkerWrapper(square));
        }
        // 按照center点和权重排序
        Collections.sort(markerWrapperList, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper lhs, RecommendMarkerWrapper rhs) {
                Square markerLhs = lhs.getTarget();
                Square markerRhs = rhs.getTarget();

                // Pairs where either square is not a RecommendMarker compare as equal, so they
                // keep their input order, since Collections.sort is stable.
                if (markerLhs instanceof RecommendMarker && markerRhs instanceof RecommendMarker) {

                    /***
                     * center点排在最后
                     */
                    if (((RecommendMarker)markerRhs).isInCenter()) {
                        return -1;
                    }
                    if (((RecommendMarker)markerLhs).isInCenter()) {
                        return 1;
                    }

                    if (((RecommendMarker) markerLhs).getAddress().base_info.weight > ((RecommendMarker) markerRhs).getAddress().base_info.weight) {
                        return 1;
                    } else if (((RecommendMarker) markerLhs).getAddress().base_info.weight < ((RecommendMarker) markerRhs).getAddress().base_info.weight) {
                        return -1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });

        // Becomes true once any subSort call reports a move; apply() runs only in that case.
        boolean isNeedFix = false;
        // 对每两个元素都要进行一次碰撞检测
        for (int i = 0; i < markerWrapperList.size(); i++) {
            List<RecommendMarkerWrapper> needCheckList = new ArrayList<>();
            RecommendMarkerWrapper markerI = markerWrapperList.get(i);
            needCheckList.add(markerI);
            // A marker already chained to a later one is not a head again, and the needCheckList
            // built just above is dropped.
            if (markerI.mHitTarget != null) {
                // 被碰撞到的对象不再参与碰撞检测
                continue;
            }
            RecommendMarkerWrapper preMarker = markerI;
            // 由于元素已经排好顺序，因此只能后面的元素与前面的元素碰撞，不能前面的与后面的元素碰撞
            for (int j = i + 1; j < markerWrapperList.size(); j++) {
                RecommendMarkerWrapper markerJ = markerWrapperList.get(j);
                if (markerJ.mHitTarget != null) {
                    // 被碰撞到的对象不再参与碰撞检测
                    continue;
                }
                // Each candidate is checked against the last chain member, not against markerI.
                // Example: if A overlaps B and B overlaps C but A does not overlap C, the chain is
                // A, B, C with A.mHitTarget = B and B.mHitTarget = C. A and B are skipped later,
                // while C, whose mHitTarget stays null, heads its own check later in the outer
                // loop.
                if (markerJ.isCollision(preMarker, 0)) {
                    preMarker.mHitTarget = markerJ;
                    // 设为 preMarker,保证 markerJ 同 markerI 碰撞之后，重新与 j + 1 之后的 marker 发生碰撞
                    // 形成父子关系 ， 子 marker 向别的marker 碰撞
                    preMarker = markerJ;
                    needCheckList.add(markerJ);
                }
            }

            // 对于碰撞到的元素，重新安摆放位置
            isNeedFix |= subSort(needCheckList, containerWidth);
        }

        // 确定最终位置
        if (isNeedFix) {
            // Every square is applied, including ones no subSort call touched.
            for (RecommendMarkerWrapper marker : markerWrapperList) {
                marker.getTarget().apply();
            }
        }
    }

    /**
     * 对碰撞marker做getX判断以及marker碰撞
     * @param markerWrapperList 相互碰撞的marker
     * @param containerWidth 容器宽度
     * @return 是否有marker需要调整位置
     */
    private static boolean subSort(List<RecommendMarkerWrapper> markerWrapperList, int containerWidth) {
        boolean isNeedFix = false;
        int collNum = 0;
        // Caps the do-while at size + 1 passes; for 2 markers iterNum goes 3→2, 2→1, 1→0, so the
        // third pass is the last even if collisions remain.
        int iterNum = markerWrapperList.size() + 1;   // 最大迭代次数
        do {
            // collNum counts edge fixes and adjacent overlaps in this pass; a pass with zero ends
            // the loop early.
            collNum = 0;
            // 最多就迭代这么多次就不再迭代
            iterNum--;
            RecommendMarkerWrapper preMarkWrapper = null;
            for (RecommendMarkerWrapper currentMarkWrapper : markerWrapperList) {
                Square marker = currentMarkWrapper.getTarget();
                // A marker past the left edge (x < 0) gets handler(1) and one past the right edge
                // gets handler(0). mIsFixed then blocks both edge checks, and within this list a
                // fixed marker is never passed to handler again by the overlap branch.
                if (!currentMarkWrapper.mIsFixed && marker.getX() < 0) {
                    currentMarkWrapper.getTarget().handler(1);
                    collNum = collNum + 1;
                    isNeedFix = true;
                    currentMarkWrapper.mIsFixed = true;
                }
                // A marker fixed at the left edge just above is skipped here, because its mIsFixed
                // is already set.
                if (!currentMarkWrapper.mIsFixed && marker.getX() + marker.getWidth() > containerWidth) {
                    currentMarkWrapper.getTarget().handler(0);
                    collNum = collNum + 1;
                    isNeedFix = true;
                    currentMarkWrapper.mIsFixed = true;
                }

                // Only neighbours in the chain order are compared, never markers further apart.
                if (preMarkWrapper != null && preMarkWrapper.isCollision(currentMarkWrapper, 0)) {
                    // Four cases apply. If current is fixed and previous is free, previous gets
                    // the direction opposite its getDirection(). If both are fixed, nothing moves.
                    // If both are free, previous gets 0 and current gets 1. If previous is fixed
                    // and current is free, current gets the opposite of previous's direction.
                    if (currentMarkWrapper.mIsFixed) {
                        if (!preMarkWrapper.mIsFixed) {
                            if (preMarkWrapper.getTarget().getDirection() == 0) {
                                preMarkWrapper.getTarget().handler(1);
                            } else {
                                preMarkWrapper.getTarget().handler(0);
                            }
                        } else {
                            preMarkWrapper.mIsFixed = true;
                        }
                    } else if (!preMarkWrapper.mIsFixed) {
                        preMarkWrapper.getTarget().handler(0);
                        currentMarkWrapper.getTarget().handler(1);
                    } else {
                        currentMarkWrapper.getTarget().handler(preMarkWrapper.getTarget().getDirection() == 0 ? 1 : 0);
                    }
                // Counted even when both are fixed and nothing moved, so a lasting overlap keeps
                // looping until iterNum runs out.
                collNum = collNum + 1;
                isNeedFix = true;
                }
                preMarkWrapper = currentMarkWrapper;
            }
        } while(collNum > 0 && iterNum > 0);

        return isNeedFix;
    }


    /**
     * 按weight去除重叠点
     * @param squareList 目标list
     */
    public static void sortAndHideWithWeight(List<Square> squareList) {
        // With a null or empty list nothing is hidden.
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        List<RecommendMarkerWrapper> markerWrapperList = new ArrayList<>();
        for (Square square : squareList) {
            markerWrapperList.add(new RecommendMarkerWrapper(square));
        }
        // 按照center点和权重排序
        Collections.sort(markerWrapperList, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper lhs, RecommendMarkerWrapper rhs) {
                Square markerLhs = lhs.getTarget();
                Square markerRhs = rhs.getTarget();
               if (markerLhs instanceof RecommendMarker && markerRhs instanceof RecommendMarker) {
                   /**
                    * 将center点置为最高优先级
                    */
                   if (((RecommendMarker)markerRhs).isInCenter()) {
                        return 1;
                   }
                   if (((RecommendMarker)markerLhs).isInCenter()) {
                       return -1;
                   }

                    if (((RecommendMarker) markerLhs).getAddress().base_info.weight > ((RecommendMarker) markerRhs).getAddress().base_info.weight) {
                        return -1;
                    } else if (((RecommendMarker) markerLhs).getAddress().base_info.weight < ((RecommendMarker) markerRhs).getAddress().base_info.weight) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });

        // 对每两个元素都要进行一次碰撞检测
        for (int i = 0; i < markerWrapperList.size(); i++) {
            List<RecommendMarkerWrapper> needCheckList = new ArrayList<>();
            RecommendMarkerWrapper markerI = markerWrapperList.get(i);
            needCheckList.add(markerI);
            if (markerI.mHitTarget != null) {
                // 被碰撞到的对象不再参与碰撞检测
                continue;
            }
            // preMarker stays markerI here, with no chaining, so each later marker is tested only
            // against the current head, using the extra margin.
            RecommendMarkerWrapper preMarker = markerI;
            // 由于元素已经排好优先级，因此只能后面的元素与前面的元素碰撞，不能前面的与后面的元素碰撞
            for (int j = i + 1; j < markerWrapperList.size(); j++) {
                RecommendMarkerWrapper markerJ = markerWrapperList.get(j);
                if (markerJ.mHitTarget != null) {
                    // 被碰撞到的对象不再参与碰撞检测
                    continue;
                }
                if (preMarker.isCollision(markerJ, RECTANGEL_WIDTH_PIXEL)) {
                    // Marking markerJ keeps it out of later heads and candidates, so a hidden
                    // marker never hides others.
                    markerJ.mHitTarget = preMarker;
                    needCheckList.add(markerJ);
                }
            }

            // 隐藏与高优先级元素碰撞到的元素
            if (needCheckList.size() > 1) {
                for (int k = 1; k < needCheckList.size(); k++) {
                    Square marker = needCheckList.get(k).getTarget();
                    if (marker instanceof RecommendMarker) {
                        ((RecommendMarker)marker).removeMarker();
                    }
                }
            }
        }
    }

    /**
     * 切边、左右翻转、隐藏
     * @param squareList 目标list
     * @param containerWidth 容器宽度
     */
    public static void sortAndFlipAndHide(List<Square> squareList, int containerWidth, int poiConfirmType) {
        // The flip pass always runs first, so the hide pass tests overlaps on the flipped
        // positions.
        SquareHelper.sortAndFlipWithBorder(squareList, containerWidth);
        //地图不要自动切边的时候，重叠点人为隐藏
        if (!FenceController.isFenceMustAbsorb() || poiConfirmType == 1) {
            SquareHelper.sortAndHideWithWeight(squareList);
        }
    }

}
