/*
 * A red-tinted alert banner that inflates its own layout, showing an icon, a message and an
 * optional arrow. The constructor chain always ends in init, which stores the three child views.
 * The setters then pass values straight to those children, so they are safe to call as soon as
 * construction returns.
 */
package com.quavinex.blackhorse.ui.widgets.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.ui.R;

public class AlertMessageView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mText;
    private View mArrow;


    public AlertMessageView(Context context) {
        this(context, null);
    }

    public AlertMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlertMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Because attachToRoot is true, the inflated views become children of this view, so the
        // findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.bh_alert_message_view, this, true);
        setBackgroundColor(getResources().getColor(R.color.bh_color_CCFF4949));
        mIcon = (ImageView) findViewById(R.id.icon);
        mText = (TextView) findViewById(R.id.message);
        mArrow = findViewById(R.id.arrow);
    }

    public void setIcon(int icon) {
        mIcon.setImageResource(icon);
    }

    public void setText(int text) {
        mText.setText(text);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setArrowVisibility(int visiblity) {
        mArrow.setVisibility(visiblity);
    }
}
