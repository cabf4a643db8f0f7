/*
 * Binds one list row per wallet module. Each row is inflated once or reused, its name and
 * description are set, and its value area becomes clickable only when the module has a URL. Each
 * bind clears and rebuilds the row's card container. A card is inflated per sub-item from a layout
 * chosen by its template, filled by the base class's setModuleItemValue, and reports (row,
 * sub-item) clicks. Template-1 cards are separated by thin divider lines, while other templates
 * are spaced with vertical margins instead.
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

public class WalletMainListAdapter extends WalletBaseListAdapter {

    public WalletMainListAdapter(Context context, ArrayList<WalletListItem> list
            , OnItemTitleClickListener titClick
            , OnItemContentClickListener contentClick) {
        super(context, list, titClick, contentClick);
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder lookups run only when a new row is inflated. A reused row fetches its holder from
        // the tag.
        if (converView == null) {
            converView = LayoutInflater.from(mContext).
                    inflate(R.layout.wallet_list_item_wallet_mainpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) converView.findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) converView.findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow =
                    (ImageView) converView.findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) converView.
                    findViewById(R.id.ll_module_container);
            holder.ll_module_value = (LinearLayout) converView.
                    findViewById(R.id.ll_module_value);
            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // A null entry returns the row without rebinding it.
        WalletListItem item = mList.get(position);
        if (item == null) {
            return converView;
        }

        // set module name & value
        holder.tv_module_name.setHtmlText(item.moduleName);
        holder.tv_module_value.setHtmlText(item.moduleDesc);
        // The arrow and click handler appear only when moduleUrl is non-empty.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            holder.iv_module_value_arrow.setVisibility(View.VISIBLE);
            // The listener captures this bind's final position, so each bind installs a fresh one.
            holder.ll_module_value.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mItemTitleClickListener != null) {
                        mItemTitleClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.iv_module_value_arrow.setVisibility(View.GONE);
            // The listener is cleared so a reused row stops firing the callback of the position it
            // showed before.
            holder.ll_module_value.setOnClickListener(null);
        }

        // set moudle list items
        setModuleListItems(holder.ll_module_container, item.moduleItems, position);

        return converView;
    }

    /**
     * The container belongs to a reused row, so all its children are removed on every bind before
     * cards are added again.
     */
    private void setModuleListItems(LinearLayout layout
            , List<WalletListSubItem> data, final int pos) {
        if (layout == null) {
            return;
        }

        // Clearing happens before the null check, so a module with no sub-items ends with an empty
        // container.
        layout.removeAllViews();
        if (data == null) {
            return;
        }
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            addCardView(layout, data.get(i), pos, i, dataSize);
            // A divider follows each template-1 card except the last. Templates [1,1,2] give card,
            // line, card, line, card; templates [1,2,1] give card, line, card, card.
            if (data.get(i).template == 1
                    && i != dataSize - 1) {
                addLineView(layout);
            }
        }
    }

    /**
     * Templates 1 to 3 pick their own layout, and any other value uses the template-1 layout. The
     * margin and divider checks test template == 1, so an unknown template still gets margins and
     * no divider.
     */
    private void addCardView(ViewGroup root, WalletListSubItem item, final int pos, final int subPos
            , int size) {
        int layoutId;
        switch (item.template) {
            case 1: {
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_1;
                break;
            }
            case 2: {
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_2;
                break;
            }
            case 3: {
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_3;
                break;
            }
            default: {
                // fall back to the simple common layout
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_1;
                break;
            }
        }

        // Passing root with attachToRoot false makes the view carry LayoutParams generated by
        // root, which the cast to LinearLayout.LayoutParams below relies on.
        View view = LayoutInflater.from(mContext).inflate(layoutId, root, false);
        SubViewHolder holder = new SubViewHolder();
        holder.iv_module_main_bg = (ImageView) view.findViewById(R.id.iv_module_main_bg);
        holder.tv_module_item_name = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        holder.tv_module_item_subname = (HtmlTextView) view.findViewById(R.id.tv_module_item_subname);
        holder.iv_module_item_icon = (ImageView) view.findViewById(R.id.iv_module_item_icon);
        holder.tv_module_item_value = (HtmlTextView) view.findViewById(R.id.tv_module_item_value);
        holder.iv_module_item_value = (ImageView) view.findViewById(R.id.iv_module_item_value);
        holder.iv_module_item_hotpoint = (ImageView) view.findViewById(R.id.iv_module_item_hotpoint);

        holder.ll_module_item_desc = (LinearLayout) view
                .findViewById(R.id.ll_module_item_desc);
        holder.ll_module_item_desc_1 = (LinearLayout) view
                .findViewById(R.id.ll_module_item_desc_1);
        holder.tv_module_item_desc_value_1 = (HtmlTextView) view
                .findViewById(R.id.tv_module_item_desc_value_1);
        holder.iv_module_item_desc_icon_1 = (ImageView) view
                .findViewById(R.id.iv_module_item_desc_icon_1);
        holder.ll_module_item_desc_2 = (LinearLayout) view
                .findViewById(R.id.ll_module_item_desc_2);
        holder.tv_module_item_desc_value_2 = (HtmlTextView) view
                .findViewById(R.id.tv_module_item_desc_value_2);
        holder.iv_module_item_desc_icon_2 = (ImageView) view
                .findViewById(R.id.iv_module_item_desc_icon_2);

        view.setTag(holder);
        // Each card reports its own row and sub-item index through the content listener.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemContentClickListener != null) {
                    mItemContentClickListener.onItemClick(pos, subPos);
                }
            }
        });
        // Views are filled before the card is added to the container.
        setModuleItemValue(holder, item);

        if (item.template == 1) {
            root.addView(view);
        } else {
            LinearLayout.LayoutParams lp =
                    (LinearLayout.LayoutParams) view.getLayoutParams();
            // The first card gets a top margin of 18 and the others 10, both through dip2px. Only
            // the last card gets a bottom margin of 18. For three template-2 cards, the tops are
            // 18,10,10 and the bottoms are 0,0,18.
            lp.topMargin = subPos == 0 ? DensityUtil.dip2px(mContext, 18) :
                    DensityUtil.dip2px(mContext, 10);
            lp.bottomMargin = subPos == size - 1 ? DensityUtil.dip2px(mContext, 18) : 0;

            root.addView(view, lp);
        }
    }

    /**
     * Adds a full-width divider inset by 16 on each side through dip2px. Its color 0x1A000000 is
     * black at alpha 0x1A, about 10% opacity.
     */
    private void addLineView(ViewGroup layout) {
        View lineView = new View(mContext);
        lineView.setBackgroundColor(0x1A000000);
        LinearLayout.LayoutParams sublineLP = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        sublineLP.leftMargin = DensityUtil.dip2px(mContext, 16);
        sublineLP.rightMargin = DensityUtil.dip2px(mContext, 16);
        layout.addView(lineView, sublineLP);
    }
}
