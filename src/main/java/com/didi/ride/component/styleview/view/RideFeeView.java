/*
 * Fee block that inflates its layout into itself and stays hidden until bindModel fills in a title
 * and one name/amount row per fee entry, then shows itself. RideStyle08View places one of these
 * for each fee item.
 */
package com.didi.ride.component.styleview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.bike.utils.DensityUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.lock.RideFeeItemContent;
import com.didi.ride.biz.data.lock.RideFeeItemModel;
import com.didi.sdk.util.collection.CollectionUtils;

public class RideFeeView extends ConstraintLayout {

    private TextView titleView;
    private ViewGroup feeListView;

    public RideFeeView(Context context) {
        super(context);
        initView(context);
    }

    public RideFeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RideFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ride_fee_view, this);
        titleView = findViewById(R.id.tv_title);
        feeListView = findViewById(R.id.vg_fee_list);
        setVisibility(GONE);
    }

    public void bindModel(RideFeeItemModel model) {
        // A null model returns before the final setVisibility, so the block keeps its earlier
        // state, which is hidden if it was never bound.
        if (model == null) {
            return;
        }
        titleView.setText(model.title);
        // A null or empty list skips the rebuild, so rows from an earlier bind stay while the
        // title still updates.
        if (!CollectionUtils.isEmpty(model.feeItemContents)) {
            feeListView.removeAllViews();
            for (int i = 0; i < model.feeItemContents.size(); i++) {
                // Inflating against feeListView without attaching gives the row that group's
                // layout params, which the MarginLayoutParams cast below uses; addView attaches
                // the row afterwards.
                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.ride_fee_item_view, feeListView, false);
                TextView nameView = view.findViewById(R.id.tv_name);
                TextView feeView = view.findViewById(R.id.tv_fee);
                // Every row after the first gets an 8dp top margin, so three entries give two 8dp
                // gaps.
                if (i > 0) {
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    lp.topMargin = DensityUtils.dp2px(getContext(), 8.0F);
                    view.setLayoutParams(lp);
                }
                RideFeeItemContent content = model.feeItemContents.get(i);
                nameView.setText(content.feeItemName);
                feeView.setText(content.feeItemDisplay);
                feeListView.addView(view);
            }
        }
        setVisibility(VISIBLE);
    }
}
