/*
 * Backs a popup list of sign types in which each row shows an option label and a check mark. A row
 * is checked when its selected field is the string "1". Tapping a row reports its index to the
 * CodeCallback, marks only that row "1" and redraws. The label size depends on whether the app
 * language is Chinese.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.CodeCallback;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.List;

public class SignTypePopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TypeList> types;
    private CodeCallback listener;
    private Activity activity;

    public SignTypePopupAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the caller's list itself, so the selection flags rewritten on tap change the caller's
     * objects too.
     */
    public void setTypes(List<TypeList> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    public void setListener(CodeCallback listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.onCreateItem(parent,  viewType);
    }


    public TypeViewHolder onCreateItem(ViewGroup parent, int viewType) {
        View signView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_sign_type_pop_list, parent, false);
        TypeViewHolder typeViewHolder = new TypeViewHolder(signView);

        return typeViewHolder;
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private TextView name;
        private ImageView checkbox;

        public TypeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            checkbox = itemView.findViewById(R.id.item_checkbox);
            root = itemView.findViewById(R.id.item_root);
            // The text size is set once per holder when it is created, using the activity passed
            // to the constructor.
            if (!isChinese(activity)) {//非中文环境使用14号字
                name.setTextSize(14);
            } else {
                name.setTextSize(18);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (types != null) && (types.size() > 0) ? types.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderInfo, final int position) {
        this.bindItem((TypeViewHolder)holderInfo, position);
    }

    public void bindItem(final TypeViewHolder holderInfo, final int position) {
        holderInfo.name.setText(types.get(position).options);
        // The check is done by calling equals on selected, so each item needs a non-null selected
        // value.
        holderInfo.checkbox.setSelected(types.get(position).selected.equals("1") ? true : false);
        // Appends a selected or not-selected suffix to the label so screen readers announce the
        // check state.
        holderInfo.name.setContentDescription(holderInfo.name.getText().toString() + (holderInfo.checkbox.isSelected() ? "已选择" : "未选择"));
        holderInfo.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is reported before the flags change. The flags are rewritten even with
                // no listener: every row becomes "0" except the tapped one, which becomes "1".
                if (listener != null) {
                    listener.onCode(position);
                }
                for (int i =0; i < types.size(); i ++) {
                    types.get(i).selected = (i == position) ? "1" : "0";
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Any language code that starts with "zh", such as zh-CN or zh-TW, counts as Chinese.
     */
    public boolean isChinese(Context context) {
        String language = AppInfoUtil.getLanguage(context);
        if (language.startsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }
}
