/*
 * Renders the second-level wallet page with the same title, description and arrow binding as the
 * main page. Every sub-item uses one card layout with a selector background, and 6dp blank spacers
 * separate the cards. Only the first row shows an extra blank area on top. The card column is
 * rebuilt on each getView, and clicks report the row position and card index through the base
 * class listeners.
 */
package com.didi.sdk.payment.newwallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.entity.WalletListItem;
import com.didi.sdk.payment.newwallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WalletSubListAdapter extends WalletBaseListAdapter {

    public WalletSubListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener, OnItemContentClickListener contentClickListener) {
        super(context, list, listener, contentClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_list_item_wallet_secondpage, parent, false);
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

        // Both branches set visibility because rows are recycled, so a view reused below the top
        // must hide the area. This runs before the null-row return, so even a null row gets the
        // right spacing.
        if(position == 0) {
            holder.ll_module_top_empty.setVisibility(View.VISIBLE);
        } else {
            holder.ll_module_top_empty.setVisibility(View.GONE);
        }

        final WalletListItem moduleInfo = mList.get(position);
        // A null entry returns the view without binding it.
        if(moduleInfo == null) return convertView;

        holder.tv_module_name.setHtmlText(moduleInfo.moduleName);
        holder.tv_module_value.setHtmlText(moduleInfo.moduleDesc);

        // The arrow and title click appear only when the row has a URL. Otherwise the listener is
        // cleared so a recycled row does not keep an old handler.
        if (!TextUtils.isEmpty(moduleInfo.moduleUrl)) {
            holder.iv_module_value_arrow.setVisibility(View.VISIBLE);
            holder.ll_module_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemTitleClickListener != null) {
                        mItemTitleClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.iv_module_value_arrow.setVisibility(View.GONE);
            holder.ll_module_value.setOnClickListener(null);
        }

        setModuleListItems(holder.ll_module_container, moduleInfo.moduleItems, position);

        return convertView;
    }

    private void setModuleListItems(LinearLayout container, List<WalletListSubItem> moduleItems, final int position) {
        // The container is cleared first, so a null moduleItems leaves it empty.
        if(container == null) return;
        container.removeAllViews();
        if(moduleItems == null) return;
        int dataSize = moduleItems.size();
        for (int i = 0; i < dataSize; i++) {
            addCardView(container, moduleItems.get(i), position, i);

            // A spacer goes between each pair of cards whatever their template, so n cards get n -
            // 1 spacers. For example, 3 cards give card, spacer, card, spacer, card.
            if(i != dataSize - 1) {
                addLineView(container);
            }
        }
    }

    private void addCardView(ViewGroup container, WalletListSubItem subItem, final int position, final int subIndex) {
        // Inflating with a null parent drops the root's layout attributes, so addView below gives
        // the card the container's default params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.one_payment_list_item_wallet_secondpage_child, null);
        view.setBackgroundResource(R.drawable.one_payment_wallet_secondpage_subitem_bg_selector);
        // The background image and subname are not looked up here and stay null;
        // setModuleItemValue skips both.
        SubViewHolder subViewHolder = new SubViewHolder();
        subViewHolder.tv_module_item_name = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        subViewHolder.iv_module_item_icon = (ImageView) view.findViewById(R.id.iv_module_item_icon);
        subViewHolder.tv_module_item_value = (HtmlTextView) view.findViewById(R.id.tv_module_item_value);
        subViewHolder.iv_module_item_value = (ImageView) view.findViewById(R.id.iv_module_item_value);
        subViewHolder.iv_module_item_hotpoint = (ImageView) view.findViewById(R.id.iv_module_item_hotpoint);
        subViewHolder.ll_module_item_desc = (LinearLayout) view.findViewById(R.id.ll_module_item_desc);
        subViewHolder.ll_module_item_desc_1 = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_1);
        subViewHolder.tv_module_item_desc_value_1 = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_1);
        subViewHolder.iv_module_item_desc_icon_1 = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_1);
        subViewHolder.ll_module_item_desc_2 = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_2);
        subViewHolder.tv_module_item_desc_value_2 = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_2);
        subViewHolder.iv_module_item_desc_icon_2 = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_2);
        view.setTag(subViewHolder);

        // position and subIndex are captured per card, so each click reports its own row and card.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemContentClickListener != null) {
                    mItemContentClickListener.onItemClick(position, subIndex);
                }
            }
        });

        setModuleItemValue(subViewHolder, subItem);

        // Cards are added without margins, unlike on the main page.
        container.addView(view);
    }

    private void addLineView(ViewGroup container) {
        // The spacer is an uncolored 6dp gap that spans the width.
        View sublineView = new View(mContext);
        LinearLayout.LayoutParams sublineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PaymentTextUtil.dip2px(mContext, 6));
        container.addView(sublineView, sublineLP);
    }
}
