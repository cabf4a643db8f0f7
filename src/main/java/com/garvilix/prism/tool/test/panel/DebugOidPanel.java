/*
 * Floating dialog that takes a typed id. On confirm it turns on OmegaConfig's debug flag with that
 * id as the temporary id and starts the WebView event monitor. Both constructors run init, which
 * inflates the layout, wires cancel and confirm, and picks layout params by whether
 * floating-window permission is granted.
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

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.garvilix.prism.monitor.touch.WebviewEventHelper;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;

public class DebugOidPanel extends PrismFloatLayout {

    private EditText mHostEt;

    private Button mCancelBtn;
    private Button mOkBtn;

    /**
     * Static, so all panels of this class share it; each init overwrites it with the newest
     * context.
     */
    public static Context mContext = null;

    public DebugOidPanel(Context context) {
        super(context);
        init(context);
    }

    public DebugOidPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_prism_test_debug_oid_dialog, this);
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
                // mHostEt is assigned later in init, which works because clicks arrive only after
                // init returns; input of all spaces trims to empty and returns here with the panel
                // still open.
                if (TextUtils.isEmpty(mHostEt.getText().toString().trim())) {
                    return;
                }
                // Both values are set before startMonitor runs, and the panel hides only after the
                // monitor has started.
                OmegaConfig.DEBUG_MODEL = true;
                OmegaConfig.DEBUG_TEMP_OMEGA_ID = mHostEt.getText().toString().trim();
                WebviewEventHelper.startMonitor();
                hidden();
            }
        });

        mHostEt = findViewById(R.id.host_name);
        // With permission the panel becomes a centered overlay window; without it, FrameLayout
        // params center it inside a parent layout.
        if (PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            // Android 8.0 and later do not allow apps to use TYPE_SYSTEM_ALERT for overlays; they
            // require TYPE_APPLICATION_OVERLAY.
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
        // Asking the parent not to intercept down and move stops scrolling parents from taking the
        // gesture; returning false still lets the children handle it.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

}
