/*
 * Shows the tip on the unlocking page: the notice text on failure, and either the marketing config
 * content or the notice text while unlocking or in free charge. onAdd observes the unlock status
 * and the notice text and hands the view an empty listener. It then either uses a local marker or
 * requests the config, holding tips back until the config arrives. Each change calls refreshTips,
 * which picks the text; showTip puts it on the view, and reportBanner sends a trace event for the
 * status.
 */
package com.didi.bike.components.tips.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.cms.CmsLoader;
import com.didi.bike.cms.CmsRequest;
import com.didi.bike.cms.RenderResult;
import com.didi.bike.cms.RenderResultCallback;
import com.didi.bike.components.tips.TipView;
import com.didi.bike.components.tips.UnlockNoticeViewModel;
import com.didi.bike.utils.JsonUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.data.marketing.MarketingConfigLoginReq;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.util.RideCmsConfig;

/**
 * 解锁中上提示
 */
public class RideUnlockTipPresenter extends IPresenter<TipView> {
    /**
     * 所有MarketingBundle中的content均为空
     */
    private static final MarketingBundle<MarketingConfig.InfoFlow> independentFlow = new MarketingBundle<>();
    /**
     * independentFlow and remoteFlow are shared static markers matched by reference: one means no
     * fetch is made, the other means a fetch is pending.
     */
    private static final MarketingBundle<MarketingConfig.InfoFlow> remoteFlow = new MarketingBundle<>();
    private String bizType;
    /**
     * Both fields are set together to one bundle, first in onAdd and again in the load callback.
     */
    private MarketingBundle<MarketingConfig.InfoFlow> unlockFlow;
    private MarketingBundle<MarketingConfig.InfoFlow> chargeFlow;
    private UnlockStatusViewModel statusModel;
    private boolean suppressed = false;
    /**
     * Most recent notice text; it is the fallback when no config content applies.
     */
    private String latestText;
    private CmsLoader marketingLoader;
    private Observer<String> textObserver = new Observer<String>() {
        @Override
        public void onChanged(String text) {
            // latestText must be updated before refreshTips runs, because refreshTips reads it.
            latestText = text;
            refreshTips();
        }
    };
    private TipView.Listener listener = new TipView.Listener() {
    };

