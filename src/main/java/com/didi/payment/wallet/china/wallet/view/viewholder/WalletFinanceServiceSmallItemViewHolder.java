/*
 * Binds a compact finance-service entry: icon from a URL through Glide, name and description, with
 * the item stored as the view's tag for its DebouncedClickListener.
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

public class WalletFinanceServiceSmallItemViewHolder extends WalletBaseViewHolder<BaseItem> {
    private ImageView iconView;
    private TextView nameText;
    private TextView descText;

    public WalletFinanceServiceSmallItemViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.ivIcon);
        nameText = itemView.findViewById(R.id.tvName);
        descText = itemView.findViewById(R.id.tvDesc);
        itemView.setOnClickListener(new DebouncedClickListener());
    }


    @Override
    public void bind(BaseItem item, boolean isHide) {
        itemView.setTag(item);

        // With no URL the icon view keeps its earlier image; isHide is not used by this holder.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            Glide.with(itemView.getContext()).load(item.getIconUrl()).into(iconView);
        }

        nameText.setText(item.getName());

        descText.setText(item.getDesc());
    }
}
