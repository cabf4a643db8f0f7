/*
 * Shows a titled list of promotion entries: bind decides visibility and, when there are items,
 * rebuilds one 60dp row per ButtonVO inside the inflated container, with dividers between rows.
 * Views are looked up once in initViews, which the base constructor calls, so bind can run any
 * time after construction. Row taps go to the listener set through setWalletMainListEventListener.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;
import com.didi.payment.wallet.global.wallet.view.widget.DividerHelper;

import java.util.List;

public class WalletPromotionSectionView extends WalletBaseView<WalletModel.NoticeVO> {
    private Context context4;
    private TextView titleView;
    private LinearLayout entryContainer;

    public WalletPromotionSectionView(Context context) {
        super(context);
    }

    public WalletPromotionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletPromotionSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        context4 = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate( R.layout.wallet_global_v_promotion_section, this, true);
        titleView = (TextView) view.findViewById(R.id.tv_promotion_title);
        entryContainer = (LinearLayout) view.findViewById(R.id.ll_promotion_entry_container);
    }

    public void bind(final WalletModel.NoticeVO data) {
        // A null model, null list or empty list hides the whole section; otherwise it becomes
        // visible again even if an earlier bind hid it.
        if (data != null && data.items != null && data.items.size() > 0) {
            setVisibility(View.VISIBLE);
            titleView.setText(data.title);
            renderItems(data.items);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void renderItems(List<WalletModel.ButtonVO> items) {
        // Clearing first keeps repeated binds from stacking old rows under the new ones.
        entryContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final WalletModel.ButtonVO item = items.get(i);
            View itemView = LayoutInflater.from(context4).inflate( R.layout.wallet_global_v_promotion_section_item, null, false);
            // Each row is fixed at 60dp, converted to pixels for this context.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PaymentTextUtil.dip2px(context4, 60));
            itemView.setLayoutParams(lp);

            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_promotion_icon);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_promotion_name);
            TextView descView = (TextView) itemView.findViewById(R.id.tv_promotion_desc);

            // Empty or null icon URLs skip Glide, leaving the icon the row layout inflates with.
            if (!TextUtils.isEmpty(item.iconUrl)) {
                Glide.with(getContext()).load(item.iconUrl).into(iconView);
            }

            nameView.setText(item.name);
            // Null or empty descriptions hide that line, so only the name shows.
            if (TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.desc);
            }

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps before a listener is set are ignored; item is the final local captured
                    // for this row.
                    if (eventListener != null) {
                        eventListener.onPromotionItemClick(item);
                    }
                }
            });
            entryContainer.addView(itemView);
            // Dividers go only between rows: with three items, after rows 0 and 1, giving two.
            if (i != items.size() - 1) {
                DividerHelper.addDivider(context4, entryContainer);
            }
        }
    }
}
