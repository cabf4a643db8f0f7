package com.didi.map.poiconfirm.recommend.entity;

/**
 * A label being laid out: the label, the next label it collides with, and whether its direction
 * is settled.
 */
public class RecommendMarkerWrapper {

    private final Square mTarget;
    /** The next label in the chain this one collides with, or null. */
    public RecommendMarkerWrapper mHitTarget;
    /** Set once the label's direction may not change any more. */
    public boolean mIsFixed;

    public RecommendMarkerWrapper(Square target) {
        mTarget = target;
    }

    public Square getTarget() {
        return mTarget;
    }

    /** Whether the two labels' screen boxes, grown by padding pixels, overlap. */
    public boolean isCollision(RecommendMarkerWrapper other, double padding) {
        if (other == null || other.mTarget == null || mTarget == null) {
            return false;
        }
        Square a = mTarget;
        Square b = other.mTarget;
        return a.getX() - padding < b.getX() + b.getWidth()
                && b.getX() - padding < a.getX() + a.getWidth()
                && a.getY() - padding < b.getY() + b.getHeight()
                && b.getY() - padding < a.getY() + a.getHeight();
    }
}
