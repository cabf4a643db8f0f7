/*
 * Base ListView adapter for wallet module lists. It holds the module list and two click listeners,
 * answers count and item lookups, and supplies the shared binding for sub-item views. Subclasses
 * implement getView and inflate their own layouts into ItemHolder and SubItemHolder. They then
 * call bindSubItem, which loads images through Glide and fills the name, value, hot point and up
 * to two description rows. Holder fields a subclass leaves unset stay null, so the binding checks
 * the optional ones before use.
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
public abstract class WalletListAdapter extends BaseAdapter {

    protected Context context;

    /**
     * Stored by reference from the constructor; when it is null, getWalletItem returns null
     * instead of indexing.
     */
    protected ArrayList<WalletListItem> items;

    protected OnItemClickListener itemListener;

    protected OnSubItemClickListener subItemListener;

    public WalletListAdapter(Context context, ArrayList<WalletListItem> items, OnItemClickListener itemListener, OnSubItemClickListener subItemListener) {
        this.context = context;
        this.items = items;
        this.itemListener = itemListener;
        this.subItemListener = subItemListener;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(items);
    }

    /**
     * Returns null only when the whole list is null; an out-of-range index still throws from
     * ArrayList.get.
     */
    public WalletListItem getWalletItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public Object getItem(int position) {
        return getWalletItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    /**
     * A null view is ignored. An empty or null URL sets a null bitmap, so the view does not keep
     * an earlier image.
     */
    protected void loadImage(ImageView imgView, String imgUrl) {
        if (imgView == null) {
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(context).load(imgUrl).into(imgView);
        } else {
            imgView.setImageBitmap(null);
        }
    }

    /**
     * A null holder or sub-item skips binding. name, hotPoint and value are dereferenced without
     * checks, so every layout bound here must contain them. bgImage and icon may be absent because
     * loadImage ignores a null view.
     */
    protected void bindSubItem(SubItemHolder holder, WalletListSubItem subItem) {
        if (holder == null || subItem == null) {
            return;
        }
        // 背景图
        loadImage(holder.bgImage, subItem.bgImg);
        // name
        holder.name.setHtmlText(subItem.name);
        // icon
        loadImage(holder.icon, subItem.icon);

        // subName
        if (holder.subName != null && !TextUtils.isEmpty(subItem.subName)) {
            // When the new subName is empty, the existing text is left as it was.
            holder.subName.setHtmlText(subItem.subName);
        }

        // 热点
        if (subItem.hotPoint) {
            holder.hotPoint.setVisibility(View.VISIBLE);
        } else {
            holder.hotPoint.setVisibility(View.GONE);
        }
        // Without a value model, the text is cleared and the value icon is hidden. With one, the
        // icon shows only for a non-empty icon URL.
        if (subItem.value == null) {
            holder.value.setHtmlText("");
            if (holder.valueIcon != null) {
                holder.valueIcon.setVisibility(View.GONE);
            }
        } else {
            holder.value.setHtmlText(subItem.value.text);
            if (holder.valueIcon != null) {
                if (!TextUtils.isEmpty(subItem.value.icon)) {
                    holder.valueIcon.setVisibility(View.VISIBLE);
                    loadImage(holder.valueIcon, subItem.value.icon);
                } else {
                    holder.valueIcon.setVisibility(View.GONE);
                }
            }
        }
        // desc may be null, which hides the whole description area.
        bindValueItems(holder, subItem.desc);
    }

    /**
     * Shows at most two description rows. A null list hides the area. Only lists with exactly one
     * or two entries fill desc1 and desc2. Any other size, such as 0 or 3, leaves both null, so
     * every container stays hidden.
     */
    protected void bindValueItems(SubItemHolder holder, List<WalletListSubItem.ValueModel> valueModel) {
        if (holder == null || holder.descContainer == null) {
            return;
        }
        if (valueModel == null) { // 子item的描述信息
            holder.descContainer.setVisibility(View.GONE);
            return;
        }

        int size = valueModel.size();
        WalletListSubItem.ValueModel desc1 = null;
        WalletListSubItem.ValueModel desc2 = null;
        if (size == 1) {
            desc1 = valueModel.get(0);
        } else if (valueModel.size() == 2) {
            desc1 = valueModel.get(0);
            desc2 = valueModel.get(1);
        }

        // Everything is hidden first, so a row becomes visible only when its entry exists. A
        // recycled holder therefore keeps no stale rows.
        holder.descContainer.setVisibility(View.GONE);
        holder.desc1Container.setVisibility(View.GONE);
        holder.desc2Container.setVisibility(View.GONE);

        if (desc1 != null) { // 子item的描述信息
            holder.descContainer.setVisibility(View.VISIBLE);
            holder.desc1Container.setVisibility(View.VISIBLE);
            holder.desc1Value.setHtmlText(desc1.text);
            if (!TextUtils.isEmpty(desc1.icon)) {
                holder.desc1Icon.setVisibility(View.VISIBLE);
                loadImage(holder.desc1Icon, desc1.icon);
            } else {
                holder.desc1Icon.setVisibility(View.GONE);
            }
        }
        // A second entry also re-shows the outer container, so either row alone makes it visible.
        if (desc2 != null) {
            holder.descContainer.setVisibility(View.VISIBLE);
            holder.desc2Container.setVisibility(View.VISIBLE);
            holder.desc2Value.setHtmlText(desc2.text);
            if (!TextUtils.isEmpty(desc2.icon)) {
                holder.desc2Icon.setVisibility(View.VISIBLE);
                loadImage(holder.desc2Icon, desc2.icon);
            } else {
                holder.desc2Icon.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Subclasses call this with the module's position when the value area of a module that has a
     * URL is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Subclasses call this with the module's position and the sub-item's index inside that module.
     */
    public interface OnSubItemClickListener {
        void onSubItemClick(int pos, int subPos);
    }

    /**
     * View references for one module row, cached in the row view's tag. topEmpty is filled only by
     * layouts that contain it.
     */
    protected class ItemHolder {

        LinearLayout topEmpty;

        HtmlTextView name;

        LinearLayout valueContainer;

        HtmlTextView value;

        ImageView arrow;

        LinearLayout container;
    }

    /**
     * View references for one sub-item view. Which fields are filled depends on the layout the
     * subclass inflates.
     */
    protected class SubItemHolder {
        ImageView bgImage;

        HtmlTextView name;

        HtmlTextView subName;

        ImageView icon;

        HtmlTextView value;

        ImageView valueIcon;

        ImageView hotPoint;

        LinearLayout descContainer;

        LinearLayout desc1Container;

        LinearLayout desc2Container;

        HtmlTextView desc1Value;

        HtmlTextView desc2Value;

        ImageView desc1Icon;

        ImageView desc2Icon;
    }
}
