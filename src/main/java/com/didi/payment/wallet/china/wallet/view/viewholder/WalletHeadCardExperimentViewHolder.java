/*
 * Renders the wallet's asset head card: a total asset label and value, an eye checkbox that masks
 * the value, an insurance row, a bubble row and a bank card line. The constructor looks up every
 * view once, and bindData then fills each section from a WalletMain.Asset, hiding a section when
 * its data is missing. The asset is kept as a tag on the total value view, so bindAssetValue can
 * redraw it when the checkbox flips without another bindData. The hide flag is persisted through
 * WalletSPHelper: it is read at init and on each bind, and written on each checkbox change, which
 * also asks the main view to reload its finance-service sensitive info and logs an event.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletBankOnClickListener;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;

import java.util.HashMap;

/**
 * 资产卡片实验
 */
public class WalletHeadCardExperimentViewHolder implements IWalletHeadCardViewHolder {
    private static final String TAG = "WalletHeadCardExperimentViewHolder";
    private View headView;
    /**
     * May be null; the checkbox handler checks it before asking for a reload.
     */
    private IWalletMainView walletMainView;

    private TextView tvTotalAssetLabel;
    private TextView tvTotalAsset;
    private CheckBox cbEyeIcon;

    private View llProtection;
    private TextView tvProtection;

    private TextView tvBankTitle;
    private TextView tvBankCount;
    private TextView tvBankMsg;

    private View vBubbleLine;
    private View llBubble;
    private TextView tvBubbleTitle;
    private TextView tvBubbleDesc;

    /**
     * initView runs at once and dereferences each lookup without a null check, so headView must
     * already contain every id it reads.
     */
    public WalletHeadCardExperimentViewHolder(View headView, IWalletMainView walletMainView) {
        this.headView = headView;
        this.walletMainView = walletMainView;
        initView();
    }

