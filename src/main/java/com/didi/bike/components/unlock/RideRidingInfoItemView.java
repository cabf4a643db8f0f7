/*
 * A single cell of the riding info panel that switches between three modes: charging soon, a
 * running time on a Chronometer, and a fee with a yuan unit. Each mode setter sets the visibility
 * of the value area, the charge-soon layout and the promote strip, so the cell can move between
 * modes in any order. The promote strip below the value shows either a card tip (icon, text and an
 * arrow with a click) or a plain text line with its click removed. Clicks on the question icon,
 * and on a tip with a jump URL, go to the RidingInfoView.Listener given to setListener.
 */
package com.didi.bike.components.unlock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.DrawableCallback;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.toggle.RidingTimeShowFeature;
import com.didi.ride.R;
import com.didi.ride.biz.data.resp.RideCardTip;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.ridinginfo.view.RidingInfoView;

public class RideRidingInfoItemView extends LinearLayout {

    private TextView labelView;
    private ImageView questionIcon;
    private LinearLayout valueArea;
    private TextView valueText;
    private Chronometer valueSeconds;
    private TextView unitText;
    private LinearLayout promoteArea;
    private ImageView promoteImage;
    private TextView promoteText;
    private ImageView promoteArrow;
    /**
     * Null until setListener is called; every click checks it and does nothing while it is null.
     */
    private RidingInfoView.Listener listener;
    private boolean isCardAvailable;
    private LinearLayout chargeSoonLayout;

    public RideRidingInfoItemView(Context context) {
        this(context, null);
    }

