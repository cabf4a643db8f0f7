/*
 * Follows the same flow as the standard one-line window but inflates the white layout. It also
 * applies textSize, clickListener, bottomPadding and arrowRes from InfoWindowOptions. Each of
 * these is applied only when non-zero or non-null, except arrowVisible, which is applied first on
 * every call.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinex.blackhorse.baseservice.impl.R;

public class OneLineWhiteInfoWindow extends LinearLayout {
    private TextView messageView;
    private ImageView arrowView;
    private ImageView leftIconView;

    public OneLineWhiteInfoWindow(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.bh_map_oneline_info_white_window, this);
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
            // textSize is in pixels, not sp, and is applied only together with a non-null message.
            if (options.textSize != 0) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, options.textSize);
            }
        }

        if (options.leftIconRes != 0) {
            leftIconView.setVisibility(VISIBLE);
            leftIconView.setImageResource(options.leftIconRes);
        }

        if (options.clickListener != null) {
            // The listener is attached to the whole window, so a tap anywhere on it reaches the
            // listener.
            setOnClickListener(options.clickListener);
        }

        if (options.bottomPadding != 0) {
            // Replaces all four paddings, so left, top and right become zero.
            setPadding(0, 0, 0, options.bottomPadding);
        }

        // Runs after setArrowVisibility, so a non-zero arrowRes shows the arrow even when
        // arrowVisible is false.
        if (options.arrowRes != 0) {
            arrowView.setVisibility(VISIBLE);
            arrowView.setImageResource(options.arrowRes);
        }
    }
}
