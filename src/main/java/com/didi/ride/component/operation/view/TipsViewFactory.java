/*
 * Creates TipsView instances and keeps only a weak reference to the most recent one, detaching the
 * one before it when it is still attached. An optional bound TipsShowRule can block creation, in
 * which case obtainTips returns null. clear detaches the current tip and, for the white-line
 * style, also removes the tip's parent view from its container. All state is static, so every
 * caller shares the current tip, the rule and the last style.
 */
package com.didi.ride.component.operation.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.tips.TipsView;

import java.lang.ref.WeakReference;

public class TipsViewFactory {

    public static final int TIPS_SHOW_STYLE_NORMAL = 1;
    public static final int TIPS_SHOW_STYLE_WHITE_LINE = 2;

    /**
     * Weak references let the tip and the rule be collected when nothing else holds them; a
     * collected rule acts as no rule, so tips show.
     */
    private static WeakReference<TipsView> sLeagcyViewTips;
    private static WeakReference<TipsShowRule> mShowRule;

    /**
     * Holds the style of the last tip created; clear uses it to decide whether to remove the
     * wrapper parent too.
     */
    private static int mShowStyle = TIPS_SHOW_STYLE_NORMAL;

    public static TipsView obtainTips(Context context, String text) {
        return obtainTips(context, text, TIPS_SHOW_STYLE_NORMAL);
    }

    public static TipsView obtainTips(Context context, String text, int style) {
        return obtainTips(context, text, 0, style);
    }

    /**
     * The overloads fill in closeCount 0 (no countdown) and the normal style. A non-empty text is
     * set at once and a positive closeCount starts a countdown.
     */
    public static TipsView obtainTips(Context context, String text, int closeCount, int showStyle) {
        TipsShowRule rule = mShowRule == null ? null : mShowRule.get();
        if (rule != null && !rule.needShow()) {
            return null;
        }

        TipsView legacyView = sLeagcyViewTips == null ? null : sLeagcyViewTips.get();
        if (legacyView != null) {
            // A previous tip that is no longer attached is left alone; its reference is replaced
            // below anyway.
            if (legacyView.getParent() != null) {
                legacyView.detachFromContainer();
                sLeagcyViewTips = null;
            }
        }


        mShowStyle = showStyle;

        TipsView tipsView = new TipsView(context);

        if (!TextUtils.isEmpty(text)) {
            tipsView.setTips(text);
        }

        if (closeCount > 0) {
            tipsView.setCountDown(closeCount);
        }

        sLeagcyViewTips = new WeakReference<TipsView>(tipsView);

        return tipsView;
    }

    /**
     * Does nothing when there is no current tip or it is already detached.
     */
    public static void clear() {
        TipsView legacyView = sLeagcyViewTips == null ? null : sLeagcyViewTips.get();
        if (legacyView != null) {
            if (legacyView.getParent() != null) {
                // Read before the detach, which clears the tip's parent.
                ViewParent viewParent = legacyView.getParent();
                legacyView.detachFromContainer();
                if (mShowStyle == TIPS_SHOW_STYLE_WHITE_LINE) {
                    if (viewParent instanceof View) {
                        final ViewParent viewParentContainer = ((View) viewParent).getParent();
                        if (viewParentContainer instanceof ViewGroup) {
                            final ViewParent finalViewParent = viewParent;
                            // The wrapper's removal is posted to the UI thread handler rather than
                            // done inline.
                            UiThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((ViewGroup) viewParentContainer).removeView((View) finalViewParent);
                                }
                            });
                        }
                    }
                }

                sLeagcyViewTips = null;
            }
        }
    }

    public static TipsView getCurrentTip() {
        return sLeagcyViewTips == null ? null : sLeagcyViewTips.get();
    }

    public interface TipsShowRule {
        boolean needShow();
    }

    /**
     * The rule is held weakly, so the caller must keep its own reference or the rule will stop
     * applying.
     */
    public static void bindShowTipRule(TipsShowRule showTipRule) {
        mShowRule = new WeakReference<>(showTipRule);
    }

    public static void unBindShowTipRule() {
        mShowRule = null;
    }
}
