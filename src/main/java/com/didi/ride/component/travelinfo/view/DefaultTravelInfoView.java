/*
 * Renders the paid fee, a growth line and a collapsible list of detail rows, and forwards clicks
 * to a Listener. The arrow and row container start hidden. showInfo rebuilds the rows on every
 * call and shows the arrow only when rows exist. Tapping the arrow hides it, expands the layout
 * and reports the expansion.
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
import com.didi.ride.component.travelinfo.model.TravelInfoItem;
import com.didi.ride.component.travelinfo.model.TravelInfoModel;
import com.didi.ride.ui.widget.ExpandableLayout;
import com.didi.sdk.util.collection.CollectionUtils;

public class DefaultTravelInfoView implements TravelInfoView{

    private final View rootView;
    private final Context context;

    private final ViewGroup feeContainer;
    private final TextView feeText;
    private final TextView growthText;
    private final ImageView arrowView;
    private final ExpandableLayout expandableLayout;
    private final LinearLayout infoContainer;

    private TravelInfoView.Listener listener;

    public DefaultTravelInfoView(Context context, ViewGroup root) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_travel_info_view, root, false);
        feeContainer = rootView.findViewById(R.id.vg_fee_container);
        feeText = rootView.findViewById(R.id.tv_fee);
        growthText = rootView.findViewById(R.id.tv_growth_value);
        arrowView = rootView.findViewById(R.id.img_arrow_expand);
        expandableLayout = rootView.findViewById(R.id.vg_expandable_layout);
        infoContainer = rootView.findViewById(R.id.vg_info_container);
        arrowView.setVisibility(View.GONE);
        // Until showInfo supplies rows, there is no arrow to expand.
        infoContainer.setVisibility(View.GONE);

        bindClickListeners();
    }

    private void bindClickListeners() {
        feeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before setListener reaches nobody.
                if (listener != null) {
                    listener.onFeeDetailClick();
                }
            }
        });
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow works once: it hides itself on expand and comes back only when a later
                // showInfo call has rows.
                arrowView.setVisibility(View.GONE);
                expandableLayout.expand();
                if (listener != null) {
                    listener.onInfoExpanded();
                }
            }
        });
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showInfo(TravelInfoModel model) {
        if (model == null || rootView == null) {
            return;
        }
        // payFee is formatted by FormatUtils.formatCentsToYuanFixed before display.
        feeText.setText(FormatUtils.formatCentsToYuanFixed(model.payFee));
        infoContainer.setVisibility(View.GONE);
        // Old rows are cleared first, so repeated calls never duplicate entries.
        infoContainer.removeAllViews();

        if (CollectionUtils.isEmpty(model.travelInfos)) {
            arrowView.setVisibility(View.GONE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            // One row view is inflated per item, so two items yield two rows, each with its title
            // and content.
            for (TravelInfoItem item : model.travelInfos) {
                final View itemView = LayoutInflater.from(context).inflate(R.layout.ride_travel_info_item_view, infoContainer, false);
                final TextView titleText = itemView.findViewById(R.id.tv_title);
                final TextView contentText = itemView.findViewById(R.id.tv_content);
                titleText.setText(item.title);
                contentText.setText(item.content);
                infoContainer.addView(itemView);
            }
            // Each new list starts collapsed, even if the user had expanded an earlier one.
            expandableLayout.setExpanded(false);
        }
    }

    @Override
    public void setGrowthValue(String growthValue) {
        if (growthText != null) {
            growthText.setText(growthValue);
        }
    }

    @Override
    public void setListener(Listener listener) {
        // Replaces any earlier listener; null silences both click callbacks.
        this.listener = listener;
    }
}
