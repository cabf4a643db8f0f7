/*
 * Shows the unlock confirmation sheet for a vehicle described by a ReadyUnlockModel, which is read
 * from the fragment arguments in onCreate. onViewCreated fills the title bar, range, start price
 * and promotion line from that model. It then wires the confirm button and the price help area and
 * reports an impression event; a missing model sends the user straight back instead. Confirming
 * calls confirmUnlock and then reports two click events. Going back either asks the parent
 * container to navigate or finishes this page when there is no parent.
 */
package com.quavinex.blackhorse.ui.unlock;

import android.animation.Animator;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.bluetooth.BluetoothService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.webview.WebUrls;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.ui.widgets.unlock.UnlockInfoView;
import com.quavinex.blackhorse.utils.FastClickUtil;
import com.didi.bike.utils.SpanUtil;

/**
 * 开锁确认弹框
 */
public class UnlockConfirmBottomFragment extends AbsUnlockFragment {
    /**
     * Bottom-style unlock confirmation sheet; all content comes from the ReadyUnlockModel passed
     * in the arguments under "key_bundle_unlock_data".
     */
    private TextView promotionTextView;
    private TextView confirmButton;
    private UnlockInfoView moneyLayout;
    private InfoView enduranceLayout;

    /**
     * Set once in onCreate from the arguments; every view and analytics value below reads from it.
     */
    private ReadyUnlockModel unlockModel;

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_unlock_confirm_bottom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockModel =
                (ReadyUnlockModel) getArguments().getSerializable("key_bundle_unlock_data");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null model leaves nothing to show, so the page goes back before any view lookup or
        // listener setup, and none of the analytics events fire.
        if (unlockModel == null) {
            goBack();
            return;
        }


        TitleBar titleBar = view.findViewById(R.id.title_bar);
        // Only the left button does anything; the right button handler is empty.
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightClick() {

            }
        });

        confirmButton = view.findViewById(R.id.confirm_button);
        moneyLayout = view.findViewById(R.id.money_layout);
        enduranceLayout = view.findViewById(R.id.endurance_layout);
        promotionTextView = view.findViewById(R.id.promotion_text);

        enduranceLayout.setValue(String.valueOf(unlockModel.endurance));

        // The label is the formatted starting-price string with startTime substituted into it.
        moneyLayout.setLabel(
                getString(R.string.bh_starting_price, unlockModel.startTime)
        );
        // Price display has two modes. With a discount fee, e.g. startDiscountFee "1.5" and
        // startFee "3", the main value shows 1.5 in the dark text color, the tag shows
        // discountTagTxt if present, and the sub value is the unit string plus 3 wrapped in braces
        // for SpanUtil.buildSpan. Without a discount fee only startFee becomes the value, and no
        // tag, sub value or color is set.
        if (!TextUtils.isEmpty(unlockModel.startDiscountFee)) {
            if (!TextUtils.isEmpty(unlockModel.discountTagTxt)) {
                moneyLayout.setTag(unlockModel.discountTagTxt);
            }
            moneyLayout.setValue(unlockModel.startDiscountFee);
            moneyLayout.setValueColor(
                    getResources().getColor(R.color.bh_color_333333));
            if (!TextUtils.isEmpty(unlockModel.startFee)) {
                moneyLayout.setSubValue(SpanUtil.buildSpan(
                        "{" + getResources().getString(R.string.bh_unit_china)
                                + unlockModel.startFee + "}"));
            }
            moneyLayout.setUnitColor(
                    getResources().getColor(R.color.bh_color_333333));
        } else {
            // If both fees are empty the value keeps whatever the layout provides.
            if (!TextUtils.isEmpty(unlockModel.startFee)) {
                moneyLayout.setValue(unlockModel.startFee);
            }
        }

        // The promotion line uses GONE rather than staying empty, so it takes no space when the
        // model carries no promotion text.
        if (!TextUtils.isEmpty(unlockModel.promotionText)) {
            promotionTextView.setText(
                    SpanUtil.buildColorSpan(unlockModel.promotionText, getResources().getColor(R.color.bh_color_FF7D41)));
            promotionTextView.setVisibility(View.VISIBLE);
        } else {
            promotionTextView.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps too close to the previous one are dropped, so a double tap neither starts
                // the unlock twice nor reports the click twice.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                //去开锁
                confirmUnlock();

                // Bluetooth state is read at tap time and only feeds the type field of the first
                // event: 1 when enabled, 0 otherwise.
                BluetoothService bluetoothService = ServiceManager.getInstance().getService(getContext(), BluetoothService.class);
                boolean isBlueOpen = bluetoothService.isEnable() ? true : false;

                //Analysis
                AnalysisUtil.event("bicy_p_scanul_conf_ck")
                        .add("type", isBlueOpen ? 1 : 0)
                        .add("regionType", unlockModel.isOutOfOperateArea ? 1 : 0)
                        .add("userType", 0)
                        .add("progressType", 1)
                        .report(getContext());

                // Carries the same fields as the impression event at the end of onViewCreated,
                // with case 0 for this sheet, so shows and clicks can be matched.
                AnalysisUtil.event("bicy_p_scanulNew_conf_ck")
                        .add("mile", unlockModel.endurance)//续航
                        .add("pct", unlockModel.battery)//电池电量
                        .add("type", 1)
                        .add("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)//有没有优惠券 1有  0没有
                        .add("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)//有没有折扣 1有  0没有
                        .add("case", 0)
                        .report(getContext());
            }
        });

        // The value area gets an arrow icon and opens the help page for the city id of the current
        // map location.
        moneyLayout.setArrow(getResources().getDrawable(R.drawable.bh_unlock_discount_info_icon));
        moneyLayout.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentCityId = ServiceManager.getInstance().getService(getContext(), MapService.class)
                        .getLocation().cityId;
                // When a parent fragment exists it opens the web page; otherwise this fragment
                // opens it itself.
                BaseFragment fragment = (BaseFragment) getParentFragment();
                if (fragment == null) {
                    startWebView(WebUrls.getHelpUrl(currentCityId));
                } else {
                    fragment.startWebView(WebUrls.getHelpUrl(currentCityId));
                }
            }
        });

        //Analysis
        //只有弹出 开锁确认弹框 才调用
        AnalysisUtil.event("bicy_p_scanulNew_norm_sw")
                .add("mile", unlockModel.endurance)//续航
                .add("pct", unlockModel.battery)//电池电量
                .add("type", 1)
                .add("coupon", TextUtils.isEmpty(unlockModel.promotionText) ? 0 : 1)//有没有优惠券 1有  0没有
                .add("discount", TextUtils.isEmpty(unlockModel.startDiscountFee) ? 0 : 1)//有没有折扣 1有  0没有
                .add("case", 0)
                .report(getContext());


    }

    /**
     * Shared by the title bar's left button and the system back key.
     */
    public void goBack() {
        // The parent, when present, is cast to UnlockIndicatorFragment; with no parent the page
        // finishes through finish2.
        UnlockIndicatorFragment fragment = (UnlockIndicatorFragment) getParentFragment();
        if (fragment == null) {
            finish2();
        } else {
            // The container's back command (2) pops only this page when others stand under it;
            // otherwise the whole container goes back.
            notifyParent(2);
        }
    }

    /**
     * Returns true on every call, after routing the press through goBack.
     */
    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    // BaseFragment has no animation or bottom-style hook, so these two only answer a direct call.
    protected Animator onCreateAnimator(boolean show) {
        return null;
    }

    protected boolean isBottomStyle() {
        return true;
    }
}
