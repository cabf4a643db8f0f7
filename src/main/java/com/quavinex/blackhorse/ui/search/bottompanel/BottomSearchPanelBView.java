/*
 * Shows one state at a time of a bottom search panel: loading spinner, normal unlock offer,
 * research prompt, detail, or failure with retry. Every show method first calls resetPanel, which
 * restores the notice background, stops animations and empties the frame, then inflates that
 * state's layout into this view and wires its buttons. A single shared click listener maps the
 * clicked view's id to a PanelClickListener callback, so callers set the listener once and receive
 * events from whichever state is showing. showNormal also fills prices, texts and images from the
 * parking spot and unlock model and reports a shown event.
 */
package com.quavinex.blackhorse.ui.search.bottompanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.data.search.SearchParkingSpot;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;
import com.quavinex.blackhorse.ui.widgets.unlock.UnlockInfoView;
import com.didi.bike.utils.SpanUtil;

public class BottomSearchPanelBView extends FrameLayout {
    /**
     * Set only by showLoading and kept after a reset, so resetPanel and removeAllViews can stop
     * its rotation.
     */
    private View loadingView;

    private PanelClickListener panelClickListener;

    /**
     * A callback fires only when a listener has been set; clicks on views with other ids are
     * ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.research == v.getId()) {
                if (panelClickListener != null) {
                    panelClickListener.onResearchClick();
                }
            } else if (R.id.check_region == v.getId()) {
                if (panelClickListener != null) {
                    panelClickListener.onCheckRegionClick();
                }
            } else if (R.id.arrow == v.getId() || R.id.sub_value == v.getId() || R.id.value == v.getId()) {
                if (panelClickListener != null) {
                    panelClickListener.onPriceDetailClick();
                }
            } else if (R.id.confirm_button == v.getId()) {
                if (panelClickListener != null) {
                    panelClickListener.onConfirmClick();
                }
            } else if (R.id.retry == v.getId()) {
                if (panelClickListener != null) {
                    panelClickListener.onRetryClick();
                }
            } else if (R.id.dispatch_fee_rule == v.getId()) {
                if (panelClickListener != null) {
                    panelClickListener.onDispatchFeeRuleClick();
                }
            }
        }
    };


    public BottomSearchPanelBView(Context context) {
        super(context);
    }

    public BottomSearchPanelBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSearchPanelBView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setNoticeBackground() {
        setBackgroundResource(R.drawable.bh_region_notice_background);
    }

    public void setPanelClickListener(PanelClickListener panelClickListener) {
        this.panelClickListener = panelClickListener;
    }

    /**
     * The rotation uses a LinearInterpolator so the spinner turns at a constant speed instead of
     * easing in and out.
     */
    public void showLoading() {
        resetPanel();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_loading, BottomSearchPanelBView.this, true);
        loadingView = contentView.findViewById(R.id.loading);
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bh_rotate);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView.setAnimation(rotateAnimation);
    }

    /**
     * Both arguments must be non-null, because their fields are read directly.
     */
    public void showNormal(SearchParkingSpot parkingSpot, ReadyUnlockModel confirmUnlockModel) {
        resetPanel();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_normal_b, BottomSearchPanelBView.this, true);

        UnlockInfoView moneyLayout = (UnlockInfoView) findViewById(R.id.money_layout);
        moneyLayout.setArrowClickListener(clickListener);
        moneyLayout.setLabel(getResources().getString(R.string.bh_starting_price, confirmUnlockModel.startTime));

        TextView promotionText = (TextView) findViewById(R.id.promotion_text);
        // With a discount fee of 1 and a start fee of 2, the main value shows 1 in dark text and
        // the sub-value shows the unit and 2, wrapped in braces for SpanUtil.bold; with only a
        // start fee, that fee is the main value; with neither, the value is left unset.
        if (!TextUtils.isEmpty(confirmUnlockModel.startDiscountFee)) {
            moneyLayout.setValue(confirmUnlockModel.startDiscountFee);
            moneyLayout.setValueColor(getResources().getColor(R.color.bh_color_333333));
            moneyLayout.setUnitColor(getResources().getColor(R.color.bh_color_333333));
            if (!TextUtils.isEmpty(confirmUnlockModel.startFee)) {
                moneyLayout.setSubValue(SpanUtil.bold("{" + getResources().getString(R.string.bh_unit_china) + confirmUnlockModel.startFee + "}"));
            }
        } else if (!TextUtils.isEmpty(confirmUnlockModel.startFee)) {
            moneyLayout.setValue(confirmUnlockModel.startFee);
        }

        // The promotion line is shown highlighted only when there is text; otherwise it takes no
        // space.
        if (!TextUtils.isEmpty(confirmUnlockModel.promotionText)) {
            promotionText.setText(SpanUtil.highlight(confirmUnlockModel.promotionText, getResources().getColor(R.color.bh_color_FF7D41)));
            promotionText.setVisibility(View.VISIBLE);
        } else {
            promotionText.setVisibility(View.GONE);
        }

        View confirmButton = contentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(clickListener);

        // Same view as confirmButton above, cast to TextView so its label can be set.
        TextView confirmButtonTV = (TextView) findViewById(R.id.confirm_button);
        TextView descTV = (TextView) findViewById(R.id.desc);
        TextView subDescTV = (TextView) findViewById(R.id.sub_desc);
        String descContent = parkingSpot.title;
        String subDescContent = parkingSpot.desc;
        String buttonText = parkingSpot.buttonMsg;
        // Each empty server string falls back to a bundled default, so the title, subtitle and
        // button never show blank.
        if (TextUtils.isEmpty(descContent)) {
            descContent = getResources().getString(R.string.bh_search_fragment_b_bottom_title_default);
        }
        if (TextUtils.isEmpty(subDescContent)) {
            // Which of the two default subtitles is used depends on
            // parkingSpot.useAlternativeDesc().
            if (parkingSpot.useAlternativeDesc()) {
                subDescContent = getResources().getString(R.string.bh_search_fragment_b_bottom_sub_title_default_1);
            } else {
                subDescContent = getResources().getString(R.string.bh_search_fragment_b_bottom_sub_title_default);
            }
        }
        descTV.setText(descContent);
        subDescTV.setText(subDescContent);


        confirmButtonTV.setText(TextUtils.isEmpty(buttonText) ? getResources().getString(R.string.bh_search_fragment_b_bottom_button_default) : buttonText);

        InfoView enduranceLayout = (InfoView) findViewById(R.id.endurance_layout);
        enduranceLayout.setValue(String.valueOf(confirmUnlockModel.endurance));

        ImageView hintImage = (ImageView) findViewById(R.id.hint_image);
        // Gives the image loader the model's return-bike hint picture, the bundled default
        // drawable and the target view.
        ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class).loadInto(confirmUnlockModel.returnBikeHintPic, R.drawable.bh_search_bottom_normal_hint_img_default, hintImage);

        //BI
        AnalysisUtil.event("bicy_p_scanulNew_norm_sw")
                .put("mile", confirmUnlockModel.endurance)
                .put("pct", confirmUnlockModel.battery)
                .put("type", 1)
                .put("coupon", !TextUtils.isEmpty(confirmUnlockModel.promotionText) ? 1 : 0)
                .put("discount", !TextUtils.isEmpty(confirmUnlockModel.startDiscountFee) ? 1 : 0)
                .put("case", 1)
                .report(getContext());
    }

    /**
     * Unlike showNormal, this state wires only the check-region button and reports no event; its
     * title is always highlighted.
     */
    public void showResearch(SearchParkingSpot parkingSpot, ReadyUnlockModel confirmUnlockModel) {
        resetPanel();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_research_b, BottomSearchPanelBView.this, true);
        String descContent = parkingSpot.title;
        String subDescContent = parkingSpot.desc;

        TextView descTV = (TextView) contentView.findViewById(R.id.desc);
        TextView subDescTV = (TextView) contentView.findViewById(R.id.sub_desc);

        if (TextUtils.isEmpty(descContent)) {
            descContent = getResources().getString(R.string.bh_search_fragment_b_bottom_abnormal_title_default);
        }
        // The title, whether from the server or the default, is wrapped in braces before
        // SpanUtil.highlight colours it.
        descContent = "{" + descContent + "}";
        descTV.setText(SpanUtil.highlight(descContent, getResources().getColor(R.color.bh_color_E2391B)));

        if (TextUtils.isEmpty(subDescContent)) {
            subDescContent = getResources().getString(R.string.bh_search_fragment_b_bottom_abnormal_sub_title_default);
        }

        subDescTV.setText(subDescContent);

        View checkRegion = contentView.findViewById(R.id.check_region);
        checkRegion.setOnClickListener(clickListener);

        ImageView hintImage = (ImageView) findViewById(R.id.hint_image);
        ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class).loadInto(confirmUnlockModel.unableUnlockHintPic, R.drawable.bh_search_bottom_research_hint_img_default, hintImage);
    }

    /**
     * Inflates a static layout; nothing in it is wired to the click listener.
     */
    public void showDetail() {
        resetPanel();
        LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_detail, BottomSearchPanelBView.this, true);
    }

    /**
     * Only the retry view is wired, and it routes to onRetryClick.
     */
    public void showFail() {
        resetPanel();
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bh_search_bottom_fail, BottomSearchPanelBView.this, true);

        View retryImg = contentView.findViewById(R.id.retry);
        retryImg.setOnClickListener(clickListener);
    }

    /**
     * Run at the start of every show method so exactly one state's layout is present and no old
     * spinner keeps animating.
     */
    public void resetPanel() {
        setNoticeBackground();
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        removeAllViews();
    }


    /**
     * Also used directly by resetPanel; it stops animations on the loading view and on the first
     * two children, since a state inflated into this frame can leave up to that many top-level
     * views, before detaching everything.
     */
    @Override
    public void removeAllViews() {
        if (loadingView != null) {
            loadingView.clearAnimation();
        }

        if (getChildCount() > 0) {
            View view = getChildAt(0);
            view.clearAnimation();
        }

        if (getChildCount() > 1) {
            View view = getChildAt(1);
            view.clearAnimation();
        }
        super.removeAllViews();
    }
}
