/*
 * One payment-method row with a label, an icon and a checkbox, laid out as a centred horizontal
 * LinearLayout. After init stores the children, setText and setIcon take resource ids. Selecting
 * the row drives only the checkbox.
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

public class PayMethodView extends LinearLayout {
    private TextView mText;
    private ImageView mIcon;
    private CheckBox mCheck;

    public PayMethodView(Context context) {
        this(context, null);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The inflated children are attached directly to this layout, so the orientation and
        // gravity set above apply to them.
        LayoutInflater.from(context).inflate(R.layout.bh_vertical_pay_method_view, this, true);
        mText = (TextView) findViewById(R.id.text);
        mIcon = (ImageView) findViewById(R.id.icon);
        mCheck = findViewById(R.id.pay_checkbox);
    }

    public void setText(int id) {
        mText.setText(id);
    }

    public void setIcon(int id) {
        mIcon.setImageResource(id);
    }

    /**
     * Only the checkbox state changes. super.setSelected is never called, so the view's own
     * selected state and its state-based drawables stay as they were.
     */
    @Override
    public void setSelected(boolean selected) {
        mCheck.setChecked(selected);
    }
}
