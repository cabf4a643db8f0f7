/*
 * Binds a finance-service card of type "financial" or "borrow" in the main layout. Type and card
 * style together choose the whole card background, big for style 1 and small otherwise, and style
 * 1 also gets a pink or blue button. The value follows the wallet's hide flag unless the item opts
 * out through showEye, and colors, title mark and button are set on every bind. The bound item is
 * stored as the view's tag next to a DebouncedClickListener.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.DebouncedClickListener;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletFinanceServiceItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    private TextView titleText;
    private TextView valueText;
    private TextView descText;
    private TextView titleMarkText;
    private TextView buttonText;

    public WalletFinanceServiceItemViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tvFinanceServiceTitle);
        valueText = itemView.findViewById(R.id.tvFinanceServiceValue);
        descText = itemView.findViewById(R.id.tvFinanceServiceDesc);
        titleMarkText = itemView.findViewById(R.id.tvFinanceServiceTitleMark);
        buttonText = itemView.findViewById(R.id.tvFinanceServiceButton);

        itemView.setOnClickListener(new DebouncedClickListener());
    }

    /**
     * Looks up a color resource through the item view's context.
     */
    private int getColor(int colorResId) {
        return itemView.getContext().getResources().getColor(colorResId);
    }

    @Override
    public void bind(BaseItem item, boolean isHide) {
        itemView.setTag(item);

        // 背景  类型
        if ("financial".equalsIgnoreCase(item.getType())) {
            if (item.getCardStyle() == 1) {
               itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_finance_big);
               // Only style 1 sets the button background; in small cards the button keeps its
               // current one.
               buttonText.setBackgroundResource(R.drawable.wallet_pink_round_corner_btn_bg);
            } else {
               itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_finance_small);
            }
        } else if ("borrow".equalsIgnoreCase(item.getType())) {
            if (item.getCardStyle() == 1) {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_credit_big);
                buttonText.setBackgroundResource(R.drawable.wallet_blue_round_corner_btn_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_credit_small);
            }
        }

        // title
        titleText.setText(item.getName());

        // 数值
        String valueStr = item.getValue();

        // The value becomes "****" only when it is non-empty, starts with a digit, isHide is true
        // and showEye is not 1; e.g. "12.5%" with isHide true and showEye 0 is masked, while "Open
        // now" never is.
        if(!TextUtils.isEmpty(valueStr)
                && Character.isDigit(valueStr.charAt(0))
                && isHide
                && item.getShowEye() != 1){
            valueText.setText("****");
        }else {
            valueText.setText(valueStr);
        }

        // Digit-led values get 28sp and anything else, including an empty value, 22sp.
        if(!TextUtils.isEmpty(valueStr) && Character.isDigit(valueStr.charAt(0))){
            valueText.setTextSize(28);
        }else {
            valueText.setTextSize(22);
        }

        // 描述
        descText.setText(item.getDesc());

        // 错误状态
        if (item.getErrorState() == 1) {
            valueText.setTextColor(getColor(R.color.wallet_main_fragment_permanent_error_color));
            descText.setTextColor(getColor(R.color.wallet_main_fragment_permanent_error_color));
        } else {
            valueText.setTextColor(getColor(R.color.pay_base_black));
            descText.setTextColor(getColor(R.color.wallet_item_value));
        }

        // 标记
        if (TextUtils.isEmpty(item.getTitleMark())) {
            titleMarkText.setVisibility(View.GONE);
        } else {
            titleMarkText.setVisibility(View.VISIBLE);
            titleMarkText.setText(item.getTitleMark());
        }

        // 按钮
        if (item.getCardStyle() > 1 || TextUtils.isEmpty(item.getButtonText())) {
            buttonText.setVisibility(View.GONE);
        } else {
            buttonText.setText(item.getButtonText());
            buttonText.setVisibility(View.VISIBLE);
        }
    }
}
