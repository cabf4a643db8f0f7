/*
 * RelativeLayout that inflates its own icon-and-text layout into itself and keeps references to
 * both children. Every constructor reaches the three-argument one, so inflation runs once per
 * instance whichever way the view is created.
 */
package com.quavinex.blackhorse.ui.widgets.guideevaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class LeftImageRectangleView extends RelativeLayout {
    private ImageView icon;
    private TextView text;

    public LeftImageRectangleView(Context context) {
        this(context,null);
    }

    public LeftImageRectangleView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LeftImageRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // With attachToRoot true the inflated children go directly under this view, which is where
        // findViewById then finds them.
        LayoutInflater.from(context).inflate(R.layout.bh_left_image_rectangle_view, this,true);
        icon = findViewById(R.id.left_icon);
        text = findViewById(R.id.text);
    }



}
