/*
 * Shows a grid of fault entries, four to a row, built from a TripRecord list, plus a text box for
 * a written description. setTroubleDesc loads the list into the adapter. Each tap on a cell
 * toggles that record's selected flag, and selecting a record clears any selected record whose
 * seat is 1. After each tap the listener is told whether any seat-3 record is selected, passed as
 * both flags, together with the selected seat-3 records. The description box is visible only while
 * such a record is selected. The adapter's data list holds the state that every query method
 * reads.
 */
package com.quavinex.blackhorse.ui.widgets.report;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.data.fault.TripRecord;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.input.WordCountInputView;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.didi.bike.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaultView extends FrameLayout {

    private RecyclerView recyclerView;
    private FaultAdapter adapter;
    private TroubleChooseListener listener;

    /**
     * The last list passed to setTroubleDesc; refreshFaults copies its entries into a new list for
     * the adapter.
     */
    private List<TripRecord> troubleDescs;
    private WordCountInputView descInput;
    /**
     * Set after initView, which leaves the adapter empty, so no item is bound before this is
     * assigned.
     */
    private ImageLoader imageLoader;


    public FaultView(Context context) {
        this(context, null);
    }

    public FaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        imageLoader = ServiceManager.getInstance().getService(context, ImageLoader.class);
    }

    private void initView(Context context) {
        final View container = LayoutInflater.from(context).inflate(R.layout.bh_report_fault_choose_view, this);
        descInput = container.findViewById(R.id.desc);
        recyclerView = container.findViewById(R.id.recycle_view_faults);
        // Four spans per row, with vertical scrolling switched off so drags on the grid do not
        // scroll it.
        final GridLayoutManager lm = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Positions 0 to 3 make up the first row, so only cells from position 4 on get the
                // 24dp top gap; for example, position 5 sits in row two and is pushed down, while
                // the first row keeps no gap above it.
                int pos = parent.getChildLayoutPosition(view);
                if (pos >= 4) {
                    outRect.top = DensityUtils.dpToPx(getContext(), 24.0F);
                }
            }
        });
        adapter = new FaultAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Deselects every seat-3 record and rebinds the grid; hide calls it so the view comes back
     * with no seat-3 choice.
     */
    public void clearType3Selection() {
        for (TripRecord item : adapter.getData()) {
            if (item.seat == 3) {
                item.selected = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Called when a cell is selected, so a tapped seat-1 record is itself cleared by the same
     * click.
     */
    private void clearType1Selection() {
        for (TripRecord item : adapter.getData()) {
            if (item.seat == 1) {
                item.selected = false;
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list gives an empty grid.
     */
    public void setTroubleDesc(List<TripRecord> desc) {
        this.troubleDescs = desc;
        refreshFaults();
    }

    private void refreshFaults() {
        // A fresh list holding the same TripRecord objects, so selection flags set on taps land on
        // the caller's records, while later adds or removes on the caller's list do not reach the
        // grid.
        final List<TripRecord> data = new ArrayList<>();
        if (troubleDescs != null && !troubleDescs.isEmpty()) {
            data.addAll(troubleDescs);
        }
        updateDescVisibility();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void setTroubleChooseListener(TroubleChooseListener l) {
        this.listener = l;
    }

    public static interface TroubleChooseListener {
        /**
         * From a cell tap, enableSubmit and showDesc both carry hasChosenType3, and records holds
         * only the selected seat-3 entries.
         */
        void onChooseChanged(boolean enableSubmit, boolean showDesc, List<TripRecord> records);
    }

    public String getDescContent() {
        return descInput.getText();
    }

    public void show() {
        updateDescVisibility();
        setVisibility(VISIBLE);
    }

    public void hide() {
        clearType3Selection();
        setVisibility(GONE);
        descInput.hideKeyboard();
    }

    private void updateDescVisibility() {
        // INVISIBLE rather than GONE keeps the box's space, so the layout does not shift when it
        // appears.
        descInput.setVisibility(hasChosenType3() ? VISIBLE : INVISIBLE);
    }

    public boolean hasChosenType3() {
        for (TripRecord item : adapter.getData()) {
            if (item.selected && item.seat == 3) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the selected seat-3 records in adapter order; when the adapter holds no data it
     * returns the shared immutable empty list instead of a new one.
     */
    private List<TripRecord> getFaultsChosen() {
        final List<TripRecord> data = adapter.getData();
        if (data.isEmpty()) {
            return Collections.emptyList();
        }

        final List<TripRecord> target = new ArrayList<>();
        for (TripRecord item : data) {
            if (item.selected && item.seat == 3) {
                target.add(item);
            }
        }

        return target;
    }

    public class FaultAdapter extends AbsRecyclerAdapter<FaultViewBinder, TripRecord> {

        public FaultAdapter(Context c) {
            super(c);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int type) {
            return inflater.inflate(R.layout.bh_report_fault_item, parent, false);
        }

        @Override
        protected AbsViewBinder createViewBinder(View view, int type) {
            return newViewBinder(view, type);
        }

        /**
         * createViewBinder goes through this protected hook; every view type gets the same binder.
         */
        protected FaultViewBinder newViewBinder(View view, int viewType) {
            return new FaultViewBinder(view);
        }
    }

    /**
     * Inner class, so bind can reach the view's imageLoader, listener and adapter.
     */
    public class FaultViewBinder extends AbsViewBinder<TripRecord> {

        TextView titleView;
        ImageView iconView;
        View coverView;

        public FaultViewBinder(View item) {
            super(item);
        }

        @Override
        protected void init() {
            titleView = (TextView) findView(R.id.text);
            iconView = (ImageView) findView(R.id.image);
            coverView = findView(R.id.cover);
        }

        @Override
        public void bind(final TripRecord record) {
            // The title comes from record.address and the icon URL from record.remark, with the
            // default drawable passed along for the icon.
            titleView.setText(record.address);
            coverView.setVisibility(record.selected ? VISIBLE : GONE);
            imageLoader.displayUrl(record.remark, R.drawable.bh_report_fault_default_icon, iconView);
            // Each bind installs a new click listener capturing this record, replacing the one
            // from the previous bind of the recycled view.
            getItemView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trace: tapping an unselected seat-3 cell selects it and clears the seat-1
                    // cells, so the listener gets (true, true, [that record]); tapping it again
                    // with no other seat-3 choice gives (false, false, []).
                    if (record.selected) {
                        record.selected = false;
                    } else {
                        record.selected = true;
                        clearType1Selection();
                    }
                    boolean chosen = hasChosenType3();
                    if (listener != null) {
                        listener.onChooseChanged(chosen, chosen, getFaultsChosen());
                    }
                    updateDescVisibility();
                    // A full rebind is needed because a tap can change other cells' flags as well
                    // as this one.
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
