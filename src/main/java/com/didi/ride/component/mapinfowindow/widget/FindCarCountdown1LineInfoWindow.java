/*
 * Shows a one-line map info window with a circular countdown on the left and a title on the right,
 * with an optional arrow. A caller calls init with total seconds, remaining seconds, tick interval
 * and a callback, and then start. An Android CountDownTimer then drives ticks that recompute the
 * remaining seconds, redraw the ring and label, and forward the value to the callback; stop
 * cancels the timer and can report finish. The title is either a raw CharSequence or a list of
 * styled substrings assembled by a TextBuilder, and both reach the screen only through updateView,
 * which does nothing unless the countdown is initialised.
 */
package com.didi.ride.component.mapinfowindow.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.bike.utils.TextBuilder;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.InfoWindowHelper;
import com.didi.ride.component.mapinfowindow.callback.CountDownCallback;
import com.didi.ride.component.mapinfowindow.model.LabelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 寻车倒计时InfoWindow（iw_find_car_count_down_1line）
 * 左侧有进度条和倒计时，右侧为标题，可显示箭头。
 */
public class FindCarCountdown1LineInfoWindow extends RelativeLayout implements ICountDownInfoWindow {

    /**
     * Styled title pieces; when non-null they are rebuilt into the TextView on every refresh and
     * replace the raw title. The list is held by reference, so appends also change the list the
     * caller passed in.
     */
    private List<TextBuilder.SubString> titleList;
    /**
     * Raw title for non-String text; it stays visible only while titleList is null, because a
     * titleList refresh overwrites it.
     */
    private CharSequence title;

    /**
     * 倒计时间隔
     */
    private int countDownInterval;

    /**
     * 当前时间
     */
    private int currentCount;

    /**
     * 倒计时总数
     */
    private int count;

    /**
     * 倒计时监听器
     */
    private CountDownCallback countDownCallback;

    /**
     * 倒计时
     */
    private CircleProgressBar countDownProgressBar;

    /**
     * 右侧标题
     */
    private TextView titleTV;

    /**
     * 箭头
     */
    private ImageView arrowIV;

    /**
     * Reused on every refresh: it is cleared, then filled again from titleList.
     */
    private TextBuilder titleBuilder;

    private Context context;
    private Resources resources;

    /**
     * 判断倒计时是否初始化
     */
    private boolean isInited = false;

    /**
     * 倒计时器
     */
    private CountDownTimer countDownTimer;

    /**
     * 更新进度条间隔（秒）
     */
    public final static int DEFALUT_COUNT_DOWN_INTERVAL = 1;

    /**
     * Every constructor runs initInternal, so the child views exist before any setter is called.
     */
    public FindCarCountdown1LineInfoWindow(Context context) {
        super(context);
        initInternal(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInternal(context);
    }

    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInternal(context);
    }

    @TargetApi(21)
    public FindCarCountdown1LineInfoWindow(Context context, AttributeSet attrs, int defStyleAttr,
                                           int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInternal(context);
    }

