/*
 * Shows a labelled value with a unit, an optional arrow, a sub-value and a tag, built from an
 * inflated layout whose child views are looked up once in init. XML attributes set the starting
 * label, value, unit, text sizes and arrow visibility. The setters then change text, colors,
 * visibility and click handling at runtime. Several setters show or hide a child view depending on
 * whether their text is empty. Two setters attach listeners to the same arrow view, so whichever
 * is called later wins there.
 */
package com.quavinex.blackhorse.ui.widgets.unlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class UnlockInfoView extends LinearLayout {

    private TextView  labelView;
    private TextView valueView;
    private TextView unitView;
    private ImageView arrowView;
    private TextView subValueView;

    private TextView tagView;
    private View tagAreaView;

    public UnlockInfoView(Context context) {
        this(context, null);
    }

    public UnlockInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById lookups below can find them; every setter relies on
        // these fields being set here.
        LayoutInflater.from(context).inflate(R.layout.bh_unlock_info_view, this, true);
        setGravity(Gravity.CENTER);
        labelView = (TextView) findViewById(R.id.label);
        valueView = (TextView) findViewById(R.id.value);
        unitView = (TextView) findViewById(R.id.unit);
        arrowView = (ImageView) findViewById(R.id.arrow);
        subValueView = (TextView) findViewById(R.id.sub_value);

        tagView = (TextView) findViewById(R.id.tag);
        tagAreaView = findViewById(R.id.tag_area);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UnlockInfoView);
        String label = typedArray.getString(R.styleable.UnlockInfoView_label);
        String unitText = typedArray.getString(R.styleable.UnlockInfoView_unitText);
        String value = typedArray.getString(R.styleable.UnlockInfoView_value);
        // Sizes come back in pixels, defaulting to the bh_font_size_36 and bh_font_size_12
        // dimensions. They are applied below with COMPLEX_UNIT_PX so they are not scaled again.
        int valueSize = typedArray.getDimensionPixelSize(R.styleable.UnlockInfoView_valueSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_36));
        int unitSize = typedArray.getDimensionPixelSize(R.styleable.UnlockInfoView_unitSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_12));
        boolean showArrow = typedArray.getBoolean(R.styleable.UnlockInfoView_showArrow, false);

        // A missing or empty label makes the label view GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setText(label);
        }

        unitView.setText(unitText);

        if (!showArrow) {
            arrowView.setVisibility(GONE);
        }

        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);

        typedArray.recycle();
    }

    /**
     * Only ever makes the label visible: an empty label sets empty text but leaves the view's
     * visibility as it was, so a label hidden in init stays hidden.
     */
    public void setLabel(String label) {
        labelView.setText(label);
        if (!TextUtils.isEmpty(label)) {
            labelView.setVisibility(VISIBLE);
        }
    }


    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }

    public void setArrow(Drawable drawable) {
        arrowView.setImageDrawable(drawable);
    }

    public void setArrowClickListener(OnClickListener onClickListener) {
        arrowView.setOnClickListener(onClickListener);
    }

    /**
     * Null or empty text hides the whole tag area, not just the text, and leaves the previous text
     * in tagView.
     */
    public void setTag(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            tagView.setText(text);
            tagAreaView.setVisibility(VISIBLE);
        } else {
            tagAreaView.setVisibility(GONE);
        }
    }

    public void setSubValue(CharSequence subValue) {
        if (!TextUtils.isEmpty(subValue)) {
            subValueView.setText(subValue);
            subValueView.setVisibility(VISIBLE);
        } else {
            subValueView.setVisibility(GONE);
        }
    }

    /**
     * Puts one listener on the sub-value, value and arrow. This replaces any listener set earlier
     * with setArrowClickListener, and a later setArrowClickListener call replaces it again on the
     * arrow only.
     */
    public void setValueAreaClickListener(OnClickListener listener) {
        subValueView.setOnClickListener(listener);
        valueView.setOnClickListener(listener);
        arrowView.setOnClickListener(listener);
    }
}
