/*
 * Renders the bottom card for a searched parking spot. It inflates one layout holding three
 * containers: loading, content and error. Each show method makes exactly one of them visible. The
 * card stays hidden until the first loading, spot or no-spot call. showParkingSpot fills the
 * title, description, button, icon and fare rows according to whether the spot is unavailable,
 * using the unlock model read in setInfo. It then re-attaches the click handlers, which forward to
 * the listener set by setActionListener.
 */
package com.didi.bike.components.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.components.unlock.UnlockInfoCallback;
import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

public class SearchUnlockInfoConfirmView implements UnlockInfoConfirmView {

    private final View rootView;
    private final Context context;
    private LinearLayout loadingContainer;
    private LinearLayout contentContainer;
    private LinearLayout errorContainer;
    private TextView errorText;
    private ImageView loadingIcon;
    /**
     * Attached to the loading icon in initViews; startLoadingAnimation and stopLoadingAnimation
     * drive it as the loading container is shown or hidden.
     */
    private Animation loadingAnimation;

    private UnlockInfoConfirmListener listener;
    private TextView confirmButton;
    private TextView companyInfo;
    private View companyInfoArea;
    private ImageView hintImage;
    private TextView descText;
    private TextView subDescText;
    private UnlockInfoView moneyLayout;
    private UnlockInfoView enduranceLayout;
    private View infoArea;
    private TextView promotionText;
    private View companyInfoEnd;
    /**
     * Set only by setInfo. While it is null, the fare and endurance rows and the promotion text
     * stay hidden for available spots.
     */
    private ReadyUnlockModel unlockModel;

    public SearchUnlockInfoConfirmView(Context context, ViewGroup parent) {
        this.context = context;
        // With attachToRoot false the parent only supplies layout params, and the caller adds the
        // returned view.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.bh_layout_new_search_info_confirm_bottom, parent, false);

        initViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    private void initViews() {
        loadingContainer = rootView.findViewById(R.id.loading_container);
        contentContainer = rootView.findViewById(R.id.content_container);
        errorContainer = rootView.findViewById(R.id.error_container);
        errorText = rootView.findViewById(R.id.error);
        loadingIcon = rootView.findViewById(R.id.loading);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.ride_rotate);
        // A linear interpolator keeps the rotation at a constant speed instead of easing at each
        // turn.
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.setAnimation(loadingAnimation);
        confirmButton = rootView.findViewById(R.id.confirm);
        companyInfo = rootView.findViewById(R.id.company_info);
        companyInfoArea = rootView.findViewById(R.id.company_info_area);
        hintImage = rootView.findViewById(R.id.hint_image);
        descText = rootView.findViewById(R.id.desc);
        subDescText = rootView.findViewById(R.id.sub_desc);
        moneyLayout = rootView.findViewById(R.id.money_layout);
        enduranceLayout = rootView.findViewById(R.id.endurance_layout);
        infoArea = rootView.findViewById(R.id.info_area);
        promotionText = rootView.findViewById(R.id.promotion_text);
        companyInfoEnd = rootView.findViewById(R.id.company_info_end);
        // The card starts hidden; the first showLoading, showParkingSpot or showNoParkingSpot call
        // makes it visible.
        getView().setVisibility(View.GONE);
    }

    @Override
    public void setInfo(Bundle bundle) {
        // getSerializable returns null when the key is absent, which leaves unlockModel null.
        unlockModel = (ReadyUnlockModel) bundle.getSerializable("key_bundle_unlock_data");
    }

