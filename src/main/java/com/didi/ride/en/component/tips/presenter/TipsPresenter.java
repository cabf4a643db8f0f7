/*
 * Shows a notice banner whose text depends on the current unlock status and a per-status flow
 * bundle, and sends a trace event for each banner shown. On add it fetches the status and notice
 * view models, observes the notice text and gives the view a fixed info object. Each notice change
 * stores the text and re-runs refreshBanner, which reads the status at that moment. hiddenFlow and
 * defaultFlow are sentinels compared by identity: hidden suppresses the banner for that status,
 * default shows the plain notice, and any other bundle may supply its own content. showNotice
 * displays text, then reportBanner picks event id and source from the same status and flow.
 */
package com.didi.ride.en.component.tips.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.tips.UnlockNoticeViewModel;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.marketing.MarketingBundle;
import com.didi.ride.biz.data.marketing.MarketingConfig;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.en.component.tips.TipsView;

/**
 * 还车/开锁消息提醒
 */
public class TipsPresenter extends IPresenter<TipsView> {
    /**
     * Used only when building trace events.
     */
    private String orderId;

    /**
     * Only the identity of these two shared instances matters; the flows are compared with ==
     * against them.
     */
    private static final MarketingBundle<MarketingConfig.InfoFlow> hiddenFlow = new MarketingBundle<MarketingConfig.InfoFlow>();
    private static final MarketingBundle<MarketingConfig.InfoFlow> defaultFlow = new MarketingBundle<MarketingConfig.InfoFlow>();

    // 正在开锁/关锁Tips
    private MarketingBundle<MarketingConfig.InfoFlow> unlockingFlow;
    // 免费骑行中Tips
    private MarketingBundle<MarketingConfig.InfoFlow> freeChargeFlow;

    public TipsPresenter(Context context, String orderId) {
        super(context);
        this.orderId = orderId;
    }

    private UnlockNoticeViewModel noticeViewModel;
    private UnlockStatusViewModel statusViewModel;

    private String noticeText;
    /**
     * Refresh runs only on a new notice; a status change alone does not re-run refreshBanner here.
     */
    private Observer<String> noticeObserver = new Observer<String>() {
        @Override
        public void onChanged(String text) {
            handleNotice(text);
        }

        public void handleNotice(String text) {
            noticeText = text;
            refreshBanner();
        }
    };
    /**
     * Empty marker passed to the view once in onAdd.
     */
    private TipsView.TipsInfo noticeInfo = new TipsView.TipsInfo() {
    };

    /**
     * When true, refreshBanner returns at once, so no banner and no trace event result.
     */
    private boolean suppressed = false;

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        statusViewModel = ViewModelHelper.getViewModel(getHost(), UnlockStatusViewModel.class);
        noticeViewModel = ViewModelHelper.getViewModel(getHost(), UnlockNoticeViewModel.class);
        noticeViewModel.getNoticeData().observe(getHost(), noticeObserver);
        mView.showInfo(noticeInfo);

        // Both flows start as defaultFlow, so each status shows the plain notice text until a flow
        // is replaced.
        freeChargeFlow = unlockingFlow = defaultFlow;
    }

    private void refreshBanner() {
        if (suppressed) {
            return;
        }

        final UnlockStatusViewModel.UnlockStatus unlockStatus = statusViewModel.getUnlockStatusData().getValue();
        // UNLOCK_FAIL ignores the flows and shows the notice whenever it is non-empty.
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
            // 开（关）锁失败
            if (!TextUtils.isEmpty(noticeText)) {
                showNotice(noticeText);
            }
        } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCKING) {
            // 开（关）锁中
            if (unlockingFlow == hiddenFlow) {
                // The hidden sentinel leaves the banner as it is; returning also skips the
                // FREE_CHARGE block, which could not match this status anyway.
                return;
            } else if (unlockingFlow == defaultFlow) {
                if (!TextUtils.isEmpty(noticeText)) {
                    showNotice(noticeText);
                }
            } else if (unlockingFlow != null) {
                // A real bundle's own content wins, with the notice as fallback: content "" and
                // notice "Unlocking" shows "Unlocking".
                if (unlockingFlow.data != null) {
                    String content = unlockingFlow.data.content;
                    if (TextUtils.isEmpty(content)) {
                        content = noticeText;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        showNotice(content);
                    }
                } else if (!TextUtils.isEmpty(noticeText)) {
                    showNotice(noticeText);
                }
            }
        }

        // Not chained with else, but the status is one value, so at most one of the two blocks
        // acts.
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
            // 免费骑行中
            if (freeChargeFlow == hiddenFlow) {
                return;
            } else if (freeChargeFlow == defaultFlow) {
                if (!TextUtils.isEmpty(noticeText)) {
                    showNotice(noticeText);
                }
            } else if (freeChargeFlow != null) {
                // Same content-then-notice fallback as the unlocking branch, using freeChargeFlow.
                if (freeChargeFlow.data != null) {
                    String content = freeChargeFlow.data.content;
                    if (TextUtils.isEmpty(content)) {
                        content = noticeText;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        showNotice(content);
                    }
                } else if (!TextUtils.isEmpty(noticeText)) {
                    showNotice(noticeText);
                }
            }
        }
    }

    private void showNotice(String content) {
        // Empty text neither updates the view nor sends a trace event.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        mView.showText(content);
        reportBanner();
    }

    private void reportBanner() {
        // Reads the status again instead of taking it from refreshBanner; a null status sends
        // nothing.
        final UnlockStatusViewModel.UnlockStatus unlockStatus = statusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        String eventId;
        // Statuses other than these three return before any builder is created.
        switch (unlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_banner_sw";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_banner_sw";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_banner_sw";
                break;
            default:
                return;
        }

        final RideTrace.EventBuilder eventBuilder = RideTrace.createEvent(eventId)
                .setBizType(orderId)
                .setLockTypeForBike(orderId);

        // UNLOCK_FAIL takes the default branch, so its event has no bizContent and no explicit
        // source.
        switch (unlockStatus) {
            case UNLOCKING:
                if (hasContent(unlockingFlow)) {
                    // hasContent has already checked that data is non-null.
                    eventBuilder.putString("bizContent", unlockingFlow.data.getFirstBizContent());
                }
                // A real bundle with empty content still showed the notice text, but is reported
                // with source OTHER.
                eventBuilder.setSource(getSourceType(unlockingFlow));
                break;
            case FREE_CHARGE:
                if (hasContent(freeChargeFlow)) {
                    eventBuilder.putString("bizContent", freeChargeFlow.data.getFirstBizContent());
                }
                eventBuilder.setSource(getSourceType(freeChargeFlow));
                break;
            default:
                break;
        }

        eventBuilder.send();
    }

    private RideTrace.SourceTypeParam getSourceType(MarketingBundle<MarketingConfig.InfoFlow> flow) {
        // UNLOCK_AND_RIDING_NOTICE only for a non-sentinel bundle with non-empty content;
        // sentinels, null and empty content give OTHER.
        if (hasContent(flow)) {
            return RideTrace.SourceTypeParam.UNLOCK_AND_RIDING_NOTICE;
        } else {
            return RideTrace.SourceTypeParam.OTHER;
        }
    }

    private boolean hasContent(MarketingBundle<MarketingConfig.InfoFlow> flow) {
        // Identity checks exclude both sentinels first; a bundle whose data.content is "Ride"
        // returns true, one with content "" returns false.
        return flow != hiddenFlow
                && flow != defaultFlow
                && flow != null
                && flow.data != null
                && !TextUtils.isEmpty(flow.data.content);
    }
}
