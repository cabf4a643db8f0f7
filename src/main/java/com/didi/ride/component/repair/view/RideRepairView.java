/*
 * Inflates the repair panel and shows repair items either as one tappable text or as a two-column
 * grid, depending on how many items arrive. The list path builds a fresh adapter and layout
 * manager through showRepairRecycleView both at construction and on every multi-item update.
 * Single-item taps and grid taps both end in the same mListener field, which is read at click
 * time, so setOnItemClickListener may be called before or after items are shown.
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

public class RideRepairView implements IRideRepairView {

    private Context mContext;
    private View mRootView;
    /**
     * Wraps the grid section; it is hidden together with the grid in the single-item case.
     */
    private final View mRepairContainer;
    private TextView mRepairTitle;
    private TextView mRepairBikeId;
    private RecyclerView mRecycleView;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mListener;
    private AbsRecyclerAdapter<RideRepairViewHolder, RepairItem> mAdapter;
    private GridLayoutManager mLayoutManager;
    private TextView mSingleItem;
    private TextView mCheckRepair;
    private View mEmptyView;

    public RideRepairView(Context context, ViewGroup vg) {
        mContext = context;
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.ride_repair_view, vg, false);
        mRepairContainer = mRootView.findViewById(R.id.repair_container);
        mRepairTitle = mRootView.findViewById(R.id.repair_title);
        mRepairBikeId = mRootView.findViewById(R.id.repair_bike_id);
        mRecycleView = mRootView.findViewById(R.id.recycler_view);
        mSingleItem = mRootView.findViewById(R.id.single_item);
        mCheckRepair = mRootView.findViewById(R.id.check_repair);
        mEmptyView = mRootView.findViewById(R.id.empty_view);
        // Installs an empty adapter straight away so the RecyclerView has a layout manager and
        // adapter before any items arrive.
        showRepairRecycleView();
    }

    private void showRepairRecycleView() {
        // The adapter is an anonymous subclass that inflates ride_repair_item for each cell and
        // wraps it in the inner holder.
        mAdapter = new AbsRecyclerAdapter<RideRepairViewHolder, RepairItem>(mContext) {
            @Override
            protected RideRepairViewHolder createViewHolder(View itemView) {
                return new RideRepairViewHolder(itemView);
            }

            @Override
            protected View createView(LayoutInflater inflater, ViewGroup viewGroup, int viewType) {
                return inflater.inflate(R.layout.ride_repair_item, viewGroup, false);
            }
        };
        // Two columns, so three items lay out as two rows: two cells, then one.
        mLayoutManager = new GridLayoutManager(mContext, 2);
        mLayoutManager.setAutoMeasureEnabled(true);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setFocusable(false);
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showBikeId(String bikeId) {
        // The bike ID view is made visible on first use and stays visible afterwards.
        mRepairBikeId.setVisibility(View.VISIBLE);
        mRepairBikeId.setText(bikeId);
    }

    @Override
    public void updateRepairTitle(String title) {
        mRepairTitle.setText(title);
    }

    @Override
    public void showRepairItems(List<RepairItem> items) {
        // Exactly one item uses the single text view; null, empty and lists of two or more go to
        // the grid branch.
        if (null != items && items.size() == 1) {
            final RepairItem item = items.get(0);
            mRecycleView.setVisibility(View.GONE);
            mRepairContainer.setVisibility(View.GONE);
            mSingleItem.setVisibility(View.VISIBLE);
            mSingleItem.setText(item.title);
            // The listener captures this item, so a later call with a different single item
            // replaces it with a new listener.
            mSingleItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onItemClick(item);
                    }
                }
            });
        } else {
            mRepairContainer.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.VISIBLE);
            mSingleItem.setVisibility(View.GONE);
            // Recreates the adapter and layout manager and reattaches them before handing over the
            // new items, so cells from an earlier list are not reused.
            showRepairRecycleView();
            mAdapter.update(items);
        }
    }

    @Override
    public void hideEmptyView() {
        // Only hides; nothing here shows the empty view again.
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Non-static inner class so that its onItemClick can reach the outer mListener.
     */
    private class RideRepairViewHolder extends AbsViewBinder<RepairItem> {
        private LinearLayout root;
        private TextView desc;

        public RideRepairViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            root = (LinearLayout) findView(R.id.root);
            desc = (TextView) findView(R.id.repair_desc);
        }

        @Override
        public void bind(RepairItem repairItem) {
            // Each cell shows only the item's title.
            desc.setText(repairItem.title);
        }

        @Override
        protected void onItemClick(View v, RepairItem item) {
            // Grid taps reach the same listener as the single-item text.
            if (null != mListener) {
                mListener.onItemClick(item);
            }
        }


    }
}
