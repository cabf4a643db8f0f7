/*
 * Binds the wallet's total-asset card: the amount (masked or shown through an eye checkbox), an
 * optional protection row, an optional bubble row and a bank-card row showing either a message or
 * a card count. The constructor looks up every view once, and each bindAsset call refreshes them
 * from a WalletMain.Asset. The asset is stored as the tag of the amount view, and updateAmount
 * reads it back from there, so the eye toggle can redraw the amount without a new asset. The
 * hidden flag lives in WalletStateStore, and the checkbox shows its inverse: checked means amounts
 * are visible.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.config.WalletStateStore;
import com.didi.payment.wallet.china.listener.BindCardClickListener;
import com.didi.payment.wallet.china.listener.DebouncedClickListener;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletBindCardItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.util.EventTracker;
import com.didi.payment.wallet.china.wallet.view.WalletMainView;

import java.util.HashMap;

/**
 * 总资产模块 view holder
 */
public class AssetCardHolder implements AssetBinder {

    private View rootView;

    private TextView totalAssetLabel;

    private TextView totalAssetText;

    private CheckBox eyeCheckBox;

    // 保障
    private View protectionLayout;

    private TextView protectionText;

    // 银行卡
    private TextView bankTitleText;

    private TextView bankCountText;

    private TextView bankMsgText;

    // Bubble
    private View bubbleLine;

    private View bubbleLayout;

    private TextView bubbleTitleText;

    private TextView bubbleDescText;

    /**
     * Told through onSensitiveStateChanged after each eye toggle so other parts of the screen can
     * react; may be null, which is checked before use.
     */
    private WalletMainView listener;

    /**
     * rootView must contain every id looked up in initViews, since setOnClickListener and
     * setChecked are called on the results without null checks.
     */
    public AssetCardHolder(View rootView, WalletMainView listener) {
        this.rootView = rootView;
        this.listener = listener;

        initViews();
    }

