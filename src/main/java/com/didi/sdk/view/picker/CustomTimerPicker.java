/*
 * Extends the time picker so that listed instants cannot be confirmed. After the parent builds the
 * date→hour→minute tree, adjustColumns computes the time of every minute entry and marks the
 * entries whose time in seconds is in disabledTimes with disabledItemText. When a selection lands
 * on such a time, onSelectionChanged swaps in disabledConfirmText and a disabled background and
 * disables the button. When the selection moves off that time, the button's text, background and
 * enabled state are restored.
 */
package com.didi.sdk.view.picker;

import com.didi.sdk.base.privatelib.R;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 可禁用指定时间点的时间选择弹窗
 */
public class CustomTimerPicker extends CommonTimePicker {
    /**
     * These are times in seconds, matched by exact value against computeTime divided by 1000.
     */
    private List<Long> disabledTimes = new ArrayList<Long>();
    private String disabledConfirmText = "";
    private String disabledItemText = "";
    /**
     * This is the confirm button's background as saved just before it was disabled, so it can be
     * put back.
     */
    private Drawable enabledConfirmBackground;

    /**
     * 获得布局文件的id
     * 
     * @return layout id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.custom_picker_free;
    }

    @Override
    protected int getWheelLayoutId() {
        return R.layout.custom_picker_wheel;
    }

    @Override
    protected List<PickerNode<PickerItem2>> adjustColumns(List<PickerNode<PickerItem2>> columns) {
        List<PickerNode<PickerItem2>> ret = super.adjustColumns(columns);
        if (null == ret) {
            return null;
        }
        // This counter drops by one for each match. Once it reaches zero, each minute loop stops
        // after its first entry; for example, with 2 disabled times, both are marked and every
        // later hour checks only one minute.
        int cachedDisabledTimesCount = disabledTimes.size();
        if (0 == cachedDisabledTimesCount) {
            return ret;
        }

        // 遍历总共的时间轴，为每个disabledTime上的时间增加禁用标识
        for (int i = 0; i < ret.size(); i++) {
            PickerNode<PickerItem2> date = ret.get(i);
            if (null == date || null == date.children) {
                continue;
            }
            for (int j = 0; j < date.children.size(); j++) {
                PickerNode<PickerItem2> hour = date.children.get(j);
                if (null == hour || null == hour.children) {
                    continue;
                }
                for (int k = 0; k < hour.children.size(); k++) {
                    PickerNode<PickerItem2> minute = hour.children.get(k);
                    List<PickerItem2> options = new ArrayList<PickerItem2>();
                    options.add(date.item);
                    options.add(hour.item);
                    options.add(minute.item);
                    // Passing the indices lets computeTime derive the day from the date index,
                    // while the items supply the hour and minute text.
                    int[] selected = new int[3];
                    selected[0] = i;
                    selected[1] = j;
                    selected[2] = k;
                    // A fresh calendar is fetched for each entry, because computeTime shifts and
                    // sets the calendar it is given.
                    long time = computeTime(CalendarHelper.getCalendar(), options, selected);
                    long seconds = time / 1000;

                    if (disabledTimes.contains(seconds)) {
                        // 此处非法，禁用
                        minute.item.setDisabledText(disabledItemText);
                        cachedDisabledTimesCount--;
                    }
                    if (0 == cachedDisabledTimesCount) {
                        break;
                    }
                }
            }
        }

        return ret;
    }

    @Override
    protected void onSelectionChanged(List<PickerItem2> options, int[] selected) {
        super.onSelectionChanged(options, selected);

        long time = computeTime(CalendarHelper.getCalendar(), options, selected);
        long seconds = time / 1000;
        // 此处非法，禁用
        if (disabledTimes.contains(seconds)) {
            confirmView.setText(disabledConfirmText);
            // The background is saved only while the button is still enabled, so a second disabled
            // selection in a row does not overwrite it with the disabled drawable.
            if (confirmView.isEnabled()) {
                enabledConfirmBackground = confirmView.getBackground();
            }
            // Without a context the background is left as it is, but the button is still disabled.
            if (null != getContext()) {
                confirmView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.common_button_8dp_disable_bg));
            }
            confirmView.setEnabled(false);
        } else {
            confirmView.setText(confirmText);
            // This restores the user-set background; if none was set, the background held before
            // disabling is put back.
            setConfirmBackground(confirmBackground);
            // A disabled button here means the previous selection was a disabled time, so
            // enabledConfirmBackground holds the background to restore.
            if (null == confirmBackground && !confirmView.isEnabled()) {
                confirmView.setBackgroundDrawable(enabledConfirmBackground);
            }
            confirmView.setEnabled(true);
        }
    }
}
