/*
 * Shows one payment channel as a row with an icon, a name and a checkbox, inflated from a layout
 * when constructed. setItemInfo stores the channel, loads its icon through Glide, writes its name
 * and preselects the checkbox. getItemInfo and the checkbox methods then let a caller read back
 * the channel and its selection state.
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

/**
 * Class for display one payment channel in choosing ui
 */
@Deprecated
public class PaymentWaysItemView extends RelativeLayout {

    private ImageView mImage;
    private TextView mName;
    private TextView mExtraInfo;
    private CheckBox mCheckbox;

    private ExtChannelInfo mInfo;

    public PaymentWaysItemView(Context context) {
        super(context);
        // Both constructors inflate the layout, so the child views are ready for setItemInfo
        // and the checkbox methods.
        init(context);
    }

    public PaymentWaysItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context ctx) {

        // Inflating with this as root and attach set to true puts the layout's views inside this
        // RelativeLayout.
        View view = LayoutInflater.from(ctx).inflate(R.layout.one_payment_pay_ways_item, this, true);
        mImage = (ImageView) view.findViewById(R.id.payway_image);
        mName = (TextView) view.findViewById(R.id.payway_name);
        mExtraInfo = (TextView) view.findViewById(R.id.payway_extra);
        // The checkbox is looked up by tag rather than id, so the layout must carry that tag.
        mCheckbox = (CheckBox) view.findViewWithTag("payway_checkbox");
    }

    /**
     * 设置界面支付渠道信息
     * @param info
     */
    public void setItemInfo(ExtChannelInfo info) {
        mInfo = info;
        Glide.with(getContext()).load(info.icon).into(mImage);
        mName.setText(info.channelName);
        // The box is checked only when isLatestPayed is exactly "1"; null or any other value
        // unchecks it.
        mCheckbox.setChecked("1".equals(info.isLatestPayed) ? true : false);
    }

    /**
     * 获取用户当前选中的数据
     * @return
     */
    public ExtChannelInfo getItemInfo() {
        // Null until setItemInfo has been called.
        return mInfo;
    }

    public boolean getCheckboxState() {
        return mCheckbox.isChecked();
    }

    /**
     * 设置选中
     * @param checked
     */
    public void setChecked(boolean checked) {
        mCheckbox.setChecked(checked);
    }

}
