/*
 * Drives the bottom panel of the unlock search screen. It shows one of three states (a spinning
 * loader, an error with a reload button, or a parking spot's details with fee and range rows) and
 * passes clicks to a single InfoConfirmListener. The panel is inflated once and starts hidden;
 * setLoading, setError, setContent and setHide each set all three containers together, so callers
 * switch state with one call. initData must run before setContent for the fee and range rows to
 * show, because those rows are filled only when the unlock model read from the Bundle is non-null.
 * In setContent, the out-of-region flag picks the texts, the fallback image, which rows show and
 * which listener method the confirm button calls.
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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.components.unlock.UnlockInfoCallback;
import com.didi.bike.components.unlock.UnlockInfoView;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

/**
 * Works as a passive view: it keeps no request logic, so its state is whatever the last of
 * setLoading, setError, setContent or setHide left behind.
 */
public class NewSearchUnlockInfoConfirmView implements ISearchUnlockInfoConfirmView {
    private final Context mContext;
    private final View mRootView;

    private LinearLayout mLoadingContainer;
    private LinearLayout mContentContainer;
    private LinearLayout mErrorContainer;
    private TextView mErrorButton;
    private ImageView mLoadingIcon;
    private TextView mTitle;
    private TextView mSubTitle;
    private UnlockInfoView mMoneyLayout;
    private UnlockInfoView mEnduranceLayout;
    private TextView mConfirm;
    private TextView mCompanyInfo;
    private View mCompanyInfoArea;
    private View mCompanyInfoEnd;
    private ImageView mHintImage;
    private View mInfoArea;
    /**
     * One rotation animation is shared by the loading icon, startLoading and stopLoading, so all
     * three act on the same instance.
     */
    private Animation animation;

    private InfoConfirmListener mListener;
    /**
     * Stays null until initData finds an unlock model in the arguments; setContent reads it to
     * decide whether the info area is filled.
     */
    private ReadyUnlockModel mReadyUnlockModel;
    private TextView mPromotionText;

    public NewSearchUnlockInfoConfirmView(Context context, ViewGroup container) {
        mContext = context;
        // The layout is inflated with attachToRoot false, so the caller must add getView() to the
        // container itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.bh_layout_new_search_info_confirm_bottom, container, false);
        initView();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void initView() {
        mLoadingContainer = mRootView.findViewById(R.id.loading_container);
        mContentContainer = mRootView.findViewById(R.id.content_container);
        mErrorContainer = mRootView.findViewById(R.id.error_container);
        mErrorButton = mRootView.findViewById(R.id.error);
        mLoadingIcon = mRootView.findViewById(R.id.loading);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.ride_rotate);
        // A linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out on each turn.
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIcon.setAnimation(animation);
        mConfirm = mRootView.findViewById(R.id.confirm);
        mCompanyInfo = mRootView.findViewById(R.id.company_info);
        mCompanyInfoArea = mRootView.findViewById(R.id.company_info_area);
        mHintImage = mRootView.findViewById(R.id.hint_image);
        mTitle = mRootView.findViewById(R.id.desc);
        mSubTitle = mRootView.findViewById(R.id.sub_desc);
        mMoneyLayout = mRootView.findViewById(R.id.money_layout);
        mEnduranceLayout = mRootView.findViewById(R.id.endurance_layout);
        mInfoArea = mRootView.findViewById(R.id.info_area);
        mPromotionText = mRootView.findViewById(R.id.promotion_text);
        mCompanyInfoEnd = mRootView.findViewById(R.id.company_info_end);
        // The root starts GONE, so nothing shows until one of the state setters makes it visible.
        getView().setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle args) {
        // getSerializable returns null when the key is missing, which leaves the model null and
        // hides the info area in setContent.
        mReadyUnlockModel = (ReadyUnlockModel) args.getSerializable("key_bundle_unlock_data");
    }

