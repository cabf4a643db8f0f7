/*
 * Turns a list of wallet modules into list rows. Each row shows a module name and description, an
 * optional clickable value area with an arrow, and a vertical stack of sub-item views. Row views
 * are recycled through a ModuleHolder kept as the view tag. The sub-item views inside a row are
 * discarded and inflated again on every bind. The value area reports the row position to the
 * module listener, and each sub-item reports the row position plus its own index to the sub-item
 * listener; both listeners are held by the base adapter.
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

public class WalletSecondPageAdapter extends WalletListBaseAdapter {
    public WalletSecondPageAdapter(Context context, ArrayList<WalletListItem> items, OnModuleClickListener moduleClickListener, OnSubItemClickListener subItemClickListener) {
        super(context, items, moduleClickListener, subItemClickListener);
    }


    /**
     * Each visible property is set on both branches below, because a recycled convertView still
     * carries the spacer state, arrow, click listener and sub-items of the row it showed before.
     * When the item at this position is null, only the spacer is updated before the row is
     * returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModuleHolder moduleHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_secondpage, parent, false);
            moduleHolder = new ModuleHolder();
            moduleHolder.nameView = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            moduleHolder.valueView = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            moduleHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            moduleHolder.itemsContainer = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            moduleHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_module_top_empty);
            moduleHolder.valueLayout = (LinearLayout) convertView.findViewById(R.id.ll_module_value);
            convertView.setTag(moduleHolder);
        } else {
            moduleHolder = (ModuleHolder) convertView.getTag();
        }
        //第一个item显示顶部空白区域
        if (position == 0) {
            moduleHolder.container.setVisibility(View.VISIBLE);
        } else {
            moduleHolder.container.setVisibility(View.GONE);
        }

        final WalletListItem item = items.get(position);
        if (item == null) {
            return convertView;
        }
        moduleHolder.nameView.setHtmlText(item.moduleName);
        moduleHolder.valueView.setHtmlText(item.moduleDesc);
        // A module is clickable only when it has a URL. The else branch clears the listener so a
        // recycled row cannot keep firing the click of an earlier module.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            moduleHolder.arrowView.setVisibility(View.VISIBLE);
            moduleHolder.valueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != moduleClickListener) {
                        // The position is the final parameter captured at bind time, and the
                        // listener is replaced on every bind, so it reports the row this view was
                        // last bound to.
                        moduleClickListener.onModuleClick(position);
                    }
                }
            });

        }else {
            moduleHolder.arrowView.setVisibility(View.GONE);
            moduleHolder.valueLayout.setOnClickListener(null);
        }
        bindSubItems(moduleHolder.itemsContainer, item.moduleItems, position);

        return convertView;
    }

    /**
     * Rebuilds the sub-item views from scratch, with a 6dp divider between items but none after
     * the last; for 3 items that gives item, divider, item, divider, item. A null list leaves
     * the container empty.
     */
    private void bindSubItems(LinearLayout layout, List<WalletListSubItem> subItems, int position) {
        if (null == layout) {
            return;
        }
        // Clearing first matters for recycled rows. Without it the old sub-items would stay and
        // the new ones would be appended after them.
        layout.removeAllViews();
        if (null != subItems) {
            int count = subItems.size();
            for (int i = 0; i < count; i++) {
                addSubItemView(layout, subItems.get(i),position, i);
                if (i != count - 1) {
                    addDivider(layout);
                }
            }
        }
    }

    private void addSubItemView(ViewGroup layout,final WalletListSubItem subItem,final int position, final int index) {
        // The view is inflated without a parent, so layout attributes on the XML root are not
        // applied. The container gives it default layout params when it is added.
        View subItemView = LayoutInflater.from(context).inflate(R.layout.wallet_list_item_wallet_secondpage_child, null);
        subItemView.setBackgroundResource(R.drawable.wallet_secondpage_subitem_bg_selector);
        ModuleItemHolder holder = new ModuleItemHolder();
        holder.nameView = (HtmlTextView) subItemView.findViewById(R.id.tv_module_item_name);
        holder.iconView = (ImageView) subItemView.findViewById(R.id.iv_module_item_icon);
        holder.valueView = (HtmlTextView) subItemView.findViewById(R.id.tv_module_item_value);
        holder.valueIconView = (ImageView) subItemView.findViewById(R.id.iv_module_item_value);
        holder.hotPointView = (ImageView) subItemView.findViewById(R.id.iv_module_item_hotpoint);
        holder.descLayout = (LinearLayout) subItemView.findViewById(R.id.ll_module_item_desc);
        holder.desc1Layout = (LinearLayout) subItemView.findViewById(R.id.ll_module_item_desc_1);
        holder.desc1ValueView = (HtmlTextView) subItemView.findViewById(R.id.tv_module_item_desc_value_1);
        holder.desc1IconView = (ImageView) subItemView.findViewById(R.id.iv_module_item_desc_icon_1);
        holder.desc2Layout = (LinearLayout) subItemView.findViewById(R.id.ll_module_item_desc_2);
        holder.desc2ValueView = (HtmlTextView) subItemView.findViewById(R.id.tv_module_item_desc_value_2);
        holder.desc2IconView = (ImageView) subItemView.findViewById(R.id.iv_module_item_desc_icon_2);
        subItemView.setTag(holder);
        // A fresh listener per sub-item captures both numbers, so the third sub-item of the second
        // row reports (1, 2).
        subItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != subItemClickListener) {
                    subItemClickListener.onSubItemClick(position, index);
                }
            }
        });
        // bindSubItem fills the holder's views from the sub-item data before the view joins the
        // container.
        bindSubItem(holder, subItem);
        layout.addView(subItemView);
    }

    /**
     * Dividers are empty views with no background, so the gap shows whatever lies behind the
     * container. The 6dp height is converted to pixels for the device density.
     */
    private void addDivider(ViewGroup layout) {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 6f));
        layout.addView(divider, params);
    }
}
