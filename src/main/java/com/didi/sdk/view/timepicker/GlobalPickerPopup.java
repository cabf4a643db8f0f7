/*
 * Deprecated popup with three linked wheels for day (today plus the next two days), hour and
 * minute, whose entries are rebuilt from TimeOptions as selections change. initView finds the
 * views, wires the listeners and fills the day wheel. It then fires the day listener by hand so
 * the hour and minute lists exist, and restoreSelection moves the wheels to selectedTime. The day
 * listener rebuilds the hours and then calls the hour listener, which rebuilds the minutes and
 * hides the minute wheel when "now" is chosen. Confirm reports 0 for "now", or milliseconds built
 * from baseCalendar plus the chosen day offset, hour and minute.
 */
package com.didi.sdk.view.timepicker;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.sdk.view.dialog.DialogManager;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.sdk.view.wheel.Wheel;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * 新的时间段选择器，可以选今天、明天、后天
 */
@Deprecated
public class GlobalPickerPopup extends SimplePopupBase {
    private TimePickerPopup.OnTimeSelectedListener callback;

    private TimePickerView timePicker;
    private CommonPopupTitleBar titleBar;
    Wheel dayWheel;
    Wheel hourWheel;
    Wheel minuteWheel;
    private View rootView;

    Wheel.OnItemSelectedListener hourListener;

    private List<String> minuteItems;
    private List<String> hourItems;

    private CharSequence title;//弹框标题

    private TextView confirmView;
    private TextView titleView;

    /**
     * Zero means restoreSelection leaves the wheels at their defaults.
     */
    private long selectedTime;// 初始选中的时间

    private TimeOptions dataProvider = new TimeOptions();

    Wheel.OnItemSelectedListener minuteListener;
    Wheel.OnItemSelectedListener dayListener;

    @Override
    protected int getLayoutId() {
        return R.layout.global_timepicker_popup;
    }

