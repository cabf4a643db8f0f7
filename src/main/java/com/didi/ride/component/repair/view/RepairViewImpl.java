/*
 * Repair view that inflates the repair layout and shows a list of RepairItem choices either as one
 * button or as a two-column grid. The constructor finds every child view and builds the adapter,
 * and showRepairItems picks the mode from the list size. The single button and each grid cell both
 * report taps to the listener set through setSelectListener. Taps arriving while no listener is
 * set are dropped.
 */
package com.didi.ride.component.repair.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.ride.R;
import com.didi.ride.component.operation.view.AbsRecyclerAdapter;
import com.didi.ride.component.operation.view.AbsViewBinder;

import java.util.List;

public class RepairViewImpl implements RepairView {
    private Context context;
    private View rootView;
    /**
     * Wrapper around the grid, hidden together with the recycler in single-item mode.
     */
    private final View container;
    private TextView bikeIdView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private AbsRecyclerAdapter<RepairItemBinder, RepairItem> adapter;
    private View emptyView;
    private RepairItemListener itemListener;
    private TextView repairButton;
    private TextView singleItemView;

    public RepairViewImpl(Context context, ViewGroup parent) {
        this.context = context;
        // Inflated with attachToRoot false, so parent only supplies layout params, and the caller
        // adds the view returned by getView.
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_repair_view, parent, false);
        container = rootView.findViewById(R.id.repair_container);
        titleView = rootView.findViewById(R.id.repair_title);
        bikeIdView =  rootView.findViewById(R.id.repair_bike_id);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        singleItemView = rootView.findViewById(R.id.single_item);
        repairButton = rootView.findViewById(R.id.check_repair);
        emptyView = rootView.findViewById(R.id.empty_view);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Each call builds a fresh adapter, whose anonymous subclass inflates ride_repair_item for
        // every cell and wraps it in a RepairItemBinder.
        adapter = new AbsRecyclerAdapter<RepairItemBinder, RepairItem>(context) {
            @Override
            protected RepairItemBinder createViewHolder(View itemView) {
                return createBinder(itemView);
            }

            protected RepairItemBinder createBinder(View itemView) {
                return new RepairItemBinder(itemView);
            }

            @Override
            protected View createView(final LayoutInflater inflater, final ViewGroup parent, int type) {
                return inflater.inflate(R.layout.ride_repair_item, parent, false);
            }
        };
        // Two columns, with auto-measure on so the grid sizes itself to its rows.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showBikeId(String bikeId) {
        // The id is shown exactly as given, and the view stays visible once shown.
        bikeIdView.setVisibility(View.VISIBLE);
        bikeIdView.setText(bikeId);
    }


    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void showRepairItems(List<RepairItem> items) {
        // a single item is shown as one button instead of the grid
        if (items != null && items.size() == 1) {
            // A null list or any other size, including 0, takes the grid branch. For example, one
            // item gives a single button titled item.title, while three items fill two grid rows.
            final RepairItem item = items.get(0);
            recyclerView.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            singleItemView.setVisibility(View.VISIBLE);
            singleItemView.setText(item.title);
            singleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemSelected(item);
                    }
                }
            });
        } else {
            container.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            singleItemView.setVisibility(View.GONE);
            // A new adapter and layout manager replace the old ones before the items are handed
            // over, so no earlier adapter stays attached.
            initRecyclerView();
            adapter.update(items);
        }
    }

    @Override
    public void hideEmptyView() {
        // This only hides; nothing in this class makes the empty view visible again.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setSelectListener(RepairItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Inner, non-static binder, so its clicks can reach the outer itemListener. It binds only the
     * item's title, not its detail or status.
     */
    private class RepairItemBinder extends AbsViewBinder<RepairItem> {

        private LinearLayout rootLayout;
        private TextView descView;

        public RepairItemBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            rootLayout = findView(R.id.root);
            descView = findView(R.id.repair_desc);
        }

        @Override
        public void bind(RepairItem item) {
            descView.setText(item.title);
        }

        @Override
        protected void onItemClick(View itemView, RepairItem item) {
            // Same null check as the single-item button, so both modes report selections through
            // one listener.
            if (itemListener != null) {
                itemListener.onItemSelected(item);
            }
        }
    }

}
