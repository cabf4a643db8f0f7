/*
 * Main pay entrance view. It shows the price with scaled digits, a summary message, a total and
 * pay area, key-value supplement rows with optional icons, jumpable fee rows and a pay button.
 * Tapping the button takes the number from the displayed price and sends it through the base
 * location listener. Supplement rows are added by setLabelAndValue or addSupplementItem and
 * removed only by clearSupplements. The detail panel supports the base loading and error overlays.
 */
package com.didi.bike.components.payentrance.onecar.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.bike.components.payentrance.onecar.model.FeeItem;
import com.didi.bike.ui.widget.RichTextView;
import com.didi.bike.utils.StringUtils;
import com.didi.ride.R;
import com.didi.unifiedPay.component.view.TotalPayAreaView;

import java.util.List;

public class NormalPayEntranceView extends BasePayEntranceView {

    private TextView topTipsView;

    private TextView priceView;

    private TextView moneySummaryView;

    private View gotoPayButton;

    private ViewGroup supplementContainer;

    private ViewGroup jumpableContainer;

    private TextView abnormalDescView;

    private TotalPayAreaView totalPayArea;

    private ImageView quantaocanTopIcon;

    private RichTextView quantaocanTitle;

    private TextView quantaocanDesc;

    private TextView quantaocanValue;

    private ImageView quantaocanDescIcon;

    private TextView quantaocanTipIcon;

    private ViewGroup quantaocanLayout;

    private CheckBox quantaocanCheckBox;

    /**
     * This initialiser runs after bindViews, which is harmless because bindViews does not touch
     * it. It stays false here, so rows are appended in call order.
     */
    private boolean supplementAtEnd = false;

    public NormalPayEntranceView(Context context, LayoutInflater inflater,
                                 ViewGroup parentView) {
        super(context, inflater, parentView);
    }

