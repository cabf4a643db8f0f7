/*
 * Floating panel that lets the user pick one of two presentation modes. Each time it is shown, it
 * marks as current whichever mode the cached "prism_app_test_type" value selects. init inflates
 * the layout and wires the three text views: the two mode entries call the OnOkClickListener and
 * then hide the panel, while the close entry only hides it. Layout params depend on overlay
 * permission: WindowManager params for a separate system window, FrameLayout params otherwise.
 * Both are centred and sized to the screen width minus dip2px(140).
 */
package com.garvilix.prism.tool.test.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.util.CacheUtils;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismFloatManager;

public class TestModelPanel extends PrismFloatLayout {

    /**
     * Static and overwritten by every construction, so it holds the context of the most recently
     * built panel of this class.
     */
    public static Context mContext;

    private TextView mModelBrowserUnionTv;
    private TextView mModelAppTv;
    private TextView mModelCloseTv;

    private OnOkClickListener mListener;


    public TestModelPanel(Context context) {
        super(context);
        init(context);
    }

    public TestModelPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOkClickListener(OnOkClickListener listener) {
        mListener = listener;
    }

    private void init(Context context) {

        mContext = context;

        inflate(context, R.layout.prism_test_model_panel, this);

        mModelBrowserUnionTv = (TextView) findViewById(R.id.tv_model_browser_union);
        mModelAppTv = (TextView) findViewById(R.id.tv_model_app);
        mModelCloseTv = (TextView) findViewById(R.id.tv_model_close);

        mModelBrowserUnionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a mode click does nothing at all, not even hiding the
                // panel, so setOkClickListener must be called first.
                if (mListener == null) {
                    return;
                }
                mListener.modelBrowserUnionClick();

                hidden();
            }
        });

        mModelAppTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                mListener.modelAppClick();

                hidden();
            }
        });

        mModelCloseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });

        // The params type must match the container the panel is later added to, and the permission
        // check decides which one that is.
        if (PrismFloatManager.hasFloatingWindowPermission(mContext)) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Android O and later reject TYPE_PHONE for app overlays and require
            // TYPE_APPLICATION_OVERLAY.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.gravity = Gravity.CENTER;

            // Width comes from the system display metrics, not from this view's context. For
            // example, if dip2px(140) returns 420, a 1080px-wide screen gives a 660px panel. This
            // overrides the WRAP_CONTENT width set above.
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;

            wmParams.width = width - PrismUtils.dip2px(140);

            setLayoutParams(wmParams);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            int width = Resources.getSystem().getDisplayMetrics().widthPixels;

            params.width = width - PrismUtils.dip2px(140);

            setLayoutParams(params);
        }


    }

    @Override
    public void show() {
        String browserUnionStr = "浏览器呈现模式";
        String appString = "浏览器+APP呈现模式";
        String currentTag = "(当前)";
        // Type 1 marks the app entry current and type 2 the browser entry. Any other value,
        // including whatever getInt returns when nothing is stored, leaves both texts as they
        // were, which on first show is the layout's own text.
        if (CacheUtils.getInt("prism_app_test_type") == 1) {
            mModelBrowserUnionTv.setText(browserUnionStr);
            mModelAppTv.setText(appString + currentTag);
        } else if (CacheUtils.getInt("prism_app_test_type") == 2) {
            mModelBrowserUnionTv.setText(browserUnionStr + currentTag);
            mModelAppTv.setText(appString);
        }
        // Texts are set before super.show() so the panel appears with the marker already updated.
        super.show();
    }

    /**
     * Callback for the two mode choices; each method runs before the panel hides itself.
     */
    public interface OnOkClickListener {
        void modelBrowserUnionClick();
        void modelAppClick();
    }


}
