/*
 * Shows yesterday's average and median load time for the page in front, fetched over HTTP, in a
 * floating panel that follows another floating element. While shown, it listens to monitor events,
 * so each activity that comes to the foreground triggers a new request. It also listens to
 * position changes and moves 40dp above the reported point. hidden() removes both listeners, so
 * show() and hidden() must be paired. Tapping the panel requests data for the current activity
 * again and toggles the tip view; both text views show a fetching message until the success or
 * failure callback fills them in.
 */
package com.garvilix.prism.tool.data.panel;

import android.animation.LayoutTransition;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.monitor.PrismMonitor;
import com.garvilix.prism.monitor.model.EventData;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.http.model.PagetimeData;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.AppLifecycler;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismToolManager;
import com.garvilix.prism.tool.data.http.HttpHelper;

public class DataPageTimePanel extends PrismFloatLayout {

    private TextView mPageAverageTimeTV;
    private TextView mPageMedianTimeTV;

    private View mTipView;

    public DataPageTimePanel(Context context) {
        super(context);
        init(context);
    }

    public DataPageTimePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors before any listener can fire, because the callbacks and
     * setPageTime write to the text views found here.
     */
    private void init(Context context) {
        inflate(context, R.layout.prism_panel_data_page_time, this);
        mTipView = findViewById(R.id.ll_page_time_tip);
        mPageAverageTimeTV = (TextView) findViewById(R.id.tv_page_average_time);
        mPageMedianTimeTV = (TextView) findViewById(R.id.tv_page_median_time);

        // LayoutTransition animates the tip view appearing and disappearing when a tap toggles its
        // visibility.
        setLayoutTransition(new LayoutTransition());

        findViewById(R.id.ll_page_time).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageAverageTimeTV.setText("昨日均值:正在获取");
                mPageMedianTimeTV.setText("昨日中位数:正在获取");

                setPageTime(AppLifecycler.getInstance().getCurrentActivityName());
                // Each tap flips visibility: VISIBLE becomes GONE, and any other state becomes
                // VISIBLE.
                mTipView.setVisibility(mTipView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    /**
     * Kept in a field so that the instance added in show() is the same one passed to the remove
     * call in hidden().
     */
    private PrismMonitor.OnPrismMonitorListener mPrismMonitorListener = new PrismMonitor.OnPrismMonitorListener() {
        @Override
        public void onEvent(EventData event) {
            // event type 10: an activity came to the foreground
            if (event.eventType == 10) {
                if (event == null ||
                        event.activity == null) {
                    return;
                }

                // The activity's class name relative to its package is the page name sent with the
                // request.
                setPageTime(event.activity.getLocalClassName());
            }
        }
    };

    @Override
    public void show() {
        super.show();

        PrismMonitor.getInstance().addOnPrismMonitorListener(mPrismMonitorListener);
        PrismToolManager.getInstance().addOnPositionChangeListener(mOnPositionChangeListener);
    }

    @Override
    public void hidden() {
        super.hidden();

        PrismMonitor.getInstance().removeOnPrismMonitorListener(mPrismMonitorListener);
        PrismToolManager.getInstance().removeOnPositionChangeListener(mOnPositionChangeListener);
    }

    /**
     * How the offset is applied depends on the layout params type: as margins inside a FrameLayout
     * parent, or as x/y pushed through WindowManager.updateViewLayout when the panel is its own
     * window. Either way it sits 40dp above y; if dip2px(40) returns 80, a y of 300 places it at
     * 220.
     */
    private OnPositionChangeListener mOnPositionChangeListener = new OnPositionChangeListener() {
        @Override
        public void onPositionChanged(int state, int x, int y) {
            if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y - PrismUtils.dip2px(40);

                // Setting the params again triggers a relayout with the new margins.
                DataPageTimePanel.this.setLayoutParams(layoutParams);

            } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
                    layoutParams.x = x;
                    layoutParams.y = y - PrismUtils.dip2px(40);

                    windowManager.updateViewLayout(DataPageTimePanel.this, layoutParams);
                }
            }
        }
    };

    /**
     * Null or empty names are ignored, so a failed activity lookup leaves the previous text on
     * screen.
     */
    private void setPageTime(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        mPageAverageTimeTV.setText("昨日均值:正在获取");
        mPageMedianTimeTV.setText("昨日中位数:正在获取");

        HttpHelper.getSingleton().requestPagetime(pageName, null, new HttpHelper.HttpCallback<PagetimeData>() {
            @Override
            public void onSuccess(PagetimeData pagetimeData) {
                // A null result leaves the fetching message in place.
                if (pagetimeData == null) {
                    return;
                }

                // The value shows as value/1000, an apostrophe, then the hundreds digit of the
                // remainder; an integer pd_avg of 2345 reads 2' 3".
                mPageAverageTimeTV.setText("昨日均值:" + pagetimeData.pd_avg / 1000 + "' " + (pagetimeData.pd_avg % 1000 / 100) + "\"");
                mPageMedianTimeTV.setText("昨日中位数:" + pagetimeData.pd_median / 1000 + "' " + (pagetimeData.pd_median % 1000 / 100) + "\"");
            }

            @Override
            public void onFailed() {
                // On failure both lines show a failure message, and nothing is requested again
                // until the next foreground event or tap.
                mPageAverageTimeTV.setText("昨日均值:获取失败");
                mPageMedianTimeTV.setText("昨日中位数:获取失败");
            }
        });
    }
}
