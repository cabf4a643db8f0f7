/*
 * Decides whether to show the unlock banner, and with which text, from three inputs: the current
 * unlock status in UnlockStatusViewModel, the notice text observed from UnlockNoticeViewModel, and
 * a notice result fetched over HTTP. The observer and the HTTP callbacks both funnel into
 * refreshBanner, which reads the status at that moment. noticeResult holds either a server result
 * or one of two shared sentinel objects, compared by reference, that mark the request as pending
 * or failed. Each banner shown and each close click is reported as a trace event named after the
 * status.
 */
package com.didi.bike.components.tips.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.components.tips.ITipsView;
import com.didi.bike.components.tips.UnlockNoticeViewModel;
import com.didi.bike.htw.data.process.MemberUnlockingAndRidingNoticeRequest;
import com.didi.bike.htw.data.process.MemberUnlockingAndRidingNoticeResult;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;

public class TipsPresenter extends IPresenter<ITipsView> {

    /**
     * Sentinel meaning the notice request failed; it is recognised by identity before any of its
     * fields could be read.
     */
    private static final MemberUnlockingAndRidingNoticeResult errorResult
            = new MemberUnlockingAndRidingNoticeResult();

    /**
     * Sentinel meaning the notice request has not answered yet; onAdd sets it before the request
     * starts.
     */
    private static final MemberUnlockingAndRidingNoticeResult pendingResult
            = new MemberUnlockingAndRidingNoticeResult();

    private UnlockNoticeViewModel unlockNoticeViewModel;

    private UnlockStatusViewModel unlockStatusViewModel;

    private String bikeType;

    /**
     * Set only by a close click in FREE_CHARGE or UNLOCK_FAIL, and never cleared in this class.
     * Once it is true, refreshBanner shows nothing for the rest of this presenter's life.
     */
    private boolean dismissed = false;

    private MemberUnlockingAndRidingNoticeResult noticeResult;

    /**
     * Latest text from the notice view model. It is used as the fallback whenever no server text
     * applies.
     */
    private String bannerText;

