/*
 * Draws each wallet home module as one ListView row: a header with name, description and an
 * optional tappable value area, and below it a container rebuilt with one inflated view per
 * sub-item. getView reuses the row's ModuleHolder through the view tag, then bindModule clears the
 * container and calls addSubItem for each entry. addSubItem picks a layout by template, binds it
 * through the inherited bindSubItem and attaches a click callback carrying both indexes. Template
 * 1 entries are separated by thin dividers, while other templates get vertical margins instead.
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
 * 钱包首页列表页面Adapter
 */
public class WalletModuleListAdapter extends WalletListBaseAdapter {

    public WalletModuleListAdapter(Context context, ArrayList<WalletListItem> items,
                                   OnModuleClickListener moduleClickListener,
                                   OnSubItemClickListener subItemClickListener) {
        super(context, items, moduleClickListener, subItemClickListener);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ModuleHolder holder;
        // A recycled row already carries its holder in the tag, so the view lookups run once per
        // row view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_mainpage, parent, false);
            holder = new ModuleHolder();
            holder.nameView = view.findViewById(R.id.tv_module_name);
            holder.valueView = view.findViewById(R.id.tv_module_value);
            holder.arrowView = view.findViewById(R.id.iv_module_value_arrow);
            holder.itemsContainer = view.findViewById(R.id.ll_module_container);
            holder.valueLayout = view.findViewById(R.id.ll_module_value);
            view.setTag(holder);
        } else {
            holder = (ModuleHolder) view.getTag();
        }

        // A null item returns the row without binding it.
        WalletListItem item = items.get(position);
        if (item == null) {
            return view;
        }

        holder.nameView.setHtmlText(item.moduleName);
        holder.valueView.setHtmlText(item.moduleDesc);
        // Only modules with a url get the arrow and a click handler; the else branch clears the
        // handler so a reused row does not keep the previous module's action.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.valueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moduleClickListener != null) {
                        // position is captured as final, so the callback reports the row it was
                        // bound for.
                        moduleClickListener.onModuleClick(position);
                    }
                }
            });
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.valueLayout.setOnClickListener(null);
        }

        bindModule(holder.itemsContainer, item.moduleItems, position);

        return view;
    }

    private void bindModule(LinearLayout itemsContainer, List<WalletListSubItem> subItems, int position) {
        // With null subItems the container is only cleared, so the row shows no sub-items.
        if (itemsContainer == null) {
            return;
        }

        // The row view may be recycled from another module, so its old sub-item views are removed
        // before new ones are added.
        itemsContainer.removeAllViews();
        if (subItems == null) {
            return;
        }
        WalletListSubItem subItem;
        int size = subItems.size();
        for (int i = 0; i < size; i++) {
            subItem = subItems.get(i);
            addSubItem(itemsContainer, subItem, position, i, size);
            // single-line items are separated by a divider
            if (subItem.template == 1 && i != size - 1) {
                addDivider(itemsContainer);
            }
        }
    }

    private void addSubItem(ViewGroup parent, WalletListSubItem subItem, final int position, final int subPosition, final int size) {
        int layoutId;
        // Templates 2 and 3 have their own layouts; 1 and any other value fall back to the first
        // child layout.
        switch (subItem.template) {
            case 2:
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_2;
                break;
            case 3:
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_3;
                break;
            default:
                layoutId = R.layout.wallet_list_item_wallet_mainpage_child_1;
                break;
        }
        // Inflating against parent without attaching gives the view layout params generated by
        // that LinearLayout, which the margin code below depends on when it casts them.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ModuleItemHolder holder = new ModuleItemHolder();
        holder.bgImage = (ImageView) view.findViewById(R.id.iv_module_main_bg);
        holder.nameView = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        holder.subNameView = (HtmlTextView) view.findViewById(R.id.tv_module_item_subname);
        holder.iconView = (ImageView) view.findViewById(R.id.iv_module_item_icon);
        holder.valueView = (HtmlTextView) view.findViewById(R.id.tv_module_item_value);
        holder.valueIconView = (ImageView) view.findViewById(R.id.iv_module_item_value);
        holder.hotPointView = (ImageView) view.findViewById(R.id.iv_module_item_hotpoint);

        holder.descLayout = (LinearLayout) view.findViewById(R.id.ll_module_item_desc);
        holder.desc1Layout = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_1);
        holder.desc1ValueView = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_1);
        holder.desc1IconView = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_1);
        holder.desc2Layout = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_2);
        holder.desc2ValueView = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_2);
        holder.desc2IconView = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_2);

        view.setTag(holder);

        // position and subPosition are captured per view, so each tap reports its own module and
        // sub-item indexes.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subItemClickListener != null) {
                    subItemClickListener.onSubItemClick(position, subPosition);
                }
            }
        });

        bindSubItem(holder, subItem);


        // Only template 1 keeps its inflated params; any other value, including unknown ones that
        // used the first layout, gets margins.
        if (subItem.template == 1) {
            parent.addView(view);
        } else {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) view.getLayoutParams();
            // First entry gets an 18dp top margin and later ones 10dp; the last gets an 18dp
            // bottom margin and others 0. For two entries that is 18/0 then 10/18; a single entry
            // gets 18/18.
            layoutParams.topMargin = subPosition == 0 ?
                    DensityUtil.dpToPx(context, 18) : DensityUtil.dpToPx(context, 10);
            layoutParams.bottomMargin = subPosition == size - 1 ?
                    DensityUtil.dpToPx(context, 18) : 0;
            parent.addView(view, layoutParams);
        }
    }

    private void addDivider(ViewGroup parent) {
        // The divider is one pixel tall, spans the width minus 16dp on each side, and is drawn in
        // a translucent black.
        View view = new View(context);
        view.setBackgroundColor(0x1a000000);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 16);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 16);
        parent.addView(view, layoutParams);
    }

}
