/*
 * Adapter over a list of BannerInfo detail rows, drawn as PayDetailItemView items. The constructor
 * copies the given list, so later changes to the caller's list do not show. getView casts each
 * item to BannerInfo and hands it to bindView, which reuses the passed view or creates a new one.
 */
package com.quavinex.blackhorse.ui.payment;

import android.content.Context;
import android.view.View;

import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.ui.widgets.pay.PayDetailItemView;
import com.quavinex.blackhorse.ui.widgets.pay.PayMethodAdapter;

import java.util.ArrayList;

/**
 * 支付信息的adapter
 *
 */

public class PayDetailAdapter extends PayMethodAdapter {

    private ArrayList<BannerInfo> items;
    private Context context;

    /**
     * The list is copied into a new ArrayList; a null list throws NullPointerException from
     * addAll.
     */
    public PayDetailAdapter(ArrayList<BannerInfo> list, Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return getPayDetail(index);
    }

    public BannerInfo getPayDetail(int index) {
        // An index outside 0 to getCount() - 1 throws IndexOutOfBoundsException.
        return items.get(index);
    }

    @Override
    public View getView(View convertView, int index, Object item) {
        return bindView(convertView, index, (BannerInfo) item);
    }

    /**
     * A non-null convertView is cast to PayDetailItemView, so it must be a view this adapter
     * created.
     */
    public View bindView(View convertView, int index, BannerInfo differDeposit) {
        PayDetailItemView variableText;
        if (convertView != null) {
            variableText = (PayDetailItemView) convertView;
        } else {
            variableText = new PayDetailItemView(context);
        }

        // Sets title and summary, then isActive() and visible, in that argument order.
        variableText.setData(differDeposit.title, differDeposit.summary, differDeposit.isActive(), differDeposit.visible);
        return variableText;
    }
}
