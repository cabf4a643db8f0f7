/*
 * Builds the coupon page in code: a title bar above a scroll area whose rows are rebuilt from
 * scratch on every update. Each user action only forwards to the DiscountSelectView given through
 * setCallback. Every click handler checks that it is set, so taps before setCallback do nothing.
 * Between updates the view keeps only the page counter; all list data comes in through update.
 */
package com.didi.didipay.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.didipay.R;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.view.widget.DidipayPayItemView;
import com.didi.didipay.pay.view.widget.DidipayTitleView;
import com.didi.didipay.pay.view2.DiscountSelectView;

/**
 * The coupon page of the pay flow: one row per discount (title, amount and description), the
 * selected one marked. A tap on a usable discount selects it, "Rules" opens the coupon rules, back
 * leaves the page, and while the server has more pages a last row loads the next one.
 */
public class CouponViewImpl extends LinearLayout implements DidipayCouponView {

    /**
     * Null until setCallback is called.
     */
    private DiscountSelectView callback;
    private final LinearLayout listLayout;
    /** The page the list shows up to; the first page comes with the pay info. */
    private int loadedPage = 1;

    public CouponViewImpl(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Opaque white, so nothing behind the page shows through.
        setBackgroundColor(0xFFFFFFFF);

        DidipayTitleView titleView = new DidipayTitleView(context);
        titleView.setLeftIcon(R.drawable.didipay_title_back);
        titleView.setTitle(getResources().getString(R.string.didipay_coupon_title));
        titleView.setRightText(getResources().getString(R.string.didipay_coupon_rules));
        // The back arrow hands the exit to the presenter's release rather than closing anything
        // itself.
        titleView.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.release();
                }
            }
        });
        // The Rules text on the right of the title bar calls showEmpty.
        titleView.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.showEmpty();
                }
            }
        });
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(context);
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(VERTICAL);
        scrollView.addView(listLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes the scroll area take all the height left under the title
        // bar.
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCallback(DiscountSelectView callback) {
        this.callback = callback;
    }

    /**
     * Shows the whole list again; the presenter appends a later page to the same info.
     */
    @Override
    public void update(DidipayCouponInfo data) {
        // Rows are cleared first, so a call with null data or a null list leaves the page empty.
        listLayout.removeAllViews();
        if (data == null || data.discount_list == null) {
            return;
        }
        for (final DidipayDiscount discount : data.discount_list) {
            if (discount == null) {
                // Null entries in the list are skipped without leaving a gap.
                continue;
            }
            DidipayPayItemView row = new DidipayPayItemView(getContext());
            row.setLeftText(discount.title);
            // The selected discount shows its amount in the highlight color; the others use the
            // default color.
            if (discount.isSelected()) {
                row.setRightTextWithColor(discount.info, R.color.color_FF7D41);
            } else {
                row.setRightText(discount.info);
            }
            row.setDescText(discount.desc);
            row.setEnabled(discount.isAvaiable());
            row.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Availability is checked again here, so an unavailable discount never reaches
                    // selectDiscount even if its disabled row still takes the click.
                    if (callback != null && discount.isAvaiable()) {
                        callback.selectDiscount(discount);
                    }
                }
            });
            listLayout.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Any value other than "1", including null, means more pages are to come, so the load-more
        // row is added.
        if (!"1".equals(data.is_last_page)) {
            TextView moreRow = new TextView(getContext());
            moreRow.setGravity(Gravity.CENTER);
            // Converts 16 dp to pixels and truncates; at density 2.75 that gives 44 px on each
            // side.
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            moreRow.setPadding(padding, padding, padding, padding);
            moreRow.setText(R.string.didipay_coupon_load_more);
            moreRow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The counter moves before the request, so the first tap asks for page 2
                        // and the next for page 3; update does not reset it.
                        loadedPage++;
                        callback.selectIndex(loadedPage);
                    }
                }
            });
            listLayout.addView(moreRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
