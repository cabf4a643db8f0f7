/*
 * Floating panel that shows a title and a block of text, with one button that copies the text to
 * the clipboard as plain text and another that closes the panel. On attach it centers itself. When
 * it sits directly in a window, it also dims whatever lies behind it. The back key closes it only
 * while it is visible.
 */
package com.garvilix.prism.point.panel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.core.PrismFloatLayout;

/**
 * Point属性面板
 */
public class PointPropPanel extends PrismFloatLayout {

    private TextView mTitleTextView;
    private TextView mContentTextView;

    private Context mContext;

    public PointPropPanel(Context context) {
        super(context);
        init(context);
    }

    public PointPropPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        inflate(context, R.layout.prism_panel_point_prop, this);

        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        mContentTextView = (TextView) findViewById(R.id.tv_content);

        findViewById(R.id.btn_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the content view currently shows, so the latest text passed to
                // setContent.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("point prop", mContentTextView.getText().toString()));
                ShadowToast.show(Toast.makeText(getContext(), "已复制！", Toast.LENGTH_LONG));
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout params type tells how the panel is hosted: inside a FrameLayout only the
        // gravity is changed, while in a window the params must be pushed back through
        // WindowManager for the change to apply.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.CENTER;
            setLayoutParams(params);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
            // FLAG_DIM_BEHIND with dimAmount 0.5 darkens the content under the window by half.
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            params.gravity = Gravity.CENTER;
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(this, params);
        }
    }

    public void setTitle(String title) {
        // A null or empty title leaves the previous title and its visibility unchanged; a real
        // title also makes the title view visible.
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setContent(String content) {
        // Null or empty content is ignored, so the old text stays.
        if (!TextUtils.isEmpty(content)) {
            mContentTextView.setText(content);
        }
    }

    @Override
    public boolean onBackKey() {
        if (isShown()) {
            hidden();
            return true;
        }
        return false;
    }
}
