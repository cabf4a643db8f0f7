/*
 * Renders the pay entrance for an order that still has to be paid. onViewCreated binds the price,
 * tips, summary, fee-note, total-pay-area, supplement-list, jumpable-list and Quantaocan panel
 * views, and it wires the pay button. A click on that button reads the amount back from the shown
 * price text and passes it to performOnPay. Supplement rows and an optional tips-checkbox row
 * share mSupplementContainer. mTipCheckBoxShowed records that the checkbox row was added, so later
 * supplement rows are inserted in front of it. The Quantaocan panel is filled from a
 * DDriveQuantaocanConfig and reports checkbox clicks through the config's listener.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.components.payentrance.onecar.model.DDriveQuantaocanConfig;
import com.didi.bike.components.payentrance.onecar.model.Jumpable;
import com.didi.bike.components.payentrance.onecar.view.IPayEntranceView;
import com.didi.bike.ui.widget.RichTextView;
import com.didi.bike.utils.TextKitUtil;
import com.didi.ride.R;
import com.didi.ride.util.H5Util;
import com.didi.unifiedPay.component.view.TotalPayAreaView;

import java.util.List;

public class NormalPayView extends BasePayEntranceView {
    private ViewGroup mJumpableContainer;
    private TextView mPriceView;
    private TextView mSummary; //行程费用介绍
    private TextView mTipsView;
    private View mActionBtn; //待支付用于支付的按钮
    private ViewGroup mSupplementContainer; //补充信息展示区域
    private TextView mFeeAbnormalDes;
    private TotalPayAreaView mTotalPayAreaView;
    private ViewGroup mQuantaocanLayout;
    private ImageView mQuantaocanTopIcon;
    private RichTextView mQuantaocanTitle;
    private TextView mQuantaocanDesc;
    private TextView mQuantaocanValue;
    private ImageView mQuantaocanDescIcon;
    private TextView mQuantaocanTip;
    private CheckBox mQuantaocanCheckBox;

    /**
     * Becomes true when showTipsCheckbox adds its row. addSupplement reads it to choose the
     * insertion index.
     */
    private boolean mTipCheckBoxShowed;

    public NormalPayView(Context context, LayoutInflater inflater, ViewGroup rootView) {
        super(context, inflater, rootView);
    }

    @Override
    protected void onViewCreated(View view) {
        mTipsView = (TextView) findView(R.id.ride_pay_entrance_tips);
        mPriceView = (TextView) findView(R.id.ride_tv_pay_entrance_price);
        mSummary = (TextView) findView(R.id.ride_pay_entrance_money_summary);
        mActionBtn = findView(R.id.ride_pay_entrance_goto_pay_btn);
        // The fee is taken from the price text as it is displayed, not from a stored number. That
        // text goes through TextKitUtil.getFirstMoneyFromText, so whatever setPrice last wrote
        // decides what is passed on. The second argument is always the string "0".
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fee = TextKitUtil.getFirstMoneyFromText(String.valueOf(mPriceView.getText()));
                performOnPay(fee, "0");
            }
        });
        mSupplementContainer = (ViewGroup) findView(R.id.ride_pay_entrance_supplement_container);
        mJumpableContainer = (ViewGroup) findView(R.id.ride_pay_jumpable_container);

        // 价格补充描述
        mFeeAbnormalDes = (TextView) findView(R.id.ride_tv_fee_abnormal_describe);

        mTotalPayAreaView = (TotalPayAreaView) findView(R.id.ride_pay_entrance_detail_totalpayarea);

        mQuantaocanLayout = (ViewGroup) findView(R.id.ride_pay_entrance_quantaocan_layout);
        mQuantaocanTopIcon = (ImageView) findView(R.id.ride_pay_entrance_quantaocan_topicon);
        mQuantaocanTitle = (RichTextView) findView(R.id.ride_pay_entrance_quantaocan_title);
        // The title is a RichTextView and is given a fixed highlight colour through setRichColor.
        mQuantaocanTitle.setRichColor("#247987");
        mQuantaocanDesc = (TextView) findView(R.id.ride_pay_entrance_quantaocan_desc);
        mQuantaocanValue = (TextView) findView(R.id.ride_pay_entrance_quantaocan_value);
        mQuantaocanDescIcon = (ImageView) findView(R.id.ride_pay_entrance_quantaocan_descicon);
        mQuantaocanTip = (TextView) findView(R.id.ride_pay_entrance_quantaocan_tipicon);
        mQuantaocanCheckBox = (CheckBox) findView(R.id.ride_pay_entrance_quantaocan_checkbox);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_entrance_normal_view;
    }

    @Override
    public void setTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.setText(tips);
        } else {
            mTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the title decides visibility. With an empty title the whole area is hidden and subTitle
     * and desc are ignored; otherwise all three go to TotalPayAreaView.refresh.
     */
    @Override
    public void setTotalPayArea(String title, String subTitle, String desc) {
        if (TextKitUtil.isEmpty(title)) {
            mTotalPayAreaView.setVisibility(View.GONE);
        } else {
            mTotalPayAreaView.setVisibility(View.VISIBLE);
            mTotalPayAreaView.refresh(title, subTitle, desc);
        }

    }

    @Override
    public void setPrice(double price) {
        String priceStr = mContext.getString(R.string.ride_pay_entrance_money, format(price));
        setPrice(priceStr);
    }

    /**
     * The base implementation runs first. Then the note under the price is hidden for null or
     * empty text and shown with the text otherwise.
     */
    @Override
    public void setFeeDescribe(CharSequence feeDescribe) {
        super.setFeeDescribe(feeDescribe);
        if (feeDescribe == null || TextKitUtil.isEmpty(feeDescribe.toString())) {
            mFeeAbnormalDes.setVisibility(View.GONE);
        } else {
            mFeeAbnormalDes.setText(feeDescribe);
            mFeeAbnormalDes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPrice(String price) {
        setMoneyWithUnit(mPriceView, price);
    }

    /**
     * The summary is made visible on every call, with no check of the message.
     */
    @Override
    public void setMessage(CharSequence message) {
        mSummary.setVisibility(View.VISIBLE);
        mSummary.setText(message);
    }

    @Override
    public void setPrivilegeIcon(String iconUrl) {
    }

    /**
     * The two-argument form always highlights.
     */
    @Override
    public void addSupplement(String name, String value) {
        addSupplement(name, value, true);
    }

    /**
     * A highlighted row uses the ride_color_FC9153 resource for both name and value. Otherwise the
     * name uses ride_color_333333 and the value ride_color_999999. No icon URL is passed on, so
     * the row's icon ends up hidden.
     */
    @Override
    public void addSupplement(String name, String value, boolean needHighLight) {
        int nameColor = mContext.getResources().getColor(R.color.ride_color_FC9153);
        int valueColor = mContext.getResources().getColor(R.color.ride_color_FC9153);
        if (!needHighLight) {
            nameColor = mContext.getResources().getColor(R.color.ride_color_333333);
            valueColor = mContext.getResources().getColor(R.color.ride_color_999999);
        }
        addSupplement(name, value, null, nameColor, valueColor);
    }

    /**
     * Inflates one row with the container as layout parent but attachToRoot false. The row
     * therefore gets the container's layout params and is attached only by the addView below. An
     * empty or null iconUrl hides the icon; otherwise Glide loads it asynchronously into the row.
     */
    @Override
    public void addSupplement(String name, String value, String iconUrl, int nameColor, int valueColor) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View supplementView = inflater.inflate(R.layout.ride_pay_supplement_item, mSupplementContainer, false);
        TextView nameView = (TextView) supplementView.findViewById(R.id.ride_pay_entrance_supplement_title);
        TextView priceView = (TextView) supplementView.findViewById(R.id.ride_pay_entrance_supplement_value);
        ImageView icon = (ImageView) supplementView.findViewById(R.id.ride_pay_entrance_supplement_icon);

        nameView.setText(name);
        priceView.setText(value);

        if (!TextUtils.isEmpty(iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(iconUrl).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }

        nameView.setTextColor(nameColor);
        priceView.setTextColor(valueColor);
        // keep the tips checkbox row as the last child
        if (mTipCheckBoxShowed) {
            // Example: with two supplement rows and the tips row present, the child count is 3, so
            // the new row goes in at index 2, just ahead of the tips row.
            mSupplementContainer.addView(supplementView, mSupplementContainer.getChildCount() - 1);
        } else {
            mSupplementContainer.addView(supplementView);
        }
    }

    /**
     * Clears every child of the container, including the tips-checkbox row.
     */
    @Override
    public void removeSupplement() {
        mSupplementContainer.removeAllViews();
    }

    /**
     * The label is looked up on each call rather than kept in a field.
     */
    @Override
    public void setActionText(String text) {
        TextView textView = (TextView) findView(R.id.ride_pay_entrance_goto_pay);
        textView.setText(text);
    }

    @Override
    public void setJumpableItems(List<Jumpable> items) {
        addJumpableViews(mJumpableContainer, items);
    }

    @Override
    protected View getLoadingArea() {
        return findView(R.id.ride_pay_entrance_detail);
    }

    /**
     * Sets the flag, then inflates the tips row and appends it at the end of the container, so
     * later addSupplement calls insert in front of it. The label colour follows the checked state:
     * ride_color_FC9153 when checked and ride_color_666666 when not.
     */
    @Override
    public void showTipsCheckbox(String title, boolean selected, final IPayEntranceView.OnTipsCheckChangeListener listener) {
        mTipCheckBoxShowed = true;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = inflater.inflate(R.layout.ride_pay_tips_item, mSupplementContainer, false);
        final CheckBox box = (CheckBox) root.findViewById(R.id.ride_pay_entrance_supplement_checkbox);
        final TextView textView = (TextView) root.findViewById(R.id.ride_pay_entrance_supplement_title);
        textView.setText(title);
        if (!selected) {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.ride_color_666666));
        } else {
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.ride_color_FC9153));
        }
        box.setChecked(selected);
        RelativeLayout tipItemLayout = (RelativeLayout) root.findViewById(R.id.ride_rl_tips_item);
        tipItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere on the row toggles the box in code, recolours the label and then
                // reports the new state. For example, a box that was checked reports false to the
                // listener.
                box.setChecked(!box.isChecked());
                if (!box.isChecked()) {
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.ride_color_666666));
                } else {
                    textView.setTextColor(textView.getContext().getResources().getColor(R.color.ride_color_FC9153));
                }
                if (listener != null) {
                    listener.onTipsCheckChanged(box.isChecked());
                }
            }
        });
        mSupplementContainer.addView(root);
    }

    @Override
    public void setQuantaocanData(final DDriveQuantaocanConfig config) {
        // The panel needs both title and value. A null config, or either field empty, hides the
        // panel and skips all other work.
        if (config == null || TextUtils.isEmpty(config.title) || TextUtils.isEmpty(config.value)) {
            mQuantaocanLayout.setVisibility(View.GONE);
            return;
        }
        mQuantaocanLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(config.topIconUrl)) {
            mQuantaocanTopIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(config.topIconUrl).into(mQuantaocanTopIcon);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout when no URL is given.
            mQuantaocanTopIcon.setVisibility(View.INVISIBLE);
        }
        mQuantaocanTitle.setText(config.title);
        mQuantaocanDesc.setText(config.desc);
        mQuantaocanValue.setText(config.value);
        if (!TextUtils.isEmpty(config.descJumpUrl)) {
            mQuantaocanDescIcon.setVisibility(View.VISIBLE);
            // The click opens config.descJumpUrl through H5Util.url2Route, reading it from the
            // config captured when this method ran.
            mQuantaocanDescIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebViewService.Config configWeb = new WebViewService.Config();
                    configWeb.url = config.descJumpUrl;
                    H5Util.url2Route(mContext, configWeb);
                }
            });
        } else {
            mQuantaocanDescIcon.setVisibility(View.GONE);
        }

        // isShowTip alone decides whether the tip line shows, even when tipMessage is empty.
        if (config.isShowTip) {
            mQuantaocanTip.setVisibility(View.VISIBLE);
            mQuantaocanTip.setText(config.tipMessage);
        } else {
            mQuantaocanTip.setVisibility(View.GONE);
        }
        // By the time the click listener runs, the CheckBox has already toggled itself, so
        // isChecked() gives the new state. A null config.listener attaches nothing, which leaves
        // any listener set by an earlier call in place.
        mQuantaocanCheckBox.setChecked(config.isSelected);
        if (config.listener != null) {
            mQuantaocanCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (config.listener != null) {
                        config.listener.onchecked(mQuantaocanCheckBox.isChecked());
                    }

                }
            });
        }

    }
}