    /**
     * 观察解锁中文案变化
     */
    private Observer<String> noticeObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            // Every new text triggers a redraw, using whatever status and notice result exist at
            // that moment.
            bannerText = s;
            refreshBanner();
        }
    };


    private ITipsView.TipsViewListener viewListener = new ITipsView.TipsViewListener() {
        @Override
        public void onClickClose() {
            // The status may be null if the LiveData holds no value yet; in that case the close is
            // not remembered.
            UnlockStatusViewModel.UnlockStatus status = unlockStatusViewModel.getUnlockStatusData().getValue();
            if (status == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE
                    || status == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
                dismissed = true;
            }
            // The click is traced in every case, including UNLOCKING, where the banner may show
            // again on the next refresh.
            traceBannerClick();
        }
    };

    public TipsPresenter(Context context, String bikeType) {
        super(context);
        this.bikeType = bikeType;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Created first because the observer registered below can reach refreshBanner, which reads
        // this model.
        unlockStatusViewModel = ViewModelGenerator.generate(getLifecycleOwner(), UnlockStatusViewModel.class);

        // Marks the request as outstanding, so UNLOCKING and FREE_CHARGE wait for it instead of
        // showing the fallback text.
        noticeResult = pendingResult;

        unlockNoticeViewModel = ViewModelGenerator.generate(getLifecycleOwner(), UnlockNoticeViewModel.class);
        // LiveData may deliver its current value at once here, which runs refreshBanner straight
        // away.
        unlockNoticeViewModel.getNoticeData().observe(getLifecycleOwner(), noticeObserver);

        view.setTipsViewListener(viewListener);

        requestNotice();
    }

    private void requestNotice() {
        // 请求Banner文案
        MemberUnlockingAndRidingNoticeRequest request =
                new MemberUnlockingAndRidingNoticeRequest();
        // The bike type maps to 1 or 2; see getBizType.
        request.bizType = getBizType();
        request.cityId = AmmoxBizService.getCityService().getCurrentCity().cityId;

        AmmoxBizService.getHttpService().request(request,
                new HttpCallback<MemberUnlockingAndRidingNoticeResult>() {
                    @Override
                    public void onSuccess(MemberUnlockingAndRidingNoticeResult noticeResult) {
                        // Qualified with TipsPresenter.this because the callback parameter shadows
                        // the field of the same name.
                        TipsPresenter.this.noticeResult = noticeResult;
                        refreshBanner();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        // On failure, UNLOCKING and FREE_CHARGE fall back to bannerText.
                        noticeResult = errorResult;
                        refreshBanner();
                    }
                });
    }

    private void refreshBanner() {
        // 如果banner被主动关闭，不再显示。
        if (dismissed) {
            return;
        }

        // 其他状态: 不展示此banner
        // 解锁失败：展示提示文字
        // 解锁中，免密解锁中：会员开关打开时优先展示接口返回的文案，否则展示提示文字
        UnlockStatusViewModel.UnlockStatus status = unlockStatusViewModel.getUnlockStatusData().getValue();
        // Example: status UNLOCKING with a server result whose member switch is on and whose
        // comingUpgradeDisplayContext is "A" shows "A". With the switch off it shows bannerText. A
        // null status, or any status other than these three, shows nothing.
        if (status == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
            if (!TextUtils.isEmpty(bannerText)) {
                showBanner(bannerText);
            }
        } else if (status == UnlockStatusViewModel.UnlockStatus.UNLOCKING
                || status == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
            if (noticeResult == pendingResult) {
                // 等待接口返回
            } else if (noticeResult == errorResult) {
                if (!TextUtils.isEmpty(bannerText)) {
                    showBanner(bannerText);
                }
            } else {
                if (noticeResult == null) {
                    // do nothing
                } else if (noticeResult.isMemberSwitchOn()) {
                    String preText = noticeResult.comingUpgradeDisplayContext;
                    if (!TextUtils.isEmpty(preText)) {
                        showBanner(preText);
                    } else if (!TextUtils.isEmpty(bannerText)) {
                        showBanner(bannerText);
                    }
                } else if (!TextUtils.isEmpty(bannerText)) {
                    showBanner(bannerText);
                }
            }
        }
    }

    /**
     * Every call that passes the empty check also traces a show, so repeated refreshes report
     * repeated show events.
     */
    private void showBanner(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        view.show(text);
        traceBannerShow();
    }

    private void traceBannerShow() {
        UnlockStatusViewModel.UnlockStatus value = unlockStatusViewModel.getUnlockStatusData().getValue();
        // A null status, or a status other than the three handled below, sends no event.
        if (value == null) {
            return;
        }

        String traceName;
        switch (value) {
            case UNLOCKING:
                traceName = "ride_unlocking_banner_sw";
                break;
            case FREE_CHARGE:
                traceName = "ride_success_banner_sw";
                break;
            case UNLOCK_FAIL:
                traceName = "ride_fail_banner_sw";
                break;
            default:
                return;
        }

        RideTrace.EventBuilder builder
                = RideTrace.builder(traceName)
                .withBikeType(bikeType)
                .withBusinessType(bikeType);
        // The source parameter is attached only for UNLOCKING and FREE_CHARGE; fail events go out
        // without it.
        switch (value) {
            case UNLOCKING:
            case FREE_CHARGE:
                builder.setSource(getSourceType());
                break;
            default:
                break;
        }
        builder.report();
    }

    /**
     * Mirrors traceBannerShow but uses the click event names.
     */
    private void traceBannerClick() {
        UnlockStatusViewModel.UnlockStatus value = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (value == null) {
            return;
        }

        String traceName;
        switch (value) {
            case UNLOCKING:
                traceName = "ride_unlocking_banner_ck";
                break;
            case FREE_CHARGE:
                traceName = "ride_success_banner_ck";
                break;
            case UNLOCK_FAIL:
                traceName = "ride_fail_banner_ck";
                break;
            default:
                return;
        }

        RideTrace.EventBuilder builder
                = RideTrace.builder(traceName)
                .withBikeType(bikeType)
                .withBusinessType(bikeType);
        switch (value) {
            case UNLOCKING:
            case FREE_CHARGE:
                builder.setSource(getSourceType());
                break;
            default:
                break;
        }
        builder.report();
    }

    /**
     * Returns UNLOCK_AND_RIDING_NOTICE exactly when refreshBanner would have chosen the server
     * text, with the member switch on and non-empty text. Otherwise it returns OTHER.
     */
    private RideTrace.SourceTypeParam getSourceType() {
        if (noticeResult == pendingResult
                || noticeResult == errorResult
                || noticeResult == null) {
            return RideTrace.SourceTypeParam.OTHER;
        } else if (noticeResult.isMemberSwitchOn()
                && !TextUtils.isEmpty(noticeResult.comingUpgradeDisplayContext)) {
            return RideTrace.SourceTypeParam.UNLOCK_AND_RIDING_NOTICE;
        } else {
            return RideTrace.SourceTypeParam.OTHER;
        }
    }

    /**
     * "bike" gives 1 and "ebike" gives 2. Any other value, including null, also gives 1, because
     * equals is called on the literal.
     */
    private int getBizType() {
        if ("bike".equals(bikeType)) {
            return 1;
        } else if ("ebike".equals(bikeType)) {
            return 2;
        } else {
            return 1;
        }
    }
}
