/*
 * A row that shows one payment channel: its icon, its name and a checkbox that is marked when the
 * channel was the one last paid with. Both constructors inflate the same layout into this view.
 * setItemInfo fills the row from an ExtChannelInfo and keeps it so that getItemInfo can return it,
 * and the caller can then read or override the checkbox.
 */
package com.didi.sdk.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.entity.ExtChannelInfo;

@Deprecated
public class PayWayItemView extends RelativeLayout {

    private ExtChannelInfo itemInfo;

    private ImageView iconView;

    private TextView nameView;

    private TextView extraView;

    private CheckBox checkBox;

    public PayWayItemView(Context context) {
        super(context);
        initViews(context);
    }

    public PayWayItemView(Context context, AttributeSet attrs) {
        // This constructor is used when the row is inflated from a layout file.
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the returned view is this layout itself.
        View view = mInflater.inflate(R.layout.one_payment_pay_ways_item, this, true);
        iconView = (ImageView) view.findViewById(R.id.payway_image);
        nameView = (TextView) view.findViewById(R.id.payway_name);
        extraView = (TextView) view.findViewById(R.id.payway_extra);
        // The checkbox is looked up by tag rather than by id, so the layout must keep that tag on
        // it.
        checkBox = (CheckBox) view.findViewWithTag("payway_checkbox");
    }

    public void setItemInfo(ExtChannelInfo itemInfo) {
        this.itemInfo = itemInfo;
        // Glide loads the icon asynchronously and ties the request to this view's context.
        Glide.with(getContext())
                .load(itemInfo.icon)
                .into(iconView);
        nameView.setText(itemInfo.channelName);

        // Only the exact string "1" checks the box. Null or any other value unchecks it, which
        // also clears a state left over from a previous item.
        checkBox.setChecked("1".equals(itemInfo.isLatestPayed));
    }

    public ExtChannelInfo getItemInfo() {
        return this.itemInfo;
    }

    public boolean getCheckboxState() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
