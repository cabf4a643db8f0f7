/*
 * Builds the popup's rows in code inside initView from the items set through setItems, with a
 * one-pixel divider between neighbouring rows. Each row stores its item's int tag, and all rows
 * share a single click listener. That listener reads the tag back and passes it to the current
 * ItemClickListener. The cancel button only dismisses.
 */
package com.didi.payment.wallet.china.signlist.view.fragment;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

/**
 * Half-screen popup of the actions on one signed pay method: one row per item, then a cancel
 * button. A row click reports the item's tag.
 */
public class SignPopupFragment extends SimplePopupBase {

    private ArrayList<ContentItem> items;
    private ItemClickListener listener;
    private ViewGroup itemContainer;

    /**
     * Shared by all rows. The tag was boxed when it was set, so it is cast back to Integer here.
     * With a null listener the click is ignored.
     */
    private final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick((Integer) v.getTag());
            }
        }
    };

    /**
     * The tags, not the constants, reach the listener, so they stay distinct.
     */
    public enum ContentItem {
        /**
         * Each constant has its own tag, from 1 to 8; for example, a tap on the unlink row passes
         * 4 to the listener.
         */
        PRIORITY_PAY(1, R.string.one_payment_sign_popup_priority),
        OPEN_NO_PASSWORD(2, R.string.one_payment_sign_popup_enable_no_password),
        CLOSE_NO_PASSWORD(3, R.string.one_payment_sign_popup_disable_no_password),
        UNLINK_BANK_CARD(4, R.string.one_payment_sign_popup_unlink_card),
        MANAGER_BANK_CARD(5, R.string.one_payment_sign_popup_manager_card),
        DIDI_PAY_SETTING(6, R.string.wallet_sign_popup_pay_setting),
        DCEP_PAY_SETTING(7, R.string.wallet_sign_popup_dcep_setting),
        CLOSE_NO_PASSWORD_SERVICE(8, R.string.wallet_sign_popup_close_service);

        private final int tag;
        private final int resId;

        ContentItem(int tag, int resId) {
            this.tag = tag;
            this.resId = resId;
        }

        public int getTag() {
            return tag;
        }

        public int getResId() {
            return resId;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int id);
    }

    /**
     * The rows are built when the popup's view is made, so the items are set before show().
     */
    public void setItems(ArrayList<ContentItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.one_payment_v_sign_popup;
    }

    @Override
    protected void initView() {
        itemContainer = (ViewGroup) rootView.findViewById(R.id.popup_item_container);
        rootView.findViewById(R.id.popup_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Clearing first keeps rows from doubling if the view is built again.
        itemContainer.removeAllViews();
        // With no items, only the cancel button remains.
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            // A divider goes before every row but the first, so n rows get n-1 lines: three items
            // give row, line, row, line, row.
            if (i > 0) {
                View line = new View(getActivity());
                // The height of 1 here is in pixels, not dp.
                line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                line.setBackgroundColor(getResources().getColor(R.color.one_payment_black));
                itemContainer.addView(line);
            }
            itemContainer.addView(createRow(items.get(i)));
        }
    }

    private TextView createRow(ContentItem item) {
        TextView row = new TextView(getActivity());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.one_payment_sign_popup_item_height)));
        row.setGravity(Gravity.CENTER);
        // The size is in sp, so the text follows the user's font scale.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setTextColor(getResources().getColor(R.color.one_payment_sign_popup_text_color));
        row.setText(item.getResId());
        // The int tag is autoboxed to Integer, which the shared listener casts back.
        row.setTag(item.getTag());
        row.setOnClickListener(rowClickListener);
        return row;
    }
}
