/*
 * Renders the host's coupon list as plain TextView rows. Each row shows the no-coupon text for
 * type 1 and the coupon's cashier text otherwise, with a tick and accent colour on the selected
 * coupon and grey on disabled ones. A tap on an enabled row goes through the context, expected to
 * be the host activity implementing CouponPanel and PromotionListener, to choose the coupon and
 * then close the choice page.
 */
package com.garmetro.finance.hebe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.fragment.CouponPanel;
import com.garmetro.finance.hebe.fragment.PromotionListener;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;

import java.util.List;

/**
 * The coupon choice list: a row a coupon (type 1 is "no coupon"), the chosen one marked; tapping a
 * usable one chooses it on the host ({@link CouponPanel}) and goes back.
 */
public class PromotionAdapter extends BaseAdapter {

    private final Context context;
    private final List<HebeOrderInfo.Discount> promotions;

    public PromotionAdapter(Context context, List<HebeOrderInfo.Discount> promotions) {
        this.context = context;
        // Holds the list by reference, so selections made through selectCoupon show on the next
        // redraw.
        this.promotions = promotions;
    }

    @Override
    public int getCount() {
        return promotions == null ? 0 : promotions.size();
    }

    @Override
    public HebeOrderInfo.Discount getItem(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only if it is a TextView; padding, text, colour and listener
        // are all set again each time, so nothing from an earlier row carries over.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 16 dp in pixels; for example, at density 2.0 the padding is 32 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        final HebeOrderInfo.Discount discount = getItem(position);
        String text = discount.type == 1 ? context.getString(R.string.hebe_no_coupon) : discount.getCashierDisplayText();
        row.setText(discount.isSelect ? "\u2713 " + text : text);
        row.setTextColor(discount.disabled ? Color.parseColor("#BBBBBB")
                : discount.isSelect ? Color.parseColor("#FC9153") : Color.parseColor("#333333"));
        // Disabled rows get a null listener, which also clears a listener left on a recycled row.
        row.setOnClickListener(discount.disabled ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectCoupon runs before onBack, so the pay panel refreshed inside onBack sees
                // the new choice.
                if (context instanceof CouponPanel) {
                    ((CouponPanel) context).selectCoupon(discount);
                }
                if (context instanceof PromotionListener) {
                    ((PromotionListener) context).onBack();
                }
            }
        });
        return row;
    }
}
