/*
 * Shows the user's repair orders as a trips list backed by TripsRepairViewModel, reusing the trips
 * fragment with its own text, dividers and row styling. The page-show trace waits for the first
 * list value and then unsubscribes. Rows show a status label chosen from verifyStatus. Tapping an
 * unselected row records its order id in the TripSelection singleton before the base click
 * handling runs, and those ids are cleared when the fragment is destroyed. Broadcast registration
 * is overridden with empty bodies, and long-click delete is off.
 */
package com.quavinex.blackhorse.ui.trips;

import android.content.BroadcastReceiver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.ride.biz.RideTrace;
import com.quavinex.blackhorse.biz.trips.TripsRepairViewModel;
import com.didi.bike.utils.DensityUtils;
import com.quavinex.blackhorse.data.sidemenu.TripOrder;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;

import java.util.List;

public class RepairListFragment extends TripsFragment<TripsRepairViewModel> {

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_repair_list;
    }

    @Override
    protected void trackPageShow() {
        // qj_bicy_repair_detail_sw 埋点，需要等待到接口数据返回才发送
        viewModel.getRidingRecords().observe(this, new Observer<List<TripOrder>>() {
            @Override
            public void onChanged(List<TripOrder> repairs) {
                reportRepairDetail(repairs);
            }

            public void reportRepairDetail(List<TripOrder> repairs) {
                // Removing itself first makes the event fire once, on the first emitted value, and
                // later list updates send nothing.
                viewModel.getRidingRecords().removeObserver(this);
                RideTrace.EventBuilder builder = RideTrace.createEvent("qj_bicy_repair_detail_sw");
                // type is 0 for a null list, 1 for an empty list and 2 when there is at least one
                // repair.
                if (repairs == null) {
                    builder.putInt("type", 0);
                } else if (repairs.size() == 0) {
                    builder.putInt("type", 1);
                } else {
                    builder.putInt("type", 2);
                }
                builder.send();
            }
        });
    }

    @Override
    protected Class<TripsRepairViewModel> getViewModelClass() {
        return TripsRepairViewModel.class;
    }

    @Override
    public void registerLocalReceiver(BroadcastReceiver receiver, String... action) {
        // 工单列表不监听广播消息刷新列表
    }

    @Override
    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // 工单列表不监听广播消息刷新列表
    }

    @Override
    protected boolean isLongClickDeletable() {
        return false;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The divider is drawn only between rows, not before the first or after the last. If the
        // drawable cannot be loaded, no decoration is returned.
        DividerItemDecoration divider = new DividerItemDecoration(1);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.bh_divider_10dp);
        if (drawable != null) {
            divider.setDrawable(drawable);
            divider.setDrawFirst(false);
            divider.setDrawLast(false);
            return divider;
        }
        return null;
    }

    @Override
    protected int getRetryTextRes() {
        return R.string.bh_network_error_retry_again;
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.bh_no_trip_repair;
    }

    @Override
    protected int getLoadingTextRes() {
        return R.string.bh_loading_trips_repiar;
    }

    @Override
    protected void initSubTitleRight() {

    }

    @Override
    protected TripViewBinder createViewBinder(View view, int itemType) {
        return new TripViewBinder(view) {
            private TextView statusView2;

            @Override
            protected void init() {
                super.init();
                // Sets 16dp horizontal padding on both sides, while top and bottom keep the
                // layout's padding.
                int padding = DensityUtils.dpToPx(RepairListFragment.this.getContext(), 16.0F);
                view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
                statusView2 = view.findViewById(R.id.repair_status);
            }

            @Override
            public void bind(TripOrder item) {
                super.bind(item);
                // Selected rows return right after super.bind, so they keep its background and the
                // status label is left as it was.
                if (item.selected) {
                    return;
                }
                getItemView().setBackgroundResource(R.drawable.bh_item_background_with_4dpcorners);
                statusView2.setVisibility(View.VISIBLE);
                // verifyStatus 2 shows the finished text, 1 shows the in-process text, and any
                // other value hides the label.
                if (item.verifyStatus == 2) {
                    statusView2.setText(RepairListFragment.this.getString(R.string.bh_my_repair_status_finish));
                } else if (item.verifyStatus == 1) {
                    statusView2.setText(RepairListFragment.this.getString(R.string.bh_my_repair_status_process));
                } else {
                    statusView2.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onItemClick(View view, TripOrder data) {
                // A tap on an already selected row is ignored. Otherwise the id is added first, so
                // TripSelection already holds it when the base handler runs.
                if (data.selected) {
                    return;
                }
                TripSelection.getInstance().addId(data.orderId);
                super.onItemClick(view, data);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing after super.onDestroy empties the shared TripSelection, so ids picked on this
        // page do not carry over to a later instance.
        TripSelection.getInstance().clearIds();
    }
}
