/*
 * Half-screen popup that lists sign-related actions as tappable text rows above a cancel button.
 * Callers pass the actions and a listener through setItems; initView then builds one TextView per
 * action, with one-pixel dividers between rows, and tags each row with its action's int tag.
 * Tapping a row reports that tag to the listener. Rows are built only from the list stored when
 * initView runs, so setItems has to come first.
 */
package com.didi.sdk.pay.sign.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.payment.R;
import com.didi.sdk.view.SimplePopupBase;

import java.util.ArrayList;

/**
 * 支付签约相关操作的半弹窗
 */
@Deprecated
public class SignPopupFragment extends SimplePopupBase {

    private ArrayList<ContentItem> items;

    private ViewGroup itemContainer;
    private TextView cancelButton;

    private OnItemSelectListener listener;

    /**
     * Shared click handler for every row: the row's tag, set in createItemView from
     * ContentItem.getTag, is unboxed and passed on; with no listener a tap does nothing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != listener) {
                listener.onSelect((Integer) v.getTag());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.one_payment_v_sign_popup;
    }

    @Override
    protected void initView() {
        itemContainer = (ViewGroup) rootView.findViewById(R.id.popup_item_container);
        cancelButton = (TextView) rootView.findViewById(R.id.popup_cancel_btn);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Clearing first keeps rows from doubling if initView runs again on the same container.
        itemContainer.removeAllViews();

        if (null != items) {
            // The flag puts a divider before every row except the first, so three items give row,
            // line, row, line, row.
            boolean isAddDivider = false;

            for (ContentItem item : items) {
                if (isAddDivider) {
                    addDivider();
                } else {
                    isAddDivider = true;
                }

                TextView textView = createItemView(item);
                textView.setOnClickListener(itemClickListener);

                itemContainer.addView(textView);
            }
        }
    }

    /**
     * Each action pairs a fixed int tag, which is what the listener receives, with the string
     * resource shown as its label.
     */
    public enum ContentItem {
        /**
         * 设为优先支付
         */
        PRIORITY_PAY(1, R.string.one_payment_sign_popup_priority),

        /**
         * 开启免密支付
         */
        OPEN_NO_PASSWORD(2, R.string.one_payment_sign_popup_enable_no_password),

        /**
         * 关闭免密支付
         */
        CLOSE_NO_PASSWORD(3, R.string.one_payment_sign_popup_disable_no_password),

        /**
         * 解绑银行卡
         */
        UNLINK_BANK_CARD(4, R.string.one_payment_sign_popup_unlink_card),

        /**
         * 管理银行卡
         */
        MANAGER_BANK_CARD(5, R.string.one_payment_sign_popup_manager_card);

        int tag;
        int resId;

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

    public interface OnItemSelectListener {

        /**
         * 选择后的回调处理
         *
         * @param tag 条目Tag信息
         */
        void onSelect(int tag);
    }

    /**
     * 设置展示条目选项及点击事件
     *
     * @param items    条目信息
     * @param listener 条目被选中事件监听
     */
    public void setItems(ArrayList<ContentItem> items, OnItemSelectListener listener) {
        // A null or empty list is ignored entirely, listener included, so earlier items stay in
        // place; a null listener with a valid list also keeps the previous listener.
        if (null == items || items.isEmpty()) {
            return;
        }

        this.items = items;

        if (null != listener) {
            this.listener = listener;
        }
    }

    private void addDivider() {
        View line = new View(getActivity());
        // The height of 1 is in raw pixels, not dp.
        line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundColor(getResources().getColor(R.color.one_payment_black));
        itemContainer.addView(line);
    }

    private TextView createItemView(ContentItem item) {
        TextView textView = new TextView(getActivity());

        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.one_payment_sign_popup_item_height)));
        textView.setGravity(Gravity.CENTER);

        // Text size is fixed at 20 sp, independent of the layout.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(getResources().getColor(R.color.one_payment_sign_popup_text_color));

        textView.setText(item.getResId());
        textView.setTag(item.getTag());

        return textView;
    }
}
