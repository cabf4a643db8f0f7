/*
 * Renders the trip fee and a collapsible list of title and content rows, each inflated from a
 * layout. The constructor hides the growth-value text, the expand arrow and the row container.
 * setTravelInfo then fills in the fee, rebuilds the rows and shows the arrow only when there are
 * rows. Tapping the arrow hides it, expands the ExpandableLayout and notifies the listener;
 * tapping the fee area only notifies the listener.
 */
package com.didi.ride.en.component.travelinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.en.component.travelinfo.model.TravelInfo;
import com.didi.ride.en.component.travelinfo.model.TravelInfoItem;
import com.didi.ride.ui.widget.ExpandableLayout;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideTravelInfoView implements IRideTravelInfoView {

    private final Context mContext;
    private final View mRootView;
    private final ViewGroup mVgFeeContainer;
    private final TextView mTvFee;
    private final ImageView mImgExpand;
    private final ExpandableLayout mVgExpandableLayout;
    private final LinearLayout mLlInfoContainer;

    private RideTravelInfoViewListener mListener;

    public RideTravelInfoView(Context context, ViewGroup parent) {
        mContext = context;

        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_en_travel_info_view, parent, false);
        mVgFeeContainer = (ViewGroup) mRootView.findViewById(R.id.vg_fee_container);
        mTvFee = (TextView) mRootView.findViewById(R.id.tv_fee);
        mImgExpand = (ImageView) mRootView.findViewById(R.id.img_arrow_expand);
        mVgExpandableLayout = (ExpandableLayout) mRootView.findViewById(R.id.vg_expandable_layout);
        mLlInfoContainer = (LinearLayout) mRootView.findViewById(R.id.vg_info_container);

        // The growth-value view is looked up without a cast and null-checked, so a layout without
        // it still works; it stays hidden because setGrowthValueText does nothing.
        View mTvGrowthValue = mRootView.findViewById(R.id.tv_growth_value);
        if (mTvGrowthValue != null) {
            mTvGrowthValue.setVisibility(View.GONE);
        }
        mImgExpand.setVisibility(View.GONE);
        mLlInfoContainer.setVisibility(View.GONE);

        initListener();
    }

    private void initListener() {
        mVgFeeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickFee();
                }
            }
        });

        mImgExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow works once per data set: it is hidden before expanding and comes back
                // only when setTravelInfo is called again with a non-empty list.
                mImgExpand.setVisibility(View.GONE);
                mVgExpandableLayout.expand();
                if (mListener != null) {
                    mListener.onClickExpand();
                }
            }
        });
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void setTravelInfo(TravelInfo travelInfo) {
        if (travelInfo == null || mRootView == null) {
            return;
        }

        // The fee field holds cents, and FormatUtils turns it into yuan text for display.
        mTvFee.setText(FormatUtils.formatCentsToYuanFixed(travelInfo.fee));

        // Rows are cleared on every call so that repeated updates do not stack duplicate items.
        mLlInfoContainer.setVisibility(View.GONE);
        mLlInfoContainer.removeAllViews();

        // A null or empty list still shows the fee but leaves no arrow, so there is nothing to
        // expand.
        if (CollectionUtil.isEmpty(travelInfo.infoList)) {
            mImgExpand.setVisibility(View.GONE);
            return;
        }

        mImgExpand.setVisibility(View.VISIBLE);

        for (TravelInfoItem travelInfoItem : travelInfo.infoList) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.ride_travel_info_item_view, mLlInfoContainer, false);
            TextView tvTitle = (TextView) item.findViewById(R.id.tv_title);
            TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
            tvTitle.setText(travelInfoItem.title);
            tvContent.setText(travelInfoItem.content);
            mLlInfoContainer.addView(item);
        }
        // Each new data set starts collapsed, even if the user had expanded the previous one.
        mVgExpandableLayout.setExpanded(false);
    }

    @Override
    public void setGrowthValueText(String growthValue) {
    }

    @Override
    public void setRideTravelInfoViewListener(RideTravelInfoViewListener listener) {
        this.mListener = listener;
    }
}
