/*
 * Builds a title bar in code from two TextViews on a FrameLayout: a "<" back button pinned to the
 * start edge at full height, and a centred single-line title. Both views are created once in the
 * constructor. Callers then set the title text with setTitle and the back action with
 * setLeftBackListener.
 */
package com.didi.dimina.container.ui.title;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The container's title bar: a back button at the start and the title in the middle.
 */
public class CommonTitleBar extends FrameLayout {

    private final TextView backView;

    private final TextView titleView;

    public CommonTitleBar(Context context) {
        // Delegates so that both constructors build the same two children.
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backView = new TextView(context);
        backView.setText("<");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        backView.setGravity(Gravity.CENTER);
        // 12dp converted to pixels for the screen's density, for example 24 px at density 2.0, and
        // used as left and right padding around the glyph.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        backView.setPadding(padding, 0, padding, 0);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        // The title is centred in the whole bar, not in the space beside the back button, so a
        // long title can overlap that button.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }
}
