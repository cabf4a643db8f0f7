/*
 * Shows a guide page before search, with a title bar, text and an image from EbikeTextConfig, a
 * next button, and either an embedded info-confirm component or an optional skip button.
 * shouldShowInfoConfirm is true only when key_from_page_id is not 2014 and
 * NewUserSimplifySearchConfig is enabled. That check chooses both the layout branch in initViews
 * and the trace sent on next. Next navigates to the search route and skip navigates to
 * ride_info_confirm, each passing the fragment's arguments with added keys. Back taps are handed
 * to the presenter built in createPresenter.
 */
package com.quavinex.blackhorse.ui.template.searchguide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.router.PageRouter;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.config.EbikeTextConfig;
import com.didi.bike.htw.biz.config.NewUserSkipSearchConfig;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserSimplifySearchConfig;
import com.didi.ride.component.interrupt.infoconfirm.InfoConfirmComponent;
import com.didi.ride.component.interrupt.infoconfirm.InfoConfirmView;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

@ServiceInfo(name = "search_guide")
@MapRequired(needsMap = false)
public class DidiBHSearchGuideFragment extends OneBikeComponentFragment {

    /**
     * Kept as a field because showInfoConfirm reads its id for constraints and restyles it.
     */
    private TextView nextButton;
    /**
     * Assigned only when the info-confirm branch is not taken, and stays null otherwise.
     */
    private TextView skipButton;
    /**
     * Read later by the asynchronous bitmap callback, which checks it for null before use.
     */
    private ImageView guideImage;

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        return new DidiBHSearchGuidePresenter(getContext(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_search_guide_layout;
    }

    @Override
    protected void initViews(ViewGroup viewGroup) {
        RideCommonTitleBar titleBar = viewGroup.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null presenter the tap does nothing.
                if (presenter != null) {
                    presenter.handleBack(IPresenter.BackType.TopLeft);
                }
            }
        });
        titleBar.setTitle(R.string.ride_search_guide_search_title);

        ConstraintLayout contentLayout = viewGroup.findViewById(R.id.vg_content);
        TextView subject = viewGroup.findViewById(R.id.guide_subject);
        TextView description = viewGroup.findViewById(R.id.guide_description_one);

        guideImage = viewGroup.findViewById(R.id.img_image);

        EbikeTextConfig textConfig = ApolloFeatureLoader.loadFeature(EbikeTextConfig.class);
        subject.setText(textConfig.getFirstUnlockNoticeTitle());
        description.setText(textConfig.getFirstUnlockNoticeDesc());
        // The image loads asynchronously, and a null bitmap leaves the image view as the layout
        // defines it.
        TechServices.getImageService().loadBitmap(textConfig.getFirstUnlockNoticeImgUrl(), new BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (guideImage != null && bitmap != null) {
                    guideImage.setImageBitmap(bitmap);
                }
            }
        });

        // nextButton must be found before showInfoConfirm runs, because that method anchors the
        // info-confirm view to it and rewrites its constraints.
        nextButton = viewGroup.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });

        if (shouldShowInfoConfirm()) {
            showInfoConfirm(contentLayout);
        } else {
            skipButton = viewGroup.findViewById(R.id.skip_next);
            NewUserSkipSearchConfig skipSearchConfig = ApolloFeatureLoader.loadFeature(NewUserSkipSearchConfig.class);
            // Visibility is only ever set to VISIBLE here, so with the flag off the button keeps
            // its layout visibility. The click listener is attached either way.
            if (skipSearchConfig.isEnabled()) {
                skipButton.setVisibility(View.VISIBLE);
            }
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSkipClicked();
                }
            });

            // 发送页面展示Trace
            EbikeTrace.TraceBuilder traceBuilder = EbikeTrace.create("ebike_p_searchIntro_sw");
            // skip is 2 when the skip button is shown and 1 when it is not.
            traceBuilder.put("skip", skipSearchConfig.isEnabled() ? 2 : 1);
            traceBuilder.commit(getContext());
        }
    }

    private void showInfoConfirm(ConstraintLayout parentLayout) {
        InfoConfirmComponent infoConfirmComponent = new InfoConfirmComponent();
        // The component is added into the content layout with id 2018, its view is placed in that
        // layout, and its presenter is attached under this page's presenter.
        addComponent(infoConfirmComponent, null, parentLayout, 2018);
        addView(parentLayout, infoConfirmComponent.getView());
        attachPresenter(presenter, infoConfirmComponent.getPresenter());
        View infoConfirmTitle = null;
        // When getView is null, no constraints or restyling are applied and the next button keeps
        // its default look.
        if (infoConfirmComponent.getView() != null) {
            infoConfirmTitle = ((InfoConfirmView) infoConfirmComponent.getView()).getView();
        }
        if (infoConfirmTitle != null) {
            // ConstraintSet works by view id, and a view without an id has NO_ID and cannot be
            // constrained.
            infoConfirmTitle.setId(R.id.ride_info_confirm_view);
            ConstraintSet constraintSet = new ConstraintSet();
            // clone copies the layout's current constraints, so applyTo applies them together with
            // only the changes below.
            constraintSet.clone(parentLayout);
            // The info-confirm view sits directly above the next button and spans the parent
            // width, with 8dp side margins.
            constraintSet.connect(infoConfirmTitle.getId(), ConstraintSet.BOTTOM, nextButton.getId(), ConstraintSet.TOP);
            constraintSet.connect(infoConfirmTitle.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(infoConfirmTitle.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.setMargin(infoConfirmTitle.getId(), ConstraintSet.LEFT,
                    DensityUtils.dpToPx(getContext(), 8.0F));
            constraintSet.setMargin(infoConfirmTitle.getId(), ConstraintSet.RIGHT,
                    DensityUtils.dpToPx(getContext(), 8.0F));


            //修改nextButton约束，使之适应infoConfirm出现
            constraintSet.clear(nextButton.getId(), ConstraintSet.TOP);
            // With its top anchor cleared, the next button pins to the parent bottom with a 10dp
            // margin instead of depending on the content above.
            constraintSet.connect(nextButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.setMargin(nextButton.getId(), ConstraintSet.BOTTOM, DensityUtils.dpToPx(getContext(), 10.0F));
            constraintSet.applyTo(parentLayout);

            // 修改下一步按钮样式/文案
            nextButton.setText(R.string.ride_search_guide_search_title);
            nextButton.setTextColor(getResources().getColor(R.color.ride_color_666666));
            // Resource 0 removes the background, which leaves the next button as grey text reusing
            // the title string.
            nextButton.setBackgroundResource(0);
        }
    }

    private void onNextClicked() {
        // The click trace follows the same branch as initViews: btn 2 when the info-confirm view
        // is shown, and the intro click event otherwise.
        if (shouldShowInfoConfirm()) {
            RideTrace.createEvent("qj_didi_confirmunlock_new_ck")
                    .putInt("btn", 2)
                    .send();
        } else {
            EbikeTrace.create("ebike_p_searchIntro_ck").commit(getContext());
        }

        // getArguments returns the fragment's own bundle, so keys put below stay on this
        // fragment's arguments. A fresh bundle is used only when none were set.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        int fromPagePreId = bundle.getInt("key_from_page_id");
        // Example: key_from_page_id 2014 sets key_from_page to 3 and sends the reserve trace with
        // page 1. Any other id, including a missing key read as 0, sets 2.
        int fromPage = 2;
        if (fromPagePreId == 2014) {
            fromPage = 3;
            RideTrace.createEvent("ride_reserve_search_ck")
                    .putInt("page", 1).send();
            bundle.putInt("key_from_page", fromPage);
        } else {
            bundle.putInt("key_from_page", fromPage);
        }
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        PageRouter.getInstance().navigate(getNavigationContext(), "search", bundle);
    }

    private void onSkipClicked() {
        EbikeTrace.create("ebike_p_searchIntro_skip_ck").commit(getContext());

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        int fromPagePreId = bundle.getInt("key_from_page_id");
        // Skip sends the reserve trace with page 2, against page 1 from next.
        if (fromPagePreId == 2014) {
            RideTrace.createEvent("ride_reserve_search_ck")
                    .putInt("page", 2).send();
        }
        // Only the skip path adds key_is_from_search_guide, while the next path sets key_from_page
        // instead.
        bundle.putBoolean("key_is_from_search_guide", true);
        bundle.putBoolean("BUNDLE_KEY_MAP_NEED", true);
        PageRouter.getInstance().navigate(getNavigationContext(), "ride_info_confirm", bundle);
    }

    private boolean isFromReserve() {
        Bundle bundle = getArguments();
        // With no arguments the id is 0, so the page is not treated as opened from reserve.
        int fromPagePreId = bundle != null ? bundle.getInt("key_from_page_id") : 0;
        return fromPagePreId == 2014;
    }

    private boolean shouldShowInfoConfirm() {
        // loadFeature is called on every check, and nothing is stored in the fragment.
        return !isFromReserve() && ApolloFeatureLoader.loadFeature(NewUserSimplifySearchConfig.class).isEnabled();
    }
}
