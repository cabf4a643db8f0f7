/*
 * Renders the balance section of the wallet list from one EntryVO. It shows a title, a currency
 * symbol and amount, an optional tip, an optional rounded banner and a row of action entries.
 * bindData hides the whole section when no entry is given. Otherwise it rebinds every child view
 * and reinstalls click listeners that capture that entry. Clicks are reported through the
 * eventListener inherited from WalletBaseView and do nothing until that listener is set.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.util.RoundedImageLoader;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;

import java.util.List;

public class WalletBalanceSectionView extends WalletBaseView<WalletModel.EntryVO> {

    private Context sectionContext;
    private TextView titleText;
    private ImageView helpIcon;
    private TextView symbolText;
    private TextView valueText;
    private ImageView valueArrow;
    private TextView tipsText;
    private ImageView bannerImage;
    private LinearLayout valueContainer;
    private LinearLayout entryContainer;

    public WalletBalanceSectionView(Context context) {
        super(context);
    }

    public WalletBalanceSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WalletBalanceSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        // Kept for inflating the entry rows later in bindEntries.
        sectionContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_global_v_balance_section, this, true);
        titleText = (TextView) view.findViewById(R.id.tv_balance_title);
        helpIcon = (ImageView) view.findViewById(R.id.iv_balance_help);
        symbolText = (TextView) view.findViewById(R.id.tv_balance_symbol);
        valueText = (TextView) view.findViewById(R.id.tv_balance_value);
        valueText = (TextView) view.findViewById(R.id.tv_balance_value);
        valueArrow = (ImageView) view.findViewById(R.id.tv_balance_value_arrow);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        valueContainer = (LinearLayout) view.findViewById(R.id.ll_balance_value);
        entryContainer = (LinearLayout) view.findViewById(R.id.ll_balance_entry_container);
    }

    public void bindData(final WalletModel.EntryVO entry) {
        if (entry == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // These listeners capture the entry passed to this call. A later bindData replaces them,
        // so clicks report the links of the most recently bound non-null entry.
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !TextUtils.isEmpty(entry.bannerLink)) {
                    eventListener.onScheme(entry.bannerLink);
                }
            }
        });

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null && !TextUtils.isEmpty(entry.helpUrl)) {
                    eventListener.onLinkClick(entry.helpUrl);
                }
            }
        });

        valueContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount area reports a click only when the entry is enabled (enabled == 1)
                // and has a value URL. The help icon and the banner check only for a non-empty
                // link.
                if (eventListener != null && !TextUtils.isEmpty(entry.valueUrl) && entry.enabled == 1) {
                    eventListener.onUrlClick(entry.valueUrl);
                }
            }
        });

        // Any enabled value other than 1, such as 0, puts the symbol, amount and arrow into their
        // disabled state.
        if (entry.enabled == 1) {
            symbolText.setEnabled(true);
            valueText.setEnabled(true);
            valueArrow.setEnabled(true);
        } else {
            valueText.setEnabled(false);
            symbolText.setEnabled(false);
            valueArrow.setEnabled(false);
        }

        if (TextUtils.isEmpty(entry.tip)) {
            tipsText.setVisibility(GONE);
        } else {
            tipsText.setVisibility(VISIBLE);
            tipsText.setText(entry.tip);
        }

        if (!TextUtils.isEmpty(entry.bannerUrl)) {
            bannerImage.setVisibility(VISIBLE);
            // The corner radius is given in dp, here 2 dp, and RoundedImageLoader converts it to
            // pixels.
            RoundedImageLoader.loadRoundedImage(bannerImage, entry.bannerUrl, 2);
        } else {
            bannerImage.setVisibility(GONE);
        }

        titleText.setText(entry.title);
        symbolText.setText(entry.symbol);
        valueText.setText(entry.value);

        setTextFontStyle(symbolText);
        setTextFontStyle(valueText);
        bindEntries(entry.entries);
    }

    private void setTextFontStyle(TextView textView) {
    }


    private void bindEntries(List<WalletModel.ActionVO> entries) {
        // Old rows are removed first so that repeated binds do not stack entries. A null or empty
        // list leaves the container empty.
        entryContainer.removeAllViews();
        if (entries == null || entries.size() == 0) return;
        for (int i = 0; i < entries.size(); i++) {
            WalletModel.ActionVO item = entries.get(i);
            // Rows are inflated without a parent, so LinearLayout params with weight 1 are
            // attached here before each row is added to the container.
            View view = LayoutInflater.from(sectionContext).inflate(R.layout.wallet_global_v_balance_section_item, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.weight = 1;
            view.setLayoutParams(params);
            ImageView entryIcon = (ImageView) view.findViewById(R.id.ll_balance_entry_image);
            TextView entryText = (TextView) view.findViewById(R.id.ll_balance_entry_text);
            TextView saleTip = (TextView) view.findViewById(R.id.tv_sale_tip);
            // Each row is freshly inflated, so an empty icon leaves the image view as the layout
            // inflated it instead of showing a stale image.
            if (!TextUtils.isEmpty(item.icon)) {
                Glide.with(getContext()).load(item.icon).into(entryIcon);
            }
            if (item.enabled == 1) {
                entryText.setEnabled(true);
            } else {
                entryText.setEnabled(false);
            }

            entryText.setText(item.name);

            if (!TextUtils.isEmpty(item.tip)) {
                saleTip.setVisibility(VISIBLE);
                saleTip.setText(item.tip);
            } else {
                saleTip.setVisibility(GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled entries (enabled not 1) show disabled text and ignore clicks.
                    if (eventListener != null && item.enabled == 1) {
                        eventListener.onCardItemClick(item);
                    }
                }
            });

            entryContainer.addView(view);
        }
    }

}
