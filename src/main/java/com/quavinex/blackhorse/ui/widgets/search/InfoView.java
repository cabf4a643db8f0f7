/*
 * Compound row of label, value, unit, sub-value and image, inflated from its layout, configured
 * once from InfoView XML attributes, then changed through setters. initViews inflates the
 * children, reads the attributes with defaults, and applies text, sizes, margins and flags before
 * recycling the TypedArray. The setters touch only the child views, so later changes never re-read
 * the attributes.
 */
package com.quavinex.blackhorse.ui.widgets.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;
import com.didi.bike.utils.DensityUtils;

public class InfoView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private TextView unitView;
    private TextView subValueView;
    private ImageView imageView;

    public InfoView(Context context) {
        this(context, null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs ) {
        // Must run first: the lookups and margin changes below act on these children, and
        // attachToRoot places them inside this view.
        LayoutInflater.from(context).inflate(R.layout.bh_info_view, this, true);
        setGravity(Gravity.CENTER);
        labelView = findViewById(R.id.label);
        valueView = findViewById(R.id.value);
        unitView = findViewById(R.id.unit);
        subValueView = findViewById(R.id.sub_value);
        imageView = findViewById(R.id.image);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView);
        String label = array.getString(R.styleable.InfoView_label);
        String unit = array.getString(R.styleable.InfoView_unit);
        String value = array.getString(R.styleable.InfoView_value);
        // Sizes are read in pixels: the value defaults to the 36 font dimension, and the unit and
        // sub-value to the 12 one.
        int valueSize = array.getDimensionPixelSize(R.styleable.InfoView_valueSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_36));
        int unitSize = array.getDimensionPixelSize(R.styleable.InfoView_unitSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_12));
        int subValueSize = array.getDimensionPixelSize(R.styleable.InfoView_subValueSize, getResources().getDimensionPixelSize(R.dimen.bh_font_size_12));
        boolean showArrow = array.getBoolean(R.styleable.InfoView_showArrow, false);

        // A missing or empty label hides the label view. setLabel later only changes text, so a
        // label hidden here stays GONE.
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setText(label);
        }
        unitView.setText(unit);
        // Unless showArrow is set, and it defaults to false, any compound drawable the layout
        // gives the unit is removed.
        if (!showArrow) {
            unitView.setCompoundDrawables(null, null, null, null);
        }

        // Font padding on the value is dropped only when includeTextPadding is explicitly false.
        if (!array.getBoolean(R.styleable.InfoView_includeTextPadding, true)) {
            valueView.setIncludeFontPadding(false);
        }
        if (array.getBoolean(R.styleable.InfoView_unitBold, false)) {
            unitView.getPaint().setFakeBoldText(true);
        }

        // Bottom margins for unit, sub-value and image each default to 3 dp; the null checks skip
        // a child that has no layout params.
        int unitMarginBottom = array.getDimensionPixelSize(R.styleable.InfoView_unitMarginBottom, DensityUtils.dpToPx(context, 3.0F));
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) unitView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = unitMarginBottom;
        }

        int subValueMarginBottom = array.getDimensionPixelSize(R.styleable.InfoView_subValueMarginBottom, DensityUtils.dpToPx(context, 3.0F));
        ViewGroup.MarginLayoutParams subValueParams = (ViewGroup.MarginLayoutParams) subValueView.getLayoutParams();
        if (subValueParams != null) {
            subValueParams.bottomMargin = subValueMarginBottom;
        }

        int imageMarginBottom = array.getDimensionPixelSize(R.styleable.InfoView_imageMarginBottom, DensityUtils.dpToPx(context, 3.0F));
        ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        if (imageParams != null) {
            imageParams.bottomMargin = imageMarginBottom;
        }

        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the sizes
        // without scaling them a second time.
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitSize);
        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
        subValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subValueSize);

        // The TypedArray is recycled last, because nothing may read it after this call.
        array.recycle();
    }

    public void setLabel(String text) {
        labelView.setText(text);
    }
    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }

    public void setValueTypeFace(Typeface typeface) {
        valueView.setTypeface(typeface);
    }

    /**
     * Recolors the label, value and unit; the sub-value keeps its own color.
     */
    public void setColor(int color) {
        labelView.setTextColor(color);
        valueView.setTextColor(color);
        unitView.setTextColor(color);
    }

    /**
     * Null or empty text hides the sub-value and leaves its old text in place; any other text sets
     * it and shows the view.
     */
    public void setSubValue(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            subValueView.setText(text);
            subValueView.setVisibility(VISIBLE);
        } else {
            subValueView.setVisibility(GONE);
        }
    }

    public void setSubValueTypeFace(Typeface typeface) {
        subValueView.setTypeface(typeface);
    }

    /**
     * The image becomes visible on every call, including one with a null drawable.
     */
    public void setImage(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * The same listener goes on the sub-value, value and image; the label and unit get none here.
     */
    public void setValueAreaClickListener(View.OnClickListener onClickListener) {
        subValueView.setOnClickListener(onClickListener);
        valueView.setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
    }
}
