/*
 * Lays out reason cells in two columns inside a FrameLayout, placing each cell by margins and
 * gravity. Tapping a cell restyles every child: the tapped one gets the selected background and
 * colour with its hint shown, and the others lose their hints. The tapped cell's reasonCode is
 * then reported to the listener. setItems adds cells to whatever children already exist.
 */
package com.didi.bike.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.R;
import com.didi.bike.utils.PixUtil;

import java.util.List;

public class ReasonListView extends FrameLayout {
    private OnClickListener clickListener;

    public ReasonListView(@NonNull Context context) {
        super(context);
    }

    public ReasonListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReasonListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<ReasonItem> items) {
        // Row spacing is zero, so rows stack directly at steps of the cell height.
        int topMargin = PixUtil.dip2px(getContext(), 0.0F);
        int margin = PixUtil.dip2px(getContext(), 20.0F);
        int height = PixUtil.dip2px(getContext(), 60.0F);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        int width = metrics.widthPixels;

        for (int i = 0; i < items.size(); i++) {
            // Items fill rows left to right: index 3 lands at row 1, column 1, with a top margin
            // of height * 1 + 0.
            final int row = i / 2;
            int col = i % 2;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View view = inflater.inflate(R.layout.comp_lock_list_item_reason,
                    this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            lp.topMargin = lp.height * row + topMargin * (row + 1);
            if (col == 1) {
                lp.rightMargin = margin;
                // The right column hugs the right edge through gravity plus a right margin,
                // mirroring the left column's left margin.
                lp.gravity = Gravity.RIGHT;
            } else {
                lp.leftMargin = margin;
            }
            // Each cell is half the screen width minus twice the side margin; if the margin is 60
            // px on a 1080 px screen, the cell is 540 - 120 = 420 px wide.
            lp.width = (width / 2) - margin * 2;
            view.setLayoutParams(lp);
            final TextView reasonText = (TextView) view.findViewById(R.id.reason);
            final TextView hintText = (TextView) view.findViewById(R.id.hint);
            ReasonItem item = items.get(i);
            reasonText.setText(item.title);
            hintText.setText(item.hint);
            final int reasonCode = item.reasonCode;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every child here is a cell added by setItems, so each one has the reason and
                    // hint views looked up here.
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        TextView mes = (TextView) child.findViewById(R.id.reason);
                        TextView hintTX = (TextView) child.findViewById(R.id.hint);
                        if (child == v) {
                            mes.setBackgroundResource(R.drawable.comp_lock_report_item_select_bg);
                            hintTX.setVisibility(VISIBLE);
                            mes.setTextColor(getResources().getColor(R.color.comp_color_14D0B4));
                        } else {
                            mes.setBackgroundResource(R.drawable.comp_lock_report_item_bg);
                            mes.setTextColor(getResources().getColor(R.color.comp_color_333333));
                            hintTX.setVisibility(GONE);
                        }
                    }
                    // The styling is updated before the listener is told, and the code reported is
                    // the one captured for this cell.
                    if (clickListener != null) {
                        clickListener.onReasonSelected(reasonCode);
                    }
                }
            });
            addView(view, lp);
        }
    }

    /**
     * Takes this class's own listener type, so it overloads View.setOnClickListener and leaves the
     * view's normal click listener alone.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickListener {
        void onReasonSelected(int reasonCode);
    }

    /**
     * The fields are package-private and are read only by setItems when it builds cells.
     */
    public static class ReasonItem {
        String title;
        String hint;
        int reasonCode;

        public ReasonItem(String title, String hint, int reasonCode) {
            this.title = title;
            this.hint = hint;
            this.reasonCode = reasonCode;
        }
    }
}