    @Override
    public void showParkingSpot(final SearchParkingSpot parkingSpot) {
        getView().setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        // Both flags are final because the click handlers below capture them.
        final boolean unavailable = parkingSpot.isUnavailable();
        final boolean noParkingArea = parkingSpot.hasNoParkingArea();
        String title = parkingSpot.title;
        String desc = parkingSpot.desc;


        // A title from the spot always wins. Only an empty title falls back, and the abnormal
        // default is used only when the spot is both unavailable and has a no-parking area. For
        // example, an unavailable spot with no no-parking area gets the normal default title.
        if (TextUtils.isEmpty(title)) {
            if (noParkingArea) {
                if (unavailable) {
                    title = context.getString(R.string.ride_search_fragment_b_bottom_abnormal_title_default);
                } else {
                    title = context.getString(R.string.ride_search_fragment_b_bottom_title_default);
                }
            } else {
                title = context.getString(R.string.ride_search_fragment_b_bottom_title_default);
            }
        }
        // The description falls back the same way, with three outcomes: an abnormal text, a
        // no-parking-area text for an available spot, or the plain default when the spot has no
        // no-parking area.
        if (TextUtils.isEmpty(desc)) {
            if (noParkingArea) {
                if (unavailable) {
                    desc = context.getString(R.string.ride_search_fragment_b_bottom_abnormal_sub_title_default);
                } else {
                    desc = context.getString(R.string.ride_search_fragment_b_bottom_sub_title_default_1);
                }
            } else {
                desc = context.getString(R.string.ride_search_fragment_bottom_text_default);
            }
        }

        if (unavailable) {
            descText.setText(SpanUtil.highlight("{" + title + "}", context.getResources().getColor(R.color.ride_color_FF8F4E)));
        } else {
            descText.setText(title);
        }
        subDescText.setText(desc);

        // The button label follows the same flag that the click handler below uses to choose
        // between retry and confirm.
        if (unavailable) {
            confirmButton.setText(R.string.ride_bottom_view_out_of_region_button);
        } else {
            confirmButton.setText(R.string.ride_search_fragment_b_bottom_button_default);
        }

        if (unavailable) {
            // The icon comes from iconUrl, with a different default drawable for unavailable and
            // available spots.
            TechServices.getImageService().loadImage(parkingSpot.iconUrl, R.drawable.ride_search_bottom_research_hint_img_default, hintImage);
        } else {
            TechServices.getImageService().loadImage(parkingSpot.iconUrl, R.drawable.ride_search_bottom_normal_hint_img_default, hintImage);
        }

        // An unavailable spot hides the fare, endurance and promotion rows even when unlock data
        // exists.
        if (unavailable) {
            infoArea.setVisibility(View.GONE);
            promotionText.setVisibility(View.GONE);
        } else {
            if (unlockModel != null) {
                infoArea.setVisibility(View.VISIBLE);
                // Promotion is made visible here, but the loadCardTip callback later sets it by
                // whether promotionText is empty.
                promotionText.setVisibility(View.VISIBLE);
                bindUnlockInfo(enduranceLayout, unlockModel);
                moneyLayout.setLabel(context.getResources().getString(R.string.ride_starting_price, unlockModel.startTime));
                // With a discount fee, the value shows the discount in the accent colour and the
                // sub value shows the currency unit plus startFee. For example, discount "1" and
                // startFee "2" show "1" with a unit-prefixed "2" beneath. Without a discount only
                // startFee is shown, and if both are empty no value is set.
                if (!TextUtils.isEmpty(unlockModel.startDiscountFee)) {
                    moneyLayout.setValue(unlockModel.startDiscountFee);
                    moneyLayout.setValueColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
                    if (!TextUtils.isEmpty(unlockModel.startFee)) {
                        moneyLayout.setSubValue(SpanUtil.highlightDefault("{" + context.getResources().getString(R.string.ride_unit_china) + unlockModel.startFee + "}"));
                    }
                    moneyLayout.setUnitColor(context.getResources().getColor(R.color.ride_color_FF8F4E));
                } else if (!TextUtils.isEmpty(unlockModel.startFee)) {
                    moneyLayout.setValue(unlockModel.startFee);
                }
                moneyLayout.setArrow(context.getResources().getDrawable(R.drawable.ride_unlock_discount_info_icon));
                moneyLayout.loadCardTip(unlockModel.req, new UnlockInfoCallback() {
                    @Override
                    public void onDismiss() {
                        // The callback can arrive after loadCardTip has returned, so it checks the
                        // view's context before touching the promotion text.
                        if (getView().getContext() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(unlockModel.promotionText)) {
                            promotionText.setText(SpanUtil.highlight(unlockModel.promotionText,
                                    context.getResources().getColor(R.color.ride_color_FF8F4E)));
                            promotionText.setVisibility(View.VISIBLE);
                        } else {
                            promotionText.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                infoArea.setVisibility(View.GONE);
                promotionText.setVisibility(View.GONE);
            }
        }

        // Listeners are reassigned on every call, so each one acts on the unavailable flag from
        // the latest spot and not an earlier one.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (unavailable) {
                        listener.onRetryClick();
                    } else {
                        listener.onConfirmClick();
                    }
                }
            }
        });
        // Both company-info areas open the skip page, and both are inert for an unavailable spot.
        companyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !unavailable) {
                    listener.onSkipClick();
                }
            }
        });

        companyInfoEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !unavailable) {
                    listener.onSkipClick();
                }
            }
        });

        moneyLayout.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !unavailable) {
                    listener.onMapReset();
                }
            }
        });
    }

    private void bindUnlockInfo(UnlockInfoView infoView, ReadyUnlockModel info) {
        if (infoView == null || info == null) {
            return;
        }
        // With both a battery icon and battery text, the row shows the endurance in its label, the
        // battery image, and the text at size 18 with the unit hidden. Otherwise the value is just
        // the endurance number; for example, 25 shows "25".
        if (!TextUtils.isEmpty(info.batteryIcon)
                && !TextUtils.isEmpty(info.batteryText)) {
            infoView.setLabel(context.getString(R.string.ride_riding_endurance_hint_format, info.endurance));
            infoView.setBatteryImage(info.batteryIcon);
            infoView.setValue(info.batteryText);
            infoView.setValueSize(18.0F);
            infoView.setUnitVisible(false);
        } else {
            infoView.setValue(String.valueOf(info.endurance));
        }
    }

    /**
     * The content is INVISIBLE rather than GONE, so the card keeps its height while the spinner
     * runs.
     */
    @Override
    public void showLoading() {
        getView().setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.INVISIBLE);
        startLoadingAnimation();
    }

    @Override
    public void resetView() {
        // Hides the whole card. Because the content stays INVISIBLE, the next show call only has
        // to pick a container.
        getView().setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNoParkingSpot() {
        getView().setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.INVISIBLE);
        stopLoadingAnimation();

        // The click goes to onCloseClick, which in the presenter shows loading again and reloads
        // the spots.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }
        });
    }

    @Override
    public void setActionListener(UnlockInfoConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void setConfirmText(String text) {
        // Overrides the label only until the next showParkingSpot call, which sets the text again
        // from availability.
        confirmButton.setText(text);
    }

    private void startLoadingAnimation() {
        // start() is only called once hasEnded reports true, for example after
        // stopLoadingAnimation's cancel, so a repeated showLoading does not restart a spin in
        // progress.
        if (loadingAnimation.hasEnded()) {
            loadingAnimation.start();
        }
    }

    private void stopLoadingAnimation() {
        loadingAnimation.cancel();
    }
}
