/*
 * Subclasses choose the fee-rules entrance and, optionally, the vehicle id, and feed data in
 * through the protected show methods. Each show method converts a BookingFeeRule to EBikeFeeInfo
 * or EstimateFeeModel, depending on the view type, and writes it to the card. Fee clicks from both
 * view listeners end in onClickFeeRule, which opens the rules web page built from those two
 * values.
 */
package com.didi.ride.component.ebikeinfo.presenter;

import android.content.Context;

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;
import com.didi.ride.biz.data.book.BookingFeeRule;
import com.didi.ride.component.ebikeinfo.model.EBikeFeeInfo;
import com.didi.ride.component.ebikeinfo.model.EstimateFeeModel;
import com.didi.ride.component.ebikeinfo.view.EBikeInfoView;
import com.didi.ride.component.ebikeinfo.view.IRideEBikeInfoView;
import com.didi.ride.util.RideNavigator;

/**
 * Fills the endurance and fee rows of the e-bike info card and opens the fee rules on a click.
 * The card comes as an {@link EBikeInfoView} (EBikeInfoComponent) or an {@link IRideEBikeInfoView}
 * (RideEBikeInfoComponent); the show methods write to whichever one the component gave.
 */
public abstract class AbsRideEBikeInfoPresenter extends IPresenter<IView>
        implements EBikeInfoView.OnFeeClickListener, IRideEBikeInfoView.RideEBikeInfoViewListener {

    public AbsRideEBikeInfoPresenter(Context context) {
        super(context);
    }

    /**
     * 计费规则入口，见 RideConst.FeeRulesEntrance
     */
    protected abstract int getFeeRulesEntrance();

    /**
     * 计费规则页面所需的车辆 id，没有时为空串
     */
    protected String getVehicleId() {
        // Default when a subclass has no vehicle; the URL is then built with an empty id.
        return "";
    }

    @Override
    public void onFeeClick() {
        // The EBikeInfoView listener's click takes the same path as the other view's.
        onClickFeeRule();
    }

    @Override
    public void onClickFeeRule() {
        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        // The second argument is always an empty string, and the page opens without a refresh
        // control.
        params.url = HtwUrls.buildValuationRulesUrl(getVehicleId(), "", getFeeRulesEntrance());
        params.showRefresh = false;
        RideNavigator.openWebPage(context, params);
    }

    protected void showEndurance(int endurance) {
        // A view of neither type is left unchanged, with no error.
        if (mView instanceof EBikeInfoView) {
            ((EBikeInfoView) mView).setEndurance(endurance);
        } else if (mView instanceof IRideEBikeInfoView) {
            ((IRideEBikeInfoView) mView).setEnduranceInfo(endurance);
        }
    }

    protected void showFee(BookingFeeRule rule) {
        // A null rule is ignored, so the card keeps whatever fee it showed before.
        if (rule == null) {
            return;
        }
        if (mView instanceof EBikeInfoView) {
            ((EBikeInfoView) mView).showFeeInfo(toFeeInfo(rule));
        } else if (mView instanceof IRideEBikeInfoView) {
            ((IRideEBikeInfoView) mView).setFeeInfo(toFeeModel(rule));
        }
    }

    protected void showReadyBookFee(BookingFeeRule rule) {
        // As in showFee, a null rule leaves the ready-to-book row unchanged.
        if (rule == null) {
            return;
        }
        if (mView instanceof EBikeInfoView) {
            ((EBikeInfoView) mView).showReadyBookFee(toFeeInfo(rule));
        } else if (mView instanceof IRideEBikeInfoView) {
            ((IRideEBikeInfoView) mView).setReadyBookFeeInfo(toFeeModel(rule));
        }
    }

    protected void showBookingInfo(String label, int value, String feeValue, int unitRes) {
        if (mView instanceof EBikeInfoView) {
            ((EBikeInfoView) mView).showBookingInfo(label, value, feeValue, unitRes);
        } else if (mView instanceof IRideEBikeInfoView) {
            ((IRideEBikeInfoView) mView).setBookingInfo(label, value, feeValue, unitRes);
        }
    }

    /**
     * 起步时长、折后起步价（优先显示）、原价与时长前缀
     */
    private static EBikeFeeInfo toFeeInfo(BookingFeeRule rule) {
        EBikeFeeInfo info = new EBikeFeeInfo();
        // Fields map across in the Javadoc's order: startTime into startingPrice, startDiscountFee
        // into extraPrice, startFee into unitPrice, chargeRateDesc into timeLimitPrefix.
        info.startingPrice = rule.startTime;
        info.extraPrice = rule.startDiscountFee;
        info.unitPrice = rule.startFee;
        info.timeLimitPrefix = rule.chargeRateDesc;
        return info;
    }

    private static EstimateFeeModel toFeeModel(BookingFeeRule rule) {
        // The same four values under their own names, for IRideEBikeInfoView.
        EstimateFeeModel model = new EstimateFeeModel();
        model.startTime = rule.startTime;
        model.startDiscountFee = rule.startDiscountFee;
        model.startFee = rule.startFee;
        model.chargeRateDesc = rule.chargeRateDesc;
        return model;
    }
}
