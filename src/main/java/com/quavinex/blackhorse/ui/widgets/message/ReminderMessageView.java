/*
 * A reminder banner inflated from its own layout, with an icon, a message line and an arrow on a
 * fixed background colour. Setters forward an icon resource, text and arrow visibility to those
 * child views.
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

public class ReminderMessageView extends RelativeLayout {

    private ImageView icon;

    private TextView messageText;

    private View arrow;

    public ReminderMessageView(Context context) {
        this(context, null);
    }

    public ReminderMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReminderMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the icon, message and arrow become children of this layout and
        // the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.bh_reminder_message_view, this, true);
        setBackgroundColor(getResources().getColor(R.color.bh_color_41B1FF));
        icon = (ImageView) findViewById(R.id.icon);
        messageText = (TextView) findViewById(R.id.message);
        arrow = findViewById(R.id.arrow);
    }

    public void setIcon(int iconRes) {
        icon.setImageResource(iconRes);
    }

    public void setText(int textRes) {
        messageText.setText(textRes);
    }

    public void setText(CharSequence text) {
        messageText.setText(text);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setArrowVisibility(int visible) {
        arrow.setVisibility(visible);
    }
}
