/*
 * Builds one agreement row from an inflated layout: a top line, a bottom line, an on/off switch
 * that starts checked, a divider and a discount label. The constructor reads the XML attributes
 * first and then calls initViews, which inflates the layout and looks up the child views, so every
 * setter relies on that having run. The text setters hide their line when given empty text, and
 * the color setters take color resource ids. The user's switch changes reach callers only through
 * the listener given to setSwitchClickListener.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.didipay.R;
import com.valrelin.ui.widget.SwitchButton;

/**
 * 自定义协议条目组件
 */
public class DidiPayContractItemView extends RelativeLayout {

    private TextView topTextView;
    private TextView btmTextView;
    private SwitchButton switchButton;
    private View divideLine;
    private TextView discountTextView;

    private String topText;
    private String btmText;
    private int normalTextColor;
    private int protocolTextColor;

    /**
     * Receives the switch state after the click has already toggled it, so true means the switch
     * is now on.
     */
    public interface SwitchClickListener {
        void onSwitchClick(boolean isChecked);
    }

    public DidiPayContractItemView(Context context) {
        this(context, null);
    }

    public DidiPayContractItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidiPayContractItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both colors fall back to 0 when the attribute is not set in XML.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DidiPayContractItemView);

        // 读取属性
        topText = a.getString(R.styleable.DidiPayContractItemView_topText);
        btmText = a.getString(R.styleable.DidiPayContractItemView_btmText);
        normalTextColor = a.getColor(R.styleable.DidiPayContractItemView_normalTextColor, 0);
        protocolTextColor = a.getColor(R.styleable.DidiPayContractItemView_protocolTextColor, 0);

        // 释放 TypedArray
        a.recycle();

        initViews();
    }

    private void initViews() {
        // 加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.didi_pay_contract_item, this);

        // 寻找子 View
        topTextView = findViewById(R.id.didi_pay_contract_item_title_top);
        btmTextView = findViewById(R.id.didi_pay_contract_item_title_btm);
        switchButton = findViewById(R.id.didi_pay_contract_item_switch);
        divideLine = findViewById(R.id.didi_pay_contract_item_divide_line);

        discountTextView = findViewById(R.id.didi_pay_contract_item_discount);

        //默认开启
        switchButton.setChecked(true);
    }

    /**
     * Null and empty text both hide the line with GONE, so it takes no space; non-empty text shows
     * it again.
     */
    public void setTopText(String text) {
        if (!TextUtils.isEmpty(text)) {
            topTextView.setText(text);
            topTextView.setVisibility(View.VISIBLE);
        } else {
            topTextView.setVisibility(View.GONE);
        }
    }

    /**
     * color is a color resource id, not an ARGB value, and is looked up through
     * getResources().getColor.
     */
    public void setTopTextWithColor(String text,int color) {
        setTopText(text);
        topTextView.setTextColor(getResources().getColor(color));
    }

    public void setBtmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            btmTextView.setText(text);
            btmTextView.setVisibility(View.VISIBLE);
        } else {
            btmTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a color resource id for both lines. A lookup failure is caught and printed, and
     * because the top line resolves the same id first, both lines keep their previous colors.
     */
    public void setNormalTextColor(int color) {
        try {
            topTextView.setTextColor(getResources().getColor(color));
            btmTextView.setTextColor(getResources().getColor(color));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Makes the whole bottom line clickable and sets its text without touching visibility, so a
     * line hidden earlier by setBtmText stays hidden.
     */
    public void setBtmSpannable(SpannableString spannableText,View.OnClickListener onClickListener) {
        btmTextView.setClickable(true);
        btmTextView.setText(spannableText);
        btmTextView.setOnClickListener(onClickListener);
    }

    public boolean isSwitchChecked() {
        return switchButton.isChecked();
    }

    public void setSwitchChecked(boolean isChecked) {
        switchButton.setChecked(isChecked);
    }

    public void setSwitchVisibility(boolean isVisible) {
        if (isVisible) {
            switchButton.setVisibility(View.VISIBLE);
        } else {
            switchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the switch's click handling: each click toggles the switch here and then reports
     * the new state. The listener is called without a null check, so it must not be null.
     */
    public void setSwitchClickListener(final SwitchClickListener listener) {

        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchButton.toggleChecked();
                listener.onSwitchClick(switchButton.isChecked());
            }
        });
    }

    /**
     * Sizes are in pixels, and the cast requires the switch's parent in the inflated layout to be
     * a LinearLayout.
     */
    public void setSwitchSize(int width, int height) {
        if (switchButton != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchButton.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            switchButton.setLayoutParams(layoutParams);
        }
    }


    public void setDivideLineVisibility(boolean isVisible) {
        divideLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置优惠文案描述
     */
    public void setDiscountInfo(String discountDesc) {
        // Empty text leaves the label as it was, so this method never hides it;
        // setDiscountInfoVisibility(false) hides it with INVISIBLE, which keeps its space.
        if (!TextUtils.isEmpty(discountDesc)) {
            discountTextView.setVisibility(VISIBLE);
            discountTextView.setText(discountDesc);
        }
    }

    public void setDiscountInfoVisibility(boolean isVisible) {
        discountTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

}
