/*
 * Builds a three-level day, hour and minute picker on top of BasePickerFragment and reports the
 * chosen time as epoch milliseconds. In onCreate the day column is built from timeSource. Each day
 * gets an hour column and each hour a minute column, and subclasses reshape this tree in
 * adjustColumns before it is set. Two pending flags make only the first day and its first hour
 * begin at the source's start time, while later days begin at hour and minute 0. Once the view is
 * ready, initialTimeMillis is mapped back to column indexes, and each selection change goes
 * through the subclass's computeTime to the listener.
 */
package com.didi.sdk.view.picker;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public abstract class TimePickerBase extends BasePickerFragment<PickerItem2> {
    /**
     * Receives computeTime's result on each selection change; when null, changes are not reported.
     */
    protected TimeSelectListener listener;

    protected PickerTimeSource timeSource;
    /**
     * Time to preselect once the view is ready; zero or negative leaves the default selection in
     * place.
     */
    protected long initialTimeMillis;
    // number of leading days dropped from the day column
    protected int dayOffset;

    /**
     * True until the first hour column is built; only that column starts at the start time's hour.
     */
    protected boolean hourInitPending = true;
    /**
     * True until the first minute column is built, or until an empty first hour column clears it.
     */
    protected boolean minuteInitPending = true;

    /**
     * Used for every Calendar built here, so hours, minutes and day boundaries all follow this
     * zone.
     */
    protected TimeZone timeZone = TimeZone.getDefault();

    public interface TimeSelectListener {
        /**
         * @param time the selected time in milliseconds, or 0 when "now" is selected.
         */
        void onTimeSelected(long time);
    }

    public TimePickerBase() {
        timeSource = new PickerTimeSource();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adjustColumns receives the full tree, so a subclass may change dayOffset or rebuild the
        // tree before it becomes the columns.
        setColumns(adjustColumns(buildDayColumn()));
    }

    protected abstract int getPickerId();

    protected abstract List<PickerNode<PickerItem2>> adjustColumns(List<PickerNode<PickerItem2>> nodes);

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The picker content is attached to the subclass's container before restoreSelection runs,
        // because that method reads the column items.
        ViewGroup timePicker = rootView.findViewById(getPickerId());
        timePicker.addView(contentView);
        restoreSelection();
    }

    /**
     * Non-positive counts fall back to 3. The count only affects day columns built afterwards, so
     * it must be set before onCreate to change the first tree.
     */
    public void setVisibleCount(int visibleCount) {
        if (visibleCount <= 0) {
            visibleCount = 3;
        }
        timeSource.setDayCount(visibleCount);
    }

    /**
     * rawTime is the source's start calendar; selection holds one index per column.
     */
    protected abstract long computeTime(Calendar rawTime, List<PickerItem2> items, int[] selection);

    /**
     * Number of extra rows in front of the real days in the day column; restoreSelection adds it
     * to turn a day count into a row.
     */
    protected int getLeadingOffset() {
        return 0;
    }

    protected List<PickerNode<PickerItem2>> buildDayColumn() {
        List<PickerNode<PickerItem2>> nodes = toNodes(timeSource.getDays(getResources(), getDayLabels()));
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            // Each day gets a fresh hour column. The pending flags act only on the first
            // iteration, so the first day starts at the start hour and later days start at 0.
            nodes.get(i).children = buildHourColumn();
        }
        return nodes;
    }

    protected List<PickerNode<PickerItem2>> buildHourColumn() {
        int initialHour = 0;
        if (hourInitPending) {
            Calendar cal = Calendar.getInstance(timeZone);
            cal.setTimeInMillis(timeSource.getStartTimeMillis());
            initialHour = cal.get(Calendar.HOUR_OF_DAY);
            hourInitPending = false;
        }
        List<PickerNode<PickerItem2>> nodes = toNodes(timeSource.getHours(initialHour));
        int size = nodes.size();
        for (int i = 0; i < size; i++) {
            nodes.get(i).children = buildMinuteColumn();
        }

        // When the first day has no hours left, no minute column was built. Clearing the flag here
        // keeps the start minute from being applied to the next day's first hour.
        if (nodes.isEmpty()) {
            minuteInitPending = false;
        }

        return nodes;
    }

    protected List<PickerNode<PickerItem2>> buildMinuteColumn() {
        int initialMinute = 0;
        if (minuteInitPending) {
            Calendar cal = Calendar.getInstance(timeZone);
            cal.setTimeInMillis(timeSource.getStartTimeMillis());
            initialMinute = cal.get(Calendar.MINUTE);
            minuteInitPending = false;
        }

        return toNodes(timeSource.getMinutes(initialMinute));
    }

    protected static List<PickerNode<PickerItem2>> toNodes(List<String> data) {
        List<PickerNode<PickerItem2>> children = new ArrayList<>();
        for (String item : data) {
            children.add(new PickerNode<>(new PickerItem2(item)));
        }
        return children;
    }

    private String[] getDayLabels() {
        List<String> labels = new ArrayList<>();
        Calendar dayOfWeek = Calendar.getInstance(timeZone);
        long initialTime = dayOfWeek.getTimeInMillis();

        // Labels are built for three consecutive 24-hour steps from now, and only the first one is
        // flagged as the current day.
        for (int i = 0; i < 3; i++) {
            long newMillis = initialTime + ((long) i * 24 * 60 * 60 * 1000);
            dayOfWeek.setTimeInMillis(newMillis);
            String label = timeSource.formatDayLabel(getResources(), dayOfWeek, i == 0);
            labels.add(label);
        }
        return labels.toArray(new String[labels.size()]);
    }

    private void restoreSelection() {
        if (initialTimeMillis <= 0) {
            return;
        }

        Calendar date = Calendar.getInstance(timeZone);
        date.setTimeInMillis(initialTimeMillis);

        int hour = date.get(Calendar.HOUR_OF_DAY);
        int minute = date.get(Calendar.MINUTE);

        // Days from the start day to the target's day, or -1 when the target falls outside the
        // start-to-end range, in which case nothing is selected.
        int dayIdx = daysBetween(date, timeSource.getStartCalendar(), timeSource.getEndCalendar());

        if (dayIdx >= 0) {
            // Turns a day count into a row by removing the dropped leading days and skipping the
            // inserted rows; for example, 2 days after the start with dayOffset 1 and one leading
            // row gives row 2 - 1 + 1 = 2.
            int dayColumnIdx = dayIdx
                    - dayOffset
                    + getLeadingOffset();
            setSelectedIndex(0, dayColumnIdx);

            // Hour rows hold plain numbers, so the hour is matched by its string form; when it is
            // missing, the hour and minute fall back to their first rows.
            int hourIdx = getColumnItems(1).indexOf(new PickerItem2(String.valueOf(hour)));
            if (hourIdx >= 0) {
                setSelectedIndex(1, hourIdx);
            } else {
                setSelectedIndex(1, 0);
                setSelectedIndex(2, 0);
                return;
            }

            List<PickerItem2> minutes = getColumnItems(2);
            int minSize = minutes.size();
            int minuteIdx = 0;
            // Picks the first numeric minute at or after the target. With rows 0, 15, 30, 45 and
            // minute 20, the row for 30 is chosen; if no row qualifies, row 0 stays.
            for (int i = 0; i < minSize; i++) {
                PickerItem2 curValue = minutes.get(i);
                if (StringUtils.isNumeric(curValue.getValue())) {
                    if (Integer.valueOf(curValue.getValue()) >= minute) {
                        minuteIdx = i;
                        break;
                    }
                }
            }
            setSelectedIndex(2, minuteIdx);
        }
    }

    /**
     * Compares whole days. Each calendar is cloned and cleared to midnight, so the inputs stay
     * unchanged, and the day count from min is returned only when initial lies between min and max
     * inclusive. For example, a start at 22:00 and a target at 08:00 two days later gives 2.
     */
    private int daysBetween(Calendar initial, Calendar min, Calendar max) {
        Calendar normalized = (Calendar) initial.clone();
        normalized.set(Calendar.HOUR_OF_DAY, 0);
        normalized.set(Calendar.MINUTE, 0);
        normalized.set(Calendar.SECOND, 0);
        normalized.set(Calendar.MILLISECOND, 0);

        Calendar minTime = (Calendar) min.clone();
        minTime.set(Calendar.HOUR_OF_DAY, 0);
        minTime.set(Calendar.MINUTE, 0);
        minTime.set(Calendar.SECOND, 0);
        minTime.set(Calendar.MILLISECOND, 0);
        long sinceMin = normalized.getTimeInMillis() - minTime.getTimeInMillis();

        Calendar maxTime = (Calendar) max.clone();
        maxTime.set(Calendar.HOUR_OF_DAY, 0);
        maxTime.set(Calendar.MINUTE, 0);
        maxTime.set(Calendar.SECOND, 0);
        maxTime.set(Calendar.MILLISECOND, 0);
        long untilMax = maxTime.getTimeInMillis() - normalized.getTimeInMillis();
        if (sinceMin >= 0 && untilMax >= 0) {
            // Both ends are cleared to the start of their day, so integer division gives the
            // whole-day count.
            return (int) (sinceMin / (60 * 60 * 24 * 1000));
        }
        return -1;
    }

    @Override
    protected void onSelectionChanged(List<PickerItem2> newSelection, int[] indexes) {
        // Subclasses return 0 for a "now" choice, and the listener receives that value unchanged.
        long time = computeTime(timeSource.getStartCalendar(), newSelection, indexes);
        if (listener != null) {
            listener.onTimeSelected(time);
        }
    }

    @Override
    protected void updateDescription(List<PickerItem2> items, int[] selections) {
        StringBuilder builder = new StringBuilder();
        // Joins the values of all columns into one spoken string. The hour unit follows a numeric
        // second column and the minute unit a numeric third one, so placeholders such as "--" get
        // no unit.
        for (int i = 0; i < items.size(); i++) {
            builder.append(items.get(i).getValue());
            if (i == 1) {
                if (StringUtils.isNumeric(items.get(i).getValue()))
                    builder.append(getString(R.string.time_picker_hour));
            }

            if (i == 2) {
                if (StringUtils.isNumeric(items.get(i).getValue()))
                    builder.append(getString(R.string.time_picker_min));
            }
        }
        contentView.setContentDescription(builder.toString());
        // The hover event notifies accessibility services of the new description.
        contentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
    }
}
