/*
 * Bottom panel for the BH search flow that shows one of three states, loading, error or content,
 * by toggling three containers inside a root view that starts hidden. Each state method sets the
 * root and all three containers, so states can be switched in any order. setContent fills the
 * title and description from a SearchParkingSpot, falls back to string resources when they are
 * empty, and wires the confirm button only when scanning is enabled. Confirm and reload taps go to
 * the InfoConfirmListener held by the base class.
 */
package com.didi.bike.components.search.view;

import android.content.Context;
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

import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

public class BHSearchSpotInfoConfirmView extends AbsSearchInfoConfirmView<SearchParkingSpot> {

    /**
     * Callbacks for the confirm button and the error panel's reload button.
     */
    public interface InfoConfirmListener {
        void onConfirmClick();

        void onReloadClick();
    }

    private final View mRootView;

    private LinearLayout mContentContainer;
    private LinearLayout mLoadingContainer;
    private LinearLayout mErrorContainer;
    private TextView mErrorButton;
    private ImageView mLoadingIcon;
    private TextView mInfoTitle;
    private TextView mInfoDescribe;
    private TextView mConfirm;
    private Animation animation;

    private final Context mContext;
    /**
     * Fixed at construction; setContent uses it to decide whether the confirm button is shown.
     */
    private boolean mShowScanBtn;
    private int mEndurance;

    public BHSearchSpotInfoConfirmView(Context context, ViewGroup parent, boolean showScanBtn) {
        this.mContext = context;
        this.mShowScanBtn = showScanBtn;
        mRootView = LayoutInflater.from(context).inflate(R.layout.ride_search_spot_info_confirm_bottom_layout, parent, false);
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
        // The rotate animation is attached to the loading icon once here, then started and
        // cancelled by the state methods.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.ride_rotate);
        animation.setInterpolator(new LinearInterpolator());
        mLoadingIcon.setAnimation(animation);
        mInfoTitle = mRootView.findViewById(R.id.info_title);
        mInfoDescribe = mRootView.findViewById(R.id.info_describe);
        mConfirm = mRootView.findViewById(R.id.confirm);
        // The panel stays hidden until a presenter calls a state method.
        getView().setVisibility(View.GONE);

    }

    @Override
    public void setLoading() {
        getView().setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.GONE);

        startLoading();
    }

    @Override
    public void setHide() {
        getView().setVisibility(View.GONE);
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.GONE);
    }

    @Override
    public void setError() {
        getView().setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);
        mContentContainer.setVisibility(View.GONE);
        stopLoading();
        // A fresh listener is set on each call; it reads mListener at click time, so a listener
        // registered later still gets the tap.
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
    public void hideButton() {
        mConfirm.setVisibility(View.GONE);
    }

    @Override
    public void setContent(SearchParkingSpot nearbyParkingSpots) {
        getView().setVisibility(View.VISIBLE);
        mLoadingContainer.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
        stopLoading();
        String title = nearbyParkingSpots.title;
        String desc = nearbyParkingSpots.desc;
        // An empty title falls back to the over-region title only for an unavailable spot with no
        // parking area; every other case uses the default title.
        if (TextUtils.isEmpty(title)) {
            if (nearbyParkingSpots.hasNoParkingArea()) {
                if (nearbyParkingSpots.isUnavailable()) {
                    title = mContext.getString(R.string.ride_search_bottom_over_region_title_default_1);
                } else {
                    title = mContext.getString(R.string.ride_search_fragment_bottom_title_default);
                }
            } else {
                title = mContext.getString(R.string.ride_search_fragment_bottom_title_default);
            }
        }

        // An empty description has three fallbacks: no parking area and unavailable, no parking
        // area but available, or a parking area present.
        if (TextUtils.isEmpty(desc)) {
            if (nearbyParkingSpots.hasNoParkingArea()) {
                if (nearbyParkingSpots.isUnavailable()) {
                    desc = mContext.getString(R.string.ride_search_bottom_over_region_content_default_1);
                } else {
                    desc = mContext.getString(R.string.ride_search_bottom_over_region_content_default_2);
                }
            } else {
                desc = mContext.getString(R.string.ride_search_fragment_bottom_text_default);
            }
        }
        // For an unavailable spot the title is wrapped in braces and passed to SpanUtil.highlight
        // with the ride_color_FC9153 colour.
        if (nearbyParkingSpots.isUnavailable()) {
            mInfoTitle.setText(SpanUtil.highlight("{" + title + "}",
                    mContext.getResources().getColor(R.color.ride_color_FC9153)));
        } else {
            mInfoTitle.setText(title);
        }
        // The description always goes through highlightWithBold with the same colour, whatever the
        // availability.
        CharSequence content = SpanUtil.highlightWithBold(desc, mContext.getResources().getColor(R.color.ride_color_FC9153));
        mInfoDescribe.setText(content);
        // Visibility is set again on each content call, so content shown after hideButton brings
        // the button back when scanning is enabled.
        if (mShowScanBtn) {
            mConfirm.setVisibility(View.VISIBLE);
            mConfirm.setText(R.string.ride_confirm_unlock_home);
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onConfirmClick();
                    }
                }
            });
        } else {
            mConfirm.setVisibility(View.GONE);
        }
    }

    private void startLoading() {
        // Starts only once the animation has ended, so repeated setLoading calls do not restart a
        // running spin.
        if (animation.hasEnded()) {
            animation.start();
        }
    }

    private void stopLoading() {
        // Cancelling ends the animation, which lets the next startLoading pass its hasEnded check
        // and start it again.
        animation.cancel();
    }
}