    @Override
    public void setLoading() {
        getView().setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.GONE);
        // The content is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // loader is shown.
        mContentContainer.setVisibility(View.INVISIBLE);
        startLoading();
    }

    @Override
    public void setHide() {
        getView().setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setError() {
        getView().setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.INVISIBLE);
        stopLoading();
        // The click handler reads mListener when the click happens, so a listener set after
        // setError is still used.
        mErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReloadClick();
                }
            }
        });
    }

    @Override
    public void setInfoConfirmListener(InfoConfirmListener l) {
        mListener = l;
    }

    @Override
    public void setButtonText(String text) {
        mConfirm.setText(text);
    }

    @Override
    public void setContent(final SearchParkingSpot searchParkingSpot) {
        getView().setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
        stopLoading();
        // These two flags are computed once and captured by every click handler below, so each
        // click acts on the spot passed to the latest setContent call.
        final boolean isOutOfRegion = searchParkingSpot.isUnavailable();
        final boolean isNoParkingArea = searchParkingSpot.hasNoParkingArea();

        String title = searchParkingSpot.title;
        String subTitle = searchParkingSpot.desc;

        // The fallback title depends on both flags. For example, a spot with no parking area that
        // is also unavailable gets the abnormal title, while every other combination gets the
        // default title.
        if (TextUtils.isEmpty(title)) {
            if (isNoParkingArea) {
                if (isOutOfRegion) {
                    title = mContext.getString(R.string.ride_search_fragment_b_bottom_abnormal_title_default);
                } else {
                    title = mContext.getString(R.string.ride_search_fragment_b_bottom_title_default);
                }
            } else {
                title = mContext.getString(R.string.ride_search_fragment_b_bottom_title_default);
            }
        }

        // The subtitle fallback has three outcomes: the abnormal text for a no-parking-area spot
        // that is out of region, a second default for a no-parking-area spot inside the region,
        // and a general default otherwise.
        if (TextUtils.isEmpty(subTitle)) {
            if (isNoParkingArea) {
                if (isOutOfRegion) {
                    subTitle = mContext.getString(R.string.ride_search_fragment_b_bottom_abnormal_sub_title_default);
                } else {
                    subTitle = mContext.getString(R.string.ride_search_fragment_b_bottom_sub_title_default_1);
                }
            } else {
                subTitle = mContext.getString(R.string.ride_search_fragment_bottom_text_default);
            }
        }

        if (isOutOfRegion) {
            mTitle.setText(SpanUtil.highlight("{" + title + "}", mContext.getResources().getColor(R.color.ride_color_FF8F4E)));
        } else {
            mTitle.setText(title);
        }

        mSubTitle.setText(subTitle);

        if (isOutOfRegion) {
            mConfirm.setText(R.string.ride_bottom_view_out_of_region_button);
        } else {
            mConfirm.setText(R.string.ride_search_fragment_b_bottom_button_default);
        }

        // The spot's iconUrl is loaded in both cases. Only the fallback drawable differs between
        // the out-of-region hint and the normal hint.
        if (isOutOfRegion) {
            AmmoxTechService.getImageLoaderService()
                    .loadInto(searchParkingSpot.iconUrl, R.drawable.ride_search_bottom_research_hint_img_default, mHintImage);
        } else {
            AmmoxTechService.getImageLoaderService()
                    .loadInto(searchParkingSpot.iconUrl, R.drawable.ride_search_bottom_normal_hint_img_default, mHintImage);
        }

        // The fee and range rows appear only for an in-region spot with a loaded unlock model; in
        // every other case both rows and the promotion text are hidden.
        if (isOutOfRegion) {
            mInfoArea.setVisibility(View.GONE);
            mPromotionText.setVisibility(View.GONE);
        } else if (mReadyUnlockModel != null) {
            mInfoArea.setVisibility(View.VISIBLE);
            mPromotionText.setVisibility(View.VISIBLE);
            updateEnduranceInfo(mEnduranceLayout, mReadyUnlockModel);
            mMoneyLayout.setLabel(mContext.getResources().getString(R.string.ride_starting_price, mReadyUnlockModel.startTime));
            // With a discount set, for example a startDiscountFee of 1 and a startFee of 2, the
            // value shows the discounted 1 in orange, and the full fee is shown next to it with
            // the currency unit and bold formatting. Without a discount, the plain startFee is the
            // value.
            if (!TextUtils.isEmpty(mReadyUnlockModel.startDiscountFee)) {
                mMoneyLayout.setValue(mReadyUnlockModel.startDiscountFee);
                mMoneyLayout.setValueColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));

                if (!TextUtils.isEmpty(mReadyUnlockModel.startFee)) {
                    mMoneyLayout.setSubValue(SpanUtil.bold("{" + mContext.getResources().getString(R.string.ride_unit_china) + mReadyUnlockModel.startFee + "}"));
                }

                mMoneyLayout.setUnitColor(mContext.getResources().getColor(R.color.ride_color_FF8F4E));
            } else if (!TextUtils.isEmpty(mReadyUnlockModel.startFee)) {
                mMoneyLayout.setValue(mReadyUnlockModel.startFee);
            }
            // This arrow drawable is set whether or not a discount exists, so it always marks the
            // value area that opens the fee rule.
            mMoneyLayout.setArrow(mContext.getResources().getDrawable(R.drawable.ride_unlock_discount_info_icon));

            // The callback may run later, so it checks that the view still has a context before
            // touching the promotion text.
            // The card tip takes the promotion's place; when none is shown, the older promotion
            // text is shown instead.
            mMoneyLayout.loadCardTip(mReadyUnlockModel.req, new UnlockInfoCallback() {
                @Override
                public void onDismiss() {
                    if (getView().getContext() == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mReadyUnlockModel.promotionText)) {
                        mPromotionText.setText(SpanUtil.highlight(mReadyUnlockModel.promotionText, mContext.getResources().getColor(R.color.ride_color_FF8F4E)));
                        mPromotionText.setVisibility(View.VISIBLE);
                    } else {
                        mPromotionText.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mInfoArea.setVisibility(View.GONE);
            mPromotionText.setVisibility(View.GONE);
        }

        // The listeners are set again on every setContent call, so each new one replaces the old
        // one and uses that call's out-of-region flag.
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // When the spot is out of region, the confirm button shows the region instead
                    // of confirming; the button text was switched above to match.
                    if (isOutOfRegion) {
                        mListener.onShowRegionClick();
                    } else {
                        mListener.onConfirmClick();
                    }
                }
            }
        });

        // This tap and the one on mCompanyInfoEnd do the same thing. Both do nothing when the spot
        // is out of region, and that matches the hidden info area.
        mCompanyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (!isOutOfRegion) {
                        mListener.onCompanyInfoClick();
                    }
                }
            }
        });

        mCompanyInfoEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (!isOutOfRegion) {
                        mListener.onCompanyInfoClick();
                    }
                }
            }
        });

        // Fee rule clicks are ignored when the spot is out of region.
        mMoneyLayout.setValueAreaClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    if (!isOutOfRegion) {
                        mListener.onFeeRuleClick();
                    }
                }
            }
        });
    }

    /**
     * The range row has two forms. Without both a battery icon and a battery text, it shows only
     * the numeric endurance value. With both, it shows the endurance in the label and the battery
     * text as a larger value with no unit.
     */
    private void updateEnduranceInfo(UnlockInfoView view, ReadyUnlockModel model) {
        if (view == null || model == null) {
            return;
        }

        if (TextUtils.isEmpty(model.batteryIcon) || TextUtils.isEmpty(model.batteryText)) {
            view.setValue(String.valueOf(model.endurance));
        } else {
            view.setLabel(mContext.getString(R.string.ride_riding_endurance_hint_format, model.endurance));
            view.setBatteryImage(model.batteryIcon);
            view.setValue(model.batteryText);
            view.setValueSize(18.0F);
            view.setUnitVisible(false);
        }
    }


    /**
     * The hasEnded check keeps a loader that is already spinning from restarting when setLoading
     * is called again.
     */
    private void startLoading() {
        if (animation.hasEnded()) {
            animation.start();
        }
    }

    /**
     * Cancelling stops the rotation when the error or content state replaces the loader, and it
     * lets the next startLoading start it again.
     */
    private void stopLoading() {
        animation.cancel();
    }
}
