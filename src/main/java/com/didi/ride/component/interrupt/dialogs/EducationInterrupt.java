/*
 * Builds the ride education prompt, in one of two modes chosen by the bind bundle. When the bundle
 * holds the unlock education content key, only a closable tip bar is filled. Otherwise the full
 * notice is built: an optional insurance line, one row per education config and a confirm button
 * that reports code 4 to the presenter. createView keeps the root, notice layout and tip container
 * in fields that onBindView, addContentView and getContentHeight rely on. onAttachToGroup makes
 * the host group transparent, and restoreBackground paints it white again.
 */
package com.didi.ride.component.interrupt.dialogs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.bike.utils.ResourceUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.util.FastClickUtils;
import com.didi.ride.util.RideNavigator;

import java.util.List;

/**
 * <p>教育提示</p>
 */
public class EducationInterrupt extends BaseSubComponent {

    /**
     * Notice layout found in createView. It is null before inflation, which onBindView and
     * getContentHeight check for.
     */
    private View educationLayout;
    private View tipContainer;
    /**
     * Inflated root that addContentView inserts into, so that call needs createView to have run
     * first.
     */
    private ViewGroup rootGroup;
    /**
     * Group this component was attached to, kept so restoreBackground can repaint it later.
     */
    private View parentContainer;

    public EducationInterrupt(Context context) {
        super(context);
        // Fixed type reported with every presenter notification from this component, since no type
        // is read from the bundle.
        setType(18);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent; the group it ends up in arrives later through
        // onAttachToGroup.
        rootGroup = (ViewGroup) inflater.inflate(R.layout.htw_sub_comp_education, null, false);
        educationLayout = rootGroup.findViewById(R.id.htw_education_layout);
        tipContainer = rootGroup.findViewById(R.id.tip_container);
        return rootGroup;
    }

    @Override
    public void onAttachToGroup(ViewGroup groupView) {
        super.onAttachToGroup(groupView);
        parentContainer = groupView;
        // The host stays transparent while this prompt is shown, until restoreBackground sets it
        // back to white.
        groupView.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void restoreBackground() {
        if (parentContainer != null) {
            parentContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onBindView(View view, Bundle bundle) {
        if (educationLayout == null) {
            return;
        }

        // A null bundle leaves the layout as inflated, with no listeners or texts set.
        if (bundle != null) {
            // The mere presence of the key selects tip mode. A key mapped to null still shows the
            // bar, with empty text.
            if (bundle.containsKey("key_unlock_education_content")) {
                tipContainer.setVisibility(View.VISIBLE);
                String content = bundle.getString("key_unlock_education_content");
                final TextView tipContentView = (TextView) tipContainer.findViewById(R.id.tip_content);
                tipContentView.setText(content);
                ImageView closeView = (ImageView) tipContainer.findViewById(R.id.tip_close);
                // Close only hides the tip bar locally; the presenter is not notified.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipContainer.setVisibility(View.GONE);
                    }
                });
            }else {
                boolean showInsurance = bundle.getBoolean("key_unlock_show_insurance");
                View confirmButton = educationLayout.findViewById(R.id.htw_notice_confirm);
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that FastClickUtils flags as too quick are dropped before anything
                        // is reported.
                        if (FastClickUtils.isFastClick()) {
                            return;
                        }
                        if (presenter != null) {
                            presenter.notifyComponent(getType(), 4);
                            // The click trace is sent only when a presenter actually received the
                            // notification.
                            Trace.send("bike_operationsArea_intercept_ck");
                        }
                    }
                });

