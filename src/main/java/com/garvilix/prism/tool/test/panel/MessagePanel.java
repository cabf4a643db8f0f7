/*
 * A floating dialog-style panel with a title, body text, a confirm button and a cancel button,
 * built on the floating-layout base class. Callers fill it through setTitle, setContent and the
 * button setters, and each button press calls hidden() before the caller's listener. When attached
 * it centers itself, and when it sits in its own window-manager window it also dims what lies
 * behind it. setDelayExit turns it into a timed notice that hides itself two seconds later, and
 * the back key hides it while it is shown.
 */
package com.garvilix.prism.tool.test.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismFloatLayout;

/**
 * 提示
 */

public class MessagePanel extends PrismFloatLayout {

    private TextView mTitleTextView;
    private TextView mContentTextView;
    /**
     * Kept so onAttachedToWindow can reach the window service for the window-manager case.
     */
    private Context mContext;
    /**
     * Bound to the main looper, so the delayed hide in setDelayExit runs on the UI thread
     * whichever thread calls it.
     */
    private Handler mHandler;

    public MessagePanel(Context context) {
        super(context);
        init(context);
    }

    public MessagePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.prism_panel_message, this);

        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mContentTextView = (TextView) findViewById(R.id.tv_content);
        // Default confirm button with no listener, so a press only hides the panel until
        // setPositiveButton is called again.
        setPositiveButton("朕知道了", null);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //重新设置位置，居中显示
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // The params type shows how the panel was added: FrameLayout params mean it sits in a
            // view tree, so gravity alone is changed, while WindowManager params mean its own
            // window, which takes effect only through updateViewLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            // OR keeps the existing flags, and a dim amount of 0.5 darkens the content behind the
            // window by half.
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.updateViewLayout(this, params);
        }
    }

    public void setTitle(String title) {
        // A null or empty title is ignored and leaves the title view's visibility as the layout
        // set it; only a nonempty title makes it visible.
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        // A null or empty content keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(content)) {
            mContentTextView.setText(content);
        }
    }

    public void setPositiveButton(String button, final OnClickListener listener) {
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setText(button);
        // Each call replaces the button's previous click listener, so only the latest caller
        // listener runs.
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the caller's listener runs, so that listener sees it
                // already hidden.
                hidden();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * Nothing in init sets this button, so it keeps the layout's label and has no click handling
     * until this is called.
     */
    public void setCancelButton(String button, final OnClickListener listener) {
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setText(button);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setDelayExit() {
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        // Removing the confirm button leaves the timer as the way to close the notice, apart from
        // the back key and cancel button.
        confirmButton.setVisibility(GONE);
        // Each call posts its own runnable, which calls hidden() after 2000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hidden();
            }
        }, 2000);
    }

    @Override
    public boolean onBackKey() {
        // Reports the back key as consumed only while the panel is visible; otherwise false lets
        // the key pass on.
        if (isShown()) {
            hidden();
            return true;
        }
        return false;
    }
}
