/*
 * Renders the trip fee, a growth-value line and an expandable list of detail rows built from
 * TravelInfo. The rows start hidden behind an arrow. Tapping the arrow hides it, expands the
 * ExpandableLayout and notifies the listener. Tapping the fee area only notifies. Each
 * setTravelInfo call rebuilds the rows and collapses the layout again.
 */
package com.didi.ride.component.travelinfo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.component.travelinfo.model.TravelInfo;
import com.didi.ride.component.travelinfo.model.TravelInfoItem;
import com.didi.ride.ui.widget.ExpandableLayout;
import com.didi.sdk.util.collection.CollectionUtil;

public class RideTravelInfoView implements IRideTravelInfoView {

    private final Context mContext;

    private final View mRootView;

    private final ViewGroup mVgFeeContainer;

    private final TextView mTvFee;

    /**
     * 成长值文案
     */
    private final TextView mTvGrowthValue;

    private final ExpandableLayout mVgExpandableLayout;

    private final LinearLayout mLlInfoContainer;

    private final ImageView mImgExpand;

    /**
     * Null until setRideTravelInfoViewListener is called; both click handlers check it, so earlier
     * clicks still update the UI but notify no one.
     */
    private RideTravelInfoViewListener mListener;

    public RideTravelInfoView(Context context, ViewGroup parent) {
        this.mContext = context;
        this.mRootView = LayoutInflater.from(context).inflate(R.layout.ride_travel_info_view, parent, false);
        this.mVgFeeContainer = mRootView.findViewById(R.id.vg_fee_container);
        this.mTvFee = mRootView.findViewById(R.id.tv_fee);
        this.mTvGrowthValue = mRootView.findViewById(R.id.tv_growth_value);
        this.mImgExpand = mRootView.findViewById(R.id.img_arrow_expand);
        this.mVgExpandableLayout = mRootView.findViewById(R.id.vg_expandable_layout);
        this.mLlInfoContainer = mRootView.findViewById(R.id.vg_info_container);
        // 默认先不展示
        mImgExpand.setVisibility(View.GONE);
        // 默认先隐藏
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
                //点击后，直接展开
                mImgExpand.setVisibility(View.GONE);
                // The arrow is hidden first so the rows cannot be expanded twice; it only shows
                // again when setTravelInfo receives a non-empty list.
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
    public void setTravelInfo(TravelInfo info) {
        // A null info returns early, so the fee and rows from the previous call stay on screen.
        if (info == null || mRootView == null) {
            return;
        }

        // info.fee is in cents and is converted to a fixed-decimal yuan string here.
        mTvFee.setText(FormatUtils.formatCentsToYuanFixed(info.fee));
        // 默认先隐藏
        mLlInfoContainer.setVisibility(View.GONE);
        // Old rows are cleared before new ones are added, so repeated calls do not stack duplicate
        // rows.
        mLlInfoContainer.removeAllViews();
        // A null or empty list hides the arrow, which leaves no way to open the detail area.
        if (CollectionUtil.isEmpty(info.infoList)) {
            mImgExpand.setVisibility(View.GONE);
        } else {
            mImgExpand.setVisibility(View.VISIBLE);
            for (TravelInfoItem item : info.infoList) {
                // The row is inflated against the container for its layout params but not
                // attached; addView below attaches it.
                View view = LayoutInflater.from(mContext).inflate(R.layout.ride_travel_info_item_view, mLlInfoContainer, false);
                TextView tvTitle = view.findViewById(R.id.tv_title);
                TextView tvContent = view.findViewById(R.id.tv_content);
                tvTitle.setText(item.title);
                tvContent.setText(item.content);
                mLlInfoContainer.addView(view);
            }
            // Collapses the layout so new data always starts folded, matching the arrow that was
            // just made visible.
            mVgExpandableLayout.setExpanded(false);
        }
    }

    @Override
    public void setGrowthValueText(String text) {
        // The field is assigned once in the constructor, so this only guards against a layout that
        // lacks the view.
        if (mTvGrowthValue != null) {
            mTvGrowthValue.setText(text);
        }
    }

    @Override
    public void setRideTravelInfoViewListener(RideTravelInfoViewListener listener) {
        this.mListener = listener;
    }

}
