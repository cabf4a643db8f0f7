/*
 * Shows a guide page before search, with a title, description and image taken from
 * EbikeTextConfig, then routes onward: the next button opens the "search" page and the skip button
 * opens "ride_info_confirm". When shouldShowInfoConfirm holds, an InfoConfirmComponent is embedded
 * above the next button and the skip path is not set up. Otherwise the skip button appears only if
 * NewUserSkipSearchConfig is enabled. Both routes pass along the fragment's own arguments Bundle,
 * changed with flags for the next page.
 */
package com.didi.bike.components.search;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.BitmapCallback;
import com.didi.bike.base.navigation.MapRequired;
import com.didi.bike.components.search.presenter.BHSearchGuidePresenter;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.router.EbikeRouter;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.htw.biz.config.EbikeTextConfig;
import com.didi.bike.htw.biz.config.NewUserSkipSearchConfig;
import com.didi.bike.utils.DensityUtils;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecycleNormalFragment;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.NewUserSimplifySearchConfig;
import com.didi.ride.component.interrupt.infoconfirm.InfoConfirmComponent;
import com.didi.ride.component.interrupt.infoconfirm.InfoConfirmView;
import com.didi.ride.ui.widget.RideCommonTitleBar;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "search_guide")
@MapRequired(needsMap = false)
public class BHSearchGuideFragment extends LifecycleNormalFragment {

    private ImageView guideImage;
    private TextView nextButton;
    private TextView skipButton;