    @Override
    protected void bindViews(View rootView) {
        topTipsView = (TextView) findView(R.id.ride_pay_entrance_tips);
        priceView = (TextView) findView(R.id.ride_tv_pay_entrance_price);
        moneySummaryView = (TextView) findView(R.id.ride_pay_entrance_money_summary);
        gotoPayButton = findView(R.id.ride_pay_entrance_goto_pay_btn);
        gotoPayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The amount comes from the text on screen, so it reflects the last setPrice, and
                // actPrice is fixed at "0". notifyLocationChanged parses the result, so it must be
                // numeric text.
                String price = StringUtils.extractNumber(String.valueOf(priceView.getText()));
                notifyLocationChanged(price, "0");
            }
        });

        supplementContainer = (ViewGroup) findView(R.id.ride_pay_entrance_supplement_container);

        jumpableContainer = (ViewGroup) findView(R.id.ride_pay_jumpable_container);
        abnormalDescView = (TextView) findView(R.id.ride_tv_fee_abnormal_describe);
        totalPayArea = (TotalPayAreaView) findView(R.id.ride_pay_entrance_detail_totalpayarea);

        quantaocanLayout = (ViewGroup) findView(R.id.ride_pay_entrance_quantaocan_layout);
        quantaocanTopIcon = (ImageView) findView(R.id.ride_pay_entrance_quantaocan_topicon);
        quantaocanTitle = (RichTextView) findView(R.id.ride_pay_entrance_quantaocan_title);
        quantaocanTitle.setRichColor("#247987");
        quantaocanDesc = (TextView) findView(R.id.ride_pay_entrance_quantaocan_desc);
        quantaocanValue = (TextView) findView(R.id.ride_pay_entrance_quantaocan_value);
        quantaocanDescIcon = (ImageView) findView(R.id.ride_pay_entrance_quantaocan_descicon);
        quantaocanTipIcon = (TextView) findView(R.id.ride_pay_entrance_quantaocan_tipicon);
        quantaocanCheckBox = (CheckBox) findView(R.id.ride_pay_entrance_quantaocan_checkbox);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ride_pay_entrance_normal_view;
    }

    @Override
    public void setTotalPayArea(String total, String pay, String text) {
        // A blank total hides the whole area and ignores pay and text; the area keeps its old data
        // until shown again.
        if (StringUtils.isBlank(total)){
            totalPayArea.setVisibility(View.GONE);
        }else {
            totalPayArea.setVisibility(View.VISIBLE);
            totalPayArea.setData(total,pay,text);
        }
    }

    @Override
    public void setPrice(String priceString) {
        setSpacedText(priceView, priceString);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Unlike FinishPayEntranceView, the summary is always made visible, even for a null or
        // empty message.
        moneySummaryView.setVisibility(View.VISIBLE);
        moneySummaryView.setText(message);
    }

    @Override
    public void setLabelAndValue(String labelString, String valueString) {
        setLabelAndValueColored(labelString, valueString, true);
    }

    /**
     * When colored is true, the highlight colour is used for both label and value. When false, two
     * neutral colours are used, one for the label and one for the value.
     */
    public void setLabelAndValueColored(String labelString, String valueString, boolean colored) {
        int titleColor = context.getResources().getColor(R.color.ride_color_FC9153);
        int valueColor = context.getResources().getColor(R.color.ride_color_FC9153);
        if (!colored) {
            titleColor = context.getResources().getColor(R.color.ride_color_333333);
            valueColor = context.getResources().getColor(R.color.ride_color_999999);
        }
        // With this argument order the label appears as title text and the value as value text.
        // The null third argument hides the icon.
        addSupplementItem(labelString, valueString, null, titleColor, valueColor);
    }

    @Override
    public void addSupplementItem(String iconUrl, String title, String value, int titleColor, int valueColor) {
        // Each call inflates a new row and nothing is merged, so repeated calls without
        // clearSupplements stack duplicate rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.ride_pay_supplement_item,
                supplementContainer, false);

        TextView titleView = (TextView) itemView.findViewById(R.id.ride_pay_entrance_supplement_title);
        TextView valueView = (TextView) itemView.findViewById(R.id.ride_pay_entrance_supplement_value);
        ImageView iconImageView = (ImageView) itemView.findViewById(R.id.ride_pay_entrance_supplement_icon);
        // Parameters are used by position, not by name. iconUrl becomes the title text, title
        // becomes the value text, and value is the icon source.
        titleView.setText(iconUrl);
        valueView.setText(title);

        // A null or empty third argument hides the icon. Otherwise Glide loads it asynchronously
        // into the row.
        if (!TextUtils.isEmpty(value)) {
            iconImageView.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(value)
                    .into(iconImageView);
        } else {
            iconImageView.setVisibility(View.GONE);
        }

        titleView.setTextColor(titleColor);
        valueView.setTextColor(valueColor);
        if (supplementAtEnd) {
            // Inserts before the current last child. With an empty container the index is -1,
            // which ViewGroup.addView treats as append.
            supplementContainer.addView(itemView, supplementContainer.getChildCount() - 1);
        } else {
            supplementContainer.addView(itemView);
        }
    }

    @Override
    public void clearSupplements() {
        // The only place rows are removed; the add methods never replace existing rows.
        supplementContainer.removeAllViews();
    }

    @Override
    public void setPayButtonText(String buttonText) {
        // Only the label is changed here; the click handler belongs to the separate goto-pay
        // button bound in bindViews.
        TextView payBtnView = (TextView) findView(R.id.ride_pay_entrance_goto_pay);
        payBtnView.setText(buttonText);
    }

    @Override
    public void setJumpableItems(List<FeeItem> items) {
        fillJumpableItems(jumpableContainer, items);
    }

    @Override
    protected View getDetailView() {
        // Same detail id as the finish layout; the overlays need it inside a FrameLayout.
        return findView(R.id.ride_pay_entrance_detail);
    }
}
