/*
 * Binds each module of the wallet home list. Each row shows the module name and description, and
 * when the module has a URL it adds an arrow and a tappable value area. The module's sub-items are
 * rebuilt inside the row on every bind. Each is inflated from one of three templates and bound
 * through the shared bindSubItem. A one-pixel inset divider follows each template 1 sub-item
 * except the last, and other templates get vertical margins instead. Taps reach the base-class
 * listeners with the module position and the sub-item index.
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
public class WalletMainAdapter extends WalletListAdapter {

    public WalletMainAdapter(Context context, ArrayList<WalletListItem> items,
                             OnItemClickListener itemListener,
                             OnSubItemClickListener subItemListener) {
        super(context, items, itemListener, subItemListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ItemHolder holder;

        // A row view is inflated only when convertView is null, and its holder is kept in the tag
        // so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.one_payment_list_item_wallet_mainpage, viewGroup, false);

            holder = new ItemHolder();
            holder.name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            holder.value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            holder.valueContainer = (LinearLayout) convertView.findViewById(R.id.ll_module_value);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // items is indexed directly, so getView expects a non-null list. A null entry returns the
        // row unchanged, keeping whatever the recycled view showed before.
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
            // position is final and captured, so the listener reports the module this bind was
            // for; a later bind replaces it.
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
            // Clearing the listener stops a recycled row from keeping the click target of an
            // earlier module that had a URL.
            holder.valueContainer.setOnClickListener(null);
        }

        // model item
        bindModuleItems(holder.container, item.moduleItems, position);

        return convertView;
    }

    /**
     * Child views are not recycled. The container is emptied and refilled on each getView, so a
     * null or empty list leaves it empty.
     */
    private void bindModuleItems(LinearLayout container, List<WalletListSubItem> subItems, int pos) {
        if (container == null) {
            return;
        }

        container.removeAllViews();
        if (subItems == null) {
            return;
        }
        int size = subItems.size();
        WalletListSubItem subItem;
        for (int i = 0; i < subItems.size(); i++) {
            subItem = subItems.get(i);
            addSubItem(container, subItem, pos, i, size);
            // For example, templates [1, 1, 2] put dividers after index 0 and index 1, since 1 is
            // not the last of 3, and none after index 2. Entries must be non-null because
            // addSubItem reads subItem.template first.
            if (subItem.template == 1 && i != size - 1) {
                addDivider(container);
            }
        }
    }

    private void addSubItem(ViewGroup container, WalletListSubItem subItem, final int pos, final int subPos, int size) {
        // A template other than 1, 2 or 3 falls back to the template 1 layout. The later template
        // == 1 checks still treat it as non-1, so it gets margins and no divider.
        int resId = R.layout.one_payment_list_item_wallet_mainpage_child_1;
        switch (subItem.template) {
            case 1:
                resId = R.layout.one_payment_list_item_wallet_mainpage_child_1;
                break;
            case 2:
                resId = R.layout.one_payment_list_item_wallet_mainpage_child_2;
                break;
            case 3:
                resId = R.layout.one_payment_list_item_wallet_mainpage_child_3;
                break;
            default:
                break;
        }

        // Passing the container as parent with attachToRoot false gives the view
        // LinearLayout.LayoutParams from the layout, which the margin code below casts and edits.
        View view = LayoutInflater.from(context).inflate(resId, container, false);

        SubItemHolder holder = new SubItemHolder();
        holder.bgImage = (ImageView) view.findViewById(R.id.iv_module_main_bg);
        holder.name = (HtmlTextView) view.findViewById(R.id.tv_module_item_name);
        holder.subName = (HtmlTextView) view.findViewById(R.id.tv_module_item_subname);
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

        // pos and subPos are captured per view, which is safe because the views are rebuilt on
        // each bind.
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
        // Template 1 keeps the layout's own params. The others get an 18dp top margin when first
        // and 10dp otherwise, plus an 18dp bottom margin only when last. For example, three
        // template 2 items get top margins of 18/10/10 and bottom margins of 0/0/18 dp.
        if (subItem.template == 1) {
            container.addView(view);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = subPos == 0 ? DensityUtils.dpToPx(context, 18.0F) : DensityUtils.dpToPx(context, 10.0F);
            lp.bottomMargin = subPos == size - 1 ? DensityUtils.dpToPx(context, 18.0F) : 0;
            container.addView(view, lp);
        }
    }

    private void addDivider(ViewGroup container) {
        View v = new View(context);
        v.setBackgroundColor(context.getResources().getColor(R.color.one_payment_1A000000));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        lp.leftMargin = DensityUtils.dpToPx(context, 16.0F);
        lp.rightMargin = DensityUtils.dpToPx(context, 16.0F);
        container.addView(v, lp);
    }

}
