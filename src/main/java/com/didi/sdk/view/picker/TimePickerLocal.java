/*
 * Time picker variant that can put a "now" row at the top of the day column and that skips a first
 * day with no hours left. Both changes shift day rows against day counts, and dayOffset and
 * getLeadingOffset record the shift so that computeTime and restoreSelection stay inverse to each
 * other. The title and confirm controls switch between two layouts based on the time picker mode
 * in DialogSettings.
 */
package com.didi.sdk.view.picker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.view.TimePickerMode;
import com.didi.sdk.view.dialog.DialogSettings;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class TimePickerLocal extends TimePickerBase {
    private CommonPopupTitleBar titleBar;
    private CharSequence title;
    private String message;
    /**
     * Read when adjustColumns builds the columns in onCreate, and again on every computeTime and
     * getLeadingOffset call.
     */
    private boolean showNow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfig(new PickerConfig.Builder()
                .setWeights(new int[]{2, 1, 1})
                .setUnits(new String[]{"",
                        getString(R.string.time_picker_hour),
                        getString(R.string.time_picker_min)})
                .setPatterns("", "^[0-9]*$", "^[0-9]*$")
                .setMargins(dp2px(getContext(),25),dp2px(getContext(),25))
                .build());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        bindViews(rootView);
    }

    @Override
    protected int getPickerId() {
        return R.id.time_picker;
    }

    @Override
    protected List<PickerNode<PickerItem2>> adjustColumns(List<PickerNode<PickerItem2>> nodes) {
        // NOTE: if the first day has no hours left, drop it and show one more day instead.
        // NOTE: for giving [now] option, just insert now-option to the picker view.
        if (!nodes.isEmpty() && (nodes.get(0).children == null || nodes.get(0).children.isEmpty())) {
            // The rebuild asks for one more day, so dropping the empty first one keeps the same
            // visible count. Both pending flags are already cleared by then, so every remaining
            // day starts at hour 0 and minute 0.
            dayOffset = 1;
            setVisibleCount(timeSource.getDayCount() +1);
            nodes = buildDayColumn();
            nodes.remove(0);
        }
        if (showNow) {
            // The "now" day carries single "--" hour and minute rows, so all three columns stay
            // filled; the non-numeric values are skipped by computeTime and get no accessibility
            // unit.
            List<PickerNode<PickerItem2>> childrenN = Collections.singletonList(new PickerNode<>(new PickerItem2("--")));
            List<PickerNode<PickerItem2>> nodesN = Collections.singletonList(new PickerNode<>(new PickerItem2("--"), childrenN));
            PickerNode<PickerItem2> nowNode = new PickerNode<>(new PickerItem2(getResources().getString(R.string.now)),nodesN);
            nodes.add(0, nowNode);
        }
        return nodes;
    }

    @Override
    protected long computeTime(Calendar rawTime, List<PickerItem2> items, int[] selection) {
        // With showNow, day row 0 is "now", whatever the other columns hold.
        if (showNow && selection[0] == 0) {
            // 现在
            return 0;
        }

        // Inverse of the row mapping in restoreSelection; for example, row 2 with dayOffset 1 and
        // a "now" row adds 2 + 1 - 1 = 2 days to the start calendar.
        rawTime.add(Calendar.DAY_OF_MONTH,
                selection[0] + dayOffset - getLeadingOffset());

        if (items.size() > 1 && StringUtils.isNumeric(items.get(1).getValue())) {
            rawTime.set(Calendar.HOUR_OF_DAY,
                    Integer.valueOf(items.get(1).getValue()));
        }
        if (items.size() > 2 && StringUtils.isNumeric(items.get(2).getValue())) {
            rawTime.set(Calendar.MINUTE,
                    Integer.valueOf(items.get(2).getValue()));
        }

        return rawTime.getTimeInMillis();
    }
    @Override
    protected int getLeadingOffset() {
        return showNow ? 1 : 0;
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
        // Global mode hides the title bar and shows the separate confirm button and body. Any
        // other mode shows the title bar, whose right button confirms, and hides those two.
        if (DialogSettings.getInstance().getConfig().getTimePickerMode() == TimePickerMode.Global) {
            titleBar.setVisibility(View.GONE);
            tvConfirm2.setVisibility(View.VISIBLE);
            body.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            tvConfirm2.setVisibility(View.GONE);
            body.setVisibility(View.GONE);
        }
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
