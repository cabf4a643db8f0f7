/*
 * Hosts the wallet main list screen. It inflates the layout, routes the list view's click
 * callbacks to analytics tracking and to WalletPresenter, and asks the presenter to load wallet
 * data. Data flows from the presenter into the WalletMainListView it is given, and user actions
 * come back through a single event listener into the presenter. The wallet is reloaded on
 * creation, on resume when the presenter reports a pending refresh, on the retry callback, and
 * when a child screen with request code 1 to 5 returns RESULT_OK.
 */
package com.didi.payment.wallet.global.wallet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statusbar.StatusBarUtil;
import com.didi.payment.base.utils.ScreenCaptureUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.ScreenUtil;
import com.didi.payment.wallet.global.tracker.WalletTracker;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;
import com.didi.payment.wallet.global.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.global.wallet.view.view.WalletMainListEventListener;
import com.didi.payment.wallet.global.wallet.view.view.WalletMainListView;

public class WalletMainListActivity extends FragmentActivity {
    private WalletMainListView listView;
    private WalletPresenter presenter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //适配手机的行内字体大小
        ScreenUtil.resetConfiguration(this);
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick up GlobalActivityTheme.
        applyTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_global_activity_main_list);
        applyScreenSecurity();
        initPresenter();
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // presenter is created in initPresenter during onCreate, and onCreate always runs before
        // onResume.
        if(presenter.isPendingRefresh()) {
            presenter.loadWallet();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //适配手机的行内字体大小
        if (newConfig.fontScale != 1) {
            // Any font scale other than 1, such as 1.3 from the system settings, makes the
            // configuration reset run again.
            ScreenUtil.resetConfiguration(this);
        }
    }

    private void initPresenter() {
        listView = (WalletMainListView) findViewById(R.id.v_wallet_main_list);
        // The listener is set on the list view before the presenter exists. Its callbacks read the
        // presenter and context fields only when a click arrives, after onCreate has assigned
        // both.
        listView.setWalletMainListEventListener(new WalletMainListEventListener() {
            @Override
            public void onCardItemClick(WalletModel.ActionVO action) {
                // Only the three known action types are tracked. A null action, an empty type or
                // any other type skips tracking but is still forwarded to the presenter.
                if (null != action && !TextUtils.isEmpty(action.type)) {
                    switch (action.type) {
                        case "discount":
                            WalletTracker.trackPromotionClick(context);
                            break;
                        case "topup":
                            WalletTracker.trackTopUpClick(context);
                            break;
                        case "refill":
                            WalletTracker.trackRefillClick(context);
                            break;
                    }
                }
                presenter.onActionClick(action);
            }

            @Override
            public void onUrlClick(String url) {
                WalletTracker.trackBalanceClick(context);
                presenter.showInfo(url);
            }

            @Override
            public void onLinkClick(String url) {
                WalletTracker.trackBalanceHelpClick(context);
                presenter.showError(url);
            }

            @Override
            public void onScheme(String scheme) {
                WalletTracker.trackBannerClick(context);
                presenter.showSuccess(scheme);
            }

            @Override
            public void onBannerClick(WalletModel.CardVO card) {
                // Each of the six listed channel codes is tracked with the constant 1 and the
                // current count of bound cards. Other codes and a null card skip tracking, but the
                // card is still passed to onCardAction.
                if (null != card) {
                    switch (card.code) {
                        case 153:
                            WalletTracker.trackPayChannel153Click(context, 1, presenter.countBoundCards());
                            break;
                        case 154:
                            WalletTracker.trackPayChannel154Click(context , 1,  presenter.countBoundCards());
                            break;
                        case 150:
                            WalletTracker.trackPayChannel150Click(context, 1 ,  presenter.countBoundCards());
                            break;
                        case 152:
                            WalletTracker.trackPayChannel152Click(context , 1, presenter.countBoundCards());
                            break;
                        case 183:
                            WalletTracker.trackPayChannel183Click(context, 1 , presenter.countBoundCards());
                            break;
                        case 182:
                            WalletTracker.trackPayChannel182Click(context ,1,  presenter.countBoundCards());
                            break;
                    }
                }
                presenter.onCardAction(card);
            }

            @Override
            public void onPayMethodSectionClick(WalletModel.PayMethodSection payMethod) {
                WalletTracker.trackPayMethodSectionClick(context);
                presenter.showAddPayMethod(payMethod);
            }

            @Override
            public void onAction(String action) {
                WalletTracker.trackPayMethodHelpClick(context);
                presenter.showMessage(action);
            }

            @Override
            public void onPromotionItemClick(WalletModel.ButtonVO button) {
                WalletTracker.trackPromotionClick(context);
                presenter.onButtonClick(button);
            }

            @Override
            public void onClose() {
                // The list view's retry button fires this callback, and it reloads the wallet.
                presenter.loadWallet();
            }

            @Override
            public void onBack() {
                WalletTracker.trackCloseClick(context);
                finish();
            }
        });
        WalletTracker.trackPageShow(context);
        listView.registerListener(this);
        // The presenter receives the same list view so it can push the loaded data back into it.
        presenter = new WalletPresenter(this, listView);
        presenter.loadWallet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests 1 to 5 reload the wallet only when the child screen finished with
        // RESULT_OK. A canceled result, or any other request code, leaves the current data on
        // screen.
        if ((requestCode == 1
                || requestCode == 2
                || requestCode == 3
                || requestCode == 4
                || requestCode == 5
        ) && resultCode == RESULT_OK) {
            presenter.loadWallet();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that registerListener installed in the static LoadingManager, so it
        // does not outlive this screen.
        listView.clearPage();
    }

    private void applyScreenSecurity() {
        if (!ScreenCaptureUtil.isCaptureAllowed()) {
            // FLAG_SECURE keeps the window out of screenshots and screen recordings while capture
            // is not allowed.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    private void applyTheme() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }
}
