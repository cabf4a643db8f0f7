/*
 * Shows a timed reminder banner inside a hybrid page's container view. show or updateVisibility
 * arms it with a URL prefix, builds and attaches the banner on first use, and notifies the
 * listener. onPageStarted then reveals the banner once, when a page whose URL starts with that
 * prefix loads, and a main-thread countdown hides it about five seconds later. show,
 * updateVisibility, onPageStarted and hide catch and print any exception.
 */
package com.didi.onehybrid.business.client;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.onehybrid.R;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.model.ThirdPageReminderData;
import com.didi.onehybrid.util.DensityUtil;
import com.didi.onehybrid.util.StringUtils;

public final class ReminderView {


    /**
     * The next number the countdown task writes; it is reset to 4 when onPageStarted shows the
     * banner and when the task hides it.
     */
    private int countdown = 4;
    /**
     * Armed flag: set by updateVisibility and cleared once onPageStarted has shown the banner.
     */
    private boolean visible = false;
    /**
     * URL of the armed page with any query string removed, used as a prefix.
     */
    private String url = "";
    private View view;
    private SettingsSnapshot listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    // Counts down once per second, then hides the reminder.
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (view != null) {
                    if (countdown > 0) {
                        // Reposted before the view work, so the next tick is still scheduled if
                        // updating the text throws. Trace: the banner opens at 5, the ticks show
                        // 4, 3, 2 and 1, and the fifth tick, at countdown 0, hides it.
                        handler.postDelayed(this, 1000);
                        TextView timer = view.findViewById(R.id.reminder_time);
                        timer.setText(String.format(view.getContext().getString(R.string.reminder_time), countdown));
                        countdown--;
                    } else {
                        view.setVisibility(View.GONE);
                        countdown = 4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public interface SettingsSnapshot {
        void onVisibilityChanged(String url, boolean visible);
    }

    public void setListener(SettingsSnapshot listener) {
        // A null listener is ignored, so an existing listener cannot be cleared here.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void show(ErrorViewHandler handler, String url) {
        try {
            // A URL that StringUtils reports as empty disarms the banner; any other URL arms it.
            updateVisibility(handler, !StringUtils.isEmpty(url), url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateVisibility(ErrorViewHandler handler, boolean visible, String url) {
        try {
            Context context = handler.getView().getContext();
            // The banner is built once, on the first arming call that has a context, and later
            // calls reuse it. Its text and colours come from the business settings, falling back
            // to the bundled reminder text when the text setting is empty.
            if (visible && view == null && context != null) {
                ThirdPageReminderData hybridSettings = FusionEngine.getSettingEngine().fusionBusinessSetting().getThirdPageReminderData(context);
                view = LayoutInflater.from(context).inflate(R.layout.view_third_page_reminder, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40.0f)));
                TextView reminder = view.findViewById(R.id.reminder_text);
                if (TextUtils.isEmpty(hybridSettings.getReminderText())) {
                    reminder.setText(context.getText(R.string.reminder_text));
                } else {
                    reminder.setText(hybridSettings.getReminderText());
                }

                reminder.setTextColor(Color.parseColor(hybridSettings.getReminderTextColor()));
                TextView timer = view.findViewById(R.id.reminder_time);
                timer.setText(String.format(context.getString(R.string.reminder_time), 5));
                timer.setTextColor(Color.parseColor(hybridSettings.getReminderTextColor()));
                final int[] colors = {Color.parseColor(hybridSettings.getStartBgColor()), Color.parseColor(hybridSettings.getEndBgColor())};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                view.setBackground(gradientDrawable);
                ((ViewGroup) handler.getView()).addView(view);
            }
            if (visible) {
                // For a URL such as a/b?x=1, the stored prefix is a/b.
                int index = url.indexOf("?");
                if (index != -1) {
                    this.url = url.substring(0, index);
                } else {
                    this.url = url;
                }
            }
            if (view != null) {
                // Arming keeps the banner hidden until a matching page starts; disarming also
                // drops any pending countdown tick.
                view.setVisibility(View.GONE);
                this.visible = visible;
                if (!this.visible) {
                    this.handler.removeCallbacksAndMessages(null);
                }
            }
            // Only arming calls notify the listener, and they pass the URL as given, query
            // included.
            if (listener != null && this.visible) {
                listener.onVisibilityChanged(url, this.visible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onPageStarted(ErrorViewHandler handler) {
        try {
            // Needs an armed, hidden banner and a page URL that starts with the stored prefix. On
            // a match it shows 5, schedules the first tick one second later and disarms, so each
            // arming shows the banner at most once.
            if (handler != null && visible && view != null && view.getVisibility() == View.GONE &&
                    handler.getUrl() != null && handler.getUrl().startsWith(url)) {
                view.setVisibility(View.VISIBLE);
                countdown = 4;
                TextView timer = view.findViewById(R.id.reminder_time);
                timer.setText(String.format(handler.getView().getContext().getString(R.string.reminder_time), 5));
                this.handler.postDelayed(countdownTask, 1000);
                visible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hide() {
        try {
            if (view != null) {
                view.setVisibility(View.GONE);
                // Leaves the armed flag unchanged, so a later matching page start can still show
                // the banner.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