    private void initView() {
        tvTotalAssetLabel = (TextView) headView.findViewById(R.id.tvTotalAssetLabel);
        tvTotalAssetLabel.setOnClickListener(new WalletOnClickListenerDecorator());
        tvTotalAsset = (TextView) headView.findViewById(R.id.tvTotalAsset);
        tvTotalAsset.setOnClickListener(new WalletOnClickListenerDecorator());
        cbEyeIcon = (CheckBox) headView.findViewById(R.id.cbEyeIcon);
        // Checked means the value is visible, so the checkbox state is the inverse of the stored
        // hide flag. It is set before the listener is attached, so this initial state neither
        // writes the preference nor logs an event.
        cbEyeIcon.setChecked(!WalletSPHelper.getInstance().isHideSensitiveInfo(headView.getContext()));
        cbEyeIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WalletSPHelper.getInstance().setHideSensitiveInfo(headView.getContext(), !isChecked);
                // This redraw reads the asset from the tag. Before the first bindData the tag is
                // null and bindAssetValue returns without changing anything.
                bindAssetValue(!isChecked);

                if (walletMainView != null) {
                    walletMainView.reloadFinanceServiceSensitiveInfo();
                }

                HashMap<String, Object> omegaParam = new HashMap<String, Object>(1);
                // The event type is 2 when the value becomes visible and 1 when it becomes hidden.
                omegaParam.put("type", isChecked ? 2 : 1);
                WalletOmegaUtils.event("finance_wallet_assets_hide_ck", omegaParam);
            }
        });

        llProtection = headView.findViewById(R.id.llProtection);
        llProtection.setOnClickListener(new WalletOnClickListenerDecorator());
        tvProtection = (TextView) headView.findViewById(R.id.tvProtection);

        tvBankTitle = (TextView) headView.findViewById(R.id.tvBankTitle);
        tvBankCount = (TextView) headView.findViewById(R.id.tvBankCount);
        tvBankMsg = (TextView) headView.findViewById(R.id.tvBankMsg);

        vBubbleLine = headView.findViewById(R.id.vBubbleLine);
        llBubble = headView.findViewById(R.id.llBubble);
        llBubble.setOnClickListener(new WalletOnClickListenerDecorator());
        tvBubbleTitle = (TextView) headView.findViewById(R.id.tvBubbleTitle);
        tvBubbleDesc = (TextView) headView.findViewById(R.id.tvBubbleDesc);

    }

    @Override
    public void bindData(WalletMain.Asset asset) {
        // A null asset leaves every view showing its previous data.
        if (asset == null) {
            return;
        }
        // The asset section must run first, because it stores the tag that bindAssetValue reads.
        bindAssetData(asset);
        bindInsuranceData(asset.getInsuranceItem());
        bindBubbleData(asset.getBubble());
        bindBankData(asset.getBindCardItem());
    }

    private void bindAssetData(WalletMain.Asset asset) {
        // The persisted flag is read again on each bind, rather than taken from the checkbox.
        boolean hideSensitiveInfo = WalletSPHelper.getInstance().isHideSensitiveInfo(headView.getContext());

        tvTotalAssetLabel.setText(asset.getName());
        tvTotalAssetLabel.setTag(asset);
        tvTotalAsset.setTag(asset);

        bindAssetValue(hideSensitiveInfo);
    }

    private void bindInsuranceData(BaseItem insuranceItem) {
        // The row is shown only when the item has a non-empty name. Hiding it also clears the tag,
        // so no stale item stays attached.
        if (insuranceItem != null && !TextUtils.isEmpty(insuranceItem.getName())) {
            llProtection.setVisibility(View.VISIBLE);
            llProtection.setTag(insuranceItem);
            tvProtection.setText(insuranceItem.getName());
        } else {
            llProtection.setVisibility(View.GONE);
            llProtection.setTag(null);
        }
    }

    private void bindBubbleData(BaseItem bubble) {
        if (bubble == null) {
            // The divider becomes INVISIBLE, keeping its space, while the bubble row becomes GONE.
            vBubbleLine.setVisibility(View.INVISIBLE);
            llBubble.setVisibility(View.GONE);
            llBubble.setTag(null);
        } else {
            vBubbleLine.setVisibility(View.VISIBLE);
            llBubble.setVisibility(View.VISIBLE);
            llBubble.setTag(bubble);
            tvBubbleTitle.setText(bubble.getName());
            // The reminder line is shown only when the reminder is non-empty, and is hidden
            // otherwise so a recycled value does not linger.
            if (!TextUtils.isEmpty(bubble.getReminder())) {
                tvBubbleDesc.setVisibility(View.VISIBLE);
                tvBubbleDesc.setText(bubble.getReminder());
            } else {
                tvBubbleDesc.setVisibility(View.GONE);
            }
        }
    }

    private void bindBankData(WalletBindCardItem item) {
        if (item == null) {
            tvBankTitle.setVisibility(View.GONE);
            tvBankCount.setVisibility(View.GONE);
            tvBankMsg.setVisibility(View.GONE);
        } else {
            tvBankTitle.setVisibility(View.VISIBLE);
            tvBankTitle.setText(item.cardMsg);
            tvBankTitle.setOnClickListener(new WalletBankOnClickListener(item));
            // The title is shown whenever an item exists. isShowMsg then picks exactly one of the
            // message or the count, and each shown view gets a click listener bound to the item.
            if (item.isShowMsg) {
                tvBankMsg.setVisibility(View.VISIBLE);
                tvBankCount.setVisibility(View.GONE);
                tvBankMsg.setOnClickListener(new WalletBankOnClickListener(item));
                tvBankMsg.setText(item.msgContent);
            } else {
                tvBankMsg.setVisibility(View.GONE);
                tvBankCount.setVisibility(View.VISIBLE);
                tvBankCount.setOnClickListener(new WalletBankOnClickListener(item));
                // Negative counts are clamped to zero, so -1 displays as "0".
                tvBankCount.setText(String.valueOf(Math.max(item.cardCount, 0)));
            }

            //埋点
            HashMap<String, Object> param = new HashMap<String, Object>(4);
            param.put("natural_has_bind_card", item.naturalHasBindCard ? 1 : 2);//自然人是否绑卡
            param.put("card_jump_type", item.cardJumpType);//卡片点击跳转类型
            param.put("is_show_msg", item.isShowMsg ? 1 : 2);//是否展示运营信息
            param.put("msg_content", item.msgContent);//运营文案
            // The event name is the item's eventId with "_sw" appended, and it is logged on every
            // bind that receives a non-null item.
            WalletOmegaUtils.event(item.eventId + "_sw", param);
        }
    }

    /**
     * 设置资产值
     */
    private void bindAssetValue(boolean hide) {
        // Uses the asset stored in the total view's tag. It returns early when there is no asset
        // or its value is empty, which also protects the charAt(0) calls below.
        try {
            Object object = tvTotalAsset.getTag();
            if (object == null || !(object instanceof WalletMain.Asset) || TextUtils.isEmpty(((WalletMain.Asset) object).getValue())) {
                return;
            }
            String value = ((WalletMain.Asset) object).getValue();
            // The first character sets the size: a digit gives 30 sp, and anything else gives 25
            // sp. For example, "128.50" is shown at 30 sp, or as "****" when hidden. A value
            // starting with a non-digit is shown as it is at 25 sp, even when hide is true.
            if (Character.isDigit(value.charAt(0))) {
                tvTotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            } else {
                tvTotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }
            if (hide && Character.isDigit(value.charAt(0))) {
                tvTotalAsset.setText("****");
            } else {
                tvTotalAsset.setText(value);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the text and size as they were
            // before the call.
            e.printStackTrace();
        }
    }

}
