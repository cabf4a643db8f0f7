/*
 * Bottom panel for the HTW flow that shows either a destination fee card or a parking spot card,
 * chosen by HTWSpotInfoData.viewType in setContent. The two cards sit in separate containers, and
 * the error panel sits inside the spot content container, so setError shows that container and
 * hides the fee card. Reload taps go to the inherited InfoConfirmListener, the detail link to
 * ParkDetailListener, and the close icon to the listener set through
 * setParkSpotLayoutHideListener.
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

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.components.search.model.HTWSpotInfoData;
import com.didi.bike.utils.SpanUtil;
import com.didi.ride.R;

public class HTWSpotInfoConfirmView extends AbsSearchInfoConfirmView<HTWSpotInfoData> {

    public interface InfoConfirmListener {
        void onConfirmClick();

        void onReloadClick();
    }

    private final View mRootView;

    private ViewGroup mContentContainer;
    private ViewGroup mDestFeeContainer;
    private View mErrorButton;
    private LinearLayout mErrorContainer;
    private Animation animation;
    private TextView mDestFeeTitle;
    private TextView mDestFeeDesc;

    private TextView mParkSpotName;
    private TextView mParkSpotAddress;
    private ImageView mParkSpotImage;
    private TextView mParkSpotViewDetail;
    private ImageView mParkSpotClose;
    private View.OnClickListener mParkSpotLayoutHideListener;

    private final Context mContext;

    public HTWSpotInfoConfirmView(Context context, ViewGroup parent) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.htw_search_spot_info_confirm_bottom_layout, parent, false);
        initView();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    private void initView() {
        mContentContainer = mRootView.findViewById(R.id.content_container);
        mDestFeeContainer = mRootView.findViewById(R.id.dest_fee_container);
        animation = AnimationUtils.loadAnimation(mContext, R.anim.ride_rotate);
        animation.setInterpolator(new LinearInterpolator());

        mDestFeeTitle = mRootView.findViewById(R.id.dest_fee_title);
        mDestFeeDesc  = mRootView.findViewById(R.id.dest_fee_desc);

        // Name, address, image and error container are looked up inside the content container, so
        // hiding that container hides them too.
        mParkSpotName = mContentContainer.findViewById(R.id.spot_name);
        mParkSpotAddress = mContentContainer.findViewById(R.id.spot_address);
        mParkSpotViewDetail = mRootView.findViewById(R.id.spot_view_detail);
        mParkSpotClose = mRootView.findViewById(R.id.spot_close);
        mParkSpotImage = mContentContainer.findViewById(R.id.spot_img);
        mErrorContainer = mContentContainer.findViewById(R.id.error_container);
        mErrorButton = mRootView.findViewById(R.id.error);

    }

    /**
     * The loading state changes nothing; the panel keeps whatever it last showed.
     */
    @Override
    public void setLoading() {
    }

    @Override
    public void setHide() {
        // Only the root is hidden, and the inner containers keep their state for the next time the
        // root is shown.
        mRootView.setVisibility(View.GONE);
    }

    @Override
    public void setError() {
        getView().setVisibility(View.VISIBLE);
        mErrorContainer.setVisibility(View.VISIBLE);
        // Shows the content container, which holds the error container, so the error panel can
        // appear.
        mContentContainer.setVisibility(View.VISIBLE);
        mDestFeeContainer.setVisibility(View.GONE);
        stopLoading();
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
    }

    @Override
    public void setContent(HTWSpotInfoData data) {
        // The root is shown before the switch, so the fee case can hide it again, and
        // VIEW_TYPE_NONE reveals whatever inner state was left.
        mRootView.setVisibility(View.VISIBLE);
        switch (data.viewType) {
            case HTWSpotInfoData.VIEW_TYPE_DEST_FEE:
                // Both fee fields must be non-empty; a title with an empty description hides the
                // whole panel instead.
                if (!TextUtils.isEmpty(data.destFeeTitle) && !TextUtils.isEmpty(data.destFeeDesc)) {
                    mContentContainer.setVisibility(View.GONE);
                    mDestFeeContainer.setVisibility(View.VISIBLE);
                    mDestFeeTitle.setText(data.destFeeTitle);
                    CharSequence content = SpanUtil.highlightWithBold(data.destFeeDesc, mContext.getResources().getColor(R.color.ride_color_FC9153));
                    mDestFeeDesc.setText(content);
                } else {
                    setHide();
                }
                break;

            case HTWSpotInfoData.VIEW_TYPE_PARK_SPOT:
                mContentContainer.setVisibility(View.VISIBLE);
                mDestFeeContainer.setVisibility(View.GONE);

                mParkSpotName.setText(data.parkSpotTitle);
                mParkSpotAddress.setText(data.parkSpotAddress);

                // An empty image URL hides the detail link, but the image load below still runs
                // with the default drawable resource.
                if (TextUtils.isEmpty(data.parkSpotImgUrl)) {
                    mParkSpotViewDetail.setVisibility(View.GONE);
                } else {
                    mParkSpotViewDetail.setVisibility(View.VISIBLE);
                    mParkSpotViewDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mParkDetailListener != null) {
                                mParkDetailListener.onParkDetailClick();
                            }
                        }
                    });
                }

                // The hide listener is read at click time, so it can be set before or after
                // setContent.
                mParkSpotClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mParkSpotLayoutHideListener != null) mParkSpotLayoutHideListener.onClick(v);
                    }
                });

                // Loads parkSpotImgUrl into the spot image, passing ride_park_spot_img_default as
                // the default drawable.
                AmmoxTechService.getImageLoaderService().loadInto(data.parkSpotImgUrl, R.drawable.ride_park_spot_img_default, mParkSpotImage);
                break;

            // VIEW_TYPE_NONE and unknown types change nothing beyond the root visibility set
            // above.
            case HTWSpotInfoData.VIEW_TYPE_NONE:
            default:
                break;
        }
    }

    private void stopLoading() {
        animation.cancel();
    }


    /**
     * The close icon's clicked view is passed to this listener unchanged.
     */
    public void setParkSpotLayoutHideListener(View.OnClickListener listener) {
        mParkSpotLayoutHideListener = listener;
    }

}
