/*
 * Shows a confirmation screen after a card is bound and closes it on its own. onCreate applies a
 * white theme and toolbar, sets the title from SignTitleHelper, and schedules finish() three
 * seconds later on the shared handler. onDestroy clears that handler, so the delayed finish never
 * runs after the screen has gone.
 */
package com.didi.sdk.payment.creditcard.view;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.widget.Toolbar;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.pay.sign.helper.SignTitleHelper;
import com.didi.sdk.payment.R;

@Deprecated
public class BindCardSuccessActivity extends BaseActivity {

    /**
     * Holds the pending auto-finish task; it is posted in onCreate and cleared in onDestroy.
     */
    private Handler handler = new Handler();

    public void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_bind_card_success);
        initToolbar();
        // The delay is in milliseconds, so the screen closes after three seconds unless the user
        // leaves first.
        finishAfterDelay(3000);
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        if (toolbar != null) {
            toolbar.setBackgroundColor(0xFFFFFFFF);
        }
        int titleRes = SignTitleHelper.getCreditCardTitle();
        setTitleText(getString(titleRes));
    }

    private void finishAfterDelay(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending finish task (a null token removes every callback) so it cannot run on
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
