/*
 * Provides the shared base for wallet list adapters, where each row is a WalletListItem holding a
 * list of WalletListSubItem cards. Subclasses supply getView and reuse the holders and helpers
 * here. setModuleItemValue fills one card's views from a sub-item, delegates its description rows
 * to setModuleItemDescValue, and loads every image through setImage. Row clicks and card clicks
 * reach the two listeners as (row) or (row, sub-item) indexes.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WalletBaseListAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * The caller's list is held by reference, so edits to it appear after notifyDataSetChanged.
     */
    protected ArrayList<WalletListItem> mList;

    /**
     * Either listener may be null, so callers must check before invoking it.
     */
    protected OnItemTitleClickListener mItemTitleClickListener;
    protected OnItemContentClickListener mItemContentClickListener;

    public interface OnItemTitleClickListener {
        void onItemClick(int pos);
    }

    public interface OnItemContentClickListener {
        /**
         * pos is the row index and subPos is the card's index within that row's moduleItems.
         */
        void onItemClick(int pos, int subPos);
    }

    public WalletBaseListAdapter(Context context, ArrayList<WalletListItem> list
            , OnItemTitleClickListener titClick
            , OnItemContentClickListener contentClick) {
        this.mContext = context;
        this.mList = list;
        mItemTitleClickListener = titClick;
        mItemContentClickListener = contentClick;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(mList);
    }

    @Override
    public WalletListItem getItem(int position) {
        // A null list yields a null item rather than throwing. A position out of range still
        // throws from ArrayList.get.
        if (mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id changes when rows shift.
        return position;
    }

    /**
     * Caches a row's child views, found once when the row is inflated and kept in the row's tag
     * for reuse.
     */
    protected class ViewHolder {
        HtmlTextView tv_module_name;
        HtmlTextView tv_module_value;
        ImageView iv_module_value_arrow;
        LinearLayout ll_module_value;
        LinearLayout ll_module_top_empty;
        LinearLayout ll_module_container;
    }

    /**
     * Caches one card's views. The setters null-check tv_module_item_subname, iv_module_item_value
     * and ll_module_item_desc, so a card layout may omit them, while the other fields are used
     * without checks.
     */
    protected class SubViewHolder {
        ImageView iv_module_main_bg;
        HtmlTextView tv_module_item_name;
        HtmlTextView tv_module_item_subname;
        ImageView iv_module_item_icon;
        HtmlTextView tv_module_item_value;
        ImageView iv_module_item_value;
        ImageView iv_module_item_hotpoint;

        LinearLayout ll_module_item_desc;

        LinearLayout ll_module_item_desc_1;
        HtmlTextView tv_module_item_desc_value_1;
        ImageView iv_module_item_desc_icon_1;

        LinearLayout ll_module_item_desc_2;
        HtmlTextView tv_module_item_desc_value_2;
        ImageView iv_module_item_desc_icon_2;
    }

    /**
     * A null view is ignored. A null or empty URL clears the bitmap so a view never keeps an older
     * image. Otherwise Glide loads the image asynchronously, bound to mContext.
     */
    protected void setImage(ImageView iv, String imageUrl) {
        if (iv == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext).load(imageUrl).into(iv);
        } else {
            iv.setImageBitmap(null);
        }
    }

    /**
     * Does nothing if either argument is null. Name, icon, background, hot point and the
     * right-hand value are set first, then the description rows.
     */
    protected void setModuleItemValue(SubViewHolder holder, WalletListSubItem item) {
        if (holder == null || item == null) {
            return;
        }

        // set item related image
        setImage(holder.iv_module_main_bg, item.bgImg);
        // set item name
        holder.tv_module_item_name.setHtmlText(item.name);
        // set item icon
        setImage(holder.iv_module_item_icon, item.icon);

        // set item subname
        if (holder.tv_module_item_subname != null && !TextUtils.isEmpty(item.subName)) {
            // An empty subName leaves whatever text the view already shows.
            holder.tv_module_item_subname.setHtmlText(item.subName);
        }

        // set item hot point
        if (item.hotPoint) {
            holder.iv_module_item_hotpoint.setVisibility(View.VISIBLE);
        } else {
            holder.iv_module_item_hotpoint.setVisibility(View.GONE);
        }

        // set right value
        if (item.value == null) {
            // With no value, the text is blanked and the value icon hidden.
            holder.tv_module_item_value.setHtmlText("");
            if (holder.iv_module_item_value != null) {
                holder.iv_module_item_value.setVisibility(View.GONE);
            }
        } else {
            // set text
            holder.tv_module_item_value.setHtmlText(item.value.text);

            if (holder.iv_module_item_value != null) {
                // set value icon
                if (!TextUtils.isEmpty(item.value.icon)) {
                    // The value icon appears only when the value carries a non-empty icon URL.
                    holder.iv_module_item_value.setVisibility(View.VISIBLE);
                    setImage(holder.iv_module_item_value, item.value.icon);
                } else {
                    holder.iv_module_item_value.setVisibility(View.GONE);
                }
            }
        }

        // set desc
        setModuleItemDescValue(holder, item.desc);
    }

    /**
     * Shows up to two description rows. Only lists of exactly one or two entries are used. A list
     * of any other size, such as zero or three entries, leaves both rows and the container hidden.
     */
    protected void setModuleItemDescValue(SubViewHolder holder,
                                          List<WalletListSubItem.ValueModel> data) {
        // A missing container means the row and icon fields below are never touched.
        if (holder == null || holder.ll_module_item_desc == null) {
            return;
        }

        if (data == null) {
            holder.ll_module_item_desc.setVisibility(View.GONE);
            return;
        }

        WalletListSubItem.ValueModel descItem1 = null;
        WalletListSubItem.ValueModel descItem2 = null;
        if (data.size() == 1) {
            descItem1 = data.get(0);
        } else if (data.size() == 2) {
            descItem1 = data.get(0);
            descItem2 = data.get(1);
        }

        // Everything is hidden first and then revealed per entry, so the container is visible only
        // if at least one entry exists. For example, one entry with an empty icon shows the
        // container and row 1, hides icon 1, and leaves row 2 gone.
        holder.ll_module_item_desc.setVisibility(View.GONE);
        holder.ll_module_item_desc_1.setVisibility(View.GONE);
        holder.ll_module_item_desc_2.setVisibility(View.GONE);

        if (descItem1 != null) {
            holder.ll_module_item_desc.setVisibility(View.VISIBLE);
            holder.ll_module_item_desc_1.setVisibility(View.VISIBLE);
            holder.tv_module_item_desc_value_1.setHtmlText(descItem1.text);
            if (!TextUtils.isEmpty(descItem1.icon)) {
                holder.iv_module_item_desc_icon_1.setVisibility(View.VISIBLE);
                setImage(holder.iv_module_item_desc_icon_1, descItem1.icon);
            } else {
                holder.iv_module_item_desc_icon_1.setVisibility(View.GONE);
            }
        }

        // The second entry is handled like the first, and it also forces the container visible.
        if (descItem2 != null) {
            holder.ll_module_item_desc.setVisibility(View.VISIBLE);
            holder.ll_module_item_desc_2.setVisibility(View.VISIBLE);
            holder.tv_module_item_desc_value_2.setHtmlText(descItem2.text);
            if (!TextUtils.isEmpty(descItem2.icon)) {
                holder.iv_module_item_desc_icon_2.setVisibility(View.VISIBLE);
                setImage(holder.iv_module_item_desc_icon_2, descItem2.icon);
            } else {
                holder.iv_module_item_desc_icon_2.setVisibility(View.GONE);
            }
        }
    }
}
