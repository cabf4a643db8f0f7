/*
 * Builds the default launch view: it inflates a layout holding a loading section and a failure
 * section, and when constructed it starts a countdown whose length comes from the config's
 * LoadingFailConfig. When the countdown finishes, the failure section replaces the loading section
 * and a tracking event is recorded. In the failure section, the title bar's back action cancels
 * the launch and closes the page. Its two optional buttons switch back to the loading section and
 * notify the configured button listener. The timer lives in one field, which lets a repeated
 * showFailure call replace the old timer and lets detaching cancel it.
 */
package com.didi.dimina.container.ui.launchview;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.didi.dimina.container.DMConfig;
import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.R;
import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.ui.title.CommonTitleBar;
import com.didi.dimina.container.util.StringUtil;
import com.didi.dimina.container.util.DiminaLogger;

import java.util.Collections;

public class DMDefaultLaunchView extends DMBaseLaunchView {
    private static final String TAG = DMDefaultLaunchView.class.getSimpleName();
    private final DMMina mDmMina;
    /**
     * Shared by showFailure and onDetachedFromWindow; it stays null until the first countdown is
     * created.
     */
    private CountDownTimer mCounterTimer;

    public DMDefaultLaunchView(Context context, DMMina dmMina) {
        super(context, dmMina);
        mDmMina = dmMina;
        DiminaLogger.d(TAG, "调用加载页面构造函数");
        initView();
    }

    private void initView() {
        // With attachToRoot set to true, the inflated children become children of this view, so
        // the later findViewById calls on this view reach the loading and failure sections.
        LayoutInflater.from(getContext()).inflate(R.layout.dimina_default_launch_view, this, true);
        // Runs from the constructor, so the countdown is armed as soon as the view is built.
        showFailure(mDmMina);
    }

    /**
     * Prepares the failure UI but leaves it hidden; it is shown only when the countdown finishes.
     * It returns with nothing changed when mina or its config is null, or when the launch entry
     * path starts with "/subpackages".
     */
    public void showFailure(DMMina dmMina) {
        if (dmMina == null || dmMina.getConfig() == null) {
            return;
        }
        if (dmMina.getConfig().getLaunchConfig() != null && dmMina.getConfig().getLaunchConfig().getEntryPath() != null) {
            String j = dmMina.getConfig().getLaunchConfig().getEntryPath();
            if (null != j && j.startsWith("/subpackages")) {
                return;
            }
        }

        DMConfig.LoadingFailConfig loadingFailView = dmMina.getConfig().getLoadingFailConfig();
        // Without a failure config no timer is created, so only the loading section is shown.
        if (loadingFailView == null) {
            showLoadingLayout();
            return;
        }
        CommonTitleBar commonTitleBar = findViewById(R.id.loading_fail_title);
        commonTitleBar.setTitle("提醒");
        // The back arrow in the failure title bar ends the launch and closes the page.
        commonTitleBar.setLeftBackListener(v -> retry(dmMina, v));
        commonTitleBar.setVisibility(VISIBLE);

        TextView subTitle = findViewById(R.id.loading_fail_sub_title);
        String subTitleText = loadingFailView.getSubTitle();
        // An empty subtitle hides the view instead of leaving a blank line; the tips text below
        // follows the same rule.
        if (StringUtil.isEmpty(subTitleText)) {
            subTitle.setVisibility(GONE);
        } else {
            subTitle.setText(subTitleText);
            subTitle.setVisibility(VISIBLE);
        }

        TextView subTips = findViewById(R.id.loading_fail_sub_tips);
        String subTipsText = loadingFailView.getSubTips();
        if (StringUtil.isEmpty(subTipsText)) {
            subTips.setVisibility(GONE);
        } else {
            subTips.setText(subTipsText);
            subTips.setVisibility(VISIBLE);
        }

        setHeadBtn(loadingFailView);
        setTailBtn(loadingFailView);

        // Cancels any earlier timer so that two timers cannot both fire onFinish.
        if (null != mCounterTimer) {
            mCounterTimer.cancel();
        }
        DiminaLogger.d(TAG, "开始倒计时");

        // Multiplying by 1000L does the product in long arithmetic; for example, a 10-second
        // timeout gives 10000 ms with a tick every 1000 ms, which logs the remaining seconds
        // before onFinish runs.
        mCounterTimer = new CountDownTimer(loadingFailView.getTimeoutSeconds() * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DiminaLogger.d(TAG, "倒计时剩余" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                DiminaLogger.d(TAG, "倒计时结束");
                // The timeout has passed, so the failure section is shown in place of the loading
                // section and the tracker records the event with no extra parameters.
                findViewById(R.id.loading_fail_layout).setVisibility(VISIBLE);
                findViewById(R.id.loading_init_layout).setVisibility(GONE);
                AppContextHolder.getInstance().getConfig().getTracker().trackEvent(dmMina, "tech_saga_loading_failed_sw",
                        Collections.emptyMap());
            }
        };
        mCounterTimer.start();
    }

