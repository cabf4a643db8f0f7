/*
 * Shows a single-choice list of family payment methods, each with a name, a Glide-loaded icon and
 * a check mark driven by the item's isSelect flag. Tapping a row makes it the only selected item,
 * redraws the list and hands that item to the FamilySignInfoCallback.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.FamilySignInfoCallback;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;

import java.util.ArrayList;
import java.util.List;

public class SignPayMethodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private RequestManager requestManager;
    private List<FamilySignInfo> items = new ArrayList<>();
    private FamilySignInfoCallback listener;

    public SignPayMethodAdapter(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the isSelect changes made on tap show
     * up in the caller's objects. Null is allowed and gives zero rows.
     */
    public void update(List<FamilySignInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(FamilySignInfoCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.onCreateItem(parent,  viewType);
    }


    public PayMethodViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View signView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_activity_sign_method_item, parent, false);
        PayMethodViewHolder payMethodViewHolder = new PayMethodViewHolder(signView);

        return payMethodViewHolder;
    }

    class PayMethodViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private ImageView icon;
        private TextView title;
        private ImageView checkbox;

        public PayMethodViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.wallet_paymethod_item);
            icon = itemView.findViewById(R.id.wallet_paymethod_item_icon);
            title = itemView.findViewById(R.id.wallet_paymethod_item_title);
            checkbox = itemView.findViewById(R.id.wallet_paymethod_item_checkbox);
        }
    }

    @Override
    public int getItemCount() {
        return (items != null) && (items.size() > 0) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderInfo, final int position) {
        // The cast holds because onCreateViewHolder only creates PayMethodViewHolder instances.
        this.bindItem((PayMethodViewHolder)holderInfo, position);
    }

    public void bindItem(final PayMethodViewHolder holderInfo, final int position) {
        final FamilySignInfo info = items.get(position);
        holderInfo.title.setText(info.channelName);
        requestManager.load(info.icon).into(holderInfo.icon);
        holderInfo.checkbox.setSelected(info.isSelect);

        holderInfo.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only when a listener is set. The loop clears isSelect on
                // every other item so exactly one stays selected: tapping position 2 of 4 leaves
                // only index 2 true. notifyDataSetChanged redraws every check mark before the
                // callback receives the chosen item.
                if (listener != null) {
                    for (int i =0; i < items.size(); i ++) {
                        if (position == i) {
                            items.get(i).isSelect = true;
                        }else {
                            items.get(i).isSelect = false;
                        }
                    }
                    notifyDataSetChanged();
                    listener.onFamilySignInfo(items.get(position));
                }

            }
        });
    }
}
