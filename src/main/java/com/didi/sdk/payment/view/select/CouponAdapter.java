/*
 * Binds a list of CouponInfo rows for a coupon picker and marks the row whose couponId equals the
 * selected id. Rows come in two view types: real coupons show a logo, title, validity, remark and
 * an amount laid out by couponType, while rows without a couponId use a compact "no coupon"
 * layout. That row is checked when no id is selected. getView inflates a layout per type and
 * caches its child views in a ViewHolder tag, and setSelectedCouponId changes the id and redraws.
 * Text colors come from the coupon's reserved background string through parseColor.
 */
package com.didi.sdk.payment.view.select;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.AmountUtils;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.fastframe.util.DateUtils;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.CouponInfo;

import java.util.ArrayList;

@Deprecated
public class CouponAdapter extends BaseAdapter {
    /**
     * Cached child views of one row. For the "no coupon" layout only layoutCoupon and selectImage
     * are filled; the rest stay null.
     */
    static class ViewHolder {
        ViewGroup layoutCoupon = null;
        ImageView imageBackground = null;
        TextView titleText = null;
        TextView validateText = null;
        TextView amountLeftText = null;
        TextView amountText = null;
        TextView amountRightText = null;
        TextView remarkText = null;
        ImageView selectImage = null;
    }

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Id whose row shows the checked box; null or empty means the "no coupon" row is checked.
     */
    private String selectedCouponId = null;
    /**
     * Stored by reference, so changes the owner makes to this list appear after
     * notifyDataSetChanged.
     */
    private ArrayList<CouponInfo> coupons = null;

    public CouponAdapter(Context context, ArrayList<CouponInfo> coupons, String selectedCouponId){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.coupons = coupons;
        this.selectedCouponId = selectedCouponId;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(coupons);
    }

    /**
     * Returns null for an empty list; an index outside a non-empty list throws from ArrayList.get.
     */
    public CouponInfo getCoupon(int position) {
        if (CollectionUtils.isEmpty(coupons)) {
            return null;
        }

        return coupons.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    public void setSelectedCouponId(String selectedCouponId){
        this.selectedCouponId = selectedCouponId;
        // Redraws all rows so that both the old and the new checkmark update.
        notifyDataSetChanged();
    }

    // 0: a real coupon, 1: the "no coupon" entry
    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils.isEmpty(coupons)) {
            return 1;
        }
        // A null element, or a coupon whose couponId is null or "", counts as the "no coupon" row
        // and gets type 1.
        return (coupons.get(position) == null || TextUtils.isEmpty(coupons.get(position).couponId)) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values returned by getItemViewType, so that ListView recycles each
        // layout only for its own type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int viewType = getItemViewType(position);

