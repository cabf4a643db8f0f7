/*
 * Shows one pay-method row for the vertical list as an icon, a text and a checkbox, inflated from
 * bh_vertical_pay_method_view into this horizontal, centred LinearLayout.
 * VerticalPayMethodContainerView calls setSelected on every row after a click, and this class
 * sends that call to the checkbox.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

/**
 * 竖直方向显示的子项
 */
public class VerticalPayMethodView extends LinearLayout {
    private TextView textView;
    private CheckBox checkBox;
    private ImageView iconView;

    public VerticalPayMethodView(Context context) {
        this(context, null);
    }

    public VerticalPayMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.bh_vertical_pay_method_view, this, true);
        textView = findViewById(R.id.text);
        iconView = findViewById(R.id.icon);
        checkBox = findViewById(R.id.pay_checkbox);
    }

    /**
     * Takes a string resource id, not raw text.
     */
    public void setText(int id) {
        textView.setText(id);
    }

    public void setIcon(int id) {
        iconView.setImageResource(id);
    }

    /**
     * super.setSelected is not called, so only the checkbox carries the selection and the row's
     * own selected state stays as it was.
     */
    @Override
    public void setSelected(boolean selected) {
        checkBox.setChecked(selected);
    }
}
