/*
 * Builds a fixed three-part bar in code, with no layout file: a back image pinned to the start
 * edge, a title centred in the whole bar, and a text action pinned to the end edge, each
 * vertically centred. The three child views are created once in the constructor and kept in final
 * fields, so the public setters only change their text, visibility and click listeners. Callers
 * give the bar its behaviour by setting the click listeners after construction. Sizes are in dp
 * and text sizes in sp, converted through the screen density.
 */
package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the login pages: back on the left, a centred title and a text action on the
 * right.
 */
public class TitleBar2 extends RelativeLayout {

    private final ImageView leftView;
    private final TextView centerView;
    private final TextView rightView;

    public TitleBar2(Context context) {
        this(context, null);
    }

    public TitleBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp is both the side of the square back image and the height of the right action, so at
        // density 2.0 it is 96 pixels; 12dp is the inner padding of each.
        int height = dp(48);
        int padding = dp(12);

        leftView = new ImageView(context);
        leftView.setImageResource(android.R.drawable.ic_media_previous);
        leftView.setPadding(padding, padding, padding, padding);
        leftView.setContentDescription("Back");
        LayoutParams leftParams = new LayoutParams(height, height);
        // Start and end rules, not left and right, so the back image and the action swap sides in
        // a right-to-left layout.
        leftParams.addRule(ALIGN_PARENT_START);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        centerView = new TextView(context);
        centerView.setTextColor(Color.BLACK);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerView.setGravity(Gravity.CENTER);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar rather than between its neighbours, so the title stays at the
        // middle whatever the widths of the side views.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centerParams);

        rightView = new TextView(context);
        rightView.setTextColor(Color.DKGRAY);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setGravity(Gravity.CENTER);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_END);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
    }

    private int dp(int value) {
        // The cast truncates toward zero: 12 at density 1.5 gives 18, while 12 at density 1.33
        // gives 15.96 and becomes 15.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setLeftVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the bar.
        leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightVisible(boolean visible) {
        rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterVisible(boolean visible) {
        centerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCenterMsg(String msg) {
        centerView.setText(msg);
        // Setting a message always shows the title, undoing an earlier setCenterVisible(false).
        centerView.setVisibility(View.VISIBLE);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
