/*
 * Base for ListView adapters on the wallet home page, holding the list of WalletListItem modules,
 * the context and two click callbacks that subclasses wire to views. It supplies counting and
 * lookup over that list, plus shared binding helpers. bindSubItem fills a ModuleItemHolder from
 * one WalletListSubItem, loading images through loadImage and handing the description entries to
 * bindValues. Subclasses implement getView and build the holders, leaving null any view their
 * layout lacks; the helpers check only the optional views.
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
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包首页列表页面Adapter基础类
 */
public abstract class WalletListBaseAdapter extends BaseAdapter {

    protected Context context;
    /**
     * The caller's list is stored as given, not copied, so edits to it show once the adapter is
     * told its data changed.
     */
    protected ArrayList<WalletListItem> items;
    protected OnModuleClickListener moduleClickListener;
    protected OnSubItemClickListener subItemClickListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }

    public WalletListBaseAdapter(Context context, ArrayList<WalletListItem> items,
                                 OnModuleClickListener moduleClickListener,
                                 OnSubItemClickListener subItemClickListener) {
        this.context = context;
        this.items = items;
        this.moduleClickListener = moduleClickListener;
        this.subItemClickListener = subItemClickListener;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    public WalletListItem getItemAt(int position) {
        // A null list yields null instead of throwing; a position outside a present list still
        // throws from ArrayList.get.
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    /**
     * A null view is skipped, an empty url clears whatever image the view held, and any other url
     * is loaded by Glide into the view.
     */
    protected void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    protected void bindSubItem(ModuleItemHolder holder, WalletListSubItem item) {
        // Name, hot point and value views are used without null checks, so every sub-item layout
        // must provide them; background and icon views go through loadImage, which tolerates null.
        if (holder == null || item == null) {
            return;
        }

        loadImage(holder.bgImage, item.bgImg);

        holder.nameView.setHtmlText(item.name);
        loadImage(holder.iconView, item.icon);

        // The sub-name view is optional and written only for non-empty text, so an empty sub-name
        // leaves the view's existing text.
        if (holder.subNameView != null && !TextUtils.isEmpty(item.subName)) {
            holder.subNameView.setHtmlText(item.subName);
        }
        if (item.hotPoint) {
            holder.hotPointView.setVisibility(View.VISIBLE);
        } else {
            holder.hotPointView.setVisibility(View.GONE);
        }
        // A missing value clears the text and hides its icon; a present value shows its icon only
        // when it carries an icon url.
        if (item.value == null) {
            holder.valueView.setHtmlText("");
            if (holder.valueIconView != null) {
                holder.valueIconView.setVisibility(View.GONE);
            }
        } else {
            holder.valueView.setHtmlText(item.value.text);
            if (holder.valueIconView != null) {
                if (!TextUtils.isEmpty(item.value.icon)) {
                    holder.valueIconView.setVisibility(View.VISIBLE);
                    loadImage(holder.valueIconView, item.value.icon);
                } else {
                    holder.valueIconView.setVisibility(View.GONE);
                }
            }
        }

        bindValues(holder, item.desc);
    }

    protected void bindValues(ModuleItemHolder holder, List<WalletListSubItem.ValueModel> values) {
        // A layout without the description area skips this step entirely.
        if (holder == null || holder.descLayout == null) {
            return;
        }

        // A null list hides the whole description area.
        if (values == null) {
            holder.descLayout.setVisibility(View.GONE);
            return;
        }

        WalletListSubItem.ValueModel value1 = null;
        WalletListSubItem.ValueModel value2 = null;

        // Only lists of one or two entries are shown; any other size, for example three, leaves
        // both slots unset, so the reset below hides the whole area.
        if (values.size() == 1) {
            value1 = values.get(0);
        } else if (values.size() == 2) {
            value1 = values.get(0);
            value2 = values.get(1);
        }

        // Everything is hidden first so each filled slot turns its own parts and the shared area
        // back on; one entry shows the area and slot one only.
        holder.descLayout.setVisibility(View.GONE);
        holder.desc1Layout.setVisibility(View.GONE);
        holder.desc2Layout.setVisibility(View.GONE);

        if (value1 != null) {
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.desc1Layout.setVisibility(View.VISIBLE);
            holder.desc1ValueView.setHtmlText(value1.text);
            if (!TextUtils.isEmpty(value1.icon)) {
                holder.desc1IconView.setVisibility(View.VISIBLE);
                loadImage(holder.desc1IconView, value1.icon);
            } else {
                holder.desc1IconView.setVisibility(View.GONE);
            }
        }
        if (value2 != null) {
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.desc2Layout.setVisibility(View.VISIBLE);
            holder.desc2ValueView.setHtmlText(value2.text);
            if (!TextUtils.isEmpty(value2.icon)) {
                holder.desc2IconView.setVisibility(View.VISIBLE);
                loadImage(holder.desc2IconView, value2.icon);
            } else {
                holder.desc2IconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views of one module row, kept in the row view's tag by the subclass.
     */
    protected class ModuleHolder {
        LinearLayout container;
        HtmlTextView nameView;
        HtmlTextView valueView;
        LinearLayout valueLayout;
        ImageView arrowView;
        LinearLayout itemsContainer;
    }

    /**
     * Views of one sub-item inside a module; fields stay null where a template's layout lacks that
     * view.
     */
    protected class ModuleItemHolder {
        ImageView bgImage;
        HtmlTextView nameView;
        HtmlTextView subNameView;
        ImageView iconView;
        HtmlTextView valueView;
        ImageView valueIconView;
        ImageView hotPointView;

        LinearLayout descLayout;
        LinearLayout desc1Layout;
        HtmlTextView desc1ValueView;
        ImageView desc1IconView;
        LinearLayout desc2Layout;
        HtmlTextView desc2ValueView;
        ImageView desc2IconView;
    }

    public interface OnModuleClickListener {
        /**
         * position is the module's index in the list.
         */
        void onModuleClick(int position);
    }

    public interface OnSubItemClickListener {
        /**
         * subPosition is the sub-item's index within the module at position.
         */
        void onSubItemClick(int position, int subPosition);
    }
}
