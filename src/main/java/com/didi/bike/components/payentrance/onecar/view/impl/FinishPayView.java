/*
 * Renders the pay entrance for a finished trip: onViewCreated binds the label, price, privilege
 * icon, summary and jumpable-list views from the ride_pay_finish layout, and the setters called
 * afterwards fill or hide them. The text setters hide their view for empty text and show it
 * otherwise, so each view's visibility follows the latest call. Prices go through the inherited
 * setMoneyWithUnit, and the double overload first turns the number into a money string. Supplement
 * and action-text calls have empty bodies here.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.components.payentrance.onecar.model.Jumpable;
import com.didi.bike.utils.TextKitUtil;
import com.didi.onecar.utils.ImageFetcherUtil;
import com.didi.ride.R;

import java.util.List;

/**
 * 结束状态支付
 */

public class FinishPayView extends BasePayEntranceView {

    private ViewGroup mJumpableContainer;
    private TextView mOthermessageTV;
    private TextView mPriceView;
    private TextView mSummary; //行程费用介绍
    private ImageView mPrivilegeIcon;
    private TextView mTopmessageTV;

    public FinishPayView(Context context, LayoutInflater inflater, ViewGroup rootView) {
        super(context, inflater, rootView);
    }

    /**
     * Looks up each child view once. Every setter below dereferences these fields, so they must
     * run only after the layout is inflated and this method has run.
     */
    @Override
    protected void onViewCreated(View view) {
        mTopmessageTV = (TextView) findView(R.id.ride_tv_pay_entrance_top_message);
        mPriceView = (TextView) findView(R.id.ride_tv_pay_entrance_price);
        mPrivilegeIcon = (ImageView) findView(R.id.ride_image_finish_pay_privilege);
        mOthermessageTV = (TextView) findView(R.id.ride_tv_pay_entrance_other_message);
        mSummary = (TextView) findView(R.id.ride_pay_entrance_money_summary);
        mJumpableContainer = (ViewGroup) findView(R.id.ride_pay_jumpable_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_finish;
    }

    /**
     * An empty or null message hides the label and leaves its listener untouched. A non-null
     * listener makes the label clickable and adds a right-arrow drawable at its end with 5 px
     * padding. A null listener leaves any earlier listener and drawable in place.
     */
    @Override
    public void setTopMessage(String message, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(message)) {
            mTopmessageTV.setVisibility(View.GONE);
        } else {
            mTopmessageTV.setVisibility(View.VISIBLE);
            mTopmessageTV.setText(message);
            if (listener != null) {
                mTopmessageTV.setClickable(true);
                mTopmessageTV.setOnClickListener(listener);

                Drawable drawable= mContext.getResources().getDrawable(R.drawable.common_icon_right);
                mTopmessageTV.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mTopmessageTV.setCompoundDrawablePadding(5);
            }
        }
    }

    /**
     * The number goes through the inherited format and the ride_pay_entrance_money string
     * template, and the String overload then displays it.
     */
    @Override
    public void setPrice(double price) {
        String priceStr = mContext.getString(R.string.ride_pay_entrance_money, format(price));
        setPrice(priceStr);
    }

    @Override
    public void setPrice(String price) {
        setMoneyWithUnit(mPriceView, price);
    }

    @Override
    public void setOtherMessage(CharSequence otherMessage) {
        if (TextUtils.isEmpty(otherMessage)) {
            mOthermessageTV.setVisibility(View.GONE);
        } else {
            mOthermessageTV.setVisibility(View.VISIBLE);
            mOthermessageTV.setText(otherMessage);
        }
    }

    /**
     * Both null and text that is empty after toString hide the summary. A non-empty sequence is
     * set as given, so any spans it carries are kept.
     */
    @Override
    public void setMessage(CharSequence message) {
        if (message == null || TextKitUtil.isEmpty(message.toString())) {
            mSummary.setVisibility(View.GONE);
        } else {
            mSummary.setVisibility(View.VISIBLE);
            mSummary.setText(message);
        }
    }

    /**
     * Makes the icon visible before the image arrives, then passes the URL and target view to
     * ImageFetcherUtil.
     */
    @Override
    public void setPrivilegeIcon(String url) {
        mPrivilegeIcon.setVisibility(View.VISIBLE);
        ImageFetcherUtil.getInstance().fetch(mContext, url, mPrivilegeIcon);
    }

    @Override
    public void addSupplement(String title, String value) {

    }

    @Override
    public void addSupplement(String title, String value, boolean needHighLight) {

    }

    @Override
    public void removeSupplement() {

    }

    @Override
    public void setActionText(String text) {

    }

    /**
     * Hands the container found in onViewCreated to the inherited helper.
     */
    @Override
    public void setJumpableItems(List<Jumpable> items) {
        addJumpableViews(mJumpableContainer, items);
    }

    @Override
    protected View getLoadingArea() {
        return findView(R.id.ride_pay_entrance_detail);
    }

}
