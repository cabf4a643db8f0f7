/*
 * Immutable Jumpable implementation; the three shared constants are built from string resources,
 * and an item built from literal text with id PREPAY_QUERY is highlighted.
 */
package com.didi.bike.components.payentrance.onecar.model;

import com.didi.ride.R;

public class JumpableItem implements Jumpable {

    public static final JumpableItem DETAIL_ITEM =
            new JumpableItem(Jumpable.ID_DETAIL, R.string.ride_pay_fee_detail_str);

    public static final JumpableItem DETAIL_ENTERPRISE =
            new JumpableItem(Jumpable.ID_ENTERPRISE, R.string.ride_pay_enterprise_reimbursement);

    public static final JumpableItem DOUBT_FEE =
            new JumpableItem(Jumpable.ID_FEE_DOUBT, R.string.ride_pay_fee_doubt);

    /**
     * Value 6 lies outside the 1 to 3 ids declared in Jumpable, and only the text constructor
     * checks for it.
     */
    public static final int PREPAY_QUERY = 6;

    private int mId;
    private CharSequence mText;
    /**
     * Stays 0 for items built from literal text.
     */
    private int mRes;
    // PREPAY_QUERY 项需要高亮展示
    private boolean mIsHighlight;

    public JumpableItem(int id, CharSequence text) {
        mId = id;
        mText = text;
        if (id == PREPAY_QUERY) {
            mIsHighlight = true;
        }
    }

    /**
     * Resource-based items leave mText null and mIsHighlight false, so getHighlight returns false
     * here even when id equals PREPAY_QUERY.
     */
    public JumpableItem(int id, int text) {
        mId = id;
        mRes = text;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public CharSequence getText() {
        return mText;
    }

    @Override
    public int getTextRes() {
        return mRes;
    }

    @Override
    public boolean getHighlight() {
        return mIsHighlight;
    }
}
