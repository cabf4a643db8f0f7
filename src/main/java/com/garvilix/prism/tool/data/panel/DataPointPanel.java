/*
 * Pops up a small menu beside a long-pressed view that carries click and/or exposure
 * tracking-point info, with detail links and an add-to-analysis action. showPointData stores each
 * PointInfo as the tag of its row and works out the panel's size and position. It then highlights
 * the target on the top window's overlay and shows the panel; onAttachedToWindow applies the
 * stored position. Each row's click handler reads its PointInfo back from the tag, hides the
 * panel, and either opens the analysis page or adds the point to the analysis list. hidden()
 * clears the highlight through a weak reference to the target, and the back key hides the panel
 * while it is visible.
 */
package com.garvilix.prism.tool.data.panel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvilix.prism.tool.R;
import com.garvilix.prism.tool.common.MessageTipPanel;
import com.garvilix.prism.tool.common.PrismStore;
import com.garvilix.prism.tool.common.http.Constants;
import com.garvilix.prism.tool.common.http.model.FunnelDetail;
import com.garvilix.prism.tool.common.http.model.PointInfo;
import com.garvilix.prism.tool.common.util.PrismUtils;
import com.garvilix.prism.tool.core.OnBackKeyListener;
import com.garvilix.prism.tool.core.PrismFloatLayout;
import com.garvilix.prism.tool.core.PrismWindow;
import com.garvilix.prism.tool.core.PrismWindowManager;
import com.garvilix.prism.tool.data.DataToolHandler;
import com.garvilix.prism.tool.data.widget.DrawableLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class DataPointPanel extends PrismFloatLayout implements OnBackKeyListener {

    /**
     * Base of the analysis page address; the click handlers append a point id and a fixed nav
     * parameter.
     */
    private static final String ANALYSIS_URL = "https://" + Constants.getOmegaHost() + "/omega/analysis/event?pointIds=";

    private Context mContext;
    private TextView mClickDetailTextView;
    private TextView mExposeDetailTextView;

    private TextView mAddAnalyseTextView;

    /**
     * Position computed in showPointData and applied only when the panel is attached, so it has to
     * be set before show().
     */
    private int mWindowX;
    private int mWindowY;
    /**
     * Weak so the panel does not keep the target view alive; hidden() clears the highlight only if
     * the view still exists.
     */
    private WeakReference<View> mTargetView;

    public DataPointPanel(Context context) {
        super(context);
        init(context);
    }

    public DataPointPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.prism_panel_data_point, this);

        mClickDetailTextView = (TextView) findViewById(R.id.txt_click_detail);
        // The click and exposure rows open the same analysis page and differ only in which
        // PointInfo their tag holds.
        mClickDetailTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPointData sets a visible row's tag together with its visibility.
                PointInfo pointInfo = (PointInfo) v.getTag();
                String url = ANALYSIS_URL + pointInfo.pointId + "&nav=4";

                // Hiding first also removes the target highlight before the analysis page opens.
                hidden();

                DataToolHandler.getInstance().showDataAnalyseActivity(url, "事件细分");
            }
        });

        mExposeDetailTextView = (TextView) findViewById(R.id.txt_expose_detail);
        mExposeDetailTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PointInfo pointInfo = (PointInfo) v.getTag();
                String url = ANALYSIS_URL + pointInfo.pointId + "&nav=4";

                hidden();

                DataToolHandler.getInstance().showDataAnalyseActivity(url, "事件细分");
            }
        });

        mAddAnalyseTextView = (TextView) findViewById(R.id.txt_add_analyse);
        mAddAnalyseTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PointInfo pointInfo = (PointInfo) v.getTag();
                // The result picks the tip text: true gives the added-successfully message, false
                // the already-added message.
                boolean result = DataToolHandler.getInstance().addDataAnylyseList(pointInfo);

                hidden();

                // The tip is built on PrismStore.context rather than this panel's context and is
                // set to close by itself after a delay.
                MessageTipPanel messageTipPanel = new MessageTipPanel(PrismStore.context);
                if (result) {
                    messageTipPanel.setContent("加入分析成功，请跳转到分析页面查看！");
                } else {
                    messageTipPanel.setContent("此埋点已加入过分析，请跳转到分析页面查看！");
                }

                messageTipPanel.setDelayExit();
                messageTipPanel.show();
            }
        });
    }

    /**
     * Applies mWindowX/mWindowY according to how the panel is attached: as top-left margins in a
     * FrameLayout parent, or as the x/y of its own window through WindowManager.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // Top-left gravity makes the margins absolute offsets from the parent's corner.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

            layoutParams.leftMargin = mWindowX;
            layoutParams.topMargin = mWindowY;

            setLayoutParams(layoutParams);
        } else if (getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) getLayoutParams();
            layoutParams.x = mWindowX;
            layoutParams.y = mWindowY;

            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.updateViewLayout(this, layoutParams);
        }
    }

    /**
     * targetView must be non-null and laid out, since its window location and size drive the
     * placement. Passing null for both PointInfo objects hides both detail rows and leaves the
     * add-analysis row with whatever tag it had before.
     */
    public void showPointData(View targetView, PointInfo ckPointInfo, PointInfo epPointInfo,
                              List<FunnelDetail> funnelDetailList) {
        // height counts 42dp per visible row, and the add-analysis row always counts, so it spans
        // one to three rows. It is used only when the panel goes above a target in the lower half.
        int itemHeight = PrismUtils.dip2px(42);
        int height = 0;
        if (ckPointInfo != null) {
            mClickDetailTextView.setTag(ckPointInfo);
            mClickDetailTextView.setVisibility(View.VISIBLE);

            height += itemHeight;
        } else {
            mClickDetailTextView.setTag(null);
            mClickDetailTextView.setVisibility(View.GONE);
        }

        if (epPointInfo != null) {
            mExposeDetailTextView.setTag(epPointInfo);
            mExposeDetailTextView.setVisibility(View.VISIBLE);

            height += itemHeight;
        } else {
            mExposeDetailTextView.setTag(null);
            mExposeDetailTextView.setVisibility(View.GONE);
        }

        if (ckPointInfo != null) {
            mAddAnalyseTextView.setTag(ckPointInfo);
        } else if (epPointInfo != null) {
            mAddAnalyseTextView.setTag(epPointInfo);
        }
        mAddAnalyseTextView.setVisibility(VISIBLE);

        height += itemHeight;

        // location receives the target's top-left corner in window coordinates.
        int[] location = new int[2];
        targetView.getLocationInWindow(location);

        // Despite the names these hold half the screen width and height, the midpoints that pick a
        // quadrant.
        int screenWidth = PrismUtils.getScreenWidth() / 2;
        int screenHeight = PrismUtils.getScreenHeight() / 2;

        int windowX = 0;
        int windowY = 0;

        int panelWidth = PrismUtils.dip2px(120);

        int padding = PrismUtils.dip2px(12);

        Rect rectangle = new Rect();
        targetView.getGlobalVisibleRect(rectangle);
        // The panel goes on the side away from the screen centre: for targets in the right half
        // its right edge lines up with theirs, and for targets in the lower half it goes above
        // them. With midpoints 540 and 960, a 240px panel and 24px padding, a 100x50 target at
        // (800, 300) gives x = 800 + 100 - 240 = 660 and y = 300 + 50 + 24 = 374.
        if (location[0] > screenWidth && location[1] <= screenHeight) {
            windowX = location[0] + targetView.getWidth() - panelWidth;
            windowY = location[1] + targetView.getHeight() + padding;
        } else if (location[0] >= screenWidth && location[1] > screenHeight) {
            windowX = location[0] + targetView.getWidth() - panelWidth;
            windowY = location[1] - height - padding;
        } else if (location[0] < screenWidth && location[1] >= screenHeight) {
            windowX = location[0];
            windowY = location[1] - height - padding;
        } else if (location[0] <= screenWidth && location[1] < screenHeight) {
            windowX = location[0];
            windowY = location[1] + targetView.getHeight() + padding;
        }

        mWindowX = windowX;
        // The status bar height is subtracted from y before it becomes a margin or a window
        // offset.
        mWindowY = windowY - PrismUtils.getStatusBarHeight();

        mTargetView = new WeakReference<View>(targetView);
        // The highlight is drawn before show(), and hidden() removes it through mTargetView.
        drawDrawableOnOverLay(targetView);

        show();
    }

    @Override
    public void hidden() {
        super.hidden();

        if (mTargetView != null &&
                mTargetView.get() != null) {
            clearDrawableOnOverLay(mTargetView.get());
        }
    }

    @Override
    public boolean onBackKey() {
        // Consumes the back key only while the panel is visible; otherwise the key passes on.
        if (isShown()) {
            hidden();
            return true;
        }

        return false;
    }

    /**
     * Both overlay helpers look up the current top window on each call and do nothing if it or its
     * DrawableLayout is missing.
     */
    private void drawDrawableOnOverLay(View targetView) {
        PrismWindow prismWindow = PrismWindowManager.getInstance().getTopWindow();
        if (prismWindow != null) {
            DrawableLayout drawableLayout = (DrawableLayout) prismWindow.getView(R.id.prism_float_pvuv);
            if (drawableLayout != null) {
                drawableLayout.drawLongPressDrawableOnOverLay(targetView);
            }
        }
    }

    private void clearDrawableOnOverLay(View targetView) {
        PrismWindow prismWindow = PrismWindowManager.getInstance().getTopWindow();
        if (prismWindow != null) {
            DrawableLayout drawableLayout = (DrawableLayout) prismWindow.getView(R.id.prism_float_pvuv);
            if (drawableLayout != null) {
                drawableLayout.clearLongPressDrawableOnOverLay(targetView);
            }
        }
    }
}
