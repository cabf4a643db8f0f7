/*
 * Floating confirmation dialog for playing back a recording. Cancel just hides it. Ok passes the
 * PlaybackInfo to the playback listener, turns on the OmegaConfig debug flags tagged with the
 * given oid, starts webview event monitoring, and then hides. Listener, info and oid are supplied
 * at construction and cleared by hidden(), so an instance is single use: after hiding, ok only
 * hides again. Layout params are chosen by overlay permission, wrap-content and centred, and the
 * parent is kept from intercepting presses and drags.
 */
package com.garvilix.prism.tool.test.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.garvilix.prism.monitor.touch.WebviewEventHelper;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;
import com.garvilix.prism.tool.playback.http.model.PlaybackInfo;
import com.garvilix.prism.tool.playback.panel.PlaybackPanel;

public class TestPlaybackPanel extends PrismFloatLayout {

    public static Context mContext;

    private Button mCancelBtn;
    private Button mOkBtn;
    private PlaybackPanel.OnPlaybackPanelListener mListener;
    private PlaybackInfo mPlaybackInfo;
    private String mOid;

    public TestPlaybackPanel(Context context, PlaybackPanel.OnPlaybackPanelListener listener, PlaybackInfo playbackInfo, String oid) {
        super(context);
        // init runs before the fields are assigned; this works because the click handlers read the
        // fields only when a click happens.
        init(context);
        this.mListener = listener;
        this.mPlaybackInfo = playbackInfo;
        this.mOid = oid;
    }

    public TestPlaybackPanel(Context context, AttributeSet attrs, PlaybackPanel.OnPlaybackPanelListener listener, PlaybackInfo playbackInfo, String oid) {
        super(context, attrs);
        init(context);
        this.mListener = listener;
        this.mPlaybackInfo = playbackInfo;
        this.mOid = oid;
    }

    private void init(Context context) {

        mContext = context;

        inflate(context, R.layout.layout_prism_test_playback_dialog, this);

        mCancelBtn = (Button) findViewById(R.id.cancel);
        mOkBtn = (Button) findViewById(R.id.ok);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });

        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once hidden() has cleared the listener, none of the playback or debug steps run.
                if (mListener != null) {
                    mListener.onVideoPlayback(mPlaybackInfo);

                    // 开启调试模式并带上当前 oid
                    OmegaConfig.DEBUG_MODEL = true;
                    OmegaConfig.DEBUG_TEMP_OMEGA_ID = mOid;

                    // Monitoring starts only after the listener has received the playback info and
                    // the debug flags are set.
                    WebviewEventHelper.startMonitor();
                }
                hidden();
            }
        });

        // Unlike the mode panel, no width is forced here, so the dialog keeps the wrap-content
        // size of its layout.
        if (PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.gravity = Gravity.CENTER;

            setLayoutParams(wmParams);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;


            setLayoutParams(params);
        }


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The method always returns false, so children still receive every event; on DOWN and MOVE
        // it only asks ancestors not to intercept the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 按下和滑动时不让父容器拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void hidden() {
        super.hidden();

        mListener = null;
        mPlaybackInfo = null;
        mOid = null;
    }

}
