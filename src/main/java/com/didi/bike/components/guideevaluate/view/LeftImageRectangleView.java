/*
 * Compound RelativeLayout that inflates an icon-and-text layout into itself and lets callers fill
 * both parts through setRes. All three constructors chain to the same path, so the layout is
 * inflated whether the view is built in code or from XML.
 */
package com.didi.bike.components.guideevaluate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.ride.R;

public class LeftImageRectangleView extends RelativeLayout {
    private ImageView mLeftIcon;
    private TextView mText;

    public LeftImageRectangleView(Context context) {
        this(context, null);
    }

    public LeftImageRectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftImageRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot true makes this view the parent of the inflated layout, so the findViewById
        // calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.bh_left_image_rectangle_view, this, true);
        mLeftIcon = findViewById(R.id.left_icon);
        mText = findViewById(R.id.text);
    }

    /**
     * 构建填充的内容
     */
    public void setRes(int iconRes,String text){
        // iconRes must be a drawable resource id; this method does no checking, so callers decide
        // whether a value is usable.
        mLeftIcon.setImageResource(iconRes);
        mText.setText(text);
    }


}
