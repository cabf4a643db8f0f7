/*
 * Shows the second-page wallet list, one row per WalletListItem. Each row has a module name and
 * description rendered as HTML, an arrow that takes title clicks when the item has a URL, and a
 * stack of sub-item cards with 6 dp spacers between them. getView reuses the row view through a
 * ViewHolder kept in its tag, but it rebuilds the sub-item container from scratch on every bind.
 * Title clicks report the row position to the title listener, and card clicks report the row
 * position and sub-item index to the content listener.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.util.DensityUtil;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级页列表
 */
public class WalletSubListAdapter extends WalletBaseListAdapter {

    /**
     * The two listeners are forwarded unchanged; either may be null, because every click handler
     * below checks for null before calling it.
     */
    public WalletSubListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener1, OnItemContentClickListener listener2) {
        super(context, list, listener1, listener2);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated and its view lookups are cached in a holder stored as the tag. A
        // recycled row gets its holder back from that tag, so every field set below must be set in
        // both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet_secondpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            holder.ll_module_top_empty = (LinearLayout) convertView.findViewById(R.id.ll_module_top_empty);
            holder.ll_module_value = (LinearLayout) convertView.findViewById(R.id.ll_module_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the top spacer, and other rows hide it explicitly because a
        // recycled view may come from position 0.
        if (position == 0) {
            holder.ll_module_top_empty.setVisibility(View.VISIBLE);
        } else {
            holder.ll_module_top_empty.setVisibility(View.GONE);
        }

        WalletListItem item = mList.get(position);
        // A null entry stops the bind here, before any text, arrow or listener is set for this
        // position.
        if (item == null) {
            return convertView;
        }
        holder.tv_module_name.setHtmlText(item.moduleName);
        holder.tv_module_value.setHtmlText(item.moduleDesc);

        // The arrow and the click target exist only when moduleUrl is non-empty. Otherwise the
        // listener is set to null, so a recycled row never fires the title callback for the
        // position it showed before.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            holder.iv_module_value_arrow.setVisibility(View.VISIBLE);
            holder.ll_module_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemTitleClickListener != null) {
                        // position is captured as a final per bind, so the callback reports the
                        // row the view currently shows.
                        mItemTitleClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.iv_module_value_arrow.setVisibility(View.GONE);
            holder.ll_module_value.setOnClickListener(null);
        }

        setModuleListItems(holder.ll_module_container, item.moduleItems, position);
        return convertView;
    }

    /**
     * Rebuilds the card stack for one row: card, spacer, card and so on, with no spacer after the
     * last card.
     */
    private void setModuleListItems(LinearLayout ll_module_container, List<WalletListSubItem> moduleItems, final int position) {
        if (ll_module_container == null) return;
        // The recycled container is cleared first, so a null or empty sub-item list leaves no
        // child of the previous item.
        ll_module_container.removeAllViews();
        if (moduleItems == null) return;
        int dataSize = moduleItems.size();
        for (int i = 0; i < dataSize; i++) {
            addCardView(ll_module_container, moduleItems.get(i), position, i);
            // For n sub-items this adds n cards and n-1 spacers. For example, 3 items give card,
            // line, card, line, card, which is 5 children.
            if (i != dataSize - 1) {
                addLineView(ll_module_container);
            }
        }
    }

    private void addCardView(ViewGroup ll_module_container, final WalletListSubItem item, final int position, final int subPosition) {
        // Every card is inflated new, with no reuse. With a null root, the layout attributes on
        // the card's root are not applied, and addView gives the card the container's default
        // layout parameters instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet_secondpage_child, null);
        view.setBackgroundResource(R.drawable.wallet_secondpage_subitem_bg_selector);
        final SubViewHolder holder = new SubViewHolder();
        holder.tv_module_item_name = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        holder.iv_module_item_icon = (ImageView) view.findViewById(R.id.iv_module_item_icon);
        holder.tv_module_item_value = (HtmlTextView) view.findViewById(R.id.tv_module_item_value);
        holder.iv_module_item_value = (ImageView) view.findViewById(R.id.iv_module_item_value);
        holder.iv_module_item_hotpoint = (ImageView) view.findViewById(R.id.iv_module_item_hotpoint);
        holder.ll_module_item_desc = (LinearLayout) view.findViewById(R.id.ll_module_item_desc);
        holder.ll_module_item_desc_1 = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_1);
        holder.tv_module_item_desc_value_1 = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_1);
        holder.iv_module_item_desc_icon_1 = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_1);
        holder.ll_module_item_desc_2 = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_2);
        holder.tv_module_item_desc_value_2 = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_2);
        holder.iv_module_item_desc_icon_2 = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_2);
        view.setTag(holder);
        // subPosition is the index within moduleItems, which matches the card's order of addition,
        // not its child index in the container, since spacers sit in between.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemContentClickListener != null) {
                    mItemContentClickListener.onItemClick(position, subPosition);
                }
            }
        });

        // The inherited setModuleItemValue fills the card's views from the sub-item before the
        // card is attached.
        setModuleItemValue(holder, item);

        ll_module_container.addView(view);
    }

    private void addLineView(ViewGroup ll_module_container) {
        View view = new View(mContext);
        // The spacer is a blank View that only takes space. DensityUtil.dip2px turns 6 dp into its
        // pixel height, and its width fills the container.
        LinearLayout.LayoutParams sublineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 6));
        ll_module_container.addView(view, sublineLP);
    }
}
