/*
 * Binds each module of the wallet secondary list. Each row shows the module name and description,
 * and when the module has a URL it adds an arrow and a tappable value area. A top spacer appears
 * only above the first module. Every sub-item uses one child layout with a selector background,
 * and a 6dp blank spacer separates consecutive sub-items. Sub-item views are rebuilt on each bind
 * and filled through the shared bindSubItem. Taps reach the base-class listeners with the module
 * position and the sub-item index.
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
import com.didi.sdk.payment.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WalletSecondAdapter extends WalletListAdapter {

    public WalletSecondAdapter(Context context, ArrayList<WalletListItem> items,
                               OnItemClickListener itemListener,
                               OnSubItemClickListener subItemListener) {
        super(context, items, itemListener, subItemListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;

        // A row view is inflated only when convertView is null, and its holder is kept in the tag
        // for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_payment_list_item_wallet_secondpage, viewGroup, false);

            holder = new ItemHolder();
            holder.name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            holder.value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            holder.topEmpty = (LinearLayout) convertView.findViewById(R.id.ll_module_top_empty);
            holder.valueContainer = (LinearLayout) convertView.findViewById(R.id.ll_module_value);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // This is set before the null-item check, so a recycled view moving to or from position 0
        // always gets the right spacer state.
        if (position == 0) {
            holder.topEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.topEmpty.setVisibility(View.GONE);
        }

        // A null entry returns the row with only the spacer updated, and the rest keeps its
        // recycled content.
        WalletListItem item = items.get(position);
        if (item == null) {
            return convertView;
        }

        // name
        holder.name.setHtmlText(item.moduleName);

        // value
        holder.value.setHtmlText(item.moduleDesc);

        // arrow
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            holder.arrow.setVisibility(View.VISIBLE);
            // position is captured per bind, so a recycled row reports the module it currently
            // shows.
            holder.valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.arrow.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from keeping an earlier module's click
            // target.
            holder.valueContainer.setOnClickListener(null);
        }

        // model item
        bindModuleItems(holder.container, item.moduleItems, position);

        return convertView;
    }
    /**
     * Child views are not reused; each getView rebuilds them from the module's list.
     */
    private void bindModuleItems(LinearLayout container, List<WalletListSubItem> subItems, int pos) {
        if (container == null) {
            return;
        }

        // The container is cleared first, so a null list leaves it empty.
        container.removeAllViews();
        if (subItems == null) {
            return;
        }
        int size = subItems.size();
        // Every sub-item but the last is followed by a spacer. For example, 3 items give item,
        // spacer, item, spacer, item.
        for (int i = 0; i < size; i++) {
            addSubItem(container, subItems.get(i), pos, i);
            if (i != size - 1) {
                addDivider(container);
            }
        }
    }
    /**
     * Inflating with a null parent drops the layout root's layout parameters, so addView applies
     * the container's defaults.
     */
    private void addSubItem(ViewGroup container, WalletListSubItem subItem, final int pos, final int subPos) {
        View view = LayoutInflater.from(context).inflate(R.layout.one_payment_list_item_wallet_secondpage_child, null);
        // The selector background is set in code and replaces any background from the layout.
        view.setBackgroundResource(R.drawable.one_payment_wallet_secondpage_subitem_bg_selector);

        // bgImage and subName are not looked up, so they stay null and bindSubItem skips them.
        SubItemHolder holder = new SubItemHolder();
        holder.name = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        holder.icon = (ImageView) view.findViewById(R.id.iv_module_item_icon);
        holder.value = (HtmlTextView) view.findViewById(R.id.tv_module_item_value);
        holder.valueIcon = (ImageView) view.findViewById(R.id.iv_module_item_value);
        holder.hotPoint = (ImageView) view.findViewById(R.id.iv_module_item_hotpoint);
        holder.descContainer = (LinearLayout) view.findViewById(R.id.ll_module_item_desc);
        holder.desc1Container = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_1);
        holder.desc1Value = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_1);
        holder.desc1Icon = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_1);
        holder.desc2Container = (LinearLayout) view.findViewById(R.id.ll_module_item_desc_2);
        holder.desc2Value = (HtmlTextView) view.findViewById(R.id.tv_module_item_desc_value_2);
        holder.desc2Icon = (ImageView) view.findViewById(R.id.iv_module_item_desc_icon_2);

        view.setTag(holder);

        // pos and subPos are captured per view, so each tap reports its own module and index.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击回调
                if (subItemListener != null) {
                    subItemListener.onSubItemClick(pos, subPos);
                }
            }
        });
        bindSubItem(holder, subItem);

        container.addView(view);
    }

    /**
     * Adds a blank view, full width and 6dp high with no colour set, as spacing between sub-items.
     */
    private void addDivider(ViewGroup container) {
        View v = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 6.0F));
        container.addView(v, lp);
    }

}
