/*
 * Builds the rows of the auto-pay channel list from PriorityItem data. Each row shows an icon and
 * name chosen by the channel id in sortOrder, plus a status line set from the pinned and top
 * flags. Row clicks go first to the base binder, then to the one ItemClickListener set through
 * setOnItemClickListener. AutoPayListFragment sets that listener and uses the same flags to choose
 * between the sign page and the settings dialog.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavinex.blackhorse.data.ranking.PriorityItem;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

/**
 * 自动支付的适配器
 */
public class AutoPayMethodAdapter extends AbsRecyclerAdapter<AbsViewBinder<PriorityItem>, PriorityItem> {

    /**
     * Null until setOnItemClickListener is called; clicks made before then go only to the base
     * binder.
     */
    private ItemClickListener listener;

    public AutoPayMethodAdapter(Context context) {
        super(context);
    }

    @Override
    protected AbsViewBinder<PriorityItem> createViewBinder(View view, int viewType) {
        return new AutoPayMethodViewHolder(view);
    }

    @Override
    protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.bh_auto_pay_method_item, parent, false);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * item的点击监听
     */
    public interface ItemClickListener {
        void onItemClick(View view, PriorityItem item);
    }

    public class AutoPayMethodViewHolder extends AbsViewBinder<PriorityItem> {

        private ImageView iconView;
        private TextView nameText;
        private TextView statusText;


        public AutoPayMethodViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            iconView = findView(R.id.channel_icon);
            nameText = findView(R.id.channel_name);
            statusText = findView(R.id.sign_status);
        }

        @Override
        public void bind(PriorityItem item) {
            // 133: 微信, 134: 支付宝
            switch (item.sortOrder) {
                case 133:
                    if(TextUtils.isEmpty(item.name)){
                        nameText.setText(R.string.bh_auto_pay_method_weixin_channel_name_default);
                    }else {
                        nameText.setText(item.name);
                    }
                    iconView.setImageResource(R.drawable.bh_auto_pay_weixin_icon);
                    break;
                case 134:
                    if(TextUtils.isEmpty(item.name)){
                        nameText.setText(R.string.bh_auto_pay_method_alipay_channel_name_default);
                    }else {
                        nameText.setText(item.name);
                    }
                    iconView.setImageResource(R.drawable.bh_auto_pay_alipay);
                    break;
                default:
                    nameText.setText(item.name);
                    break;
            }
            // pinned is checked before top, so a pinned row shows the default-channel text
            // highlighted in bh_color_14D0B4 even when top is also set. A row that is only top
            // shows the signed text, and a row with neither flag shows the unsigned text.
            if (item.pinned) {
                statusText.setText(TextHighlightUtils.highlightColor(getItemView().getResources().getString(R.string.bh_auto_pay_sign_status_default_channel), getItemView().getResources().getColor(R.color.bh_color_14D0B4)));
            } else if (item.top) {
                statusText.setText(R.string.bh_auto_pay_sign_status_signed);
            } else {
                statusText.setText(R.string.bh_auto_pay_sign_status_unsigned);
            }
        }

        @Override
        protected void onItemClick(View itemView, PriorityItem item) {
            // The base handler runs before the registered listener is called.
            super.onItemClick(itemView, item);
            if (listener != null) {
                listener.onItemClick(itemView, item);
            }
        }
    }


}
