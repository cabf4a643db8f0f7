/*
 * Base ListView adapter for wallet module lists, where each row is a WalletListItem and subclasses
 * supply getView and the row layouts. It holds the row list, the context and two click listeners
 * that subclasses wire to row titles and sub-item cards. Its binding helpers fill a SubViewHolder
 * from a WalletListSubItem: setModuleItemValue binds the name, icons, hot point and value, then
 * passes the desc list to setModuleItemDescValue, which fills at most two description lines.
 * Images load through Glide when a URL is present; otherwise the image is cleared.
 */
package com.didi.sdk.payment.newwallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.newwallet.entity.WalletListItem;
import com.didi.sdk.payment.newwallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class WalletBaseListAdapter extends BaseAdapter {

    /**
     * Assigned straight from the constructor argument and not copied, so the caller's later edits
     * show once the adapter is notified.
     */
    protected ArrayList<WalletListItem> mList;
    protected Context mContext;

    /**
     * Gets the row position when a row's title area is clicked; may be null, and subclasses check
     * before calling.
     */
    protected WalletBaseListAdapter.OnItemTitleClickListener mItemTitleClickListener;
    /**
     * Gets the row position and the sub-item index when a card is clicked; may be null, and
     * subclasses check before calling.
     */
    protected WalletBaseListAdapter.OnItemContentClickListener mItemContentClickListener;

    public WalletBaseListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener, OnItemContentClickListener contentClickListener) {
        this.mContext = context;
        this.mList = list;

        this.mItemTitleClickListener = listener;
        this.mItemContentClickListener = contentClickListener;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(mList);
    }

    @Override
    public WalletListItem getItem(int i) {
        // A null list yields null, while an index outside the list throws from ArrayList.get.
        if(mList != null) {
            return mList.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions rather than items.
        return i;
    }

    /**
     * A null ImageView is ignored, so holders whose layout lacks a given image view can still be
     * passed in.
     */
    protected void setImage(ImageView imageView, String url) {
        if (imageView == null) return;
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(imageView);
        } else {
            // An empty URL clears the view, so it never keeps a picture from an earlier binding.
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Row-level views are cached in the row's tag so a recycled row skips findViewById;
     * ll_module_top_empty is looked up only by the sub-page adapter.
     */
    protected class ViewHolder {
        HtmlTextView tv_module_name;
        HtmlTextView tv_module_value;
        ImageView iv_module_value_arrow;
        LinearLayout ll_module_container;
        LinearLayout ll_module_top_empty;
        LinearLayout ll_module_value;
    }

    /**
     * Views of one sub-item card. Views that a layout lacks stay null, which is why subname, the
     * value image and the desc block are null-checked below.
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

    protected void setModuleItemValue(SubViewHolder subViewHolder, WalletListSubItem moduleItem) {
        // A null holder or item is skipped without binding.
        if(subViewHolder == null || moduleItem == null) return;

        setImage(subViewHolder.iv_module_main_bg, moduleItem.bgImg);

        // The name, value text and hot point views are used without null checks, so every card
        // layout must contain them.
        subViewHolder.tv_module_item_name.setHtmlText(moduleItem.name);
        setImage(subViewHolder.iv_module_item_icon, moduleItem.icon);
        if(subViewHolder.tv_module_item_subname != null) {
            // An empty subName skips the update, so the view keeps whatever text it already had.
            if(!TextUtils.isEmpty(moduleItem.subName)) {
                subViewHolder.tv_module_item_subname.setHtmlText(moduleItem.subName);
            }
        }

        if(moduleItem.hotPoint) {
            subViewHolder.iv_module_item_hotpoint.setVisibility(View.VISIBLE);
        } else {
            subViewHolder.iv_module_item_hotpoint.setVisibility(View.GONE);
        }

        // A missing value clears the text and hides the value icon.
        if(moduleItem.value == null) {
            subViewHolder.tv_module_item_value.setHtmlText("");
            if(subViewHolder.iv_module_item_value != null) {
                subViewHolder.iv_module_item_value.setVisibility(View.GONE);
            }
        } else {
            subViewHolder.tv_module_item_value.setHtmlText(moduleItem.value.text);
            if(subViewHolder.iv_module_item_value != null) {
                // The value icon shows only when its URL is non-empty.
                if(!TextUtils.isEmpty(moduleItem.value.icon)) {
                    subViewHolder.iv_module_item_value.setVisibility(View.VISIBLE);
                    setImage(subViewHolder.iv_module_item_value, moduleItem.value.icon);
                } else {
                    subViewHolder.iv_module_item_value.setVisibility(View.GONE);
                }
            }
        }

        setModuleItemDescValue(subViewHolder, moduleItem.desc);
    }

    protected void setModuleItemDescValue(SubViewHolder subViewHolder, List<WalletListSubItem.ValueModel> desc_values) {
        // A layout without the desc block needs no description binding.
        if(subViewHolder == null || subViewHolder.ll_module_item_desc == null) return;
        if(desc_values == null) {
            subViewHolder.ll_module_item_desc.setVisibility(View.GONE);
        } else {
            WalletListSubItem.ValueModel desc_1 = null;
            WalletListSubItem.ValueModel desc_2 = null;
            // Only lists of exactly one or two entries fill the slots. An empty list or one with
            // three entries leaves both slots null, so the whole block stays hidden.
            if(desc_values.size() == 1) {
                desc_1 = desc_values.get(0);
            } else if(desc_values.size() == 2) {
                desc_1 = desc_values.get(0);
                desc_2 = desc_values.get(1);
            }
            subViewHolder.ll_module_item_desc.setVisibility(View.GONE);
            subViewHolder.ll_module_item_desc_1.setVisibility(View.GONE);
            subViewHolder.ll_module_item_desc_2.setVisibility(View.GONE);

            if(desc_1 != null) {
                subViewHolder.ll_module_item_desc.setVisibility(View.VISIBLE);
                subViewHolder.ll_module_item_desc_1.setVisibility(View.VISIBLE);
                subViewHolder.tv_module_item_desc_value_1.setHtmlText(desc_1.text);

                // Each line's icon shows only when its URL is non-empty.
                if(!TextUtils.isEmpty(desc_1.icon)) {
                    subViewHolder.iv_module_item_desc_icon_1.setVisibility(View.VISIBLE);
                    setImage(subViewHolder.iv_module_item_desc_icon_1, desc_1.icon);
                } else {
                    subViewHolder.iv_module_item_desc_icon_1.setVisibility(View.GONE);
                }
            }

            if(desc_2 != null) {
                subViewHolder.ll_module_item_desc.setVisibility(View.VISIBLE);
                subViewHolder.ll_module_item_desc_2.setVisibility(View.VISIBLE);
                subViewHolder.tv_module_item_desc_value_2.setHtmlText(desc_2.text);

                if(!TextUtils.isEmpty(desc_2.icon)) {
                    subViewHolder.iv_module_item_desc_icon_2.setVisibility(View.VISIBLE);
                    setImage(subViewHolder.iv_module_item_desc_icon_2, desc_2.icon);
                } else {
                    subViewHolder.iv_module_item_desc_icon_2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives the row position.
     */
    public interface OnItemTitleClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the row position and the index of the card inside that row.
     */
    public interface OnItemContentClickListener {
        void onItemClick(int position, int subPosition);
    }
}