    public RideUnlockTipPresenter(Context context, String bizType) {
        super(context);
        this.bizType = bizType;


        marketingLoader = new CmsLoader(context, RideCmsConfig.get());
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // This must be set before any observer fires, because refreshTips and reportBanner read
        // statusModel unchecked. An early callback finds both flows null and can show only a
        // failure notice.
        statusModel = ViewModelHelper.getViewModel(getFragment(), UnlockStatusViewModel.class);
        statusModel.getUnlockStatusData().observe(getFragment(), new Observer<UnlockStatusViewModel.UnlockStatus>() {
            @Override
            public void onChanged(UnlockStatusViewModel.UnlockStatus status) {
                refreshTips();
            }
        });
        ViewModelHelper.getViewModel(getFragment(), UnlockNoticeViewModel.class).getNoticeData()
                .observe(getFragment(), textObserver);
        // The listener declares no methods, so this only registers the object with the view.
        view.setListener(listener);

        // In the independent app no request is made and tips use latestText. In other apps,
        // remoteFlow blocks unlocking and charge tips until the requestInfoFlow callback swaps it
        // out.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            chargeFlow = unlockFlow = independentFlow;
        } else {
            chargeFlow = unlockFlow = remoteFlow;
            requestInfoFlow();
        }
    }

    /**
     * 请求运营配置信息
     */
    private void requestInfoFlow() {
        MarketingConfigLoginReq.CommonExtra commonExtra = new MarketingConfigLoginReq.CommonExtra();
        commonExtra.orderId = RideOrderManager.getInstance().getOrderId();
        // This uses the same product mapping as the on-service presenter: "bike" gives 249, and
        // anything else gives 251.
        commonExtra.productId = "bike".equals(bizType) ? 249 : 251;
        CmsRequest request = new CmsRequest("hm-unlocking-infoflow-didi");
        request.setExtra(JsonUtils.toJson(commonExtra));
        marketingLoader.load(request, new RenderResultCallback() {
            @Override
            public void onResult(RenderResult result) {
                // The loaded config replaces the loading marker; a result without card data gives
                // a bundle without data, so the latest text shows.
                MarketingBundle<MarketingConfig.InfoFlow> loaded = new MarketingBundle<>();
                if (result.getData() != null) {
                    loaded.data = JsonUtils.fromJson(result.getData().variantInfo, MarketingConfig.InfoFlow.class);
                }
                chargeFlow = unlockFlow = loaded;
                // The choice is run again now that the loading marker is gone.
                refreshTips();
            }
        }, null);
    }

    private void refreshTips() {
        // Unlike the on-service presenter, this makes no fragment check before reading the status.
        if (suppressed) return;//当前状态组件被抑制显示
        UnlockStatusViewModel.UnlockStatus unlockStatus = statusModel.getUnlockStatusData().getValue();
        // On failure only the notice text can show; the config is never consulted.
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
            if (!TextUtils.isEmpty(latestText))
                showTip(latestText);
            return;
        }
        //解锁提示
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCKING) {
            if (unlockFlow == remoteFlow) {    //运营配置加载中
                return;
            } else if (unlockFlow == independentFlow) {
                if (!TextUtils.isEmpty(latestText))
                    showTip(latestText);
            } else if (unlockFlow != null) {
                if (unlockFlow.data != null) {
                    String content = unlockFlow.data.content;
                    if (TextUtils.isEmpty(content)) {
                        content = latestText;
                    }
                    if (!TextUtils.isEmpty(content))
                        showTip(content);
                } else if (!TextUtils.isEmpty(latestText))
                    showTip(latestText);
            }
        }
        //计费提示
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
            if (chargeFlow == remoteFlow) {    //运营配置加载中
                return;
            } else if (chargeFlow == independentFlow) {
                if (!TextUtils.isEmpty(latestText))
                    showTip(latestText);
            } else if (chargeFlow != null) {
                if (chargeFlow.data != null) {
                    String content = chargeFlow.data.content;
                    if (TextUtils.isEmpty(content)) {
                        content = latestText;
                    }
                    if (!TextUtils.isEmpty(content))
                        showTip(content);
                } else if (!TextUtils.isEmpty(latestText))
                    showTip(latestText);
            }
        }
    }

    private void showTip(String text) {
        // Empty text neither touches the view nor sends an event.
        if (TextUtils.isEmpty(text)) return;
        view.showText(text);
        // A report follows every show, so the same tip shown twice is reported twice.
        reportBanner();
    }

    private void reportBanner() {
        // The event name depends on the status at send time, which is read again from statusModel.
        UnlockStatusViewModel.UnlockStatus unlockStatus = statusModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }
        String eventName;
        switch (unlockStatus) {
            case UNLOCKING:
                eventName = "ride_unlocking_banner_sw";
                break;
            case FREE_CHARGE:
                eventName = "ride_success_banner_sw";
                break;
            case UNLOCK_FAIL:
                eventName = "ride_fail_banner_sw";
                break;
            // Statuses other than the three named send nothing.
            default:
                return;
        }
        RideTrace.EventBuilder eventBuilder = RideTrace.createEvent(eventName)
                .setBizType(bizType)
                .setLockTypeForBike(bizType);
        // For UNLOCK_FAIL neither switch case runs, so only the event name, biz type and lock type
        // are set.
        switch (unlockStatus) {
            case UNLOCKING:
                if (hasContent(unlockFlow)) {
                    eventBuilder.putString("bizContent", unlockFlow.data.getFirstBizContent());
                }
                eventBuilder.setSource(sourceTypeOf(unlockFlow));
                break;
            case FREE_CHARGE:
                if (hasContent(chargeFlow)) {
                    eventBuilder.putString("bizContent", chargeFlow.data.getFirstBizContent());
                }
                eventBuilder.setSource(sourceTypeOf(chargeFlow));
                break;
        }
        eventBuilder.send();
    }

    private RideTrace.SourceTypeParam sourceTypeOf(MarketingBundle<MarketingConfig.InfoFlow> bundle) {
        // For example, a loaded bundle with content "x" gives UNLOCK_AND_RIDING_NOTICE;
        // remoteFlow, independentFlow, null or empty content give OTHER.
        if (hasContent(bundle)) {
            return RideTrace.SourceTypeParam.UNLOCK_AND_RIDING_NOTICE;
        }
        return RideTrace.SourceTypeParam.OTHER;
    }

    private boolean hasContent(MarketingBundle<MarketingConfig.InfoFlow> bundle) {
        // The null check comes before bundle.data is read, so a null bundle returns false instead
        // of throwing.
        return bundle != remoteFlow && bundle != independentFlow
                && bundle != null && bundle.data != null && !TextUtils.isEmpty(bundle.data.content);
    }
}
