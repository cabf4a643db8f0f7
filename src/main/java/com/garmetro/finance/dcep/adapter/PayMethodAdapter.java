/*
 * Shows the order's payment wallets as list rows, each with an icon, a name and a check mark, and
 * reports a tapped wallet to a listener. The selection lives in each wallet's defaultSelected
 * flag. The adapter keeps the one flagged wallet in selectedWallet, so a tap can clear the old
 * flag and set the new one. getView stores the row's wallet as a view tag, and the shared click
 * listener reads it back from there. When a wallet id is passed to the constructor, rows draw
 * their check mark by matching that id instead of reading the flag.
 */
package com.garmetro.finance.dcep.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.util.GlideUtil;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

    /**
     * Holds the adapter's own copy of the caller's entries, so adding to or removing from the
     * caller's list later does not change the rows shown.
     */
    private List<DcepOrderInfo.PayWalletInfoInfoBean> walletList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnWalletSelectedListener listener;
    private DcepOrderInfo.PayWalletInfoInfoBean selectedWallet; // 默认选中的有默认标识的银行卡/钱包
    /**
     * Chooses how check marks are drawn. When it is empty the defaultSelected flag decides;
     * otherwise only the row whose bindedWalletId equals it is marked.
     */
    private String selectedWalletId;
    /**
     * One listener is shared by every row. It finds the tapped wallet through the R.id.dcep_bank
     * tag that getView sets on each bind.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener == null) return;
            DcepOrderInfo.PayWalletInfoInfoBean wallet
                    = (DcepOrderInfo.PayWalletInfoInfoBean) v.getTag(R.id.dcep_bank);
            if (wallet.defaultSelected == 0) {
                wallet.defaultSelected = 1;
            }
            // The first tap with nothing tracked only records the wallet and does not redraw the
            // rows. Tapping the wallet already tracked changes nothing here, but the listener is
            // still called.
            if (selectedWallet == null) {
                selectedWallet = wallet;
            } else if (selectedWallet != wallet) {
                // 之前选中的和目前的不是同一个bean，则将之前的默认标识更新为0
                selectedWallet.defaultSelected = 0;
                selectedWallet = wallet;
                notifyDataSetChanged();
            }
            listener.onWalletSelected(wallet);
        }
    };

    /**
     * A null list gives an empty adapter. If several wallets carry defaultSelected == 1, only the
     * first is tracked, so a later tap clears the flag on that one alone.
     */
    public PayMethodAdapter(List<DcepOrderInfo.PayWalletInfoInfoBean> list, Context context, String walletId) {
        this.selectedWalletId = walletId;
        if (list != null) {
            walletList.addAll(list);
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        for (DcepOrderInfo.PayWalletInfoInfoBean walletInfoInfoBean : walletList) {
            if (walletInfoInfoBean.defaultSelected == 1) {
                selectedWallet = walletInfoInfoBean;
                break;
            }
        }
    }

    public void setOnWalletSelectedListener(OnWalletSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return walletList.size();
    }

    @Override
    public Object getItem(int position) {
        return walletList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the row positions, so an id stays with a position and not with a wallet.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DcepOrderInfo.PayWalletInfoInfoBean wallet = walletList.get(position);
        ViewHolder viewHolder;

        // A recycled row keeps its ViewHolder and its click listener. Only the content and the
        // wallet tag are refreshed below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dcep_pay_method_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = convertView.findViewById(R.id.icon_imageView);
            viewHolder.name = convertView.findViewById(R.id.bank_textView);
            viewHolder.select = convertView.findViewById(R.id.select_iamgeView);
            convertView.setTag(viewHolder);

            convertView.setOnClickListener(clickListener);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GlideUtil.load(context, wallet.icon, viewHolder.icon, R.mipmap.dcep_pay_icon);
        viewHolder.name.setText(wallet.walletName);
        // For example, with selectedWalletId "" a row whose flag is 1 gets the selected icon. With
        // a non-empty id, only the row whose bindedWalletId matches gets it, whatever its flag is.
        if (TextUtils.isEmpty(selectedWalletId)) {
            viewHolder.select.setImageResource(wallet.defaultSelected == 1
                    ? R.mipmap.dcep_bank_selected_icon : R.mipmap.dcep_bank_normal_icon);
        } else {
            if (selectedWalletId.equals(wallet.bindedWalletId)) {
                viewHolder.select.setImageResource(R.mipmap.dcep_bank_selected_icon);
            } else {
                viewHolder.select.setImageResource(R.mipmap.dcep_bank_normal_icon);
            }
        }
        convertView.setTag(R.id.dcep_bank, wallet);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        ImageView select;
        TextView name;
    }

    public interface OnWalletSelectedListener {
        void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean wallet);
    }
}
