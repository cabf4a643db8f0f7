/*
 * Popup listing payment methods to add: setData and setListener store the section and callbacks,
 * and initView finds the views, wires the close button, renders the stored section once and then
 * reports onShow. Both setters must be called before initView runs, since nothing re-renders later
 * and the listener is read at that moment. Choosing a row or tapping close dismisses the popup
 * before calling the listener.
 */
package com.didi.payment.wallet.global.wallet.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;
import com.didi.sdk.view.SimplePopupBase;

public class AddPayMethodDialogFragment extends SimplePopupBase {
    private TextView titleView;
    private LinearLayout entryContainer;
    private ImageView closeButton;
    private Context context;
    private PayMethodListener listener;
    private WalletModel.PayMethodSection data;

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_global_dialog_add_paymethod;
    }

    @Override
    protected void initView() {
        context = getContext();
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        entryContainer = (LinearLayout) rootView.findViewById(R.id.ll_paymethod_entry_container);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing with state loss allowed avoids a failure if the host has already
                // saved its state; onClose follows the dismissal.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        renderData(data);
        if (listener != null) {
            listener.onShow();
        }
    }

    public void setListener(PayMethodListener listener) {
        this.listener = listener;
    }

    public void setData(WalletModel.PayMethodSection data) {
        this.data = data;
    }

    private void renderData(WalletModel.PayMethodSection data) {
        // Without a section or its item list nothing is rendered, leaving the title and container
        // as the layout inflated them.
        if (data == null || data.items == null) {
            return;
        }
        titleView.setText(data.title);
        entryContainer.removeAllViews();
        for (int i = 0; i < data.items.size(); i++) {
            final WalletModel.PayMethodItem item = data.items.get(i);
            View itemView = LayoutInflater.from(context).inflate( R.layout.wallet_global_v_paymethod_section_item, null, false);

            ImageView iconView = (ImageView) itemView.findViewById(R.id.iv_paymethod_icon);
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_paymethod_name);
            TextView descView = (TextView) itemView.findViewById(R.id.tv_paymethod_desc);

            // The icon is handed to Glide as is, with no check on item.icon.
            Glide.with(getContext()).load(item.icon).into(iconView);
            nameView.setText(item.name);
            // An empty description hides its line.
            if (TextUtils.isEmpty(item.desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(item.desc);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup closes first, then the chosen item goes to the listener; with no
                    // listener the tap only dismisses.
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onPayMethodSelected(item);
                    }
                }
            });
            entryContainer.addView(itemView);
            // A divider follows every row but the last, so n items get n - 1 dividers.
            if (i != data.items.size() - 1) {
                DividerHelper.addDivider(context, entryContainer);
            }
        }
    }

    public interface PayMethodListener {
        /**
         * Called once at the end of initView, after the items are rendered.
         */
        void onShow();

        void onPayMethodSelected(WalletModel.PayMethodItem item);

        void onClose();
    }
}
