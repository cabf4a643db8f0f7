/*
 * A banner inflated from a layout with an icon, a message line, a description, an arrow, a message
 * image and a close image, on a tinted background. Setters forward text, images and arrow
 * visibility to those child views. hideOthers hides every direct child but one and clears the
 * background. The view also stores a cache URL string. Any click listener is wrapped in a
 * BaseClickListener that calls it from onViewClick.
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
import com.quavinex.blackhorse.ui.base.BaseClickListener;

public class MessageView extends RelativeLayout {

    private ImageView icon;

    private TextView messageText;

    private TextView description;

    private View arrow;

    private ImageView messageIv;

    private String cacheUrl;

    private ImageView close;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become direct children, which hideOthers
        // walks.
        LayoutInflater.from(context).inflate(R.layout.bh_message_view, this, true);
        setBackgroundColor(getResources().getColor(R.color.bh_color_1A14D0B4));
        icon = (ImageView) findViewById(R.id.icon);
        messageText = (TextView) findViewById(R.id.message);
        description = (TextView) findViewById(R.id.description);
        arrow = findViewById(R.id.arrow);
        messageIv = (ImageView) findViewById(R.id.message_iv);
        close = (ImageView) findViewById(R.id.close);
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

    public void setDescription(int textRes) {
        description.setText(textRes);
    }

    public void setDescription(CharSequence text) {
        description.setText(text);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setArrowVisibility(int visible) {
        arrow.setVisibility(visible);
    }

    public ImageView getmMessageIv() {
        return messageIv;
    }

    /**
     * Replaces only the field; the image view in the layout stays as it was.
     */
    public void setmMessageIv(ImageView mMessageIv) {
        this.messageIv = mMessageIv;
    }

    public TextView getTextView() {
        return messageText;
    }

    /**
     * Only direct children are checked. INVISIBLE keeps their space, so the shown view keeps its
     * position.
     */
    public void hideOthers(View show) {
        for (int i = 0; i < getChildCount(); ++i) {
            if (getChildAt(i) != show) {
                getChildAt(i).setVisibility(INVISIBLE);
            }
        }
        // Colour 0 is fully transparent, removing the tint set in initView.
        setBackgroundColor(0);
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public TextView getDescription() {
        return description;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Each call installs a new wrapper; a null listener still installs one, and its clicks do
        // nothing.
        super.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View view) {
                if (l != null) {
                    l.onClick(view);
                }
            }
        });
    }
}
