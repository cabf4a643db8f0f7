/*
 * Resolves overlaps among map marker squares by sorting them and then flipping their direction,
 * nudging them away from the screen edges, or hiding lower-ranked ones. sortAndFlip works on the
 * caller's list in natural order and flips each square that overlaps the one sorted before it.
 * sortAndFlipWithBorder wraps the squares, sorts them by weight, links colliding wrappers into
 * chains through mHitTarget, and lets subSort resolve each chain, then calls apply() on every
 * square if anything changed. sortAndHideWithWeight groups squares by collision with a
 * higher-ranked head and removes the rest, and sortAndFlipAndHide runs the flip pass and then,
 * conditionally, the hide pass.
 */
package com.didi.sdk.map.mappoiselect.recommend.util;

import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendDepartureMarker;
import com.didi.sdk.map.mappoiselect.recommend.entity.RecommendMarkerWrapper;
import com.didi.sdk.map.mappoiselect.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SquareHelper {

    /**
     * Passed as the second argument to isCollision in sortAndHideWithWeight, where the flip pass
     * passes 0, so the two passes test collision with different arguments.
     */
    private final static double RECTANGEL_WIDTH_PIXEL  = 10d;

    /**
     * 排序后，与前一个重叠的覆盖物翻转方向
     *
     * @param squares 覆盖物列表
     */
    public static void sortAndFlip(List<Square> squares) {
        if (squares == null || squares.isEmpty()) {
            return;
        }
        // Sorts the caller's list in place, so the caller sees the new order afterwards; the other
        // methods sort a separate wrapper list and leave the caller's order unchanged.
        Collections.sort(squares); // 按照优先级排序
        Square last = null;
        for (Square square : squares) {
            // Each square is compared only with its predecessor, whose direction may itself have
            // just been flipped, so a run of mutually overlapping squares alternates: directions
            // 0,0,0 become 0,1,0.
            if (last != null && isCoincide(last, square)) {
                // 执行反转
                square.setDirection(last.getDirection() == 0 ? 1 : 0);
            }
            last = square;
        }
    }

    /**
     * 判断两个矩形相交
     */
    private static boolean isCoincide(Square s1, Square s2) {
        // Uses only s1's width and height, so the test is not symmetric when sizes differ, and
        // strict < means an offset of exactly half does not count. Example: x values 100 and 115
        // with s1 width 40 give 15 < 20, so the x test passes.
        return Math.abs(s1.getX() - s2.getX()) < s1.getWidth() / 2.0F
                && Math.abs(s1.getY() - s2.getY()) < s1.getHeight() / 2.0F;
    }

    /**
     * @param squares 覆盖物列表
     * @param screenWidth 屏幕宽度
     */
    public static void sortAndFlipWithBorder(List<Square> squares, int screenWidth) {
        if (squares == null || squares.isEmpty()) {
            return;
        }
        // 重叠检测排序算法
        final List<RecommendMarkerWrapper> wrappers = new ArrayList<>();
        // Wrappers are built fresh on each call, so no mHitTarget or mIsFixed value set during an
        // earlier call is seen here.
        for (Square square : squares) {
            RecommendMarkerWrapper wrapper = new RecommendMarkerWrapper(square);
            wrappers.add(wrapper);
        }
        // 按权重从低到高排列，居中的排在最后
        Collections.sort(wrappers, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper lhs, RecommendMarkerWrapper rhs) {
                Square s1 = lhs.getTarget();
                Square s2 = rhs.getTarget();
                // Only pairs of RecommendDepartureMarker are ordered; any other pair compares
                // equal and, because Collections.sort is stable, keeps its input order. A marker
                // reporting isInCenter is placed after its partner; otherwise lower
                // base_info.weight comes first.
                if (s1 instanceof RecommendDepartureMarker && s2 instanceof RecommendDepartureMarker) {
                    RecommendDepartureMarker marker1 = (RecommendDepartureMarker) s1;
                    RecommendDepartureMarker marker2 = (RecommendDepartureMarker) s2;
                    if (marker2.isInCenter()) {
                        return -1;
                    }

                    if (marker1.isInCenter()) {
                        return 1;
                    }

                    if (marker1.getAddress().base_info.weight > marker2.getAddress().base_info.weight) {
                        return 1;
                    } else if (marker1.getAddress().base_info.weight < marker2.getAddress().base_info.weight) {
                        return -1;
                    }
                }

                return 0;
            }
        });
        // Set when subSort changed any chain, and decides whether apply() runs at the end.
        boolean isNeedFix = false;
        for (int i = 0; i < wrappers.size(); i++) {
            // 逐个尝试碰撞排序
            final List<RecommendMarkerWrapper> beans = new ArrayList<>();
            RecommendMarkerWrapper prev = wrappers.get(i);
            beans.add(prev);
            // Only a wrapper whose mHitTarget is unset starts a chain. A chain's last member keeps
            // mHitTarget unset and can start its own chain on its own index. A wrapper that was
            // linked forward gets no subSort call.
            if (prev.mHitTarget == null) {
                for (int j = i + 1; j < wrappers.size(); j++) {
                    RecommendMarkerWrapper iterator = wrappers.get(j);
                    // Each new member must collide with the current tail, not the head: if B hits
                    // A and C hits B, the chain is A, B, C even when C misses A.
                    if (iterator.mHitTarget == null && iterator.isCollision(prev, 0)) {
                        prev.mHitTarget = iterator;
                        prev = iterator;
                        beans.add(iterator);
                    }
                }
                // The non-short-circuit | keeps subSort running for this chain after an earlier
                // chain set isNeedFix. Single-element chains go through it too, which is where a
                // lone square gets its screen-edge check.
                isNeedFix = isNeedFix | subSort(beans,screenWidth);
            }
        }

        if (isNeedFix) {
            // 对排序后的图标尝试修复
            for (RecommendMarkerWrapper wrapper : wrappers) {
                // Every square gets apply(), including ones no handler touched, once any chain
                // changed.
                wrapper.getTarget().apply();
            }
        }
    }


    /**
     * Resolves one chain in at most size + 1 passes (three wrappers allow four) and stops early
     * after a pass with no collision. In each pass, a wrapper that is not yet fixed gets
     * handler(1) if its x is below 0 and handler(0) if x + width exceeds screenWidth, and is then
     * marked fixed, so each wrapper is moved for an edge at most once. Each wrapper is also
     * checked against the previous one in the list, and one or both of them are moved. Returns
     * true if any edge or neighbour collision was seen.
     */
    private static boolean subSort(List<RecommendMarkerWrapper> beans,int screenWidth) {
        // 限制循环次数
        int limit = beans.size() + 1;
        int collisionCount;
        boolean hasFix = false;
        while (limit > 0) {
            limit--;

            // 统计碰撞数量
            collisionCount = 0;

            RecommendMarkerWrapper currentMarkWrapper;
            RecommendMarkerWrapper preMarkWrapper = null;
            Iterator<RecommendMarkerWrapper> iterator = beans.iterator();

            // 逐个检测碰撞问题
            while (iterator.hasNext()) {
                currentMarkWrapper = iterator.next();
                // 数据准备
                Square ot = currentMarkWrapper.getTarget();

                // 尝试与左右边碰撞
                if (!currentMarkWrapper.mIsFixed) {
                    // ot is read before any handler call, and the fixed flag set here skips the
                    // right-edge test, so a square moved for the left edge is not re-tested
                    // against the right edge.
                    if (ot.getX() < 0) {
                        currentMarkWrapper.getTarget().handler(1);
                        collisionCount++;
                        hasFix = true;
                        currentMarkWrapper.mIsFixed = true;
                    }
                }

                if (!currentMarkWrapper.mIsFixed) {
                    if (ot.getX() + ot.getWidth() > screenWidth) {
                        currentMarkWrapper.getTarget().handler(0);
                        collisionCount++;
                        hasFix = true;
                        currentMarkWrapper.mIsFixed = true;
                    }
                }

                // 与前一个目标碰撞
                if (preMarkWrapper != null && preMarkWrapper.isCollision(currentMarkWrapper, 0)) {
                    // 后一个已固定时翻转前一个，否则将两者向相反方向推开

                    if (currentMarkWrapper.mIsFixed) {
                        // The current square is fixed, so only the previous one moves: it gets the
                        // value opposite its own direction, 0 giving handler(1) and anything else
                        // handler(0).
                        if (!preMarkWrapper.mIsFixed) {
                            // 根据方向翻转
                            if (preMarkWrapper.getTarget().getDirection() == 0) {
                                preMarkWrapper.getTarget().handler(1);
                            } else {
                                preMarkWrapper.getTarget().handler(0);
                            }
                        } else {
                            preMarkWrapper.mIsFixed = true;
                        }
                    } else if (!preMarkWrapper.mIsFixed) {
                        // Neither is fixed: the previous square gets handler(0) and the current
                        // one handler(1), the same values as the right-edge and left-edge cases.
                        preMarkWrapper.getTarget().handler(0);
                        currentMarkWrapper.getTarget().handler(1);
                    } else {
                        // The previous square is fixed and the current one is not, so the current
                        // one gets the value opposite the previous square's direction.
                        currentMarkWrapper.getTarget().handler(preMarkWrapper.getTarget().getDirection() == 0 ? 1 : 0);
                    }

                    // 统计计数
                    collisionCount++;
                    // A neighbour collision counts even when both wrappers are fixed and nothing
                    // moves, so such a pair keeps the loop running until limit runs out.
                    hasFix = true;
                }

                // 标记迭代对象
                preMarkWrapper = currentMarkWrapper;
            }
            if (collisionCount <= 0) {
                break;
            }
        }

        return hasFix;
    }

    public static void sortAndHideWithWeight(List<Square> squares) {
        if (squares == null || squares.isEmpty())
            return;
        final List<RecommendMarkerWrapper> wrappers = new ArrayList<>();
        for (Square square : squares) {
            RecommendMarkerWrapper wrapper = new RecommendMarkerWrapper(square);
            wrappers.add(wrapper);
        }
        // 按权重从高到低排列
        Collections.sort(wrappers, new Comparator<RecommendMarkerWrapper>() {
            // Reverses the flip pass's order: a centre marker sorts first and higher weight comes
            // before lower, so each group's head is its most important marker.
            @Override
            public int compare(RecommendMarkerWrapper lhs, RecommendMarkerWrapper rhs) {
                Square s1 = lhs.getTarget();
                Square s2 = rhs.getTarget();
                if (s1 instanceof RecommendDepartureMarker && s2 instanceof RecommendDepartureMarker) {
                    RecommendDepartureMarker marker1 = (RecommendDepartureMarker) s1;
                    RecommendDepartureMarker marker2 = (RecommendDepartureMarker) s2;
                    if (marker2.isInCenter()) {
                        return 1;
                    }
                    if (marker1.isInCenter()) {
                        return -1;
                    }
                    if (marker1.getAddress().base_info.weight > marker2.getAddress()
                            .base_info.weight) {
                        return -1;
                    } else if (marker1.getAddress().base_info.weight < marker2.getAddress()
                            .base_info.weight) {
                        return 1;
                    }
                }
                return 0;
            }
        });
        for (int i = 0; i < wrappers.size(); i++) {
            // 按权重从高到低逐个尝试碰撞排序
            final List<RecommendMarkerWrapper> beans = new ArrayList<>();
            RecommendMarkerWrapper prev = wrappers.get(i);
            beans.add(prev);
            // A wrapper already grouped under an earlier head has mHitTarget set, so it forms no
            // group and hides nothing. A head is never tested against wrappers sorted before it.
            if (prev.mHitTarget == null) {
                for (int j = i + 1; j < wrappers.size(); j++) {
                    RecommendMarkerWrapper iterator = wrappers.get(j);
                    // Unlike the flip pass, prev is not advanced, so every member must collide
                    // with the head itself, and the link is set in both directions.
                    if (iterator.mHitTarget == null && prev.isCollision(iterator, RECTANGEL_WIDTH_PIXEL)) {
                        prev.mHitTarget = iterator;
                        iterator.mHitTarget = prev;
                        beans.add(iterator);
                    }
                }
            }

            // 展示第一个，剩下的撤销展示
            if (beans.size() > 1) {
                // Only RecommendDepartureMarker entries are removed. Other Square types that
                // collide stay on screen. Removed markers keep their place in wrappers but are
                // marked, so they start no chain of their own on a later i.
                for (int k = 1; k < beans.size(); k++) {
                    Square square = beans.get(k).getTarget();
                    if (square instanceof RecommendDepartureMarker) {
                        RecommendDepartureMarker marker = (RecommendDepartureMarker) square;
                        marker.removeMarker();
                    }
                }
            }
        }
    }

    /**
     * The hide pass runs after the flip pass, so it tests collisions on the squares as the flip
     * pass left them. When FenceController.isFenceMustAbsorb() returns true, markers are still
     * flipped but none are hidden.
     */
    public static void sortAndFlipAndHide(List<Square> squares, int screenWidth) {
        sortAndFlipWithBorder(squares, screenWidth);

        if (!FenceController.isFenceMustAbsorb()) {
            sortAndHideWithWeight(squares);
        }
    }
}
