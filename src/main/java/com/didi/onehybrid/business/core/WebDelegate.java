/*
 * Shows a banner over a web view when a page's host is outside the whitelist, with a countdown
 * that then hides it. interceptUrl asks InterceptUtil for whitelist status and calls
 * addThirdPageReminderView. That method inflates the banner once, records the URL without its
 * query and arms showReminderView, but keeps the banner hidden. showThirdPageReminderView later
 * reveals it only if the web view's URL starts with that prefix, then runs the countdown on the
 * main thread. The static shouldIntercept works on its own from the whitelist host set.
 */
package com.didi.onehybrid.business.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.R;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.model.ThirdPageReminderData;
import com.didi.onehybrid.util.InterceptUtil;
import com.didi.onehybrid.util.Util;

import java.util.Set;

/**
 * 第三方页面提示相关配置，如倒计时
 */

public final class WebDelegate {

    /**
     * Inflated on the first third-party page and then reused; it stays attached and is only
     * toggled between GONE and VISIBLE.
     */
    private View reminderView;
    /**
     * The banner opens showing 5, and the runnable then shows 4, 3, 2 and 1 one second apart. It
     * hides on the tick that finds this at 0, five seconds after opening.
     */
    private int countDown = 4;
    /**
     * Set by addThirdPageReminderView and cleared by showThirdPageReminderView, so one arming
     * reveals the banner at most once.
     */
    private boolean showReminderView = false;

    private String interceptUrl = "";
    /**
     * Bound to the main looper so the countdown touches views on the UI thread;
     * removeCallbacksAndMessages(null) clears everything posted to it.
     */
    private Handler countTimer = new Handler(Looper.getMainLooper());
    private ThirdHostInterceptListener listener;

