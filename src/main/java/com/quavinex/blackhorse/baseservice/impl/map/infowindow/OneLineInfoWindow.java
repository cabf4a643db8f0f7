/*
 * Inflates the standard one-line info-window layout and maps InfoWindowOptions onto it. The
 * arrow's visibility always follows arrowVisible, while the message and the left icon are set only
 * when present. Only arrowVisible, message and leftIconRes are read, so the other option fields
 * have no effect here.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.impl.R;

public class OneLineInfoWindow extends LinearLayout {
    private TextView messageView;
    private ImageView arrowView;
    private ImageView leftIconView;

    public OneLineInfoWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.bh_map_oneline_info_window, this);
        messageView = findViewById(R.id.message);
        arrowView = findViewById(R.id.arrow);
        leftIconView = findViewById(R.id.left_icon);
    }

    /**
     * 设置提示文案
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    /**
     * 设置箭头是否需要展示
     */
    public void setArrowVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden arrow takes no space in the layout.
        if (visible) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }

    /**
     * 更新数据
     */
    public void setData(InfoWindowOptions options) {
        if (options == null) {
            return;
        }

        setArrowVisibility(options.getArrowVisible());

        if (options.getMessage() != null) {
            setMessage(options.getMessage());
        }

        // The left icon is only ever made visible here; a zero resource leaves it as the layout
        // declared it.
        if (options.leftIconRes != 0) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageResource(options.leftIconRes);
        }
    }
}
