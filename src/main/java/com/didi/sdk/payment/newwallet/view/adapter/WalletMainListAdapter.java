/*
 * Renders the main wallet page. Each row shows a module title, a description and an optional
 * arrow, with a column of sub-item cards under it that is rebuilt on every getView. A card's
 * layout comes from its template number: 2 and 3 have their own layouts, and any other value uses
 * the first. A thin inset line follows each template-1 card except the last, while other templates
 * get vertical margins instead. Title clicks report the row position, and card clicks report the
 * row position and card index, to the listeners held by the base class.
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
public class WalletMainListAdapter extends WalletBaseListAdapter {

    public WalletMainListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener, OnItemContentClickListener contentClickListener) {
        super(context, list, listener, contentClickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder is stored in the tag; a recycled row reuses that
        // holder. ll_module_top_empty is not looked up here and stays null.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_list_item_wallet_mainpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            holder.ll_module_value = (LinearLayout) convertView.findViewById(R.id.ll_module_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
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
                        // position is captured when the row is bound, so the callback reports the
                        // row this view showed at that time.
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

    /**
     * A null moduleItems leaves the container empty.
     */
    private void setModuleListItems(LinearLayout container, List<WalletListSubItem> moduleItems, final int position) {
        if(container == null) return;
        // Cards are rebuilt on each bind, so clearing first stops recycled rows from piling up old
        // cards.
        container.removeAllViews();
        if(moduleItems == null) return;

        int dataSize = moduleItems.size();
        for (int i = 0; i < dataSize; i++) {
            WalletListSubItem subItem = moduleItems.get(i);

            addCardView(container, subItem, position, i, dataSize);

            if(subItem.template == 1) { // divider only between template-1 items
                // For example, templates [1, 1, 2] get lines after index 0 and index 1, while [1,
                // 2, 1] gets a line only after index 0 because index 2 is last.
                if(i != dataSize - 1) {
                    addLineView(container);
                }
            }
        }
    }

    private void addCardView(ViewGroup container, WalletListSubItem subItem, final int position, final int subIndex, final int subSize) {
        int layoutId;
        // Templates 2 and 3 pick their own layouts; any other value, including 1, uses the first.
        switch (subItem.template) {
            case 2:
                layoutId = R.layout.one_payment_list_item_wallet_mainpage_child_2;
                break;
            case 3:
                layoutId = R.layout.one_payment_list_item_wallet_mainpage_child_3;
                break;
            default:
                layoutId = R.layout.one_payment_list_item_wallet_mainpage_child_1;
                break;
        }
        // The container is passed as parent without attaching, so the view gets
        // LinearLayout.LayoutParams from the container, which the margin code below casts and
        // edits.
        View view = LayoutInflater.from(mContext).inflate(layoutId, container, false);

        // A fresh holder is built for every card; ids the chosen layout lacks stay null.
        SubViewHolder subViewHolder = new SubViewHolder();
        subViewHolder.iv_module_main_bg = (ImageView) view.findViewById(R.id.iv_module_main_bg);
        subViewHolder.tv_module_item_name = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        subViewHolder.tv_module_item_subname = (HtmlTextView) view.findViewById(R.id.tv_module_item_subname);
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

        if(subItem.template == 1) { // template-1 items are added without extra margins
            container.addView(view);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first card gets an 18dp top margin and later cards get 10dp, while only the last
            // card gets an 18dp bottom margin. With three cards that gives 18/0, 10/0 and 10/18,
            // and a single card gets 18/18.
            lp.topMargin = (subIndex == 0 ? PaymentTextUtil.dip2px(mContext, 18) : PaymentTextUtil.dip2px(mContext, 10));
            lp.bottomMargin = (subIndex == subSize - 1 ? PaymentTextUtil.dip2px(mContext, 18) : 0);
            container.addView(view, lp);
        }
    }

    /**
     * Adds a divider that spans the width, is inset 16dp on each side and is filled with a
     * resource color.
     */
    private void addLineView(ViewGroup container) {
        View sublineView = new View(mContext);
        sublineView.setBackgroundColor(mContext.getResources().getColor(R.color.one_payment_1A000000));
        // The height of 1 is in raw pixels, not dp.
        LinearLayout.LayoutParams sublineLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        sublineLP.leftMargin = PaymentTextUtil.dip2px(mContext, 16);
        sublineLP.rightMargin = PaymentTextUtil.dip2px(mContext, 16);
        container.addView(sublineView, sublineLP);
    }
}
