/*
 * Floating dialog that takes a typed task id and, on confirm, saves it trimmed in PrismStore under
 * the key "TestTaskId", then hides; empty input leaves it open. Both constructors run init, which
 * inflates the layout, wires cancel and confirm, and chooses overlay or in-layout params by
 * floating-window permission.
 */
package com.garvilix.prism.tool.test.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;

public class DebugTaskIdPanel extends PrismFloatLayout {

    private EditText mHostEt;

    private Button mCancelBtn;
    private Button mOkBtn;

    /**
     * Static and shared by all panels of this class; each init replaces it with the newest
     * context.
     */
    public static Context mContext = null;

    public DebugTaskIdPanel(Context context) {
        super(context);
        init(context);
    }

    public DebugTaskIdPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_prism_test_debug_task_dialog, this);
        mCancelBtn = findViewById(R.id.cancel);
        mOkBtn = findViewById(R.id.ok);

        mCancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });
        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads mHostEt, which is assigned just below, after clicks become
                // possible only once init returns; for example, " 42 " is saved as "42", while "
                // " saves nothing.
                if (TextUtils.isEmpty(mHostEt.getText().toString().trim())) {
                    return;
                }
                // Saved as text, so readers get the string "42" rather than a number.
                PrismStore.getInstance().put("TestTaskId", mHostEt.getText().toString().trim());
                hidden();
            }
        });

        mHostEt = findViewById(R.id.host_name);
        // With permission the panel is a centered overlay window; otherwise FrameLayout params
        // center it inside a parent layout.
        if (PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays instead of
            // TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.CENTER;


            setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Keeps scrolling parents from taking down and move events, while returning false leaves
        // the gesture to the children.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

}
