/*
 * Shows one labelled figure: an optional label, a value with its unit, an optional arrow and an
 * optional sub-value line. Initial text, sizes and arrow visibility come from the UnlockInfoView
 * XML attributes read in initView. The setters change individual parts afterwards.
 */
package com.didi.bike.readyunlock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.readyunlock.R;

public class UnlockInfoView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private TextView unitView;
    private ImageView arrowView;
    private TextView subValueView;

    public UnlockInfoView(Context context) {
        this(context, null);
    }

    public UnlockInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Every constructor goes through this one, so the layout is inflated and the attributes
        // are read exactly once.
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.bh_bh_unlock_info_view, this, true);
        setGravity(Gravity.CENTER);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);
        unitView = findViewById(R.id.unit);
        arrowView = findViewById(R.id.arrow);
        subValueView = findViewById(R.id.sub_value);

        TypedArray ty = getContext().obtainStyledAttributes(attrs, R.styleable.UnlockInfoView);
        String label = ty.getString(R.styleable.UnlockInfoView_label);
        String unit = ty.getString(R.styleable.UnlockInfoView_unitText);
        String value = ty.getString(R.styleable.UnlockInfoView_value);
        // Text sizes fall back to the bh_font_size_36 and bh_font_size_12 dimensions.
        // getDimensionPixelSize already returns pixels, so they are applied below with
        // COMPLEX_UNIT_PX to avoid scaling them a second time.
        int valueSize = ty.getDimensionPixelSize(R.styleable.UnlockInfoView_valueSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_36));
        int unitSize = ty.getDimensionPixelSize(R.styleable.UnlockInfoView_unitSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_12));
        boolean showArrow = ty.getBoolean(R.styleable.UnlockInfoView_showArrow, false);
        // With no label attribute, the label row is hidden; setLabel can show it again later.
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setText(label);
        }
        unitView.setText(unit);
        // The arrow is hidden unless showArrow is true; setArrow changes only the image, not this
        // visibility.
        if (!showArrow) {
            arrowView.setVisibility(GONE);
        }
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        // The TypedArray is recycled only after all attributes have been read, as its contract
        // requires.
        ty.recycle();
    }

    public void setLabel(String text) {
        labelView.setText(text);
        // Non-empty text makes the label visible, but empty text does not hide it again.
        if (!TextUtils.isEmpty(text)) {
            labelView.setVisibility(VISIBLE);
        }
    }

    public void setValue(CharSequence text) {
        valueView.setText(text);
    }

    public void setValueColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }

    public void setUnitColor(@ColorInt int color) {
        unitView.setTextColor(color);
    }

    public void setArrow(Drawable drawable) {
        arrowView.setImageDrawable(drawable);
    }

    public void setArrowClickListener(OnClickListener l) {
        arrowView.setOnClickListener(l);
    }

    public void setSubValue(CharSequence text) {
        // Empty or null text hides the sub-value, and non-empty text shows it, so this method
        // alone controls its visibility.
        if (!TextUtils.isEmpty(text)) {
            subValueView.setText(text);
            subValueView.setVisibility(VISIBLE);
        } else {
            subValueView.setVisibility(GONE);
        }
    }

    public void setValueAreaClickListener(OnClickListener l) {
        // One listener serves the sub-value, the value and the arrow, and it replaces any listener
        // given to setArrowClickListener.
        subValueView.setOnClickListener(l);
        valueView.setOnClickListener(l);
        arrowView.setOnClickListener(l);
    }
}
