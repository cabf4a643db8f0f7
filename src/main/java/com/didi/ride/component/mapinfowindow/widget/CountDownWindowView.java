/*
 * Shows a countdown as a ring progress bar with minutes-and-seconds text, a title line and an
 * optional arrow. prepare stores the total, the starting seconds and the listener. It also builds
 * an Android CountDownTimer and marks the view running. start then draws once and starts that
 * timer, so prepare has to come first. Each tick updates remainingSeconds, redraws through refresh
 * and passes the seconds to the listener; the finish path reports zero and goes through stop.
 * refresh and the title setters share the running flag, and nothing is redrawn while it is false.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.utils.SpanBuilder;
import com.didi.bike.utils.SpanBuilder.SpanSegment;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.InfoWindowUtils;
import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;
import com.didi.ride.component.mapinfowindow.model.LabelModel;

import java.util.ArrayList;
import java.util.List;

public class CountDownWindowView extends RelativeLayout implements CountDownWidget {

    /**
     * Created anew by each prepare call; start uses it without a null check, and stop cancels it
     * only when it is set.
     */
    private CountDownTimer timer;
    /**
     * 最大记数值（单位：秒）
     */
    private int totalCount;
    /**
     * 进度变化的频率（单位：秒）
     */
    private int intervalSeconds;

    private CircleProgressBar progressBar;
    private TextView titleView;
    private ImageView arrowView;
    private SpanBuilder textBuilder;
    /**
     * Title segments; when non-null, refresh rebuilds the title from them and replaces anything
     * drawn from titleText.
     */
    private List<SpanSegment> titleList;
    /**
     * Title kept when setData receives non-String text; refresh draws it, but overwrites it in the
     * same pass whenever titleList is non-null.
     */
    private CharSequence titleText;
    private Context context;
    private Resources resources;
    /**
     * Set by prepare and cleared by stop; refresh draws nothing while it is false.
     */
    private boolean running = false;
    /**
     * Seconds left, seeded from currentCount in prepare and rounded down from the timer's
     * milliseconds on each tick.
     */
    private int remainingSeconds;
    private CountdownListener callback;

    public CountDownWindowView(Context context) {
        super(context);
        init(context);
    }

    public CountDownWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountDownWindowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor calls this to inflate the one-line layout, cache the child views and style
     * the ring from resources; the casts rely on the layout defining these ids with these view
     * types.
     */
    private void init(Context context) {
        inflate(context, R.layout.ride_iw_find_car_count_down_1line, this);
        this.context = context;
        resources = context.getResources();
        progressBar = (CircleProgressBar) findViewById(R.id.count_down);
        titleView = (TextView) findViewById(R.id.title);
        arrowView = (ImageView) findViewById(R.id.arrow);
        textBuilder = new SpanBuilder(context);

        progressBar.setFillColor(resources.getColor(R.color.ride_map_window_fill_color));
        progressBar.setProgressColor(resources.getColor(R.color.ride_map_window_orange));
        progressBar.setTextSize(resources.getDimensionPixelSize(R.dimen.ride_map_window_text_size_ssmall));
        progressBar.setTextColor(resources.getColor(R.color.ride_map_window_orange));
        progressBar.setRingColor(resources.getColor(R.color.ride_map_window_orange));
        progressBar.setRingWidth(resources.getDimensionPixelSize(R.dimen.ride_code_dp_1));
        progressBar.setProgressWidth(resources.getDimensionPixelSize(R.dimen.ride_code_dp_3));
        progressBar.setStartAngle(resources.getInteger(R.integer.start_angle));
    }

    /**
     * 倒记时准备,不会开始倒记时
     *
     * @param totalCount      最大记数值
     * @param currentCount    当前时间
     * @param intervalSeconds 进度变化的频率
     * @param callback        倒记时回调
     */
    @Override
    public void prepare(int totalCount, int currentCount, int intervalSeconds, CountdownListener callback) {
        // totalCount is the divisor in updateProgress, so zero or negative values are refused
        // before any field is changed.
        if (totalCount <= 0) {
            throw new RuntimeException("Count must be bigger than 0");
        }
        this.totalCount = totalCount;
        this.intervalSeconds = intervalSeconds;
        this.callback = callback;
        this.remainingSeconds = currentCount;
        // Both durations are given in seconds and converted to milliseconds; for example,
        // currentCount 90 and interval 1 give a 90000 ms timer ticking every 1000 ms.
        timer = new CountDownTimer(remainingSeconds * 1000, intervalSeconds * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates; for example, 89500 ms left gives 89 s.
                remainingSeconds = (int) (millisUntilFinished / 1000);
                refresh();
                if (CountDownWindowView.this.callback != null) {
                    CountDownWindowView.this.callback.onTick(remainingSeconds);
                }
            }

            @Override
            public void onFinish() {
                // The listener sees a final onTick(0) before stop(true) triggers its onFinish;
                // stop runs while running is still true, so its refresh draws the zero state.
                remainingSeconds = 0;
                if (CountDownWindowView.this.callback != null) {
                    CountDownWindowView.this.callback.onTick(remainingSeconds);
                }
                stop(true);
            }
        };
        // Setting running here lets the refresh in start draw the initial state before the timer
        // runs.
        running = true;
    }

    /**
     * 开始倒记时
     */
    @Override
    public void start() {
        // Requires an earlier prepare, which creates timer; the refresh draws the current seconds
        // before the timer begins.
        refresh();
        timer.start();
    }

    /**
     * 停止倒记时
     *
     * @param callOnFinish 是否触发结束回调
     */
    @Override
    public void stop(boolean callOnFinish) {
        // refresh runs before running is cleared, so the view shows the seconds left at the moment
        // of stopping; cancel is skipped if prepare was never called.
        refresh();
        if (timer != null) {
            timer.cancel();
        }
        if (callOnFinish && callback != null) {
            callback.onFinish();
        }
        // From here on, refresh (and with it setTitleList) draws nothing until the next prepare.
        running = false;
    }

    public CircleProgressBar getCountDownProgressBar() {
        return progressBar;
    }

    /**
     * Returns this for chaining; the new segments show at once only while the countdown is
     * running, otherwise at the next refresh after prepare.
     */
    public CountDownWindowView setTitleList(List<SpanSegment> titleList) {
        this.titleList = titleList;
        refresh();
        return this;
    }

    public List<SpanSegment> getTitleList() {
        return titleList;
    }

    private void refresh() {
        if (!running) {
            return;
        }
        updateProgress();
        // An empty or null titleText leaves the current title untouched.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (titleList == null) {
            return;
        }
        // textBuilder is reused across refreshes, so it is cleared before the segments are
        // appended again; null entries in the list are skipped.
        textBuilder.clear();
        if (titleList != null && titleList.size() > 0) {
            for (SpanSegment seg : titleList) {
                if (seg == null) {
                    continue;
                }
                textBuilder.appendSegment(seg);
            }
        }
        titleView.setText(textBuilder.build());
    }

    private void updateProgress() {
        // For example, 90 s left gives min 1 and second 30.
        int min = remainingSeconds / 60;
        int second = remainingSeconds % 60;

        // By precedence this is 100 minus ((remaining*100/total) mod 101), the elapsed share in
        // percent; for example, total 120 and remaining 30 give 25, so progress 75, and remaining
        // 0 gives 100.
        float angle = 100.0f - remainingSeconds * 100.0f / totalCount % 101;
        progressBar.setProgress(angle);
        // Text is the minutes, an apostrophe, the seconds and a double quote, each number passed
        // through InfoWindowUtils.formatTwoDigits.
        progressBar.setText(InfoWindowUtils.formatTwoDigits(min)
                + "\'"
                + InfoWindowUtils.formatTwoDigits(second)
                + "\"");
        progressBar.invalidate();
    }

    public void setData(LabelModel model) {
        if (model == null) {
            return;
        }

        setArrowVisible(model.isVisible());

        // String text is wrapped in one styled segment and goes through setTitleList. Any other
        // text is stored in titleText as given, with its own spans. That stored text appears only
        // at the next refresh, and only if titleList is null.
        if (model.getText() instanceof String) {
            List<SpanSegment> list = new ArrayList<>();
            list.add(new SpanSegment(model.getText(),
                    resources.getDimensionPixelSize(R.dimen.ride_map_window_text_size_small),
                    resources.getColor(R.color.ride_map_window_title)));
            setTitleList(list);
        } else {
            titleText = model.getText();
        }
    }

    public void setArrowVisible(boolean isVisible) {
        if (isVisible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }
}