    /**
     * A null argument is ignored and keeps the previous listener; only one listener is held.
     */
    public void addInterceptListener(ThirdHostInterceptListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }
    public void interceptUrl(IWebView webView, String url) {
        try {
            // A whitelisted URL counts as not third-party.
            addThirdPageReminderView(webView, !InterceptUtil.isUrlInWhiteList(url), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接口控制打开的Url是否拦截，以供fusion容器外的一些业务操作
     *
     * @param curUlr      当前页面的Uri
     * @param originalUrl 跳转后的页面Uri
     * @return 是否拦截
     */
    public static boolean shouldIntercept(String curUlr, String originalUrl) {
        //1, 白名单不为空时，校验原始URL
        boolean originalUrlLegal = false;
        //2, 白名单不为空时，校验prev URL
        boolean curUrlLegal = false;
        try {
            // With this setting off, both flags stay false and the method returns false.
            if(FusionEngine.getSettingEngine().fusionBusinessSetting().shouldInterceptThirdUrl()) {

                Set<String> webHostSet = FusionEngine.getWhiteHost();

                //0, 白名单为空时，全部拦截
                if(webHostSet.isEmpty()) {
                    return true;
                }

                String originalHost = Uri.parse(originalUrl).getHost();
                String curHost = Uri.parse(curUlr).getHost();
                // There is no break, so both hosts are checked against every whitelist entry.
                for (String host : webHostSet) {
                    if (Util.isHostHit(originalHost, host)) {
                        originalUrlLegal = true;
                    }
                    if (Util.isHostHit(curHost, host)) {
                        curUrlLegal = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //校验原始URL(true)、校验prev URL(false),不拦截
        if (!curUrlLegal || originalUrlLegal) {
            // True only when the current host is whitelisted and the target host is not. For
            // example, a matched current host with an unmatched original gives true, while a
            // matched original gives false.
            return false;
        }
        return true;
    }

    /**
     * 第三方域名的提示页面
     */
    public void addThirdPageReminderView(IWebView webView, boolean isThirdHost, String thirdHost) {
        try {
            Context context = webView.getView().getContext();

            // Built only once, so the colors and text from the first call persist on later pages.
            if (isThirdHost && reminderView == null && context != null) {
                ThirdPageReminderData reminderData = FusionEngine.getSettingEngine().fusionBusinessSetting().getThirdPageReminderData(context);

                // Inflated without a parent, so layout params are set by hand: full width, 40dp
                // tall.
                reminderView = LayoutInflater.from(context).inflate(R.layout.view_third_page_reminder, null);
                reminderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(context, 40)));

                TextView textView = reminderView.findViewById(R.id.reminder_text);
                if (TextUtils.isEmpty(reminderData.getReminderText())) {
                    textView.setText(context.getText(R.string.reminder_text));
                } else {
                    textView.setText(reminderData.getReminderText());
                }
                textView.setTextColor(Color.parseColor(reminderData.getReminderTextColor()));


                textView = reminderView.findViewById(R.id.reminder_time);
                // Starts at 5 to match the text set in showThirdPageReminderView.
                textView.setText(String.format(context.getString(R.string.reminder_time), 5));//倒计时默认5秒
                textView.setTextColor(Color.parseColor(reminderData.getReminderTextColor()));

                int[] colors = new int[2];
                colors[0] = Color.parseColor(reminderData.getStartBgColor());
                colors[1] = Color.parseColor(reminderData.getEndBgColor());
                // Left-to-right gradient from the start color to the end color.
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                reminderView.setBackground(gradientDrawable);

                ((ViewGroup) webView.getView()).addView(reminderView);
            }

            if (isThirdHost) {
                // Strips the query, so "x/p?q=1" is stored as "x/p" and matched as a prefix later.
                int index = thirdHost.indexOf("?");
                if (index != -1) {
                    interceptUrl = thirdHost.substring(0, index);
                } else {
                    interceptUrl = thirdHost;
                }
            }

            // The banner stays GONE even for a third-party page until showThirdPageReminderView
            // reveals it. A non-third-party page disarms it and cancels any running countdown.
            if (reminderView != null) {
                reminderView.setVisibility(View.GONE);
                showReminderView = isThirdHost;
                if (!isThirdHost) {
                    countTimer.removeCallbacksAndMessages(null);
                }
            }

            //回调拦截页面是否添加成功
            if (listener != null && showReminderView) {
                // The callback runs only while armed, so its second argument is true here.
                listener.hostInterceptCallback(thirdHost, showReminderView);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方域名的提示
     */
    public void showThirdPageReminderView(IWebView webView) {
        try {
            if (webView != null
                    && showReminderView
                    && reminderView != null
                    && reminderView.getVisibility() == View.GONE
                    && webView.getUrl() != null
                    && webView.getUrl().startsWith(interceptUrl)) {

                // Every condition must hold: armed, built, currently hidden, and the current URL
                // starts with the recorded prefix.
                reminderView.setVisibility(View.VISIBLE);
                countDown = 4;
                TextView textView = reminderView.findViewById(R.id.reminder_time);
                textView.setText(String.format(webView.getView().getContext().getString(R.string.reminder_time), 5));//倒计时默认5秒
                // The first tick comes one second after the banner shows 5.
                countTimer.postDelayed(mReminderViewAction, 1000);
                // Cleared so repeated calls on the same page do not restart the countdown.
                showReminderView = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 第三方域名的提示
     */
    public void hideThirdPageReminderView() {
        try {
            // Cancels pending ticks but leaves showReminderView as it is, so an armed banner can
            // still be shown later.
            if (reminderView != null) {
                reminderView.setVisibility(View.GONE);
                countTimer.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick reschedules itself before updating the text, and stops once countDown reaches 0.
     */
    private final Runnable mReminderViewAction = new Runnable() {
        @Override
        public void run() {
            try {
                if (reminderView != null) {
                    if (countDown > 0) {
                        countTimer.postDelayed(this, 1000);
                        TextView textView = reminderView.findViewById(R.id.reminder_time);
                        textView.setText(String.format(reminderView.getContext().getString(R.string.reminder_time), countDown));
                        countDown--;
                    } else {
                        reminderView.setVisibility(View.GONE);
                        // Reset so the next reveal starts from 4 again; showThirdPageReminderView
                        // also resets it.
                        countDown = 4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };




    //有第三方域名需要拦截回调
    public interface ThirdHostInterceptListener {
        /**
         * isAddSuc is always true in the only call shown.
         */
        void hostInterceptCallback(String url,boolean isAddSuc);
    }


}
