/*
 * Wraps an inflated layout that holds a loading bar and a text label. Each State maps to one
 * loading bar call, and setText shows or hides the label. Both constructors inflate at once, so
 * the fields are set before any public method runs.
 */
package com.valrelin.ui.loadingstate;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrelin.base.ui.R;

public class DidipayLoadingStateView extends FrameLayout {
    private TextView textView;
    private DidipayLoadingBar loadingBar;

    public DidipayLoadingStateView(Context context) {
        super(context);
        initViews();
    }

    public DidipayLoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout; the casts require those ids to name the
        // loading bar class and a TextView.
        View container = inflate(getContext(), R.layout.didipay_loading_layout, this);
        loadingBar = (DidipayLoadingBar) container.findViewById(R.id.didipay_loading_layout_bar);
        textView = (TextView) container.findViewById(R.id.didipay_loading_layout_tv);
    }

    public void setText(String text) {
        // Null or empty text sets GONE, so the label takes no space.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(VISIBLE);
        }
    }

    public void setText(int resId) {
        textView.setText(resId);
        textView.setVisibility(VISIBLE);
    }

    /**
     * A null state throws NullPointerException in the switch.
     */
    public void setState(State state) {
        switch (state) {
            case LOADING_STATE:
                loadingBar.startLoading();
                break;
            case HIDE_LOADING:
                loadingBar.stopLoading();
                break;
            case SUCCESS_STATE:
                loadingBar.showSuccess();
                break;
            default:
                break;
        }
    }

    public enum State {
        // 加载中
        LOADING_STATE,
        // 加载成功
        SUCCESS_STATE,
        // 隐藏loading
        HIDE_LOADING
    }

}
