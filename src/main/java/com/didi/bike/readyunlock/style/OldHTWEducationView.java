/*
 * Shows an education notice, or a dismissible tip, as an interrupt view whose state is fixed at
 * 18. createView inflates the root and caches the education layout and tip container.
 * attachToGroup makes the host group transparent, and restoreBackground turns it white again.
 * bindView has two modes: a tip-text key shows only the tip, and otherwise it wires the confirm
 * button, an optional insurance section, a title, and one row per education config, then tracks a
 * show event. addContentView puts a view behind the existing content, and getContentHeight reports
 * the education layout's current height.
 */
package com.didi.bike.readyunlock.style;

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

import com.didi.bike.htw.data.cityconfig.HTWEducationConfig;
import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.BitmapFinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.didi.bike.htw.data.cert.CertManager;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.SpanUtil;

import java.util.List;

public class OldHTWEducationView extends RideAbsInterruptView implements IEducationView {

    /**
     * Returned by createView, and the view that addContentView inserts into.
     */
    private ViewGroup rootLayout;
    private View educationLayout; // 内容布局
    private View tipContainer;
    /**
     * Set in attachToGroup and null before it, which restoreBackground checks for.
     */
    private View contentGroup; // 内容布局的父容器

    public OldHTWEducationView(Context context) {
        super(context);
        // The state is set here, not from the bundle, so every handleResult call from this view
        // passes 18.
        setState(18);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootLayout = (ViewGroup) inflater.inflate(R.layout.bh_htw_sub_comp_education, null, false);
        educationLayout = rootLayout.findViewById(R.id.htw_education_layout);
        tipContainer = rootLayout.findViewById(R.id.tip_container);
        return rootLayout;
    }

    @Override
    public void attachToGroup(ViewGroup group) {
        super.attachToGroup(group);
        contentGroup = group;
        // The host stays transparent while this view is attached, until restoreBackground sets it
        // to white.
        contentGroup.setBackgroundColor(getResources2().getColor(R.color.transparent));
    }

    @Override
    public void restoreBackground() {
        if (contentGroup != null) {
            contentGroup.setBackgroundColor(getResources2().getColor(R.color.white));
        }
    }

    @Override
    public void bindView(View root, Bundle bundle) {
        // educationLayout is null until createView runs, so binding before that, or with no
        // bundle, does nothing.
        if (educationLayout == null || bundle == null) {
            return;
        }

        // The presence of the key decides tip mode. The early return skips the confirm wiring, the
        // rows and the show tracking.
        if (bundle.containsKey("key_unlock_education_content")) {
            tipContainer.setVisibility(View.VISIBLE);
            String content = bundle.getString("key_unlock_education_content");
            TextView tipContent = tipContainer.findViewById(R.id.tip_content);
            tipContent.setText(content);

            ImageView tipClose = tipContainer.findViewById(R.id.tip_close);
            tipClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing only hides the tip and does not notify the presenter.
                    tipContainer.setVisibility(View.GONE);
                }
            });
            return;
        }

        // getBoolean returns false when the key is absent, so the insurance section stays in its
        // layout state.
        boolean useInsurance = bundle.getBoolean("key_unlock_show_insurance");
        View btnConfirm = educationLayout.findViewById(R.id.htw_notice_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The result is sent before the click is tracked, and neither happens when
                    // there is no presenter.
                    presenter.handleResult(getState(), 4);
                    BikeTrace.track("bike_operationsArea_intercept_ck");
                }
            }
        });
        if (useInsurance) {
            TextView tvInsuranceContent = educationLayout.findViewById(R.id.htw_insurance_content);
            TextView tvInsuranceAgreement = educationLayout.findViewById(R.id.htw_insurance_agreement);

            // The title is the insurance label followed by the insurance title. applySpan colours
            // only the label part. For example, a label of length 2 gets the colour over indices 0
            // to 2.
            String title = getString(R.string.htw_unlock_insurance) + CertManager.getInstance().getInsuranceTitle(getContext());
            SpannableString spannableTitle = new SpannableString(title);
            applySpan(spannableTitle, getString(R.string.htw_unlock_insurance),
                    new ForegroundColorSpan(getResources2().getColor(R.color.oc_color_333333)));
            tvInsuranceContent.setText(spannableTitle);
            // The highlighted part uses the orange colour, and clicking it opens the insurance H5
            // page.
            tvInsuranceAgreement.setText(SpanUtil
                    .getHighlightClickWithBookmark(getContext(), CertManager.getInstance().getInsuranceContent(getContext()), getContext().getResources().getColor(R.color.oc_color_FC9153),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HTWH5UrlUtil.launch(context, HTWH5UrlUtil.getInsurance(), "");
                                }
                            }));
            // Needed so the clickable span in the agreement text receives taps.
            tvInsuranceAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            tvInsuranceAgreement.setVisibility(View.VISIBLE);
            tvInsuranceContent.setVisibility(View.VISIBLE);
        }
        TextView tvTitle = educationLayout.findViewById(R.id.htw_notice_title);
        tvTitle.setText(BikeResourceUtil.getString(getContext(), R.string.htw_notice));

        // The key string must match exactly the one used when the list was put into the bundle.
        List<HTWEducationConfig> configs = (List<HTWEducationConfig>) bundle.getSerializable("key_edycation_data");
        LinearLayout container = rootLayout.findViewById(R.id.education_container);
        // Each config inflates a new row and appends it to the container, after any rows it
        // already holds.
        for (final HTWEducationConfig config : configs) {
            View noticeView = LayoutInflater.from(getContext()).inflate(R.layout.bh_htw_old_sub_comp_education_item, container, false);
            container.addView(noticeView);
            TextView tvNoticeTitle = noticeView.findViewById(R.id.title);
            TextView tvNoticeContent = noticeView.findViewById(R.id.content);
            final ImageView icon = noticeView.findViewById(R.id.icon);

            tvNoticeTitle.setText(config.title);
            tvNoticeContent.setText(config.displayContent);
            // The loader service is looked up again for each row.
            ImageLoaderService loader = ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class);

            // Icons load only for non-empty URLs. The bitmap arrives in a callback and is set on
            // the final icon captured for this row; without a URL the row keeps the layout's
            // image.
            if (!TextUtils.isEmpty(config.imgUrl)) {
                loader.load(config.imgUrl, new BitmapFinishListener() {
                    @Override
                    public void onBitmapFinish(Bitmap bitmap) {
                        icon.setImageBitmap(bitmap);
                    }
                });
            }
        }
        // Tracked once per non-tip bind, after all rows have been added.
        BikeTrace.track("bike_operationsArea_intercept_sw");
    }

    /**
     * Uses the first occurrence of the label and spans exactly its length. INCLUSIVE_INCLUSIVE
     * means text inserted at either edge also takes the style.
     */
    private void applySpan(SpannableString spannable, String label, CharacterStyle span) {
        spannable.setSpan(span, spannable.toString().indexOf(label), spannable.toString().indexOf(label) + label.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }

    @Override
    public void addContentView(View view) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0 makes the view the first child, so later children are drawn over it. It fills
        // the root in both directions.
        rootLayout.addView(view, 0, layoutParams);
    }

    @Override
    public int getContentHeight() {
        // Returns 0 before createView, and also before the first layout pass, when getHeight is
        // still 0.
        return educationLayout == null ? 0 : educationLayout.getHeight();
    }
}
