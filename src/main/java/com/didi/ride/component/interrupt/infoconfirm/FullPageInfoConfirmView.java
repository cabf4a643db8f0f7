/*
 * Fills a full-page unlock confirmation card with endurance, starting price and promotion text
 * from the unlock model in a Bundle. It then wires the price area and the confirm button to the
 * InfoConfirmListener. The education flag, fixed at construction, decides whether endurance goes
 * through the base class's battery-icon routine or is shown as plain text. The promotion line is
 * filled only when the money row's card tip calls back onDismiss. Confirm clicks notify the
 * listener first and then send two tracking events; the first event depends on the app
 * environment.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.components.unlock.UnlockInfoCallback;
import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;

public class FullPageInfoConfirmView extends AbsInfoConfirmView {

    private final View mRootView;
    private final boolean mIsEducation;
    private InfoConfirmListener mListener;

    public FullPageInfoConfirmView(Context context, ViewGroup parent, boolean isEducation) {
        super(context);
        this.mIsEducation = isEducation;
        // Inflated with attachToRoot false; the caller attaches getView() to a parent.
        mRootView = LayoutInflater.from(context).inflate(R.layout.bh_layout_pull_page_info_confirm, parent, false);
    }

    /**
     * 返回组件的view。
     */
    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setInfoConfirmListener(InfoConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setupView(Bundle bundle) {
        ViewGroup infoArea = mRootView.findViewById(R.id.info_area);
        UnlockInfoView enduranceLayout = mRootView.findViewById(R.id.endurance_layout);
        UnlockInfoView moneyLayout = mRootView.findViewById(R.id.money_layout);
        final TextView promotionText = mRootView.findViewById(R.id.promotion_text);
        // Final so that the onDismiss callback and the click handlers can read it later. If it is
        // null, every field update below is skipped, but the arrow and both click listeners are
        // still installed.
        final ReadyUnlockModel readyUnlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
        if (readyUnlockModel != null) {
            // Endurance of 0 or less leaves the endurance row as the layout defines it. Example:
            // endurance 12 with mIsEducation false shows "12" as plain text.
            if (readyUnlockModel.endurance > 0) {
                if (mIsEducation) {
                    updateEnduranceInfo(enduranceLayout, readyUnlockModel);
                } else {
                    enduranceLayout.setValue(String.valueOf(readyUnlockModel.endurance));
                }
            }

            moneyLayout.setLabel(mContext.getResources().getString(R.string.ride_starting_price, readyUnlockModel.startTime));
            // A discount fee becomes the main value, with value and unit in the highlight color.
            // startFee is then shown as a bold sub-value, built as "{" + currency unit + startFee
            // + "}" and passed to SpanUtil.bold. Example: discount "1", startFee "3" gives value
            // "1" with a sub-value built from "3". Without a discount, startFee alone is the
            // value. With neither, the value is untouched.
            if (!TextUtils.isEmpty(readyUnlockModel.startDiscountFee)) {
                moneyLayout.setValue(readyUnlockModel.startDiscountFee);
                // 设置的是value的字体颜色
                moneyLayout.setValueColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
                moneyLayout.setUnitColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
                if (!TextUtils.isEmpty(readyUnlockModel.startFee)) {
                    moneyLayout.setSubValue(SpanUtil.bold("{"
                            + mContext.getResources().getString(R.string.ride_unit_china) + readyUnlockModel.startFee + "}"));
                }
            } else if (!TextUtils.isEmpty(readyUnlockModel.startFee)) {
                moneyLayout.setValue(readyUnlockModel.startFee);
            }

            // Promotion updates depend on this callback. If the card tip never calls onDismiss,
            // the promotion row keeps its layout visibility.
            moneyLayout.loadCardTip(readyUnlockModel.req, new UnlockInfoCallback() {
                @Override
                public void onDismiss() {
                  // Skips the promotion update when the root view reports no Context.
                  Context context = getView().getContext();
                  if (context == null) {
                      return;
                  }
                    // Non-empty promotion text is highlighted in the same color as the discount
                    // and shown. Empty text hides the row with GONE, so it takes no space.
                    if (!TextUtils.isEmpty(readyUnlockModel.promotionText)) {
                        promotionText.setText(SpanUtil.highlight(readyUnlockModel.promotionText,
                                mContext.getResources().getColor(R.color.ride_color_FF8F4E)));
                        promotionText.setVisibility(View.VISIBLE);
                    } else {
                        promotionText.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Set whether or not a model was found, so the price area stays clickable even with no
        // data.
        moneyLayout.setArrow(mContext.getResources().getDrawable(R.drawable.ride_unlock_discount_info_icon));
        moneyLayout.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after setupView is still used.
                if (mListener != null) {
                    mListener.onPriceAreaClick();
                }
            }
        });
        View confirm = mRootView.findViewById(R.id.confirm);
        // Tracking runs only when a listener is set and the model exists, and always after
        // onConfirm.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm();

                    if (readyUnlockModel != null) {

                        // The environment picks the first event. INDEPENDENT_APP sends one keyed
                        // by mile and pct; any other environment sends one keyed by ebike_* names
                        // that include bikeId. Both set coupon to 1 when promotionText is
                        // non-empty and discount to 1 when startDiscountFee is non-empty,
                        // otherwise 0.
                        AppEnvService serviceEnv = AmmoxBizService.getAppEnvService();
                        if (serviceEnv.getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                            BHTrace.Builder("bicy_p_scanulNew_conf_ck")
                                    .addParams("mile", readyUnlockModel.endurance)
                                    .addParams("pct", readyUnlockModel.battery)
                                    .addParams("type", 1)
                                    .addParams("coupon", !TextUtils.isEmpty(readyUnlockModel.promotionText) ? 1 : 0)
                                    .addParams("discount", !TextUtils.isEmpty(readyUnlockModel.startDiscountFee) ? 1 : 0)
                                    .addParams("case", 4)
                                    .send(mContext);
                        } else {
                            BHTrace.Builder("ebike_p_scanResult_confirm_ck")
                                    .addParams("ebike_number", readyUnlockModel.bikeId)
                                    .addParams("ebike_percentage", readyUnlockModel.battery)
                                    .addParams("ebike_endurance", readyUnlockModel.endurance)
                                    .addParams("coupon", !TextUtils.isEmpty(readyUnlockModel.promotionText) ? 1 : 0)
                                    .addParams("discount", !TextUtils.isEmpty(readyUnlockModel.startDiscountFee) ? 1 : 0)
                                    .addParams("sw_type", 1)
                                    .addParams("btn_channel", 0)
                                    .addParams("case",4)
                                    .send(mContext);
                        }
                        // Sent in both environments, after the environment-specific event, with
                        // the model's popupWindow value as type.
                        RideTrace.newBuilder("_intercept_ck", true)
                                .addParams("helmet_id", readyUnlockModel.helmetLockId)
                                .addParams("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                                .addParams("page", 2)
                                .addParams("business", 2)
                                .addParams("type", readyUnlockModel.popupWindow)
                                .addParams("form", 3)
                                .send();
                    }
                }
            }
        });
    }
}