    @Override
    protected LifecyclePresenterGroup createPresenterGroup() {
        return new BHSearchGuidePresenter(getContext(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_search_guide_layout;
    }

    @Override
    protected void onViewInflated(ViewGroup root) {
        RideCommonTitleBar titleBar = (RideCommonTitleBar) root.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenterGroup != null) {
                    presenterGroup.dispatchBackPressed(IPresenter.BackType.TopLeft);
                }
            }
        });
        titleBar.setTitle(R.string.ride_search_guide_search_title);

        ConstraintLayout container = (ConstraintLayout) root.findViewById(R.id.vg_content);

        TextView subject        = (TextView) root.findViewById(R.id.guide_subject);
        TextView descriptionOne = (TextView) root.findViewById(R.id.guide_description_one);
        guideImage = (ImageView) root.findViewById(R.id.img_image);

        EbikeTextConfig config = ApolloFeatureLoader.loadFeature(EbikeTextConfig.class);

        subject.setText(config.getFirstUnlockNoticeTitle());
        descriptionOne.setText(config.getFirstUnlockNoticeDesc());

        // The bitmap is applied only when both it and guideImage are non-null; a null result
        // leaves the image view as inflated.
        TechServices.getImageService().loadBitmap(config.getFirstUnlockNoticeImgUrl(), new BitmapCallback() {
            @Override
            public void onResult(Bitmap bitmap) {
                if (guideImage != null && bitmap != null) {
                    guideImage.setImageBitmap(bitmap);
                }
            }
        });

        nextButton = (TextView) root.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        // This is decided by isFromReserve and NewUserSimplifySearchConfig; for example, arguments
        // with key_from_page_id 2014 always take the else branch, whatever the config says.
        if (shouldShowInfoConfirm()) {
            setupInfoConfirm(container);
        } else {
            skipButton = (TextView) root.findViewById(R.id.skip_next);
            NewUserSkipSearchConfig config1 = ApolloFeatureLoader.loadFeature(NewUserSkipSearchConfig.class);
            if (config1.isEnabled()) {
                skipButton.setVisibility(View.VISIBLE);
            }
            // The listener is set even when the button stays hidden because the skip config is
            // off.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goSkip();
                }
            });

            EbikeTrace.TraceBuilder traceBuilder = EbikeTrace.create("ebike_p_searchIntro_sw");
            // skip is reported as 2 when the skip button was made visible and 1 otherwise.
            traceBuilder.put("skip", config1.isEnabled() ? 2 : 1);
            traceBuilder.commit(getContext());
        }
    }

    private void setupInfoConfirm(ConstraintLayout container) {
        InfoConfirmComponent component = new InfoConfirmComponent();
        // Component id 2018 with no arguments; the view is added to the container before
        // ConstraintSet.clone so the clone includes it.
        initComponent(component, null, container, 2018);
        addComponentView(container, component.getView());
        addPresenter(presenterGroup, component.getPresenter());


        View v = null;
        if (component.getView() != null) {
            v = ((InfoConfirmView) component.getView()).getView();
        }




        if (v != null) {
            // ConstraintSet addresses views by id, so the info view needs a fixed id before its
            // constraints are set.
            v.setId(R.id.ride_info_confirm_view);
            ConstraintSet set = new ConstraintSet();
            set.clone(container);

            // info_view.bottom = next.top
            set.connect(v.getId(), ConstraintSet.BOTTOM, nextButton.getId(), ConstraintSet.TOP);
            // info_view.left = parent.left
            set.connect(v.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            // info_view.right = parent.right
            set.connect(v.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            //info_view.margin set 8
            set.setMargin(v.getId(), ConstraintSet.LEFT, DensityUtils.dp2px(getContext(), 8f));
            set.setMargin(v.getId(), ConstraintSet.RIGHT, DensityUtils.dp2px(getContext(), 8f));

            // next.top = undefined
            set.clear(nextButton.getId(), ConstraintSet.TOP);
            // next.bottom = parent.bottom
            set.connect(nextButton.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.setMargin(nextButton.getId(), ConstraintSet.BOTTOM, DensityUtils.dp2px(getContext(), 10f));

            set.applyTo(container);

            // The next button is restyled as plain gray text with the search title and no
            // background.
            nextButton.setText(R.string.ride_search_guide_search_title);
            nextButton.setTextColor(getResources().getColor(R.color.ride_color_666666));
            nextButton.setBackgroundResource(0);
        }
    }

    private void goNext() {
        if (shouldShowInfoConfirm()) {
            RideTrace.createEvent("qj_didi_confirmunlock_new_ck").putInt("btn", 2).send();
        } else {
            EbikeTrace.create("ebike_p_searchIntro_ck").commit(getContext());
        }

        // getArguments is changed in place when present, so the flags written here stay on this
        // fragment's Bundle as well as reaching the next page.
        Bundle args = getArguments();
        if (args == null) {
            args =new Bundle();
        }
        // A missing key reads as 0. For key_from_page_id 2014 the next page gets key_from_page 3,
        // and otherwise 2. Neither value is 1, 4 or 5, so BikeSearchFragment picks
        // SearchUnlockInfoConfirmComponent for both, and with 2 it shows error type 3 for null or
        // empty real search results.
        if (args.getInt("key_from_page_id") == 2014) {
            RideTrace.createEvent("ride_reserve_search_ck").putInt("page", 1).send();
            args.putInt("key_from_page", 3);
        } else {
            args.putInt("key_from_page", 2);
        }

        args.putBoolean("BUNDLE_KEY_MAP_NEED",true);
        RideRouter.getInstance().startPage(getBusinessContext(), "search", args);
    }

    private void goSkip() {
        EbikeTrace.create("ebike_p_searchIntro_skip_ck").commit(getContext());
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments =new Bundle();
        }
        if (arguments.getInt("key_from_page_id") == 2014) {
            RideTrace.createEvent("ride_reserve_search_ck").putInt("page", 2).send();
        }
        // key_is_from_search_guide is set only on the skip route; unlike goNext, this route does
        // not write key_from_page.
        arguments.putBoolean("key_is_from_search_guide",true);
        arguments.putBoolean("BUNDLE_KEY_MAP_NEED",true);
        EbikeRouter.getInstance().startPage(getBusinessContext(), "ride_info_confirm", arguments);
    }

    private boolean isFromReserve() {
        Bundle args = getArguments();
        // Only an explicit key_from_page_id of 2014 counts; null arguments or a missing key give
        // false.
        return args != null && args.getInt("key_from_page_id")
                == 2014;
    }

    private boolean shouldShowInfoConfirm() {
        // Checked both when laying out the page and in goNext, where it chooses which click trace
        // is sent.
        return !isFromReserve()
                && ApolloFeatureLoader.loadFeature(NewUserSimplifySearchConfig.class).isEnabled();
    }
}
