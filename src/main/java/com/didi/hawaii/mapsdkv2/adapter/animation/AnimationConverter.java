/*
 * Converts the SDK's Animation model objects into Android property animators, and also builds
 * ObjectAnimators directly for the "alpha", "angle", "scale" and "position" properties. toAnimator
 * picks a converter by concrete subclass. Each per-type converter reads the from/to values,
 * duration and interpolator, then calls a public create method, and every create method goes
 * through createObjectAnimator. An AnimationSet becomes an AnimatorSet by converting each child
 * through toAnimator again. A duration of zero or less becomes 1500 ms. No target object is set
 * here, so the caller attaches one before starting.
 */
package com.didi.hawaii.mapsdkv2.adapter.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.didi.hawaii.mapsdkv2.common.evaluator.LatLngEvaluator;
import com.didi.hawaii.mapsdkv2.common.evaluator.PointFEvaluator;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.ScaleAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

public final class AnimationConverter {

    /**
     * Used only when a set shares its interpolator but supplies none of its own.
     */
    private static Interpolator DEFAULT_INTERPOLATOR = new LinearInterpolator();

    private AnimationConverter() {
    }

    /**
     * Returns null for a null argument, since instanceof is false for null, and for any Animation
     * subclass not listed here.
     */
    public static Animator toAnimator(Animation animation) {
        if (animation instanceof AlphaAnimation) {
            return toAlphaAnimator(animation);
        }
        if (animation instanceof RotateAnimation) {
            return toAngleAnimator(animation);
        }
        if (animation instanceof ScaleAnimation) {
            return toScaleAnimator(animation);
        }
        if (animation instanceof TranslateAnimation) {
            return toTranslateAnimator(animation);
        }
        if (animation instanceof AnimationSet) {
            return toAnimatorSet(animation);
        }
        return null;
    }

    /**
     * Builds one AnimatorSet from the set's children, recursing through toAnimator, so a nested
     * AnimationSet becomes a nested AnimatorSet.
     */
    private static Animator toAnimatorSet(Animation animation) {
        AnimationSet animationSet = (AnimationSet) animation;

        long duration = animationSet.getDuration();
        boolean isShare = animationSet.isShareInterpolator();
        Interpolator interpolator = animationSet.getInterpolator();

        AnimatorSet result = new AnimatorSet();
        // AnimatorSet.setDuration applies to every child, so the children's own durations are
        // replaced. For example, a set duration of 0 gives 1500 ms for each child.
        result.setDuration(duration > 0 ? duration : 1500);
        // When the interpolator is not shared, the set gets none here and each child keeps the
        // interpolator it was built with.
        if (isShare) {
            result.setInterpolator(interpolator != null ? interpolator : DEFAULT_INTERPOLATOR);
        }
        // A nested animation of an unhandled type comes back null and is left out of the set.
        for (Animation anim : animationSet.getAnimations()) {
            Animator animator = toAnimator(anim);
            if (animator == null) {
                continue;
            }
            // 如果interpolator由set共计，则设置animator的interpolator为null
            if (isShare) {
                animator.setInterpolator(null);
            }
            // play() is called without chaining before, after or with, so the children have no
            // ordering between them and start together.
            result.play(animator);
        }
        return result;
    }

    private static Animator toTranslateAnimator(Animation animation) {
        TranslateAnimation translate = (TranslateAnimation) animation;
        // Duration and interpolator come from the base Animation, and the zero-duration default is
        // applied later in createObjectAnimator.
        return createPositionAnimator(
                translate.getLatLngFrom(), translate.getLatLngTo(), animation.getDuration(), animation.getInterpolator()
        );
    }

    private static Animator toScaleAnimator(Animation animation) {
        ScaleAnimation scale = (ScaleAnimation) animation;
        return createScaleAnimator(
                scale.getFromX(), scale.getToX(), scale.getFromY(), scale.getToY(), animation.getDuration(), animation.getInterpolator()
        );
    }

    private static Animator toAngleAnimator(Animation animation) {
        RotateAnimation angle = (RotateAnimation) animation;
        return createAngleAnimator(
                angle.getFromDegree(), angle.getToDegree(), animation.getDuration(), animation.getInterpolator()
        );
    }


    private static Animator toAlphaAnimator(Animation animation) {
        AlphaAnimation alpha = (AlphaAnimation) animation;
        return createAlphaAnimator(alpha.getFromAlpha(), alpha.getToAlpha(), animation.getDuration(), animation.getInterpolator());
    }


    /**
     * Animates the float property "alpha" from alphaStart to alphaEnd.
     */
    public static Animator createAlphaAnimator(float alphaStart, float alphaEnd, long duration, Interpolator interpolator) {
        return createFloatAnimator("alpha", alphaStart, alphaEnd, duration, interpolator);
    }

    public static Animator createAngleAnimator(float angleStart, float angleEnd, long duration, Interpolator interpolator) {
        return createFloatAnimator("angle", angleStart, angleEnd, duration, interpolator);
    }

    public static Animator createScaleAnimator(
            float scaleStartX, float scaleEndX, float scaleStartY, float scaleEndY, long duration, Interpolator interpolator) {
        // X and Y scale are animated together as one "scale" property whose value is a PointF.
        return createScaleAnimator("scale", scaleStartX, scaleEndX, scaleStartY, scaleEndY, duration, interpolator);
    }

    public static Animator createScaleAnimator(
            String propertyName, float scaleStartX, float scaleEndX, float scaleStartY, float scaleEndY, long duration, Interpolator interpolator) {
        ObjectAnimator animator = createObjectAnimator(propertyName, duration, interpolator);
        // Each end packs x scale into PointF.x and y scale into PointF.y. For example, (1,1) to
        // (2,0.5) widens to twice the size while halving the height.
        animator.setObjectValues(new PointF(scaleStartX, scaleStartY), new PointF(scaleEndX, scaleEndY));
        animator.setEvaluator(new PointFEvaluator());
        return animator;
    }


    public static Animator createPositionAnimator(final LatLng latlngStart, final LatLng latlngEnd, long duration, Interpolator interpolator) {
        return createPositionAnimator("position", latlngStart, latlngEnd, duration, interpolator);
    }

    public static Animator createPositionAnimator(String propertyName, final LatLng latlngStart, final LatLng latlngEnd, long duration, Interpolator interpolator) {
        ObjectAnimator animator = createObjectAnimator(propertyName, duration, interpolator);
        animator.setObjectValues(latlngStart, latlngEnd);
        // The LatLngEvaluator computes the in-between positions from the start and end LatLng
        // values.
        animator.setEvaluator(new LatLngEvaluator());
        return animator;
    }

    /**
     * A null interpolator makes ValueAnimator fall back to linear timing, so an animation with no
     * interpolator runs linearly.
     */
    private static ObjectAnimator createObjectAnimator(String propertyName, long duration, Interpolator interpolator) {
        ObjectAnimator animator = new ObjectAnimator();
        animator.setInterpolator(interpolator);
        // Any non-positive duration becomes 1500 ms. For example, both -1 and 0 become 1500.
        animator.setDuration(duration > 0 ? duration : 1500);
        animator.setPropertyName(propertyName);
        return animator;
    }

    public static Animator createFloatAnimator(String propertyName, float from, float to, long duration, Interpolator interpolator) {
        ObjectAnimator animator = createObjectAnimator(propertyName, duration, interpolator);
        animator.setFloatValues(from, to);
        return animator;
    }
}
