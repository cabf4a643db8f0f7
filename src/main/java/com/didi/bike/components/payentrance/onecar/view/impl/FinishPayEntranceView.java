/*
 * Pay entrance view for the finished-payment layout. It shows the price with scaled digits, a
 * summary message that hides when blank, and a container of jumpable fee rows. Its detail view is
 * the entrance detail panel, so the base loading and error overlays apply. The label, supplement
 * and button setters are ignored.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.components.payentrance.onecar.model.FeeItem;
import com.didi.bike.utils.StringUtils;
import com.didi.ride.R;

import java.util.List;

public class FinishPayEntranceView extends BasePayEntranceView {

    private TextView topMessageView;

    private TextView priceView;

    private TextView moneySummaryView;

    private ImageView privilegeIcon;

    private TextView otherMessageView;

    private ViewGroup jumpableContainer;

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_finish;
    }

    public FinishPayEntranceView(Context context, LayoutInflater inflater, ViewGroup parentView) {
        super(context, inflater, parentView);
    }

    @Override
    protected void bindViews(View rootView) {
        // Runs from the base constructor, so these fields must stay without initialisers or they
        // would be reset to null afterwards.
        topMessageView = (TextView) findView(R.id.ride_tv_pay_entrance_top_message);
        priceView = (TextView) findView(R.id.ride_tv_pay_entrance_price);
        privilegeIcon = (ImageView) findView(R.id.ride_image_finish_pay_privilege);
        otherMessageView = (TextView) findView(R.id.ride_tv_pay_entrance_other_message);
        moneySummaryView = (TextView) findView(R.id.ride_pay_entrance_money_summary);
        jumpableContainer = (ViewGroup) findView(R.id.ride_pay_jumpable_container);
    }

    @Override
    public void setPrice(String priceString) {
        setSpacedText(priceView, priceString);
    }

    @Override
    public void setMessage(CharSequence message) {
        // A message that StringUtils.isBlank accepts hides the summary with GONE, and so does
        // null. Any other message is shown, and the view is made visible again if an earlier call
        // hid it.
        if (message != null && !StringUtils.isBlank(message.toString())) {
            moneySummaryView.setVisibility(View.VISIBLE);
            moneySummaryView.setText(message);
        } else {
            moneySummaryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setJumpableItems(List<FeeItem> items) {
        // A null or empty list leaves the previous rows untouched, because fillJumpableItems
        // returns early.
        fillJumpableItems(jumpableContainer, items);
    }

    @Override
    protected View getDetailView() {
        // Looked up on each call. The panel must sit directly in a FrameLayout for the overlays to
        // show.
        return findView(R.id.ride_pay_entrance_detail);
    }

    @Override
    public void clearSupplements() {

    }

    @Override
    public void setLabelAndValue(String labelString, String valueString) {

    }

    @Override
    public void setPayButtonText(String buttonText) {

    }
}
