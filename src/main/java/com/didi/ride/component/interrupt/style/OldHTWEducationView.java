/*
 * Shows the htw education interrupt: a bottom card with a title, a list of education items built
 * from serialized config, an optional insurance line with a clickable agreement link, and a
 * confirm button that reports code 4 for the fixed window id 18. createView inflates the layout
 * and caches the root, the bottom card and the tip container; onInit makes the parent transparent,
 * and resumeBackground later turns it white. setupView has two paths: when
 * key_unlock_education_content is present it shows only a closable tip and returns; otherwise it
 * fills the card and logs an exposure trace. showWeather inserts a full-size view beneath the
 * card's content, and getBottomCardHeight reports the card's laid-out height.
 */
package com.didi.ride.component.interrupt.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.biz.webview.WebViewService;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.imageloader.FinishBitmapListener;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.util.FastClickUtils;
import com.didi.ride.util.H5Util;

import java.util.List;

/**
 * htw 用车须知拦截页面
 */
public class OldHTWEducationView extends RideAbsInterruptView {

    /**
     * Cached in createView for setupView, showWeather and getBottomCardHeight; setupView does
     * nothing while mBottomCard is null.
     */
    private ViewGroup mRootView;
    private View      mBottomCard;
    private View      mTipContainer;

    public OldHTWEducationView(Context context) {
        super(context);
        // Every instance uses window id 18, which is sent with code 4 when confirm is tapped.
        setWindowId(18);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.htw_sub_comp_education, null, false);
        mBottomCard = mRootView.findViewById(R.id.htw_education_layout);
        mTipContainer = mRootView.findViewById(R.id.tip_container);
        return mRootView;
    }

    /**
     * The parent received in onInit, kept so resumeBackground can recolour it; before onInit it is
     * null and resumeBackground does nothing.
     */
    private View container;

    @Override
    public void onInit(ViewGroup parent) {
        super.onInit(parent);
        container = parent;
        // Starts transparent so that content behind the parent shows through until
        // resumeBackground sets it to white.
        parent.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void resumeBackground() {
        if (container != null) {
            container.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void setupView(View rootView, Bundle data) {
        // If either is missing, nothing is bound, including the confirm listener.
        if (mBottomCard == null || data == null) {
            return;
        }

        // containsKey is true even when the stored value is null, so this branch is taken; it
        // returns before the confirm listener, the item list and the exposure trace are set up.
        if (data.containsKey("key_unlock_education_content")) {
            mTipContainer.setVisibility(View.VISIBLE);
            String educationContent = data.getString("key_unlock_education_content");
            TextView tvContent = (TextView) mTipContainer.findViewById(R.id.tip_content);
            tvContent.setText(educationContent);
            ImageView ivClose = (ImageView) mTipContainer.findViewById(R.id.tip_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only hides the tip and sends nothing to the presenter.
                    mTipContainer.setVisibility(View.GONE);
                }
            });
            return;
        }
        // getBoolean returns false when the key is absent, so the insurance views keep whatever
        // visibility the layout gives them.
        boolean needInsurance = data.getBoolean("key_unlock_show_insurance");
        View confirm = mBottomCard.findViewById(R.id.htw_notice_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (mPresenter != null) {
                    // Code 4 is sent first and the click trace is logged after it, and both happen
                    // only when a presenter is attached.
                    mPresenter.notifyComponent(getWindowId(), 4);
                    BikeTrace.trace("bike_operationsArea_intercept_ck");
                }
            }
        });

        if (needInsurance) {
            TextView insuranceContent = (TextView) mBottomCard.findViewById(R.id.htw_insurance_content);
            TextView insuranceAgreement = (TextView) mBottomCard.findViewById(R.id.htw_insurance_agreement);

            // The text is the insurance label followed by the insurance title, and only the label
            // part is coloured; for example, label "AB" and title "C" give "ABC" with the span
            // over indices 0 to 2.
            String strInsurance = getString(R.string.ride_unlock_insurance) + BikeCertManager.getInstance().getInsuranceTitle(getContext());
            SpannableString builder = new SpannableString(strInsurance);
            setSpan(builder, getString(R.string.ride_unlock_insurance), new ForegroundColorSpan(getResources().getColor(R.color.ride_color_333333)));
            insuranceContent.setText(builder);

            // Builds highlighted clickable insurance text; a tap opens the bike insurance H5 page
            // through H5Util.url2Route, with caching and base parameters turned off.
            CharSequence insuranceHighLight = SpanUtil.getHighlightClickWithBookmark(getContext(),
                    BikeCertManager.getInstance().getInsuranceContent(getContext()),
                    getContext().getResources().getColor(R.color.ride_color_FC9153), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebViewService.Config config = new WebViewService.Config();
                            config.url = HTWH5UrlUtil.getBikeInsuranceUrl();
                            config.isSupportCache = false;
                            config.isPostBaseParams = false;

                            H5Util.url2Route(getContext(), config);
                        }
                    });
            insuranceAgreement.setText(insuranceHighLight);
            // Without LinkMovementMethod, clickable spans in a TextView do not receive taps.
            insuranceAgreement.setMovementMethod(LinkMovementMethod.getInstance());

            insuranceAgreement.setVisibility(View.VISIBLE);
            insuranceContent.setVisibility(View.VISIBLE);
        }

        TextView title = (TextView) mBottomCard.findViewById(R.id.htw_notice_title);
        title.setText(BikeResourceUtil.getString(getContext(), R.string.ride_bike_notice));

        // Read from the key spelled "key_edycation_data"; each config becomes one row, appended in
        // list order.
        List<HTWEducationConfig> list = (List<HTWEducationConfig>) data.getSerializable("key_edycation_data");

        LinearLayout educationLayout = (LinearLayout) mRootView.findViewById(R.id.education_container);
        for (final HTWEducationConfig config : list) {
            // Inflating with the parent but attachToRoot false applies the LinearLayout's layout
            // params, and the next line adds the row itself.
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.htw_old_sub_comp_education_item, educationLayout, false);
            educationLayout.addView(contentView);

            TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
            TextView tvContent = (TextView) contentView.findViewById(R.id.content);
            final ImageView imageView = (ImageView) contentView.findViewById(R.id.icon);

            tvTitle.setText(config.title);
            tvContent.setText(config.displayContent);

            if (!TextUtils.isEmpty(config.imgUrl)) {
                // The bitmap loads asynchronously and is set on the captured ImageView when it
                // arrives; a row with no URL keeps the layout's default icon.
                AmmoxTechService.getImageLoaderService().load(config.imgUrl, new FinishBitmapListener() {
                    @Override
                    public void onBitmapFinish(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        }
        // The exposure trace is logged only on the card path, not on the tip path.
        BikeTrace.trace("bike_operationsArea_intercept_sw");
    }

    private void setSpan(SpannableString spr, String text, CharacterStyle span) {
        // Finds only the first occurrence of text and colours the half-open range start to start +
        // length; for example, "ab" in "xxab" gives 2 to 4.
        int startIndex = spr.toString().indexOf(text);
        int endIndex = startIndex + text.length();
        spr.setSpan(span, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    public void showWeather(View view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 makes the view the first child, so it is drawn beneath every later child and
        // fills the root.
        mRootView.addView(view, 0, layoutParams);
    }

    public int getBottomCardHeight() {
        // Returns 0 before createView has run, and getHeight is also 0 until the card has been
        // laid out.
        return mBottomCard == null ? 0 : mBottomCard.getHeight();
    }
}
