/*
 * Renders the payment method section from a GroupVO: a title with a help icon, an optional
 * add-payment row and a list of card rows. While collapsed, at most six cards are shown. With more
 * than six, an expand row toggles the expanded flag and rebuilds the whole section from the stored
 * selectedSection. Row clicks, help clicks and add-payment clicks are reported through the
 * inherited eventListener.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;
import com.didi.payment.wallet.global.wallet.view.widget.DividerHelper;

import java.util.List;

public class WalletPayMethodSectionView extends WalletBaseView<WalletModel.GroupVO> {

    private TextView titleText;
    private ImageView helpIcon;
    private LinearLayout entryContainer;
    private LinearLayout addPayContainer;
    private TextView addPayTitle;
    private TextView addPayDesc;
    /**
     * The last non-null group passed to bindData. The add-payment click and the expand toggle read
     * it when they fire.
     */
    private WalletModel.GroupVO selectedSection;
    /**
     * Survives rebinds with new data, so a section expanded once stays expanded for later groups
     * until it is toggled again.
     */
    private boolean expanded = false;

    public WalletPayMethodSectionView(Context context) {
        super(context);
    }

    public WalletPayMethodSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletPayMethodSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section, this, true);
        titleText = (TextView) view.findViewById(R.id.tv_paymethod_title);
        helpIcon = (ImageView) view.findViewById(R.id.iv_paymethod_help);
        entryContainer = (LinearLayout) view.findViewById(R.id.ll_paymethod_entry_container);
        addPayContainer = (LinearLayout) view.findViewById(R.id.ll_addpay);
        addPayTitle = (TextView) view.findViewById(R.id.tv_addpay_title);
        addPayDesc = (TextView) view.findViewById(R.id.tv_addpay_desc);
    }

    public void bindData(final WalletModel.GroupVO group) {
        if (group == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        this.selectedSection = group;

        titleText.setText(group.title);

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null)
                    eventListener.onAction(group.action);
            }
        });
        // With no addPay, the earlier click listener and texts are cleared.
        if (group.addPay != null) {
            addPayContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null)
                        eventListener.onUrlClick(selectedSection.addPay.url);
                }
            });
            addPayTitle.setText(group.addPay.title);
            addPayDesc.setText(group.addPay.desc);
        } else {
            addPayContainer.setOnClickListener(null);
            addPayTitle.setText("");
            addPayDesc.setText("");
        }

        bindEntries(group.items);
    }

    private void bindEntries(List<WalletModel.CardVO> entries) {
        // Everything, including the expand row and the dividers, is rebuilt on each bind.
        entryContainer.removeAllViews();

        if (entries != null && entries.size() > 0) {
            int defaultCount = entries.size();
            // Example: 9 cards give 6 rows while collapsed and all 9 when expanded; 5 cards give 5
            // rows either way.
            if (entries.size() > 6 && !expanded)
                defaultCount = 6;
            for (int i = 0; i < defaultCount; i++) {
                final WalletModel.CardVO card = entries.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_item, null, false);
                // Rows are inflated without a parent, so their height is fixed here at 60 dp
                // converted to pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.didi.payment.creditcard.base.utils.PaymentTextUtil.dip2px(context, 60.0f));
                view.setLayoutParams(params);
                ImageView entryImage = (ImageView) view.findViewById(R.id.iv_paymethod_icon);
                TextView entryTitle = (TextView) view.findViewById(R.id.tv_paymethod_name);
                TextView entryDesc = (TextView) view.findViewById(R.id.tv_paymethod_desc);
                TextView entryRightText = (TextView) view.findViewById(R.id.tv_paymethod_right_text_grey);
                Glide.with(getContext()).load(card.icon).into(entryImage);
                entryTitle.setText(card.name);//子标题

                if (TextUtils.isEmpty(card.desc)) {
                    entryDesc.setVisibility(GONE);
                } else {
                    entryDesc.setVisibility(VISIBLE);
                    // disabled == 1 puts only the description into its disabled state; the row
                    // itself still reports clicks.
                    if (card.disabled == 1) {
                        entryDesc.setEnabled(false);
                    } else {
                        entryDesc.setEnabled(true);
                    }
                    entryDesc.setText(card.desc);
                }

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(eventListener !=null )
                            eventListener.onBannerClick(card);
                    }
                });
                entryContainer.addView(view);
                // Dividers go only between rows, so 6 rows get 5 dividers and no divider comes
                // before the expand row.
                if (i != defaultCount - 1) {
                    DividerHelper.addDivider(context, entryContainer);
                }
            }


            // The expand row is added whenever there are more than six cards, in both states, so
            // the list can also be collapsed again.
            if (entries.size() > 6) {
                View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_paymethod_section_expand, null, false);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.didi.payment.creditcard.base.utils.PaymentTextUtil.dip2px(context, 45.0f));
                view.setLayoutParams(params);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flipping the flag and rebinding the stored group rebuilds the rows, the
                        // dividers and this toggle with the new state.
                        expanded = !expanded;
                        bindData(selectedSection);
                    }
                });

                // The expanded state shows the less label and the collapsed state shows the more
                // label; both labels sit in the same inflated row.
                if (expanded) {
                    view.findViewById(R.id.tv_more).setVisibility(GONE);
                    view.findViewById(R.id.tv_less).setVisibility(VISIBLE);
                } else {
                    view.findViewById(R.id.tv_more).setVisibility(VISIBLE);
                    view.findViewById(R.id.tv_less).setVisibility(GONE);
                }
                entryContainer.addView(view);
            }
        }
    }
}