    @Override
    protected void initView() {
        timePicker = (TimePickerView) contentView.findViewById(R.id.time_picker);
        dayWheel = (Wheel) contentView.findViewById(R.id.day_picker);
        hourWheel = (Wheel) contentView.findViewById(R.id.hour_picker);
        minuteWheel = (Wheel) contentView.findViewById(R.id.minute_picker);
        titleBar = (CommonPopupTitleBar) contentView.findViewById(R.id.title_bar);
        titleView = (TextView) contentView.findViewById(R.id.title_bar2);
        rootView = contentView.findViewById(R.id.rl_root);

        confirmView = (TextView) contentView.findViewById(R.id.tv_confirm2);
        View viewContainerTitle = contentView.findViewById(R.id.containertitle_bar);
        viewContainerTitle.setVisibility(View.VISIBLE);

        titleBar.setVisibility(View.GONE);
        confirmView.setVisibility(View.VISIBLE);

        hourWheel.setSuffix(getString(R.string.time_picker_hour));
        minuteWheel.setSuffix(getString(R.string.time_picker_min));
        titleView.setText(title);
        contentView.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        hourListener = new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int scrollIndex) {
                // On today, hour entry 0 is the "now" label added by updateHours, so minutes make
                // no sense there and the wheel is hidden but keeps its space.
                if (dayWheel.getSelectedIndex() == 0 && scrollIndex == 0) {
                    minuteWheel.setVisibility(View.INVISIBLE);
                } else {
                    minuteWheel.setVisibility(View.VISIBLE);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(getSelectedTime());
                // On today both "now" (index 0) and the first real hour (index 1) start minutes at
                // the current minute of dataProvider's selected time; any other day or hour starts
                // at minute 0.
                if (dayWheel.getSelectedIndex() == 0 && hourWheel.getSelectedIndex() == 0) {
                    updateMinutes(calendar.get(Calendar.MINUTE)); // 选中今天 且 时不变
                } else if (dayWheel.getSelectedIndex() == 0 && hourWheel.getSelectedIndex() == 1) { // 跨 time模块
                    updateMinutes(calendar.get(Calendar.MINUTE));
                } else { // 非今天 0分开始
                    updateMinutes(0);
                }

                minuteWheel.setData(minuteItems);
                timePicker.setContentDescription(getDisplayText());
                // 手动触发一下无障碍回调
                // 无障碍
                timePicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        };

        dayListener = new Wheel.OnItemSelectedListener() {
            // Holds the previously chosen day index; it starts at 0, so the first move away from
            // today rebuilds the hours.
            int destIndex = 0; // 初始未选择

            @Override
            public void onItemSelected(int index) {
                // Moving between two later days (1 to 2) keeps the hour list, since both start
                // from hour 0; only leaving today rebuilds it.
                if (index != 0) { // 非当前
                    if (destIndex == 0) {
                        // 前一个index是今天，切换到其余天，切换时分数据源
                        updateHours(0);
                        hourWheel.setData(hourItems);
                        hourListener.onItemSelected(0);
                    }
                } else {
                    // Today: hours start at the current hour of dataProvider's selected time, and
                    // updateHours puts "now" in front of them.
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTimeInMillis(getSelectedTime());
                    int hour = startCal.get(Calendar.HOUR_OF_DAY);
                    updateHours(hour);
                    hourWheel.setData(hourItems);
                    hourListener.onItemSelected(0);
                }
                destIndex = index; // 记录被选中的index
                // 无障碍
                timePicker.setContentDescription(getDisplayText());
                // 手动触发一下无障碍回调
                // 无障碍
                timePicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        };

        dayWheel.setOnItemSelectedListener(dayListener);

        hourWheel.setOnItemSelectedListener(hourListener);
        minuteListener = new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int scrollIndex) {
                // 无障碍
                timePicker.setContentDescription(getDisplayText());
                // 手动触发一下无障碍回调
                // 无障碍
                timePicker.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        };
        minuteWheel.setOnItemSelectedListener(minuteListener);

        List<String> dayItems = dataProvider.getDayItems(getResources(),
                buildDayOptions(), false);
        if (dayItems != null) {
            dayWheel.setData(dayItems);
        }
        // 设置数据
        dayWheel.setData(dayItems);
        dayWheel.setSelectedIndex(0);
        // Called directly so today's hours and minutes are filled before restoreSelection reads
        // the hour and minute wheels.
        dayListener.onItemSelected(0);

        // 时间确认
        contentView.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long date = 0;
                // Today plus hour entry 0 is "now", reported to the callback as 0 rather than as a
                // timestamp.
                if (dayWheel.getSelectedIndex() == 0
                        && hourWheel.getSelectedIndex() == 0) {
                    // 当前时间
                    if (callback != null) {
                        callback.onTimeSelected(0);
                    }
                } else {
                    Calendar calendar;
                    // baseCalendar was set by buildDayOptions earlier in initView to now plus 30
                    // minutes; cloning keeps repeated confirms from adding days to it. Example:
                    // base 10:35, day index 1, hour "14", minute "20" gives tomorrow 14:20 with
                    // the base's seconds. A base of 23:45 rolls to 00:15 of the next day, so
                    // offsets count from that date.
                    if (baseCalendar != null) {
                        calendar = (Calendar) baseCalendar.clone();
                    } else {
                        calendar = Calendar.getInstance();
                    }
                    calendar.add(Calendar.DATE, dayWheel.getSelectedIndex());
                    String min = minuteWheel.getSelectedValue();
                    String hour = hourWheel.getSelectedValue();
                    // If either wheel value is empty, date stays 0 and the callback gets the same
                    // value as "now".
                    if (StringUtils.isNotEmpty(min) && StringUtils.isNotEmpty(hour)) {
                        calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                        date = calendar.getTimeInMillis();
                    }
                    if (callback != null) {
                        callback.onTimeSelected(date);
                    }
                }
            }
        });
        restoreSelection();
    }
    /**
     * Steps a calendar forward one day at a time from dataProvider's selected time until its day
     * of month equals selectedTime's. It then picks the hour entry equal to the unpadded hour
     * string, and finally the minute entry for the minute rounded down to tens. If no entry
     * matches, that wheel keeps its current selection.
     */
    private void restoreSelection() {
        if (selectedTime == 0) {
            return;
        }

        Calendar startCal = Calendar.getInstance();
        Calendar destCal = Calendar.getInstance();
        destCal.setTimeInMillis(selectedTime);
        startCal.setTimeInMillis(getSelectedTime());
        for (int i = 0; i < dayWheel.getData().size(); i++) {
            if (startCal.get(Calendar.DATE) == destCal.get(Calendar.DATE)) {
                dayWheel.setSelectedIndex(i);
                // 触发选中回调，刷新小时数据
                dayListener.onItemSelected(i);
                break;
            }
            startCal.add(Calendar.DATE, 1);
        }

        int hour = destCal.get(Calendar.HOUR_OF_DAY);
        int min = destCal.get(Calendar.MINUTE);
        for (int i = 0; i < hourWheel.getData().size(); i++) {
            if (hourWheel.getData().get(i).equals(hour + "")) {
                hourWheel.setSelectedIndex(i);
                hourListener.onItemSelected(i);
                if (i != 0) {
                    minuteWheel.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Rounds down to a multiple of ten, e.g. 47 becomes 40, which only matches if the minute
        // items are unpadded multiples of ten.
        int mini = (min % 100) / 10 * 10;
        for (int i = 0; i < minuteWheel.getData().size(); i++) {
            if (minuteWheel.getData().get(i).equals(mini + "")) {
                minuteWheel.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * 获取展示文本
     */
    private String getDisplayText() {
        // Builds day + hour + hour suffix + minute + minute suffix; while the minute wheel is
        // hidden ("now"), the hour suffix and minute part are cut out, leaving the day and the
        // hour label.
        String day = dayWheel.getSelectedValue();

        String hour = hourWheel.getSelectedValue();
        String minute = minuteWheel.getSelectedValue();
        String text = day + hour + getString(R.string.time_picker_hour)
                + minute + getString(R.string.time_picker_min);
        // 分钟隐藏时去掉时分后缀部分
        if (minuteWheel.getVisibility() != View.VISIBLE) {
            text = text.replace(getString(R.string.time_picker_hour)
                    + minute + getString(R.string.time_picker_min), "");
        }
        return text;

    }

    /**
     * 获取当前wheel选中的时间
     */
    public long getSelectedTime() {
        return dataProvider.getSelectedTime();
    }

    /**
     * The first hour item is start. On today a "now" label is prepended, so real hours begin at
     * index 1; that offset is why the hour listener treats index 1 as the first real hour.
     */
    private void updateHours(int start) {
        // 在每次更改hourItems的时候都需要这条代码
        hourItems = this.dataProvider.getHourItems(start);
        if (dayWheel.getSelectedIndex() == 0) { // Index为0说明选中今天
            hourItems.add(0, getResources().getString(R.string.now));
        }
        hourWheel.setData(hourItems);
    }

    private Calendar baseCalendar = null;

    /**
     * 更新分钟
     *
     * @param start 从哪个时间开始 单位：分
     */
    private void updateMinutes(int start) {
        minuteItems = this.dataProvider.getMinuteItems(start);
        minuteWheel.setData(minuteItems);
    }

    /**
     * 获取待选的天时间数组
     */
    private String[] buildDayOptions() {

        List<String> dayStrs = new LinkedList<String>();

        Calendar calendarb = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            // Day i is now plus i times 24 hours in milliseconds, with i = 0, 1, 2 giving three
            // entries; the long cast keeps the product in long arithmetic.
            long startTime = System.currentTimeMillis() + ((long) i) * 24 * 3600 * 1000;
            calendarb.setTimeInMillis(startTime);
            if (i == 0) {
                // Snapshot of today shifted 30 minutes forward; the confirm handler clones it as
                // the base for the returned time.
                baseCalendar = (Calendar) calendarb.clone();
                baseCalendar.add(Calendar.MINUTE, 30);
            }
            // The last argument is true only for the first entry, so formatDay can label today
            // differently.
            dayStrs.add(TimeOptions.formatDay(getResources(), calendarb,
                    DialogManager.getInstance().getConfig().getDayStyle(), i == 0));
        }

        return dayStrs.toArray(new String[dayStrs.size()]);
    }
}
