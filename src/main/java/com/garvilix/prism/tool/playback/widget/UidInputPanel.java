/*
 * Shows a floating panel where the user types a uid and then submits it, clears an existing one,
 * or backs out. setUid should be called before showing, so the cancel button's label reflects
 * whether a uid already exists; that label later decides whether cancel sends an empty uid. Every
 * exit (confirm, cancel, back key) goes through hidden(), which dismisses the panel via
 * PrismFloatManager and then notifies the listener's hidden callback. When attached, the panel
 * centers itself, and if it sits in its own window it also dims what lies behind it.
 */
package com.garvilix.prism.tool.playback.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.OnPanelListener;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;

public class UidInputPanel extends PrismFloatLayout {
    /**
     * Kept so onAttachedToWindow can obtain the WindowManager when the panel lives in its own
     * window.
     */
    private Context mContext;
    private EditText mUidEditText;
    private TextView mConfirmTextView;
    private TextView mCancelTextView;

    private OnUidInputPanelListener mOnUidInputPanelListener;

    public UidInputPanel(Context context) {
        super(context);
        init(context);
    }

    public UidInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.prism_panel_uid_input, this);
        mUidEditText = (EditText) findViewById(R.id.et_uid);
        mConfirmTextView = (TextView) findViewById(R.id.btn_save);
        mConfirmTextView.setText("确定");
        mConfirmTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnUidInputPanelListener != null) {
                    // The text is trimmed, so input of only spaces reaches the listener as an
                    // empty string, the same value cancel sends to clear a uid.
                    mOnUidInputPanelListener.onUidInput(mUidEditText.getText().toString().trim());
                }
                // Runs after the listener call, so the listener receives the uid before its hidden
                // callback fires.
                hidden();
            }
        });
        mCancelTextView = (TextView) findViewById(R.id.btn_cancel);
        mCancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: setUid assigns this label only when a uid exists, so
                // cancel sends an empty uid (clearing it) only then; with the other label cancel
                // just closes the panel.
                if (mCancelTextView.getText().toString().equals("重置")
                        && mOnUidInputPanelListener != null) {
                    mOnUidInputPanelListener.onUidInput("");
                }
                hidden();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout params type shows how the panel was added: inside a FrameLayout it only needs
        // centering, while as a separate window the changed params must be pushed back through
        // updateViewLayout to take effect.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            // Assigns rather than ORs, so any flags set when the window was added are replaced;
            // NOT_TOUCH_MODAL lets touches outside the panel pass to the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // Darkens content behind the window by 40 percent, on a scale where 0 leaves it
            // unchanged and 1 makes it fully dark.
            layoutParams.dimAmount = 0.4f;
            layoutParams.gravity = Gravity.CENTER;
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    @Override
    public void show() {
        PrismFloatManager.getInstance().show(this);
    }

    @Override
    public void hidden() {
        PrismFloatManager.getInstance().dismiss(this);
        if (mOnUidInputPanelListener != null) {
            mOnUidInputPanelListener.hidden();
        }
    }

    public void setUid(String uid) {
        // An empty or null uid leaves the edit text's current contents untouched and only switches
        // the cancel label.
        if (!TextUtils.isEmpty(uid)) {
            mUidEditText.setText(uid);
            mCancelTextView.setText("重置");
        } else {
            mCancelTextView.setText("取消");
        }
    }

    public void setOnUidInputPanelListener(OnUidInputPanelListener onUidInputPanelListener) {
        mOnUidInputPanelListener = onUidInputPanelListener;
    }

    @Override
    public boolean onBackKey() {
        // Consumes the back key only while the panel is visible; otherwise it returns false so
        // other handlers can act.
        if (isShown()) {
            hidden();
            return true;
        }
        return false;
    }

    /**
     * onUidInput gets the trimmed text on confirm, or an empty string when the user resets an
     * existing uid.
     */
    public interface OnUidInputPanelListener extends OnPanelListener {
        void onUidInput(String uid);
    }
}