    /**
     * The clicked view is not used; the launch is cancelled first and the page is then closed.
     */
    private static void retry(DMMina DMMina, View v) {
        DMMina.cancelLaunch();
        DMMina.closePage();
    }

    /**
     * The button is set up only when its visible flag is set. Color.parseColor throws
     * IllegalArgumentException on a malformed color string. The background tint is applied only
     * when the color differs from "#14D0B4", so that value leaves the drawable as it is. API 29
     * and later use BlendModeColorFilter, and older versions use the PorterDuff overload. SRC_ATOP
     * keeps the drawable's shape.
     */
    private void setHeadBtn(DMConfig.LoadingFailConfig loadingFailView) {
        Button headBtn = findViewById(R.id.loading_fail_head_btn);
        if (loadingFailView.isHeadBtnVisible()) {
            headBtn.setText(loadingFailView.getHeadBtnText());
            headBtn.setTextColor(Color.parseColor(loadingFailView.getHeadBtnTextColor()));
            if (!TextUtils.equals(loadingFailView.getHeadBtnBgColor(), "#14D0B4")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    headBtn.getBackground().setColorFilter(new BlendModeColorFilter(Color.parseColor(loadingFailView.getHeadBtnBgColor()), BlendMode.SRC_ATOP));
                } else {
                    headBtn.getBackground().setColorFilter(Color.parseColor(loadingFailView.getHeadBtnBgColor()), PorterDuff.Mode.SRC_ATOP);
                }
            }
            headBtn.setOnClickListener(v -> onHeadBtnClick(loadingFailView, v));
            headBtn.setVisibility(VISIBLE);
        } else {
            headBtn.setVisibility(GONE);
        }
    }

    /**
     * Returns to the loading section before notifying the listener; this does not restart the
     * countdown.
     */
    private void onHeadBtnClick(DMConfig.LoadingFailConfig loadingFailView, View v) {
        showLoadingLayout();
        if (loadingFailView.getButtonListener() != null) {
            loadingFailView.getButtonListener().onHeadButtonClick();
        }
    }

    /**
     * Mirrors setHeadBtn, with "#666666" as the color that leaves the background untinted.
     */
    private void setTailBtn(DMConfig.LoadingFailConfig loadingFailView) {
        Button tailBtn = findViewById(R.id.loading_fail_tail_btn);
        if (loadingFailView.isTailBtnVisible()) {
            tailBtn.setText(loadingFailView.getTailBtnText());
            tailBtn.setTextColor(Color.parseColor(loadingFailView.getTailBtnTextColor()));
            if (!TextUtils.equals(loadingFailView.getTailBtnBgColor(), "#666666")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    tailBtn.getBackground().setColorFilter(new BlendModeColorFilter(Color.parseColor(loadingFailView.getTailBtnBgColor()), BlendMode.SRC_ATOP));
                } else {
                    tailBtn.getBackground().setColorFilter(Color.parseColor(loadingFailView.getTailBtnBgColor()), PorterDuff.Mode.SRC_ATOP);
                }
            }
            tailBtn.setOnClickListener(v -> onTailBtnClick(loadingFailView, v));
            tailBtn.setVisibility(VISIBLE);
        } else {
            tailBtn.setVisibility(GONE);
        }
    }

    private void onTailBtnClick(DMConfig.LoadingFailConfig loadingFailView, View v) {
        showLoadingLayout();
        if (loadingFailView.getButtonListener() != null) {
            loadingFailView.getButtonListener().onTailButtonClick();
        }
    }

    /**
     * Shared by the path with no failure config and by both button clicks.
     */
    private void showLoadingLayout() {
        findViewById(R.id.loading_fail_layout).setVisibility(GONE);
        findViewById(R.id.loading_init_layout).setVisibility(VISIBLE);
    }

    /**
     * Cancelling here keeps onFinish from touching the layout or tracking after the view has been
     * removed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DiminaLogger.d(TAG, "loading 视图被移除");
        if (null != mCounterTimer) {
            DiminaLogger.d(TAG, "取消倒计时");
            mCounterTimer.cancel();
        }
    }
}