    public RideRidingInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RideRidingInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Attaching the layout to this view makes its children direct children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.ride_riding_info_item_view, RideRidingInfoItemView.this, true);
        setGravity(Gravity.CENTER);

        labelView = (TextView) findViewById(R.id.label);
        questionIcon = (ImageView) findViewById(R.id.question);

        valueArea = (LinearLayout) findViewById(R.id.value_area);
        chargeSoonLayout = (LinearLayout) findViewById(R.id.charge_soon_layout);
        valueText = (TextView) findViewById(R.id.value);
        valueSeconds = (Chronometer) findViewById(R.id.value_seconds);
        unitText = (TextView) findViewById(R.id.unit);

        promoteArea = (LinearLayout) findViewById(R.id.promote_area);
        promoteImage = (ImageView) findViewById(R.id.promote_image);
        promoteText = (TextView) findViewById(R.id.promote_text);
        promoteArrow = (ImageView) findViewById(R.id.promote_arrow);
        // The listener field is read at click time, so setListener may be called after
        // construction.
        questionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openFeeDetail();
                }
            }
        });


        // The flag is set only when the toggle is on and an order exists at construction time;
        // nothing shown here updates it afterwards.
        if (ApolloFeatureLoader.loadFeature(RidingTimeShowFeature.class).isEnabled() && RideOrderManager.getInstance().getCurrentBhOrder() != null) {
            isCardAvailable = true;
        }

    }

    /**
     * Fills the promote strip from a card tip, and a null tip hides the whole strip. Each part is
     * shown only when its field is non-empty. The icon URL is loaded through the image service,
     * the content becomes the text, and a jump URL shows the arrow and adds a click that passes
     * the URL and tip type to the listener.
     */
    private void bindCardTip(final RideCardTip cardTip) {
        if (cardTip != null) {
            promoteArea.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(cardTip.iconURL)) {
                // Until the callback answers, the image keeps its previous visibility. A null
                // drawable hides it.
                TechServices.getImageService().load(cardTip.iconURL, new DrawableCallback() {
                    @Override
                    public void onResult(Drawable drawable) {
                        if (drawable != null) {
                            promoteImage.setVisibility(View.VISIBLE);
                            promoteImage.setImageDrawable(drawable);
                        } else {
                            promoteImage.setVisibility(GONE);
                        }
                    }
                });
            } else {
                promoteImage.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(cardTip.content)) {
                promoteText.setVisibility(VISIBLE);
                promoteText.setText(cardTip.content);
            } else {
                promoteText.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(cardTip.jumpURL)) {
                promoteArrow.setVisibility(VISIBLE);
                promoteArea.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.openDiscountPage(cardTip.jumpURL, cardTip.type);
                        }
                    }
                });
            } else {
                promoteArrow.setVisibility(GONE);
            }
        } else {
            promoteArea.setVisibility(GONE);
        }
    }

    /**
     * Charging-soon mode swaps the value area for the charge-soon layout and keeps the question
     * icon for the fee detail. The tip goes to bindCardTip, so null hides the strip.
     */
    public void setCharingSoon(RideCardTip ridingFeesPromote) {
        labelView.setText(R.string.ride_riding_info_riding_fee);
        questionIcon.setVisibility(View.VISIBLE);
        valueArea.setVisibility(View.GONE);
        chargeSoonLayout.setVisibility(View.VISIBLE);
        bindCardTip(ridingFeesPromote);
    }



    /**
     * The time cell: the label, and the time counted up on the chronometer from the fee time (in
     * seconds). With the distance flag the distance tip is shown in the strip below; otherwise the
     * strip is hidden. The label already tells a temp-lock time from a riding time.
     */
    public void setRidingTime(boolean isTempUnlocked, String ridingTime, long endTime, boolean parkingCountDown, String runnedDistance) {
        labelView.setText(ridingTime);
        questionIcon.setVisibility(GONE);
        chargeSoonLayout.setVisibility(GONE);
        valueArea.setVisibility(VISIBLE);
        valueText.setVisibility(GONE);
        unitText.setVisibility(GONE);
        valueSeconds.setVisibility(VISIBLE);
        // A Chronometer shows the time elapsed since its base, so a base endTime seconds in the
        // past starts the display at that time. For example, endTime 90 starts it at 01:30 and it
        // counts up from there.
        valueSeconds.setBase(SystemClock.elapsedRealtime() - endTime * 1000);
        // showFee stops this chronometer, so it ticks only while the cell is in time mode.
        valueSeconds.start();
        // Both conditions are needed: a true parkingCountDown with an empty distance still hides
        // the strip.
        if (parkingCountDown && !TextUtils.isEmpty(runnedDistance)) {
            promoteArea.setVisibility(VISIBLE);
            promoteImage.setVisibility(GONE);
            promoteArrow.setVisibility(GONE);
            promoteText.setVisibility(VISIBLE);
            promoteText.setText(runnedDistance);
            // Clearing the click keeps a tip click set earlier by bindCardTip off this plain text
            // line.
            promoteArea.setOnClickListener(null);
        } else {
            promoteArea.setVisibility(GONE);
        }
    }

    /**
     * The fee cell of a separately charged temp lock: the label, the fee in yuan, and the total
     * fee line in the strip below.
     */
    public void setRidingFee(String fee, String countDown, String definedPrice) {
        // showFee takes the label first, so fee becomes the label text and countDown becomes the
        // value shown beside the yuan unit.
        showFee(fee, countDown);
        if (!TextUtils.isEmpty(definedPrice)) {
            promoteArea.setVisibility(VISIBLE);
            promoteImage.setVisibility(GONE);
            promoteArrow.setVisibility(GONE);
            promoteText.setVisibility(VISIBLE);
            promoteText.setText(definedPrice);
            promoteArea.setOnClickListener(null);
        } else {
            promoteArea.setVisibility(GONE);
        }
    }

    /**
     * The riding fee cell: the label, the fee in yuan, and the card tip in the strip below (a null
     * tip hides it).
     */
    public void setRidingFee(String title, String definedPrice, RideCardTip tip) {
        // title becomes the label and definedPrice becomes the value text beside the yuan unit.
        showFee(title, definedPrice);
        bindCardTip(tip);
    }

    /**
     * This is the layout shared by both fee modes. It stops and hides the chronometer and shows
     * the value text with the yuan unit string. It leaves the promote strip alone, so each caller
     * sets the strip after calling it.
     */
    private void showFee(String title, String fee) {
        labelView.setText(title);
        // The question icon opens the fee detail through the listener.
        questionIcon.setVisibility(VISIBLE);
        chargeSoonLayout.setVisibility(GONE);
        valueArea.setVisibility(VISIBLE);
        valueSeconds.stop();
        valueSeconds.setVisibility(GONE);
        valueText.setVisibility(VISIBLE);
        valueText.setText(fee);
        unitText.setVisibility(VISIBLE);
        unitText.setText(R.string.ride_unit_china);
    }

    public void setListener(RidingInfoView.Listener listener) {
        this.listener = listener;
    }
}
