// Replacement for the maker's title bar widget (no file of its package is in this program): a bar
// of a back button on the left, a title in the middle, a text button on the right and a line
// below.
package com.didi.sdk.view.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

public class CommonTitleBar extends RelativeLayout {

    protected ImageView leftImage;
    protected TextView titleView;
    protected TextView rightTextView;
    protected View titleBarLine;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        float density = context.getResources().getDisplayMetrics().density;
        int height = (int) (48 * density);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftImage = new ImageView(context);
        leftImage.setId(View.generateViewId());
        leftImage.setScaleType(ImageView.ScaleType.CENTER);
        leftImage.setImageResource(R.drawable.bh_title_back);
        LayoutParams leftLp = new LayoutParams(height, height);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(leftImage, leftLp);

        titleView = new TextView(context);
        // The pages find the title by this id (findViewById(R.id.common_title_bar_middle_tv)).
        titleView.setId(R.id.common_title_bar_middle_tv);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        titleLp.addRule(CENTER_HORIZONTAL);
        addView(titleView, titleLp);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightTextView.setTextColor(0xFF333333);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        rightTextView.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightTextView, rightLp);

        titleBarLine = new View(context);
        titleBarLine.setBackgroundColor(0xFFE5E5E5);
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // below the title, not at the parent's bottom: a wrap_content bar would take all the height its page offers
        lineLp.addRule(BELOW, titleView.getId());
        addView(titleBarLine, lineLp);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setLeftBackListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setLeftBackListener(int imageRes, OnClickListener listener) {
        setLeftImage(imageRes, listener);
    }

    public void setLeftButton(int imageRes, OnClickListener listener) {
        setLeftImage(imageRes, listener);
    }

    public void setLeftImage(int imageRes, OnClickListener listener) {
        leftImage.setImageResource(imageRes);
        leftImage.setOnClickListener(listener);
    }

    /** visibility: View.VISIBLE, INVISIBLE or GONE. */
    public void setLeftVisible(int visibility) {
        leftImage.setVisibility(visibility);
    }

    public void setRightText(CharSequence text, OnClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setOnClickListener(listener);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightVisible(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setTitleBarLineVisible(int visibility) {
        titleBarLine.setVisibility(visibility);
    }

    public void setTitleLineVisible(int visibility) {
        setTitleBarLineVisible(visibility);
    }
}
