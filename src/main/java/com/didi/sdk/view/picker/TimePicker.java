/*
 * Builds a day/hour/minute time picker on TimePickerBase inside the picker_free layout, with
 * optional top and bottom views. adjustColumns rewrites the column tree that the base supplies.
 * When the first day has no hour level, it switches to a day-only list; when showNow is set, it
 * adds a "now" entry at the position given by nowMode. computeTime turns the selected indices back
 * into milliseconds, returning 0 for "now", and getLeadingOffset keeps the day index in step with
 * a prepended "now" day.
 */
package com.didi.sdk.view.picker;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimePicker extends TimePickerBase {
    // "现在"选项的位置：1 为第一列的首项，2 为第一列首项下的第二列首项
    private int nowMode = 1;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The day column gets twice the width of the hour and minute columns. Only the hour and
        // minute columns get a suffix, each paired with the digit-only pattern ^[0-9]*$.
        setSecondarySettings(new PickerConfig.PickerConfigBuilder()
                .weights(new int[] {2, 1, 1})
                .suffixTexts(new String[] {"", getString(R.string.time_picker_hour), getString(R.string.time_picker_min)})
                .suffixScopes("", "^[0-9]*$", "^[0-9]*$").build());
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.picker_free;
    }
    
    @Override
    protected int getPickerId() {
        return R.id.time_picker;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The top and bottom views must be set before this runs, because only views already stored
        // are added.
        topContainer = (FrameLayout) rootView.findViewById(R.id.time_picker_top);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.time_picker_bottom);
        if (topView != null) {
            topContainer.addView(topView);
        }
        if (bottomView != null) {
            bottomContainer.addView(bottomView);
        }
    }
    
    /**
     * These stay null until initViews, and onDestroyView empties the two frames.
     */
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private View topView;
    private View bottomView;
    
    /**
     * 设置顶部区域的View
     * 
     * @param view 顶部的View
     */
    public void setTopView(View view) {
        this.topView = view;
    }
    
    /**
     * 设置底部的View
     * @param view 底部的View
     */
    public void setBottomView(View view) {
        this.bottomView = view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }
    
    /**
     * When true, adjustColumns adds a "now" entry, and computeTime returns 0 when that entry is
     * selected.
     */
    protected boolean showNow;
    
    @Override
    protected List<PickerNode<PickerItem2>> adjustColumns(final List<PickerNode<PickerItem2>> columns) {
        List<PickerNode<PickerItem2>> ret = columns;

        if (ret != null && !ret.isEmpty()) {
            List<PickerNode<PickerItem2>> children = columns.get(0).children;
            
            // When the first day has no hours, only a day list is shown: dayOffset becomes 1, the
            // visible count becomes the day count plus 1, and the list is rebuilt.
            if (children == null || children.isEmpty()) {
                dayOffset = 1;
                
                int count = CalendarHelper.getDayCount() + 1;
                setVisibleCount(count);
                
                ret = buildDayColumn();
                // After the first entry is dropped, computeTime adds dayOffset, so index 0 of this
                // list maps to calendar + 1 day.
                ret.remove(0);
            }
        }
        
        if (showNow && ret != null && !ret.isEmpty()) {
            String nowLabel = getResources().getString(R.string.now);
            if (nowMode == 2) {
                // 添加到第1列的第2级联动
                List<PickerNode<PickerItem2>> children = ret.get(0).children;
                if (children != null && !children.isEmpty()) {
                    // If the first day has no children, no "now" entry is inserted in this mode.
                    children.add(0, new PickerNode<PickerItem2>(new PickerItem2(nowLabel), null));
                }
            } else {
                // The "now" day carries one hour and one minute shown as "--", so the hour and
                // minute wheels show placeholders while "now" is picked.
                PickerNode<PickerItem2> minute = new PickerNode<PickerItem2>(new PickerItem2("--"));
                List<PickerNode<PickerItem2>> middle = Collections.singletonList(minute);
                PickerNode<PickerItem2> hour = new PickerNode<PickerItem2>(new PickerItem2("--"), middle);
                ret.add(0, new PickerNode<PickerItem2>(new PickerItem2(nowLabel), Collections.singletonList(hour)));
            }
        }

        return ret;
    }
    
    @Override
    protected int getLeadingOffset() {
        // This is 1 only when a whole "now" day was prepended, which shifts every real day down by
        // one index.
        return (showNow && (nowMode == 1)) ? 1 : 0;
    }
    
    @Override
    protected long computeTime(final Calendar calendar, final List<PickerItem2> items, final int[] indices) {
        boolean first_day_now = false;
        if (indices[0] == 0) {
            first_day_now = true;
        }
        /*
         * 时间轴最左侧是不等距的[现在]与之后其余等距的离散值，选中[现在]选项时直接返回0，其余正常逻辑处理
         */
        boolean first_hour_now = false;
        // indices[1] is read without a check, so callers must pass at least two indices.
        if (indices[1] == 0) {
            first_hour_now = true;
        }
        if (showNow && first_day_now && (nowMode == 1)) {
            // 选择"现在"项
            return 0;
        }

        if (showNow && (nowMode == 2)) {
            if (first_day_now && first_hour_now) {
                // 选择"现在"项
                return 0;
            }
        }

        // For example, with showNow, nowMode 1 and dayOffset 0, index 3 adds 3 + 0 - 1 = 2 days;
        // without the "now" entry, the same index adds 3 days.
        calendar.add(Calendar.DAY_OF_MONTH, indices[0] + dayOffset - getLeadingOffset());
        // The hour and minute are set only from numeric text, so a "--" or "now" label leaves the
        // calendar's own value in place.
        if (items.size() > 1 && StringUtils.isNumeric(items.get(1).getText())) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(items.get(1).getText()));
        }
        if (items.size() > 2 && StringUtils.isNumeric(items.get(2).getText())) {
            calendar.set(Calendar.MINUTE, Integer.valueOf(items.get(2).getText()));
        }
        return calendar.getTimeInMillis();
    }
}
