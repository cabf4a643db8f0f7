/*
 * Binds one discount entry in the wallet list from a BaseItem: icon, name, value text and a red
 * dot. The icon is loaded with Glide from the item's URL when there is one; otherwise a bundled
 * drawable is picked by the item type.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.DebouncedClickListener;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

/**
 * 折扣item ViewHolder
 */
public class WalletDiscountItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    private ImageView iconView;
    private TextView nameText;
    private TextView valueText;
    private ImageView redCircleView;

    public WalletDiscountItemViewHolder(View itemView) {
        super(itemView);

        iconView = itemView.findViewById(R.id.ivIcon);
        nameText = itemView.findViewById(R.id.tvName);
        valueText = itemView.findViewById(R.id.tvValue);
        redCircleView = itemView.findViewById(R.id.tvRedCircle);

        // The override only calls the superclass, so clicks behave as a plain
        // DebouncedClickListener.
        itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    @Override
    public void bind(BaseItem item, boolean isHide) {
        // The item is kept as the view's tag, and isHide is not consulted here, so values are
        // never masked.
        itemView.setTag(item);

        // icon
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Glide.with(itemView.getContext()).load(item.getIconUrl()).into(iconView);
        } else {
            // getType must not be null on this path, since a switch on a null String throws; a
            // type matching no case leaves whatever image the view already had.
            switch (item.getType()) {
                case "coupon":
                    iconView.setImageResource(R.drawable.wallet_main_fragment_icon_coupon);
                    break;

                case "discountMoney":
                    iconView.setImageResource(R.drawable.wallet_main_fragment_icon_taxi_money);
                    break;

                case "card":
                    iconView.setImageResource(R.drawable.wallet_main_fragment_icon_travel_card);
                    break;

                case "score":
                    iconView.setImageResource(R.drawable.wallet_main_fragment_icon_integral);
                    break;
                default:
                    break;
            }
        }

        // name
        nameText.setText(item.getName());

        // 内容文字
        valueText.setText(item.getValue());

        // 小红点
        if (item.isShowRedDot()){
            redCircleView.setVisibility(View.VISIBLE);
        } else {
            redCircleView.setVisibility(View.GONE);
        }
    }
}
