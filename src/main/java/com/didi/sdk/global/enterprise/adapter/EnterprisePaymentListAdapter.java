/*
 * Shows a single-select list of enterprise items in a RecyclerView, each row a title plus a check
 * icon on the chosen row. setData copies the items and turns a selected id into selectedIndex;
 * every ViewHolder reads the shared items and selectedIndex when bound, and a tap moves
 * selectedIndex, redraws the rows and reports to the listener. Tapping the row already chosen
 * keeps it chosen and reports alreadySelected as true.
 */
package com.didi.sdk.global.enterprise.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.enterprise.model.data.EnterpriseItem;
import com.didi.sdk.payment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 企付列表适配器
 */

@Deprecated
public class EnterprisePaymentListAdapter extends RecyclerView.Adapter {
    private List<EnterpriseItem> items = new ArrayList<>();
    /**
     * Position of the checked row, or -1 when none is checked; being a position rather than an id,
     * it is recomputed whenever setData replaces the rows.
     */
    private int selectedIndex = -1;
    private OnSelectListener listener;

    /**
     * Finds the first item whose id equals id. With ids a, b, c: "b" breaks with idx 1, so
     * selectedIndex is 1; "x" runs idx to 3, which equals the size, so selectedIndex is reset to
     * -1. An empty list also gives -1.
     */
    private void findSelectedIndex(String id) {
        if (id == null) {
            selectedIndex = -1;
            return;
        }
        int idx = 0;
        for (EnterpriseItem item : items) {
            if (item.getId().equals(id)) {
                selectedIndex = idx;
                break;
            }
            idx++;
        }
        if (idx >= items.size()) {
            selectedIndex = -1;
        }
    }

    public void setData(List<EnterpriseItem> datas, String selectedId) {
        // A null list is ignored, leaving the current rows and selection as they were.
        if (datas != null) {
            items.clear();
            items.addAll(datas);
            findSelectedIndex(selectedId);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.one_payment_adapter_enterprise_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 用于回调方法传递数据用
     */
    public interface OnSelectListener {
        void onItemSelected(int index, EnterpriseItem item, boolean alreadySelected);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;

        private ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            checkIcon = itemView.findViewById(R.id.iv_check);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            EnterpriseItem data = items.get(position);
            title.setText(data.getTitle());
            if (selectedIndex == position) {
                checkIcon.setImageResource(R.drawable.one_payment_global_list_select);
            } else {
                // Resource 0 clears the icon; this is needed because a recycled view may still
                // show the check of an earlier row.
                checkIcon.setImageResource(0);
            }
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // True when the tapped row was already checked; then the selection stays and no redraw
            // happens.
            boolean prevStatus = selectedIndex == getAdapterPosition();
            if (!prevStatus) {
                selectedIndex = getAdapterPosition();
                // Redraws every row so the old row loses its check and the new one gains it.
                notifyDataSetChanged();
            }
            if (listener != null) {
                // Clicks during a list update (no adapter position) return early, so selectedIndex
                // is a valid position here.
                listener.onItemSelected(selectedIndex, items.get(selectedIndex), prevStatus);
            }
        }
    }
}
