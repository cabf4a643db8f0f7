/*
 * Bottom confirmation panel shown when unlocking. bindData takes a ReadyUnlockModel and an
 * optional EducationWindow from the bundle. It fills the endurance and starting-price views and
 * shows the promotion text only after the ride card tip has loaded. It wires the confirm and
 * price-area clicks to the listener and appends one item row for each education popup. Before
 * calling onConfirmClick, a confirm click reports tracking events, and which event is sent depends
 * on the app environment. The remaining setters have no effect.
 */
package com.didi.ride.component.interrupt.infoconfirm;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.components.unlock.RideCardTipCallback;
import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.constant.BHTrace;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.PopupWindow;
import com.didi.ride.component.unlock.RideUnlockHandlerManager;
import com.didi.ride.util.RideBizUtil;

import java.util.List;

/**
 * 解锁时底部的确认界面
 */

public class NewBikeInfoConfirmView extends AbsInfoConfirmView {

    /**
     * Read inside the click handlers at click time, so a listener set after bindData still
     * receives clicks.
     */
    private InfoConfirmListener listener;
    private final View rootView;

    public NewBikeInfoConfirmView(Context context, ViewGroup parentView) {
        super(context);
        // Inflated with attachToRoot false, so the caller places getView() into the parent.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.ride_new_bike_info_confirm_bottom, parentView, false);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setListener(InfoConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDescription(String title, String describe) {

    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public void setHintImage(int red_pack_money) {

    }

    @Override
    public void setMinute(int minute) {

    }

    @Override
    public void bindData(Bundle dataBundle) {
        ((TextView) rootView.findViewById(R.id.confirm)).setText(R.string.ride_unlock_confirm);
        // Null when the key is absent. The price, endurance and promotion views then keep their
        // layout defaults, but the arrow and both click handlers are still installed.
        final ReadyUnlockModel unlockModel = (ReadyUnlockModel) dataBundle
                .getSerializable("key_bundle_unlock_data");

        final UnlockInfoView mileView = (UnlockInfoView) rootView.findViewById(R.id.endurance_layout);
        final UnlockInfoView moneyView = (UnlockInfoView) rootView.findViewById(R.id.money_layout);
        final TextView promotionView = (TextView) rootView.findViewById(R.id.promotion_text);
        if (unlockModel != null) {
            bindEnduranceInfo(mileView, unlockModel);
            // The starting-price label is formatted with the model's startTime.
            moneyView.setLabel(context.getResources().getString(R.string.ride_starting_price,
                    unlockModel.startTime));

            // When a discounted fee exists, it becomes the main value in orange, and the original
            // fee becomes a sub-value. For example, startFee "2" produces the currency unit and 2
            // wrapped in braces, which is passed to SpanUtil.buildSpan.
            if (!TextUtils.isEmpty(unlockModel.startDiscountFee)) {
                moneyView.setValue(unlockModel.startDiscountFee);
                moneyView.setValueColor(context.getResources().getColor(R.color.ride_color_FF8F4E));

                if (!TextUtils.isEmpty(unlockModel.startFee)) {
                    final String costFormat = "{"
                            + context.getResources().getString(R.string.ride_unit_china) + unlockModel.startFee + "}";
                    moneyView.setSubValue(SpanUtil.buildSpan(costFormat));
                }
                moneyView.setUnitColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
            } else if (!TextUtils.isEmpty(unlockModel.startFee)) {
                moneyView.setValue(unlockModel.startFee);
            }

            // Updating the promotion view waits for the ride card tip to finish loading.
            moneyView.loadRideCardTip(unlockModel.req, new RideCardTipCallback() {
                @Override
                public void onTipLoaded() {
                    // Leaves the promotion view untouched if the view no longer has a context.
                    if (getView().getContext() == null) {
                        return;
                    }

                    // An empty promotion text hides the view with GONE, which takes no layout
                    // space.
                    if (!TextUtils.isEmpty(unlockModel.promotionText)) {
                        promotionView.setText(SpanUtil.buildColorSpan(unlockModel.promotionText, context.getResources().getColor(R.color.ride_color_FF8F4E)));
                        promotionView.setVisibility(View.VISIBLE);
                    } else {
                        promotionView.setVisibility(View.GONE);
                    }
                }
            });
        }

        // The question-mark arrow is set whether or not a model was present.
        moneyView.setArrow(context.getResources().getDrawable(R.drawable.ride_onservice_question));

        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the click reports nothing and does nothing.
                if (listener != null) {
                    if (unlockModel != null) {
                        // The independent app sends the bicy event with mileage and battery
                        // percentage, and any other environment sends the ebike event with the
                        // bike number. In both, coupon and discount are 1 when the matching text
                        // is non-empty and 0 otherwise.
                        if (AmmoxBizService.getAppEnvService().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                            BHTrace.create("bicy_p_scanulNew_conf_ck")
                                    .addParam("mile", unlockModel.endurance)
                                    .addParam("pct", unlockModel.battery)
                                    .addParam("type", 1)
                                    .addParam("coupon", !TextUtils.isEmpty(unlockModel.promotionText) ? 1 : 0)
                                    .addParam("discount", !TextUtils.isEmpty(unlockModel.startDiscountFee) ? 1 : 0)
                                    .addParam("case", 0)
                                    .report(context);
                        } else {
                            BHTrace.create("ebike_p_scanResult_confirm_ck")
                                    .addParam("ebike_number", unlockModel.bikeId)
                                    .addParam("ebike_percentage", unlockModel.battery)
                                    .addParam("ebike_endurance", unlockModel.endurance)
                                    .addParam("coupon", !TextUtils.isEmpty(unlockModel.promotionText) ? 1 : 0)
                                    .addParam("discount", !TextUtils.isEmpty(unlockModel.startDiscountFee) ? 1 : 0)
                                    .addParam("sw_type", 1)
                                    .addParam("case", 0)
                                    .report(context);
                        }

                        // An intercept-click event is also reported, with its source mapped from
                        // the unlock handler priority and its type from the model's popupWindow.
                        RideTrace.createPrefixedEvent("_intercept_ck", true)
                                .addParam("source", RideBizUtil.mapOrderStatus(RideUnlockHandlerManager.getPriority()))
                                .addParam("page", 2)
                                .addParam("business", 2)
                                .addParam("type", unlockModel.popupWindow)
                                .addParam("form", 3)
                                .report();
                    }
                    // Called even when the model is null, in which case no tracking is sent.
                    listener.onConfirmClick();
                }
            }
        });

        moneyView.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPriceDetailClick();
                }
            }
        });

        // Optional: when the window or its list is null, no education rows are added. Rows are
        // appended to the container, and existing ones are not replaced.
        final EducationWindow educationWindow = (EducationWindow) dataBundle.getSerializable("key_education_window");
        if (educationWindow != null && educationWindow.windows != null) {
            final LinearLayout educationContainer = rootView.findViewById(R.id.education_container);
            List<PopupWindow> subInfoList = educationWindow.windows;
            for (PopupWindow subInfo : subInfoList) {
                // Inflated without attaching and then added explicitly, so the container's layout
                // params apply to each row.
                View itemView = LayoutInflater.from(getView().getContext())
                        .inflate(R.layout.htw_sub_comp_education_item, educationContainer, false);
                educationContainer.addView(itemView);

                final TextView title = (TextView) itemView.findViewById(R.id.title);
                // The content text of each popup is shown in this row's content view.
                final TextView lockTitle = (TextView) itemView.findViewById(R.id.content);
                final ImageView icon = (ImageView) itemView.findViewById(R.id.icon);

                title.setText(subInfo.title);
                lockTitle.setText(subInfo.content);

                // The icon is loaded asynchronously only for a non-empty URL, and otherwise the
                // layout's default image remains.
                if (!TextUtils.isEmpty(subInfo.imgUrl)) {
                    AmmoxTechService.getImageLoader().loadBitmap(subInfo.imgUrl, new FinishBitmapListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            icon.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }


    }

}
