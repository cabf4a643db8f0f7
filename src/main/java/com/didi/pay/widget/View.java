/*
 * A Hummer View subclass that adds script-callable helpers: click registration under the tap
 * event, z elevation, detaching children from an old parent before appending them, and recording
 * the layout height when an animation begins. removeAll can keep the bg view as the first child,
 * and onSetBackground stores the drawable and applies shadowStr, reporting the background as
 * handled, when that string is set.
 */
package com.didi.pay.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.component.view.d;
import com.didi.pay.R;
import com.didi.payment.base.logger.PayLogger;
import com.facebook.yoga.YogaNode;

@Component
public class View extends com.didi.hummer.component.view.View {

    /**
     * Module tag passed to every PayLogger call in this class.
     */
    public static final String MODULE = "Widget";

    private PaddedView bg;

    private float animBeginHeight = 0;
    private Drawable orignalBackground;

    /**
     * When non-empty, onSetBackground applies it through setShadow and returns true.
     */
    private String shadowStr;

    public View(HummerContext context, com.didi.hummer.core.engine.JSValue engine, String nodeId) {
        super(context, engine, nodeId);
    }

    @JsMethod
    public void setZPosition(float z) {
        // Translation Z exists only from Lollipop on, so older versions do nothing here; clearing
        // the outline provider removes the outline an elevation shadow would be cast from.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getView().setTranslationZ(z);
            getView().setOutlineProvider(null);
        }
    }

    @JsMethod()
    public void addClick(com.didi.hummer.core.engine.a_2 jsCallback) {
        addEventListener("tap", jsCallback);
    }

    @JsMethod
    @Override
    public void appendChild(d child) {

        try {
            // Android refuses to add a view that already has a parent, so the child is detached
            // first: through removeChild when this view is its parent, or by calling removeView on
            // its other parent, which must be a ViewGroup.
            if (child.getView() != null && child.getView().getParent() != null) {
                PayLogger.d("HummerPay", MODULE, "remove view before add: " + child);
                if (child.getView().getParent() == getView()) {
                    removeChild(child);
                } else {
                    PayLogger.d("HummerPay", MODULE, "remove view from other parent before add: " + child);
                    ((ViewGroup) child.getView().getParent()).removeView(child.getView());
                }
            }
        } catch (Exception e) {
            // Any failure while detaching is only logged, so super.appendChild still runs.
            PayLogger.d("HummerPay", MODULE, "remove view before add error.");
        }

        super.appendChild(child);
    }

    @JsMethod
    public void beginAnimation() {
        // Takes the height from the yoga node's last computed layout; a layout pass run afterwards
        // does not change the stored value.
        animBeginHeight = getYogaNode().getLayoutHeight();
    }

    @JsMethod
    public void endAnimation(int animType, com.didi.hummer.core.engine.a_2 callback) {
        // Only the callback is acted on: its call() runs at once when non-null, whatever animType
        // is.
        if (callback != null) {
            callback.call();
        }
    }

    private void doExpandSelfAnimation(final com.didi.hummer.core.engine.a_2 callback) {
        float animEndHeight = getYogaNode().getLayoutHeight();
        PayLogger.info("HummerPay", MODULE, "doExpandSelfAnimation from: " + animBeginHeight + ", to: " + animEndHeight);

        if (callback != null) {
            callback.call();
        }
    }

    private void doTopDownHideAnimation(final com.didi.hummer.core.engine.a_2 callback) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out2);
        getView().clearAnimation();
        getView().setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.start();
    }

    private void doBottomUpShowAnimation(final com.didi.hummer.core.engine.a_2 callback) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in2);
        getView().clearAnimation();
        getView().setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.start();
    }

    @JsMethod
    @Override
    public void removeAll() {
        // With bg present, its yoga node is taken before clearing, bg is re-added at index 0 and
        // its new node copies the old style, so the background keeps its place and style while the
        // other children go.
        if (bg != null) {
            YogaNode paddingNode = getView().getYogaNodeForView(bg);
            getView().removeAllViews();
            getView().addView(bg, 0);
            getView().getYogaNodeForView(bg).copyStyle(paddingNode);
        } else {
            getView().removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed after super.onDestroy, and only when a view is still present.
        if (getView() != null) {
            getView().removeAllViews();
        }
    }

    public boolean onSetBackground(Drawable drawable) {
        this.orignalBackground = drawable;
        if (TextUtils.isEmpty(shadowStr)) {
            return false;
        }
        setShadow(shadowStr);
        return true;
    }

    private static int rgba2argb(int color) {
        return (color << 24) | ((color >> 8) & 0x00ffffff);
    }

    @SuppressLint("ViewConstructor")
    class PaddedView extends android.view.View {

        /**
         * Extra pixels added to the parent's size on each side when measuring.
         */
        public int widthPadStart, heightPadStart, widthPadEnd, heightPadEnd;

        PaddedView(Context context) {
            super(context);
        }

        // Sized to the parent plus the padding on each side.
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // For example a 300 by 200 parent with every pad set to 10 measures 320 by 220; the
            // parent's current width and height are read, and both are 0 before the parent has
            // been laid out.
            setMeasuredDimension(((ViewGroup) getParent()).getWidth() + widthPadEnd + widthPadStart,
                    ((ViewGroup) getParent()).getHeight() + heightPadStart + heightPadEnd);
        }
    }
}
