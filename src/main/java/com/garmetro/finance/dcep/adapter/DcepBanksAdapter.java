/*
 * Lists the wallets a payment can use, one row per wallet with icon, name and a selection mark,
 * and reports taps to a listener. Selection lives in each bean's defaultSelected flag, tracked
 * through mLastSelect. Which mark a row shows depends on lastPayWalletId: when it is set, rows
 * match it against bindedWalletId, otherwise they follow defaultSelected.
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
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;
import com.garmetro.finance.dcep.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class DcepBanksAdapter extends BaseAdapter {

    //最后一次选择支付的钱包
    private String lastPayWalletId;

    public interface ISelectBankListener {

        void selectBank(DcepOrderInfo.PayWalletInfoInfoBean bank);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private ISelectBankListener mSelectBankListener;
    private List<DcepOrderInfo.PayWalletInfoInfoBean> mData = new ArrayList<>();
    private DcepOrderInfo.PayWalletInfoInfoBean mLastSelect;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener a tap is ignored entirely, so the selection does not move either.
            if (mSelectBankListener == null) return;
            DcepOrderInfo.PayWalletInfoInfoBean bank = (DcepOrderInfo.PayWalletInfoInfoBean) v.getTag(R.id.dcep_bank);
            if (bank.defaultSelected == 0) {
                bank.defaultSelected = 1;
            }
            // The first pick only records the bean without a refresh; a switch to another bean
            // clears the old flag and redraws all rows, and tapping the selected bean again just
            // reports it.
            if (mLastSelect == null) {
                mLastSelect = bank;
            } else if (mLastSelect != bank) {
                mLastSelect.defaultSelected = 0;
                mLastSelect = bank;
                notifyDataSetChanged();
            }
            mSelectBankListener.selectBank(bank);
        }
    };

    public DcepBanksAdapter(List<DcepOrderInfo.PayWalletInfoInfoBean> list, Context context,String lastPayWalletId) {
        this.lastPayWalletId = lastPayWalletId;
        // The rows are copied into a new list, so later changes to the caller's list do not show
        // here, but the beans are shared and their flags change in place.
        if (list != null) mData.addAll(list);
        mContext = context;
        mInflater = LayoutInflater.from(context);

        // Only the first bean flagged 1 becomes the current selection; other flagged beans keep
        // their flag, since a tap clears only this one.
        for (DcepOrderInfo.PayWalletInfoInfoBean bank : mData) {
            if (bank.defaultSelected == 1) {
                mLastSelect = bank;
                break;
            }
        }
    }

    public void setBankListener(ISelectBankListener listener) {
        mSelectBankListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DcepOrderInfo.PayWalletInfoInfoBean item = mData.get(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dcep_pay_method_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_imageView);
            holder.name = (TextView) convertView.findViewById(R.id.bank_textView);
            holder.select = (ImageView) convertView.findViewById(R.id.select_iamgeView);
            convertView.setTag(holder);
            // The listener is attached only when a row is inflated; recycled rows keep it, and the
            // bean tag set at the end of each bind tells it which wallet was tapped.
            convertView.setOnClickListener(mClickListener);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GlideUtil.load(mContext, item.icon, holder.icon, R.mipmap.dcep_pay_icon);
        holder.name.setText(item.walletName);
        //最后的支付方式
        if(TextUtils.isEmpty(lastPayWalletId )){
            holder.select.setImageResource(item.defaultSelected == 1 ? R.mipmap.dcep_bank_selected_icon : R.mipmap.dcep_bank_normal_icon);
        }else{
            // With lastPayWalletId set, only it decides the mark, so taps change defaultSelected
            // and call the listener but leave the marks where they were.
            holder.select.setImageResource(lastPayWalletId.equals(item.bindedWalletId) ? R.mipmap.dcep_bank_selected_icon : R.mipmap.dcep_bank_normal_icon);
        }
        convertView.setTag(R.id.dcep_bank, item);
        return convertView;
    }

    static class ViewHolder {

        ImageView icon;
        TextView name;
        ImageView select;
    }

}
