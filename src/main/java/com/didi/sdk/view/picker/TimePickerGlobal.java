/*
 * Time picker variant that offers "now" as the first row of the first day's hour column and uses
 * the global layout for its title and confirm controls. Apart from that extra row, it keeps the
 * base tree unchanged, so day rows map straight to day offsets from the start calendar. The
 * confirm buttons call confirm() and then dismiss(), while the close button and the left title
 * button only dismiss.
 */
package com.didi.sdk.view.picker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import java.util.Calendar;
import java.util.List;

public class TimePickerGlobal extends TimePickerBase {

    private CommonPopupTitleBar titleBar;
    private CharSequence title;
    private String message;

    @Override
    protected int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    protected int getPickerId() {
        return R.id.time_picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The day column is twice as wide as the hour and minute columns, and only the hour column
        // gets a digits-only pattern.
        setConfig(new PickerConfig.Builder()
                .setWeights(new int[]{2, 1, 1})
                .setUnits(new String[]{"",
                        getString(R.string.time_picker_hour),
                        getString(R.string.time_picker_min)})
                .setPatterns("", "^[0-9]*$", "")
                .setMargins(dp2px(getContext(),25), dp2px(getContext(),25))
                .build());
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        bindViews(rootView);
    }

    @Override
    protected List<PickerNode<PickerItem2>> adjustColumns(List<PickerNode<PickerItem2>> nodes) {
        // NOTE: for giving [now] option, just insert now-option to the picker view.
        PickerNode<PickerItem2> nowNode = new PickerNode<>(new PickerItem2(getResources()
                .getString(R.string.now)));

        List<PickerNode<PickerItem2>> daysList = nodes;
        //今天节点
        PickerNode<PickerItem2> item = daysList.get(0);

        // The "now" node has no children, so no minute column sits under it. Putting it at index 0
        // moves the first day's real hours down by one row.
        item.children.add(0, nowNode);
        return nodes;
    }

    @Override
    protected long computeTime(Calendar rawTime, List<PickerItem2> items, int[] selection) {
        if (selection.length > 1) {
            // Day row 0 with hour row 0 is exactly the "now" node inserted by adjustColumns.
            if (selection[0] == 0 && selection[1] == 0) {
                // 现在
                return 0;
            }
        }

        Calendar dayOfWeek = timeSource.getStartCalendar();
        int dayIdx = selection[0];
        // No rows are dropped from or inserted into the day column here, so the row index is the
        // number of days to add.
        dayOfWeek.add(Calendar.DAY_OF_MONTH, dayIdx);

        // Non-numeric values leave the start calendar's field as it was; for example, values "14"
        // and "30" on day row 1 give the next day at 14:30.
        if (items.size() > 1 && StringUtils.isNumeric(items.get(1).getValue())) {
            dayOfWeek.set(Calendar.HOUR_OF_DAY,
                    Integer.valueOf(items.get(1).getValue()));
        }
        if (items.size() > 2 && StringUtils.isNumeric(items.get(2).getValue())) {
            dayOfWeek.set(Calendar.MINUTE,
                    Integer.valueOf(items.get(2).getValue()));
        }

        return dayOfWeek.getTimeInMillis();
    }

    private void bindViews(View view) {
        titleBar = view.findViewById(R.id.title_bar);
        TextView titlebar2 = (TextView) view.findViewById(R.id.title_bar2);
        view.findViewById(R.id.rl_root);
        View body = view.findViewById(R.id.containertitle_bar);

        if (title != null) {
            titleBar.setTitle(title.toString());
            titlebar2.setText(title.toString());
        }
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                dismiss();
            }
        });
        TextView tvConfirm2 = (TextView) view.findViewById(R.id.tv_confirm2);
        view.findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The title bar is hidden in favour of the separate confirm button and the body section;
        // the title set above still shows in title_bar2.
        titleBar.setVisibility(View.GONE);
        tvConfirm2.setVisibility(View.VISIBLE);
        body.setVisibility(View.VISIBLE);
        view.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
                dismiss();
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    };
}
