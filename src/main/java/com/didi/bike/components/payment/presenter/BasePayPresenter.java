/*
 * Shared presenter for ride payment pages, built on the unified non-trip payment presenter. While
 * the page is added it listens for pushes under TAG. It reports outcomes through the event
 * publisher on the "end_service" channel: gotoPayedPage sends the success event at once,
 * onPaySuccessed sends it after 1500 ms, and both failure paths ask for the end-service page's
 * left title. Closing the page stores a KEY_NEED_BACK flag that subclasses read through
 * isPayClosed.
 */
package com.didi.bike.components.payment.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.ridecomps.unipay.UniPayManagerService;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.model.DDCreditParam;
import com.didi.unifiedPay.component.presenter.impl.NonTripUnifiedPaymetPresenter;
import com.didi.unifiedPay.sdk.internal.PayError;

public class BasePayPresenter extends NonTripUnifiedPaymetPresenter {
    private static final String TAG = "OfoPayPresenter";

    /**
     * The bundle passed to onAdd, or one created on close; it carries the KEY_NEED_BACK flag.
     */
    private Bundle mBundle;

    public static final String KEY_NEED_BACK = "key_need_back";

    public BasePayPresenter(Context context, FragmentManager fragmentManager, String scene, PayHost viewCallback) {
        super(context, fragmentManager, scene, viewCallback);
    }

    @Override
    protected int getBid() {
        return 309;
    }

    /**
     * 获取具体子页面的订单id
     *
     * @return
     */
    @Override
    protected String getOrderId() {
        // Empty here; subclasses return the current order's id.
        return "";
    }

    @Override
    public void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // Kept so onCloseBtnClick sets its flag on this same bundle.
        mBundle = savedInstanceState;
        // Registered under TAG; onRemove unregisters with the same tag, so the two calls must stay
        // paired.
        AmmoxServiceManager.getInstance().getService(UniPayManagerService.class).registerPushListener(mContext, TAG);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        AmmoxServiceManager.getInstance().getService(UniPayManagerService.class).unregisterPushListener(TAG);
    }

    @Override
    public void onCloseBtnClick() {
        if (mBundle == null) {
            // onAdd may have received null, so a bundle is created before the flag is set.
            mBundle = new Bundle();
        }
        // Set before super runs, so isPayClosed already reports true during the base close
        // handling and after it.
        mBundle.putBoolean(KEY_NEED_BACK, true);
        super.onCloseBtnClick();
    }

    /**
     * Whether the user has closed the pay page: the flag onCloseBtnClick sets.
     */
    protected boolean isPayClosed() {
        return mBundle != null && mBundle.getBoolean(KEY_NEED_BACK);
    }

    @Override
    public void gotoPayedPage() {
        super.gotoPayedPage();
        // 发送事件去到结束服务
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
    }

    @Override
    protected void onPrePayFailed(int errorNo, String errorMsg) {
        super.onPrePayFailed(errorNo, errorMsg);
        // 发送事件显示结束服务页左侧标题
        BaseEventPublisher.getPublisher().publish("end_service", "event_show_end_service_left_title");
    }

    @Override
    protected void onPayFailed(PayError payError, String errorNo) {
        super.onPayFailed(payError, errorNo);
        // 发送事件显示结束服务页左侧标题
        BaseEventPublisher.getPublisher().publish("end_service", "event_show_end_service_left_title");
    }

    /**
     * 支付成功回调
     */
    @Override
    protected void onPaySuccessed() {
        super.onPaySuccessed();
        LogUtil.d(TAG, "onPaySuccessed");
        // Subclasses override this hook to choose what follows a success.
        onNotifySucceed();
    }

    protected void onNotifySucceed() {
        // Publishes the success event 1500 ms later on the UI thread; the posted Runnable is not
        // stored.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_success");
            }
        }, 1500);
    }

    //实名认证流程
    @Override
    protected void gotoDDCreditSignActivity(DDCreditParam param, int requestCode) {
        // After the base handling, opens a web page at param.url; its result comes back under
        // requestCode.
        super.gotoDDCreditSignActivity(param, requestCode);
        WebViewService.Config config = new WebViewService.Config();
        {
            config.url = param.url;
        }
        Intent intent = AmmoxBizService.getWebViewService().newWebActivityIntent(mContext, config);
        // SINGLE_TOP stops a repeated launch from stacking a second copy when that page is already
        // on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
    }
}