    /**
     * Inflates the layout into this view, caches the ring, title and arrow views, and styles the
     * ring from resources once; the countdown stays idle until init.
     */
    private void initInternal(Context context) {
        inflate(context, R.layout.ride_iw_find_car_count_down_1line, this);
        this.context = context;
        resources = context.getResources();
        countDownProgressBar = findViewById(R.id.count_down);
        titleTV = findViewById(R.id.title);
        arrowIV = findViewById(R.id.arrow);
        titleBuilder = new TextBuilder(context);

        countDownProgressBar.setFillColor(resources.getColor(R.color.ride_map_window_fill_color));
        countDownProgressBar.setDotColor(resources.getColor(R.color.ride_map_window_orange));
        countDownProgressBar.setTextSize(resources.getDimensionPixelSize(R.dimen.ride_map_window_text_size_ssmall));
        countDownProgressBar.setTextColor(resources.getColor(R.color.ride_map_window_orange));
        countDownProgressBar.setStrokeColor(resources.getColor(R.color.ride_map_window_orange));
        countDownProgressBar.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.ride_code_dp_1));
        countDownProgressBar.setDotRadius(resources.getDimensionPixelSize(R.dimen.ride_code_dp_3));
        countDownProgressBar.setStartAngle(resources.getInteger(R.integer.start_angle));
    }

    @Override
    public void init(int count, int initCount, int countDownInterval, CountDownCallback countDownCallback) {
        // count is the divisor of the progress ratio, so zero or negative totals are rejected.
        if (count <= 0) {
            throw new RuntimeException("Count must be bigger than 0");
        }
        this.count = count;
        this.countDownInterval = countDownInterval;
        this.countDownCallback = countDownCallback;
        this.currentCount = initCount;
        // The timer runs from the remaining seconds, not the total: init(300, 120, 1, cb) starts
        // at 120 s and ticks every second, while count only scales the ring.
        countDownTimer = new CountDownTimer(currentCount * 1000, countDownInterval * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59800 ms left is shown as 59.
                currentCount = (int) (millisUntilFinished / 1000);
                updateView();
                if (FindCarCountdown1LineInfoWindow.this.countDownCallback != null) {
                    FindCarCountdown1LineInfoWindow.this.countDownCallback.onTick(currentCount);
                }
            }

            @Override
            public void onFinish() {
                //最后两次更新一样，都为0
                currentCount = 0;
                if (FindCarCountdown1LineInfoWindow.this.countDownCallback != null) {
                    FindCarCountdown1LineInfoWindow.this.countDownCallback.onTick(currentCount);
                }
                // stop(true) redraws at 0 and then fires countDownCallback.onFinish, so the
                // callback sees onTick(0) before onFinish.
                stop(true);
            }
        };
        // Set last, so that updateView, which returns early while this is false, starts refreshing
        // the ring and title.
        isInited = true;
    }

    /**
     * init must run first, otherwise countDownTimer is null. The view is drawn once here before
     * the first tick arrives.
     */
    @Override
    public void start() {
        updateView();
        countDownTimer.start();
    }

    /**
     * Refreshes while still initialised, cancels the timer, optionally reports finish, then clears
     * isInited. After this, title setters no longer refresh the view until init runs again.
     */
    @Override
    public void stop(boolean isCallback) {
        updateView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (isCallback && countDownCallback != null) {
            countDownCallback.onFinish();
        }
        isInited = false;
    }

    /**
     * @param count             总时间/秒
     * @param initCount         剩余时间/秒
     * @param countDownInterval 刷新间隔/秒
     */
    public void restart(int count, int initCount, int countDownInterval) {
        // Passing false keeps the old run from reporting onFinish; the existing callback is reused
        // for the new run.
        stop(false);
        isInited = false;
        init(count, initCount, countDownInterval, countDownCallback);
        start();
    }

    /**
     * @return 进度条
     */
    public CircleProgressBar getCountDownProgressBar() {
        return countDownProgressBar;
    }

    /**
     * 设置 title.
     *
     * @param title the text of title
     */
    public FindCarCountdown1LineInfoWindow setTitle(CharSequence title) {
        // A plain String is wrapped in one SubString with the small title size and title colour
        // and is shown at once. Other CharSequences, such as spanned text, are stored as they are
        // and appear only on the next refresh.
        if (title instanceof String) {
            List<TextBuilder.SubString> spans = new ArrayList<>();
            spans.add(new TextBuilder.SubString(title, resources.getDimensionPixelSize(R.dimen.ride_map_window_text_size_small),
                    resources.getColor(R.color.ride_map_window_title)));
            setTitleList(spans);
        } else {
            this.title = title;
        }
        return this;
    }

    /**
     * 直接将title list赋值给标题，不做拼接
     */
    public FindCarCountdown1LineInfoWindow setTitleList(List<TextBuilder.SubString> subStringSpan) {
        this.titleList = subStringSpan;
        updateView();
        return this;
    }

    /**
     * 在原列表的基础上添加，再刷新
     */
    public FindCarCountdown1LineInfoWindow appendTitleList(List<TextBuilder.SubString> subStringSpan) {
        // titleList must already be set, for example by setTitleList or a String title, because
        // this adds to it in place.
        this.titleList.addAll(subStringSpan);
        updateView();
        return this;
    }

    /**
     * 在原列表的基础上添加，再刷新
     */
    public FindCarCountdown1LineInfoWindow appendTitle(TextBuilder.SubString subStringSpan) {
        titleList.add(subStringSpan);
        updateView();
        return this;
    }

    public List<TextBuilder.SubString> getTitleList() {
        return titleList;
    }

    /**
     * 更新信息框和倒计时
     */
    private void updateView() {
        if (!isInited) {
            return;
        }
        updateCountDownProgressBar();
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        // When titleList is set it wins, since the builder result replaces any raw title set just
        // above.
        if (titleList == null) {
            return;
        }

        titleBuilder.clear();
        if (titleList != null && titleList.size() > 0) {
            for (TextBuilder.SubString subString : titleList) {
                // Null pieces are skipped rather than passed to the builder.
                if (subString == null) {
                    continue;
                }
                titleBuilder.addText(subString);
            }
        }
        titleTV.setText(titleBuilder.build());
    }

    /**
     * 更新进度条
     */
    private void updateCountDownProgressBar() {
        int minutes = currentCount / 60;
        int seconds = currentCount % 60;
        // 进度值，大于100取余，保证不存在满圈问题
        countDownProgressBar.setProgress(100.0f - currentCount * 100.0f / count % 101.0f);

        // The label is minutes and seconds, each passed through addZeroWhenLessThan10 and joined
        // by ' and "; 125 s gives minutes 2 and seconds 5.
        countDownProgressBar.setText(InfoWindowHelper.addZeroWhenLessThan10(minutes) + "'" + InfoWindowHelper
                .addZeroWhenLessThan10(seconds) + "\"");
        countDownProgressBar.invalidate();

    }


    /**
     * A null model is ignored. Arrow visibility follows isVisible, and text is handled as in
     * setTitle, so non-String text is stored without an immediate refresh.
     */
    public void setData(LabelModel arrivedModel) {
        if (arrivedModel == null) {
            return;
        }

        setArrowVisible(arrivedModel.isVisible());
        if (arrivedModel.getText() instanceof String) {
            List<TextBuilder.SubString> spans = new ArrayList<>();
            spans.add(new TextBuilder.SubString(arrivedModel.getText(), resources.getDimensionPixelSize(R.dimen
                    .ride_map_window_text_size_small),
                    resources.getColor(R.color.ride_map_window_title)));
            setTitleList(spans);
        } else {
            this.title = arrivedModel.getText();
        }
    }

    /**
     * 设置是否显示箭头
     *
     * @param visible
     */
    public void setArrowVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the arrow's space is released from the layout.
        if (visible) {
            arrowIV.setVisibility(VISIBLE);
        } else {
            arrowIV.setVisibility(GONE);
        }
    }
}
