/*
 * Builds a payment row with left, right and description texts, a right icon and a bottom line,
 * styled from XML attributes or from setters. The constructor reads the attributes into fields;
 * initViews then inflates the layout, applies the background and horizontal padding, and calls
 * applyAttributes to push the stored texts and flags onto the views. The right icon has two modes:
 * a highlighted or normal image set by setRightIcon, or a checked or unchecked background driven
 * by setRightIconChooseAble and setSelectStateCallback, which share the selected flag. Clicks go
 * through the row's single OnClickListener.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.password.DimenUtils;

/**
 * 自定义支付组件
 */
public class DidipayPayItemView extends RelativeLayout {

    private TextView leftTextView;
    private TextView rightTextView;
    private TextView descTextView;
    private ImageView rightIconView;
    private View bottomLineView;
    private RelativeLayout rootLayout;

    /**
     * Selection state for the choosable icon; setRightIconChooseAble sets it, and each click flips
     * it once setSelectStateCallback is installed.
     */
    private boolean selected;

    private String leftText;
    private String rightText;
    private String descText;
    private boolean showRightIcon;
    private boolean showBottomLine;
    private int textColor;
    private Drawable background;
    private int paddingStart;
    private int paddingEnd;


    public interface SelectStateListener {
        void onSelectStateChanged(boolean isSelected);
    }

    public DidipayPayItemView(Context context) {
        this(context, null);
    }

    public DidipayPayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayPayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 读取属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DidipayPayItemView);
        leftText = a.getString(R.styleable.DidipayPayItemView_leftText);
        rightText = a.getString(R.styleable.DidipayPayItemView_rightText);
        descText = a.getString(R.styleable.DidipayPayItemView_descText);
        showRightIcon = a.getBoolean(R.styleable.DidipayPayItemView_showRightIcon, false);
        showBottomLine = a.getBoolean(R.styleable.DidipayPayItemView_showBottomLine, false);
        textColor = a.getColor(R.styleable.DidipayPayItemView_textColor, 0);
        background = a.getDrawable(R.styleable.DidipayPayItemView_itemBackground);
        // getDimension returns pixels as a float, and the cast drops the fraction. Without the
        // attribute, each side defaults to 16 dp converted to pixels.
        paddingStart = (int) a.getDimension(R.styleable.DidipayPayItemView_itemPaddingStart, DimenUtils.dpToPx(getContext(),16));
        paddingEnd = (int) a.getDimension(R.styleable.DidipayPayItemView_itemPaddingEnd, DimenUtils.dpToPx(getContext(),16));
        // 释放 TypedArray
        a.recycle();

        initViews();
    }

    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_pay_item, this);

        // 寻找子 View
        leftTextView = findViewById(R.id.didipay_pay_item_left_text);
        rightTextView = findViewById(R.id.didipay_pay_item_right_text);
        descTextView = findViewById(R.id.didipay_pay_item_desc_text);
        rightIconView = findViewById(R.id.didipay_pay_item_right_icon);
        bottomLineView = findViewById(R.id.didipay_pay_item_bottom_line);
        rootLayout = findViewById(R.id.didipay_root_layout);

        // The background is replaced only when the attribute was given; otherwise the layout's own
        // background stays.
        if (null != background) {
            rootLayout.setBackground(background);
        }
        // Only start and end padding are applied; top and bottom are set to 0.
        rootLayout.setPadding(paddingStart, 0, paddingEnd, 0);

        // 初始化属性
        applyAttributes();
    }

    /**
     * Null or empty text hides the label with GONE; other text shows it again.
     */
    public void setLeftText(String text) {
        if (!TextUtils.isEmpty(text)) {
            leftTextView.setText(text);
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.GONE);
        }
    }

    /** Clears the row: the left, right and description texts stay hidden until set again. */
    public void resetText() {
        setLeftText(null);
        setRightText(null);
        setDescText(null);
    }

    /**
     * resId is a color resource id, resolved through getResources().getColor.
     */
    public void setLeftTextWithColor(String leftText, int resId) {
        setLeftText(leftText);
        leftTextView.setTextColor(getResources().getColor(resId));
    }

    public void setRightText(String text) {
        if (!TextUtils.isEmpty(text)) {
            rightTextView.setText(text);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }


    public void setDescTextWithColor(String descText, int resId) {
        setDescText(descText);
        descTextView.setTextColor(getResources().getColor(resId));
    }

    public void setDescText(String text) {
        if (!TextUtils.isEmpty(text)) {
            descTextView.setText(text);
            descTextView.setVisibility(View.VISIBLE);
        } else {
            descTextView.setVisibility(View.GONE);
        }
    }

    public void setRightTextWithColor(String text, int resId) {
        setRightText(text);
        rightTextView.setTextColor(getResources().getColor(resId));
    }

    /**
     * Takes a color resource id and recolors only the left and right texts; a failed lookup is
     * caught and printed.
     */
    public void setTextColor(int color) {
        try {
            leftTextView.setTextColor(getResources().getColor(color));
            rightTextView.setTextColor(getResources().getColor(color));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * size is in sp and applies to the left and right texts, not to the description.
     */
    public void setTextSize(float size) {
        try {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Always makes the icon visible; the flag only picks the highlighted or the normal image, and
     * no call here hides it.
     */
    public void setRightIcon(boolean showRightIcon) {
        rightIconView.setVisibility(View.VISIBLE);
        if (showRightIcon) {
            rightIconView.setImageResource(R.drawable.didipay_ic_flag_right_highlight); // 设置icon资源
        } else {
            rightIconView.setImageResource(R.drawable.didipay_ic_flag_right_normal); // 设置icon资源
        }
    }


    public void setBottomLine(boolean showBottomLine) {
        bottomLineView.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the state, sets the icon to 16 dp square and draws the checked or normal state as the
     * view's background, which is separate from the image that setRightIcon sets.
     */
    public void setRightIconChooseAble(boolean mIsSelected) {
        selected = mIsSelected;
        rightIconView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rightIconView.getLayoutParams();
        params.width = getResources().getDimensionPixelSize(R.dimen.ddpay_16dp);
        params.height = getResources().getDimensionPixelSize(R.dimen.ddpay_16dp);
        rightIconView.setLayoutParams(params);
        rightIconView.setBackgroundResource(selected ? R.drawable.didipay_ic_change_checked : R.drawable.didipay_ic_change_normal);

    }


    /**
     * Applies the default gray color resources first, so that a non-zero textColor attribute can
     * override them afterwards; texts missing from XML stay hidden.
     */
    public void applyAttributes() {
        setLeftTextWithColor(leftText, R.color.color_666666);
        setRightTextWithColor(rightText, R.color.color_333333);
        setDescText(descText);

        // 0 is the fallback read in the constructor, so it means no color was given.
        if (textColor != 0) {
            setTextColor(textColor);
        }

        // A true showRightIcon shows the normal image, not the highlighted one.
        if (showRightIcon) {
            setRightIcon(false);
        }

    }

    public void setItemBackgroundDrawable(Drawable drawable) {
        background = drawable;
        rootLayout.setBackground(drawable);
    }

    /**
     * Replaces any callback installed by setSelectStateCallback, because both use the row's one
     * click listener.
     */
    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setSelectStateCallback(final SelectStateListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state and redraws the icon before notifying, so the listener receives
                // the new state; with a null listener the icon still toggles.
                selected = !selected;
                rightIconView.setBackgroundResource(selected ? R.drawable.didipay_ic_change_checked : R.drawable.didipay_ic_change_normal);
                if (listener != null) {
                    listener.onSelectStateChanged(selected);
                }
            }
        });
    }
}
