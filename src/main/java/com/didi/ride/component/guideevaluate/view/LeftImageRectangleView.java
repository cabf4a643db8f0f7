/*
 * Compound view with an icon beside a text, whose text container background can be changed. It
 * inflates its own layout on construction, and all three constructors reach initViews.
 */
package com.didi.ride.component.guideevaluate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.ride.R;

public class LeftImageRectangleView extends RelativeLayout {
    private ImageView icon;
    private TextView text;
    private ViewGroup textLayout;

    public LeftImageRectangleView(Context context) {
        this(context, null);
    }

    public LeftImageRectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftImageRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // Inflates with attachToRoot true, so the layout's children become children of this
        // RelativeLayout and findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.ride_left_image_rectangle_view, this, true);
        icon = (ImageView) findViewById(R.id.left_icon);
        text = (TextView) findViewById(R.id.text);
        textLayout = (ViewGroup) findViewById(R.id.vg_text);
    }

    public void setIconAndText(int iconId, final String text) {
        icon.setImageResource(iconId);
        this.text.setText(text);
    }

    public void setTextColor(int colorId) {
        // Takes a color resource id, not a color value, and resolves it through the view's
        // resources.
        text.setTextColor(getResources().getColor(colorId));
    }

    public void setTextBackgroundResource(int textBackground) {
        // Sets the background on the container around the text, not on the whole view.
        textLayout.setBackgroundResource(textBackground);
    }
}
