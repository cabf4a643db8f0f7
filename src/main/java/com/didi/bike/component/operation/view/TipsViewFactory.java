/*
 * Creates one current TipsView at a time and dismisses it later. The view is held only through a
 * weak reference, so the factory never keeps a tip alive by itself. Each show call first asks an
 * optional TipsShowRule, also held weakly, whether a tip may appear. If it may, any previous tip
 * that is still attached is dismissed before the new one is built. The mode passed at show time
 * goes into a static field that dismissTips reads to decide whether the tip's container is also
 * detached. All of this state is static and shared by every caller.
 */
package com.didi.bike.component.operation.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.tips.TipsView;

import java.lang.ref.WeakReference;

public class TipsViewFactory {

    public static final int TYPE_DEFAULT = 1;

    public static final int TYPE_REMOVE_FROM_PARENT = 2;

    private static int showMode = TYPE_DEFAULT;

    public static TipsView showTips(Context context, String msg) {
        // The literal 1 equals TYPE_DEFAULT, so tips shown this way are dismissed without
        // detaching their container.
        return showTipsWithMode(context, msg, 1);
    }

    public static TipsView showTipsWithMode(Context context, String msg, int showMode) {
        return showTipsWithCountDown(context, msg, 0, showMode);
    }

    public static TipsView showTipsWithCountDown(Context context, String msg, int countDown, int showMode) {

        // A rule that was never set, was cleared, or has been collected counts as no rule, and the
        // tip is allowed. Only a live rule returning false blocks the show, and then callers get
        // null instead of a view.
        TipsShowRule showRule = showRuleRef == null ? null : showRuleRef.get();
        if (showRule != null && !showRule.canShow()) {
            return null;
        }

        TipsView tipsView = tipsViewRef == null ? null : tipsViewRef.get();
        // A previous tip that is no longer attached is not dismissed; its reference is simply
        // overwritten below.
        if (tipsView != null && tipsView.getParent() != null) {
            tipsView.dismiss();
            tipsViewRef = null;
        }
        // The mode is stored globally, so the next dismissTips uses the mode of the most recent
        // show, whichever tip it finds.
        TipsViewFactory.showMode = showMode;
        tipsView = new TipsView(context);
        if (!TextUtils.isEmpty(msg)) {
            tipsView.setTips(msg);
        }
        // A countdown of zero or less leaves the view's own default.
        if (countDown > 0) {
            tipsView.setCountDown(countDown);
        }
        tipsViewRef = new WeakReference<>(tipsView);
        return tipsView;
    }

    private static WeakReference<TipsView> tipsViewRef;

    public static void dismissTips() {
        final TipsView tipsView = tipsViewRef == null ? null : tipsViewRef.get();
        if (tipsView != null && tipsView.getParent() != null) {
            tipsView.dismiss();
            // In remove mode, the tip's parent view is removed from the grandparent inside a
            // runnable posted to the UI thread, after dismiss has run.
            if (showMode == TYPE_REMOVE_FROM_PARENT) {
                final ViewParent parent = tipsView.getParent();
                if (parent instanceof View) {
                    final ViewParent grandParent = parent.getParent();
                    if (grandParent instanceof ViewGroup) {
                        UiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((ViewGroup) grandParent).removeView((View) parent);
                            }
                        });
                    }
                }
            }
            tipsViewRef = null;
        }
    }

    public static TipsView getCurrentTips() {
        return tipsViewRef == null ? null : tipsViewRef.get();
    }

    public interface TipsShowRule {
        boolean canShow();
    }

    /**
     * Held weakly, so the caller must keep its own strong reference to the rule or it may stop
     * applying without notice.
     */
    private static WeakReference<TipsShowRule> showRuleRef;

    public static void setShowRule(TipsShowRule rule) {
        showRuleRef = new WeakReference<>(rule);
    }

    public static void clearShowRule() {
        showRuleRef = null;
    }
}
