/*
 * Displays total riding distance and riding time as two highlighted strings, with a loading
 * indicator that stands in for them while data is pending. showLoading hides the figures until
 * hideLoading shows them again. setDistance and setHours can be called in either state and use the
 * same highlight size and color.
 */
package com.quavinex.blackhorse.ui.widgets.sidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.DecimalUtils;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

/**
 * 累计骑行里程和时长组件
 */
public class TotalRidingInfoView extends RelativeLayout {
    private TextView milesText;
    private TextView hoursText;
    private View loadingView;
    private View infoContainer;

    public TotalRidingInfoView(Context context) {
        this(context, null);
    }

    public TotalRidingInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalRidingInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bh_riding_info_view, this);
        milesText = (TextView) findViewById(R.id.miles);
        hoursText = (TextView) findViewById(R.id.hours);
        loadingView = findViewById(R.id.loading);
        infoContainer = findViewById(R.id.info_container);
    }

    /**
     * 将给定的距离以公里的单位展示到界面上，距离不大于0时以米展示
     *
     * @param meters 米数
     */
    public void setDistance(int meters) {
        // Dividing by 1000F keeps the fraction, so 1500 becomes 1.5 and 500 becomes 0.5. The
        // result is at most 0 only when meters itself is 0 or negative, and only that case is
        // shown in meters.
        float perMeters = meters / 1000F;
        String sourceStr;
        if (perMeters <= 0) {
            sourceStr = getResources().getString(R.string.bh_total_meters, meters);
        } else {
            // Anything above 999 km is capped at the text "999+". For example, 1,200,000 m gives
            // 1200.0 and is shown as "999+".
            if (perMeters > 999) {
                sourceStr = getResources().getString(R.string.bh_total_kilometers, "999+");
            } else {
                sourceStr = getResources().getString(R.string.bh_total_kilometers,
                        DecimalUtils.formatDecimal(perMeters, 1));
            }
        }
        milesText.setText(TextHighlightUtils.highlightSized(
                sourceStr, 22, getResources().getColor(R.color.bh_color_333333)));
    }

    /**
     * 将给定的时间展示到界面上，超过999分钟时以小时的单位展示
     *
     * @param minutes 分钟数
     */
    public void setHours(int minutes) {
        String sourceStr;
        // Values up to 999 minutes, including zero or negative ones, are shown as minutes. Larger
        // values switch to whole hours by integer division, so 1000 minutes gives 16 hours and
        // 59999 minutes gives 999.
        if (minutes <= 999) {
            sourceStr = getResources().getString(R.string.bh_total_minutes, minutes);
        } else {
            int hours = minutes / 60;
            // From 60000 minutes upward the hour count exceeds 999 and is shown as "999+".
            if (hours > 999) {
                sourceStr = getResources().getString(R.string.bh_total_hours, "999+");
            } else {
                sourceStr = getResources().getString(R.string.bh_total_hours, String.valueOf(hours));
            }

        }
        hoursText.setText(TextHighlightUtils.highlightSized(
                sourceStr, 22, getResources().getColor(R.color.bh_color_333333)));
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
        infoContainer.setVisibility(VISIBLE);
    }

    /**
     * 通知 组件显示loading状态，此时，骑行总里程和骑行时间不会被显示
     */
    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the figures' space in the layout while the loading view
        // is shown.
        infoContainer.setVisibility(INVISIBLE);
    }
}
