/*
 * Loading indicator inflated from a layout, with a text line whose message can be changed.
 */
package com.didi.bike.beatles.container.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.beatles.container.R;

public class LoadingView2 extends FrameLayout {

    private TextView messageView;

    public LoadingView2(Context context) {
        super(context);
        initView();
    }

    public LoadingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor runs this, so messageView is set once construction finishes.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.beatles_loading_view, this);

        messageView = (TextView) findViewById(R.id.tv_msg);
    }

    /**
     * A null or empty message is ignored, so the text already shown stays in place rather than
     * being cleared.
     */
    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        messageView.setText(message);
    }
}