    private void initViews() {
        totalAssetLabel = rootView.findViewById(R.id.tvTotalAssetLabel);
        totalAssetLabel.setOnClickListener(new DebouncedClickListener());

        totalAssetText = rootView.findViewById(R.id.tvTotalAsset);
        totalAssetText.setOnClickListener(new DebouncedClickListener());

        eyeCheckBox = rootView.findViewById(R.id.cbEyeIcon);
        // The store keeps true for hidden, so the box starts checked only when amounts are
        // visible.
        eyeCheckBox.setChecked(!WalletStateStore.getInstance().getSensitiveInfoState(rootView.getContext()));
        eyeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle writes the flag, then redraws the amount from the asset tagged on
                // totalAssetText; before the first bindAsset the tag is null and updateAmount
                // returns without change.
                WalletStateStore.getInstance().setSensitiveInfoState(rootView.getContext(), !isChecked);

                updateAmount(!isChecked);

                if (listener != null) {
                    listener.onSensitiveStateChanged();
                }

                // 眼睛点击埋点
                HashMap<String, Object> params = new HashMap<>(1);
                // Tracking type is 2 when the box becomes checked (amounts shown) and 1 when
                // amounts become hidden.
                int type = isChecked ? 2 : 1;
                params.put("type", type);
                EventTracker.trackEvent("finance_wallet_assets_hide_ck", params);
            }
        });

        protectionLayout = rootView.findViewById(R.id.llProtection);
        protectionLayout.setOnClickListener(new DebouncedClickListener());

        protectionText = rootView.findViewById(R.id.tvProtection);

        bankTitleText = rootView.findViewById(R.id.tvBankTitle);

        bankCountText = rootView.findViewById(R.id.tvBankCount);

        bankMsgText = rootView.findViewById(R.id.tvBankMsg);

        bubbleLine = rootView.findViewById(R.id.vBubbleLine);

        bubbleLayout = rootView.findViewById(R.id.llBubble);
        bubbleLayout.setOnClickListener(new DebouncedClickListener());

        bubbleTitleText = rootView.findViewById(R.id.tvBubbleTitle);

        bubbleDescText = rootView.findViewById(R.id.tvBubbleDesc);
    }

    @Override
    public void bindAsset(WalletMain.Asset asset) {
        // A null asset returns early, so every view keeps what an earlier bind put there.
        if (asset == null) {
            return;
        }

        // 总资产
        updateAsset(asset);

        // 保障
        updateProtection(asset.getInsuranceItem());

        // Bubble
        updateBubble(asset.getBubble());

        // 银行卡
        updateBankCard(asset.getBindCardItem());
    }

    /**
     * The tag on totalAssetText must be set before updateAmount runs, because updateAmount reads
     * the asset only from that tag.
     */
    private void updateAsset(WalletMain.Asset asset) {

        // 总资产金额隐藏与否
        boolean isHide = WalletStateStore.getInstance().getSensitiveInfoState(rootView.getContext());

        // 总资产标题
        totalAssetLabel.setText(asset.getName());
        totalAssetLabel.setTag(asset);

        // 总资产
        totalAssetText.setTag(asset);

        updateAmount(isHide);
    }

    private void updateProtection(BaseItem protectionItem) {
        // The row is hidden when there is no item or its name is empty, and its tag is cleared so
        // a stale item from an earlier bind is not left on it.
        if (protectionItem == null || TextUtils.isEmpty(protectionItem.getName())) {
            protectionLayout.setVisibility(View.GONE);
            protectionLayout.setTag(null);
        } else {
            protectionLayout.setVisibility(View.VISIBLE);
            protectionLayout.setTag(protectionItem);
            protectionText.setText(protectionItem.getName());
        }
    }

    private void updateBubble(BaseItem bubbleItem) {
        if (bubbleItem == null) {
            // The divider turns INVISIBLE and keeps its space, while the bubble itself is GONE and
            // takes none.
            bubbleLine.setVisibility(View.INVISIBLE);
            bubbleLayout.setVisibility(View.GONE);
            bubbleLayout.setTag(null);
        } else {
            bubbleLine.setVisibility(View.VISIBLE);
            bubbleLayout.setVisibility(View.VISIBLE);
            bubbleLayout.setTag(bubbleItem);
            bubbleTitleText.setText(bubbleItem.getName());
            // An empty sub-description removes the second line; otherwise it is shown with the
            // text.
            if (TextUtils.isEmpty(bubbleItem.getSubDesc())) {
                bubbleDescText.setVisibility(View.GONE);
            } else {
                bubbleDescText.setVisibility(View.VISIBLE);
                bubbleDescText.setText(bubbleItem.getSubDesc());
            }
        }
    }

    private void updateBankCard(WalletBindCardItem bankItem) {
        // With no card item all three bank views are hidden and no tracking event is sent.
        if (bankItem == null) {
            bankTitleText.setVisibility(View.GONE);
            bankCountText.setVisibility(View.GONE);
            bankMsgText.setVisibility(View.GONE);
        } else {
            bankTitleText.setVisibility(View.VISIBLE);
            bankTitleText.setText(bankItem.cardMsg);

            // A new listener is attached on each bind, replacing the one tied to the previous
            // item.
            bankTitleText.setOnClickListener(new BindCardClickListener(bankItem));

            // isShowMsg picks exactly one of the message or the count to show; the other is set
            // GONE.
            if (bankItem.isShowMsg) {
                // 显示提示信息
                bankMsgText.setVisibility(View.VISIBLE);
                bankCountText.setVisibility(View.GONE);

                bankMsgText.setOnClickListener(new BindCardClickListener(bankItem));
                bankMsgText.setText(bankItem.msgContent);
            } else {
                // 显示卡片数量
                bankMsgText.setVisibility(View.GONE);
                bankCountText.setVisibility(View.VISIBLE);

                bankCountText.setOnClickListener(new BindCardClickListener(bankItem));
                // Negative counts are clamped, so a cardCount of -3 displays "0".
                bankCountText.setText(String.valueOf(Math.max(bankItem.cardCount, 0)));
            }

            // 曝光
            HashMap<String, Object> params = new HashMap<>(4);
            params.put("natural_has_bind_card", bankItem.naturalHasBindCard ? 1 : 2);
            params.put("card_jump_type", bankItem.cardJumpType);
            params.put("is_show_msg", bankItem.isShowMsg ? 1 : 2);
            params.put("msg_content", bankItem.msgContent);
            EventTracker.trackEvent(bankItem.eventId + "_sw", params);
        }
    }

    /**
     * Reads the asset from the amount view's tag; an empty value returns early and leaves the old
     * text. A value starting with a digit gets 30sp and is replaced by "****" when hidden, e.g.
     * "1,280.00" becomes "****"; any other value gets 25sp and is shown as is even when hidden.
     * Exceptions, such as a tag of another type failing the cast, are caught and printed.
     */
    private void updateAmount(boolean isHide) {
        try {
            WalletMain.Asset asset = (WalletMain.Asset)totalAssetText.getTag();

            if (asset == null || TextUtils.isEmpty(asset.getValue())) {
                return;
            }

            String value = asset.getValue();

            // 总资产字号
            if(Character.isDigit(value.charAt(0))){
                totalAssetText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            }else {
                totalAssetText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }

            // 总资产
            if(isHide && Character.isDigit(value.charAt(0))){
                totalAssetText.setText("****");
            }else {
                totalAssetText.setText(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