                if (showInsurance) {
                    TextView htwInsuranceContent = (TextView) educationLayout.findViewById(R.id.htw_insurance_content);
                    TextView htwInsuranceAgreement = (TextView) educationLayout.findViewById(R.id.htw_insurance_agreement);

                    // The title is the fixed insurance label followed by the CertManager insurance
                    // title. Only the label part is recolored below: a 4-character label at the
                    // start gets a span over indices 0 to 4.
                    String insuranceTitle = getString(R.string.ride_unlock_insurance) + CertManager.getInstance().getInsuranceTitle(getContext());
                    SpannableString titleSpannable = new SpannableString(insuranceTitle);

                    applyColorSpan(titleSpannable, getString(R.string.ride_unlock_insurance), new ForegroundColorSpan(getResources().getColor(R.color.ride_color_333333)));

                    htwInsuranceContent.setText(titleSpannable);
                    // Link spans in the accent color are applied to the agreement text. A tap
                    // opens the insurance page with the refresh and close buttons turned off.
                    htwInsuranceAgreement.setText(TextSpanUtils.applyLinkSpan(getContext(),
                            CertManager.getInstance().getInsuranceContent(getContext()), getContext().getResources().getColor(R.color.ride_color_FC9153), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                                    params.url = HtwUrls.buildInsuranceUrl();
                                    params.showRefresh = false;
                                    params.showClose = false;
                                    RideNavigator.openWebPage(getContext(), params);
                                }
                            }));
                    // Without LinkMovementMethod the link spans would not receive taps.
                    htwInsuranceAgreement.setMovementMethod(LinkMovementMethod.getInstance());


                    htwInsuranceAgreement.setVisibility(View.VISIBLE);
                    htwInsuranceContent.setVisibility(View.VISIBLE);
                }

                ((TextView) educationLayout
                        .findViewById(R.id.htw_notice_title))
                        .setText(ResourceUtils.getString(getContext(), R.string.ride_bike_notice));

                // The config list arrives serialized in the bundle, and each entry inflates and
                // appends one item row.
                List<HTWEducationConfig> educationConfigList = (List<HTWEducationConfig>) bundle.getSerializable("key_edycation_data");
                LinearLayout educationContainer = (LinearLayout) rootGroup.findViewById(R.id.education_container);
                for (HTWEducationConfig config : educationConfigList) {
                    // The container is passed only for layout params; the row is attached
                    // explicitly on the next line.
                    View view1 = LayoutInflater.from(getContext()).inflate(R.layout.htw_old_sub_comp_education_item, educationContainer, false);
                    educationContainer.addView(view1);
                    TextView title = (TextView) view1.findViewById(R.id.title);
                    TextView content = (TextView) view1.findViewById(R.id.content);
                    final ImageView iconView = (ImageView) view1.findViewById(R.id.icon);

                    title.setText(config.title);
                    content.setText(config.displayContent);
                    if (!TextUtils.isEmpty(config.imgUrl)) {
                        // Icons load asynchronously. Each callback captures its own row's final
                        // icon view, so every bitmap lands in the row that requested it.
                        TechServices.getImageService().loadBitmap(config.imgUrl, new BitmapCallback() {
                            @Override
                            public void onResult(Bitmap bitmap) {
                                iconView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
                // The exposure trace is sent once per bind in notice mode, after all rows are
                // built.
                Trace.send("bike_operationsArea_intercept_sw");
            }
        }
    }

    /**
     * Colors the first occurrence of tips in spannable: for text "Ab Cd" and tips "Ab" the span
     * covers 0 to 2. INCLUSIVE_INCLUSIVE lets text inserted at either edge take the style.
     */
    private void applyColorSpan(SpannableString spannable, String tips, CharacterStyle characterStyle) {
        spannable.setSpan(characterStyle, spannable.toString().indexOf(tips), spannable.toString().indexOf(tips) + tips.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * The view is inserted at index 0 and fills the root, so in default drawing order it is drawn
     * beneath the existing children.
     */
    public void addContentView(View view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootGroup.addView(view,0, params);
    }

    /**
     * Returns 0 before inflation, and getHeight is also 0 until the layout pass has run.
     */
    public int getContentHeight() {
        if (educationLayout == null) {
            return 0;
        }
        return educationLayout.getHeight();
    }
}
