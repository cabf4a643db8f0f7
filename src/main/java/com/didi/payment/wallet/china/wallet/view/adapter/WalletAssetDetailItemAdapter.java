/*
 * Lists asset entries in a RecyclerView, each row showing a name, a value and an optional
 * description, with a switch that hides amounts behind a fixed mask. setItems fills the list and
 * setMasked flips the shared masked flag; both rebind every row, and onBindViewHolder passes the
 * current flag to AssetDetailItemViewHolder.bind. The holder stores the raw value and description
 * as view tags. bindValue and bindDesc read them back to choose between the real text and the
 * mask, along with a text size and, for the value, a color.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.DebouncedClickListener;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.fastframe.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletAssetDetailItemAdapter extends RecyclerView.Adapter {

    /**
     * Shown in place of a hidden value or description; the size helpers also test for it so masked
     * text gets the larger size.
     */
    private static String MASK_TEXT = "****";
    private List<BaseItem> items;
    private AssetDetailItemViewHolder viewHolder;
    /**
     * Read on every bind, so setting it directly instead of through setMasked only affects rows
     * bound afterwards.
     */
    public boolean masked = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public AssetDetailItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wallet_main_fragment_asset_item, parent, false);
        viewHolder = new AssetDetailItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((AssetDetailItemViewHolder) holder, position);
    }

    public void bindItemViewHolder(AssetDetailItemViewHolder holder, int position) {
        holder.bind(items.get(position), masked);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
        // Rebinding every row is what makes the new mask state appear on rows already on screen.
        notifyDataSetChanged();
    }

    public void setItems(List<BaseItem> items) {
        // Null or empty input returns early, leaving the previous rows on screen.
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>(items.size());
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public static class AssetDetailItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView descView;

        private AssetDetailItemViewHolder(View view) {
            super(view);
            itemView.setOnClickListener(new DebouncedClickListener());
            nameView = itemView.findViewById(R.id.tvName);
            valueView = itemView.findViewById(R.id.tvValue);
            descView = itemView.findViewById(R.id.tvDesc);
        }

        public void bind(BaseItem item, boolean masked) {
            // The bound item is kept as the row's tag, and the raw value and description as their
            // own views' tags, so the mask helpers redraw from the tags alone.
            itemView.setTag(item);
            nameView.setText(item.getName());

            // bindValue reads this tag, so it must be set before that call.
            valueView.setTag(item.getValue());
            bindValue(masked);

            // An empty description hides its view; otherwise the raw text is shown and kept as the
            // tag before bindDesc may swap in the mask.
            if (TextUtils.isEmpty(item.getDesc())) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setText(item.getDesc());
                descView.setTag(item.getDesc());
                descView.setVisibility(View.VISIBLE);
            }
            bindDesc(masked);
        }

        /**
         * If the value is empty the text is cleared and the default size and color are applied.
         */
        private void bindValue(boolean masked) {
            String value = ((String) valueView.getTag());
            if (!TextUtils.isEmpty(value)) {
                // Only values starting with a digit are masked: with masking on, "128.50" becomes
                // "****" in grey at 14sp, while "Open" stays visible in black at 12sp.
                if (masked && Character.isDigit(value.charAt(0))) {
                    valueView.setText(MASK_TEXT);
                    valueView.setTextSize(valueTextSize(itemView.getContext(), MASK_TEXT));
                    valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.wallet_asset_detail_item_hidden_grey));
                } else {
                    valueView.setText(value);
                    valueView.setTextSize(valueTextSize(itemView.getContext(), value));
                    valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.pay_base_black));
                }
            } else {
                valueView.setText("");
                valueView.setTextSize(valueTextSize(itemView.getContext(), value));
                valueView.setTextColor(itemView.getContext().getResources().getColor(R.color.pay_base_black));
            }
        }

        private void bindDesc(boolean masked) {
            String desc = (String) descView.getTag();
            // Unlike the value, any non-empty description is masked whatever its first character.
            if (!TextUtils.isEmpty(desc)) {
                if (masked) {
                    descView.setText(MASK_TEXT);
                    descView.setTextSize(descTextSize(itemView.getContext(), MASK_TEXT));
                } else {
                    descView.setText(desc);
                    descView.setTextSize(descTextSize(itemView.getContext(), desc));
                }
            }
        }

        /**
         * Returns 14 for empty, masked or digit-led values and 12 for other text such as a label;
         * the context argument is not consulted.
         */
        private float valueTextSize(Context context, String value) {
            if (TextUtils.isEmpty(value)) {
                return 14f;
            }
            if (value.equals(MASK_TEXT) || Character.isDigit(value.charAt(0))) {
                return 14f;
            }
            return 12f;
        }

        /**
         * Keeps descriptions two units below values: 12 for empty, masked or digit-led text, 10
         * otherwise, so "3 coupons" gets 12 and "Expires soon" gets 10.
         */
        private float descTextSize(Context context, String desc) {
            if (TextUtils.isEmpty(desc)) {
                return 12f;
            }
            if (desc.equals(MASK_TEXT) || Character.isDigit(desc.charAt(0))) {
                return 12f;
            }
            return 10f;
        }
    }
}
