/*
 * Compact row that shows a single pay method as an icon and a label, inflated from its own layout.
 * Both setters take Android resource ids: setText resolves a string resource and setIcon an image
 * resource.
 */
package com.quavinex.blackhorse.ui.widgets.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class PayOneMethodView extends LinearLayout {

    private ImageView icon;
    private TextView textView;

    public PayOneMethodView(Context context) {
        this(context, null);
    }

    public PayOneMethodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayOneMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bh_pay_one_method_view, this, true);
        textView = findViewById(R.id.text);
        icon = findViewById(R.id.icon);
    }

    /**
     * The int is treated as a string resource id; a value that matches no string resource makes
     * TextView throw a resource-not-found exception.
     */
    public void setText(int s) {
        textView.setText(s);
    }

    public void setIcon(int id) {
        icon.setImageResource(id);
    }
}