        // ListView hands back only views of the same type, so a reused view's tag is a ViewHolder
        // built for this layout.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.one_payment_item_coupon, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.layoutCoupon = (ViewGroup) convertView.findViewById(R.id.layout_coupon);
                    viewHolder.imageBackground = (ImageView) convertView.findViewById(R.id.image_background);
                    viewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_coupon_title);
                    viewHolder.validateText = (TextView) convertView.findViewById(R.id.txt_coupon_validate);
                    viewHolder.amountLeftText = (TextView) convertView.findViewById(R.id.txt_coupon_amount_left);
                    viewHolder.amountText = (TextView) convertView.findViewById(R.id.txt_coupon_amount);
                    viewHolder.amountRightText = (TextView) convertView.findViewById(R.id.txt_coupon_amount_right);
                    viewHolder.remarkText = (TextView) convertView.findViewById(R.id.txt_coupon_remark);
                    viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.image_coupon_select);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.one_payment_item_coupon_none, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.layoutCoupon = (ViewGroup) convertView.findViewById(R.id.layout_coupon);
                    viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.image_coupon_select);
                    break;
                default:
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        CouponInfo coupon = getCoupon(position);
        // A null coupon leaves the view as it was inflated or recycled, without binding any data.
        if (coupon == null) {
            return convertView;
        }

        switch (viewType) {
            case 0:
                // Glide loads validLogoUrl into the background image asynchronously.
                Glide.with(context).load(coupon.validLogoUrl).into(viewHolder.imageBackground);

                // Checked only when this coupon has a non-empty id equal to the selected one; an
                // empty id never matches, even when selectedCouponId is also empty.
                if (!TextUtils.isEmpty(coupon.couponId) && coupon.couponId.equals(selectedCouponId)){
                    viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_select);
                } else {
                    viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_unselected);
                }

                viewHolder.titleText.setText(coupon.name);
                viewHolder.titleText.setTextColor(parseColor(coupon.getReservedBackground()));

                // The expire time is converted from a full timestamp pattern to a date-only
                // pattern and appended to the validity label.
                viewHolder.validateText.setText(context.getString(R.string.one_payment_validity_date)
                    + DateUtils.formatDate(coupon.expireTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                viewHolder.validateText.setTextColor(parseColor(coupon.getReservedBackground()));

                viewHolder.remarkText.setText(coupon.remark);

                // Each couponType branch sets the visibility, text and color of all three amount
                // views, so a recycled row keeps nothing from a row of a different type.
                if (coupon.couponType == 3) {
                    viewHolder.amountLeftText.setVisibility(View.VISIBLE);
                    viewHolder.amountLeftText.setText(context.getString(R.string.one_payment_amount_symbol));
                    viewHolder.amountLeftText.setTextColor(parseColor(coupon.getReservedBackground()));

                    viewHolder.amountText.setVisibility(View.VISIBLE);
                    // The cast to long drops the fractional part before formatting.
                    viewHolder.amountText.setText(AmountUtils.formatIntegerPart((long) coupon.amount));
                    viewHolder.amountText.setTextColor(parseColor(coupon.getReservedBackground()));

                    viewHolder.amountRightText.setVisibility(View.GONE);
                    viewHolder.amountRightText.setText("");
                    viewHolder.amountRightText.setTextColor(parseColor(coupon.getReservedBackground()));
                } else if (coupon.couponType == 100) {
                    viewHolder.amountLeftText.setVisibility(View.GONE);
                    viewHolder.amountLeftText.setText("");
                    viewHolder.amountLeftText.setTextColor(parseColor(coupon.getReservedBackground()));

                    viewHolder.amountText.setVisibility(View.VISIBLE);
                    // The discount is split in two: the integer part goes here, and the right view
                    // shows "." plus the decimal part and the discount label.
                    viewHolder.amountText.setText(AmountUtils.formatIntegerPart(coupon.discount));
                    viewHolder.amountText.setTextColor(parseColor(coupon.getReservedBackground()));

                    viewHolder.amountRightText.setVisibility(View.VISIBLE);
                    viewHolder.amountRightText.setText("." +  AmountUtils.formatDecimalPart(coupon.discount) + context.getString(R.string.one_payment_discount));
                    viewHolder.amountRightText.setTextColor(parseColor(coupon.getReservedBackground()));
                } else if (coupon.couponType == 103) {
                    viewHolder.amountLeftText.setVisibility(View.VISIBLE);
                    viewHolder.amountLeftText.setText(context.getString(R.string.one_payment_only_need));
                    viewHolder.amountLeftText.setTextColor(parseColor(coupon.getReservedBackground()));

                    viewHolder.amountText.setVisibility(View.VISIBLE);
                    // Shows vAmount, not amount, after the "only need" label.
                    viewHolder.amountText.setText(AmountUtils.formatIntegerPart((long) coupon.vAmount));
                    viewHolder.amountText.setTextColor(parseColor(coupon.getReservedBackground()));

                    viewHolder.amountRightText.setVisibility(View.GONE);
                    viewHolder.amountRightText.setText("");
                    viewHolder.amountRightText.setTextColor(parseColor(coupon.getReservedBackground()));
                }

                break;
            case 1:
                // The background is reset on every bind of this layout.
                viewHolder.layoutCoupon.setBackgroundResource(R.drawable.one_payment_coupon_none);
                // Checked when the selected id is null or empty, meaning no coupon is chosen.
                if (TextUtils.isEmpty(selectedCouponId)){
                    viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_select);
                } else {
                    viewHolder.selectImage.setImageResource(R.drawable.one_payment_checkbox_unselected);
                }

                break;
            default:
                break;
        }

        return convertView;
    }

    // falls back to the main text color when the value is empty or invalid
    private int parseColor(String background) {
        // Color.parseColor accepts strings such as "#FF8800"; a value without the leading "#",
        // such as "FF8800", throws IllegalArgumentException, which is swallowed so the fallback
        // color applies.
        if (!TextUtils.isEmpty(background)) {
            try {
                return Color.parseColor(background);
            } catch (Exception e) {
            }
        }
        return context.getResources().getColor(R.color.one_payment_text_main);
    }
}
