/*
 * Shows an already reported result. setDisplayData fills a three-column grid, which does not
 * scroll itself, with the records whose seat is 3. It then shows either a description-only layout
 * or a scrolling layout that carries the config title. The grid sits inside an observed scroll
 * view, and the scroll position fades a gradient overlay. The inner adapter and binder render each
 * record's address as a text cell.
 */
package com.quavinex.blackhorse.ui.widgets.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.blackhorse.biz.report.PageConfig;
import com.quavinex.blackhorse.data.fault.TripRecord;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.didi.bike.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FaultDisplayView extends FrameLayout {

    private TextView descText;
    private View gradientView;
    private View positiveLayout;
    /**
     * The observed scroll container; it is also the element that setDisplayData toggles against
     * positiveLayout.
     */
    private ObserverScrollView scrollView;
    private RecyclerView recyclerView;
    private DisplayFaultAdapter adapter;

    public FaultDisplayView(@NonNull Context context) {
        this(context, null);
    }

    public FaultDisplayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaultDisplayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        @SuppressLint("InflateParams") View rootView = LayoutInflater.from(context).inflate(R.layout.bh_report_fault_display_view, this);

        descText = rootView.findViewById(R.id.description);

        gradientView = rootView.findViewById(R.id.gradient_view);
        positiveLayout = rootView.findViewById(R.id.positive_layout);
        scrollView = rootView.findViewById(R.id.negative_layout);
        scrollView.setOnScrollListener(new ObserverScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int dx, int dy, int oldX, int oldY) {
                // Fades the gradient while the content scrolls. Alpha is (45 - dy) / 45, so dy 0
                // gives 1, dy 9 gives 0.8 and dy 45 gives 0. The guard compares dy with 45dp
                // converted to pixels.
                if (dy <= DensityUtils.dp2px(getContext(), 45)) {
                    gradientView.setAlpha(((float)(45 - dy) * 1.0f) / 45);
                }
            }

            @Override
            public void onOverScroll(int x, int y, boolean clampedX, boolean clampedY) {
                // A vertical overscroll clamped at a positive offset makes the gradient fully
                // transparent at once.
                if (clampedY && y > 0) {
                    gradientView.setAlpha(0f);
                }
            }
        });
        recyclerView = rootView.findViewById(R.id.recycle_view_display);
        // Vertical scrolling is disabled on the grid itself, so scrolling of this content happens
        // through the enclosing observed scroll view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // The column is the layout position modulo 3. The offsets give 8 + 4 = 12dp
                // between columns 0 and 1, and 4 + 8 = 12dp between columns 1 and 2. There is no
                // outer side padding, and every cell gets 10dp below it.
                int index = parent.getChildLayoutPosition(view) % 3;
                switch (index) {
                    case 0:
                        outRect.right = DensityUtils.dp2px(getContext(), 8);
                        break;
                    case 1:
                        outRect.left = DensityUtils.dp2px(getContext(), 4);
                        outRect.right = DensityUtils.dp2px(getContext(), 4);
                        break;
                    case 2:
                        outRect.left = DensityUtils.dp2px(getContext(), 8);
                        break;
                }

                outRect.bottom = DensityUtils.dp2px(getContext(), 10);
            }
        });
        adapter = new DisplayFaultAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    public void setDisplayData(PageConfig config) {
        // The grid is filled in both branches, even when only the description layout is shown.
        adapter.setData(filterDisplayFaults(config.items));

        // The title is written to descText only in the scrolling branch. In the description-only
        // branch, descText keeps whatever text it already had.
        if(showDescOnly(config)) {
            positiveLayout.setVisibility(VISIBLE);
            scrollView.setVisibility(GONE);
        } else {
            positiveLayout.setVisibility(GONE);
            scrollView.setVisibility(VISIBLE);
            descText.setText(config.title);
        }

    }

    /**
     * Returns a new list of the records whose seat is 3, in input order. A null input gives an
     * empty list.
     */
    private List<TripRecord> filterDisplayFaults(List<TripRecord> list) {
        List<TripRecord> recordList = new ArrayList<>();

        if(list != null) {
            for (TripRecord record : list) {
                if (record.seat == 3) {
                    recordList.add(record);
                }
            }
        }

        return recordList;
    }

    private boolean showDescOnly(PageConfig config) {
        // True when there are no records or when the first record has seat 1; only the first
        // record is checked. config.items must not be null here, because isEmpty is called on it
        // directly.
        return config.items.isEmpty() || config.items.get(0).seat == 1;
    }

    /**
     * Inflates the same item layout for every cell and binds each one with a FaultViewBinder.
     */
    public class DisplayFaultAdapter extends AbsRecyclerAdapter {

        public DisplayFaultAdapter(Context context) {
            super(context);
        }

        protected FaultViewBinder newBinder(View itemView, int viewType) {
            return new FaultViewBinder(itemView);
        }

        @Override
        protected AbsViewBinder createBinder(View itemView, int type) {
            // Delegates to newBinder, which ignores the view type, so every cell gets a
            // FaultViewBinder.
            return newBinder(itemView, type);
        }

        @Override
        protected View inflateItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            return inflater.inflate(R.layout.bh_report_fault_display_item, parent, false);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }
    }

    public class FaultViewBinder extends AbsViewBinder<TripRecord> {
        TextView titleText;

        public FaultViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            titleText = (TextView) findView(R.id.text);
        }

        @Override
        public void bindItem(TripRecord item) {
            titleText.setText(item.address);
            // Each bound cell is reset to unselected, so a recycled view carries no selected state
            // over from an earlier item.
            titleText.setSelected(false);
        }
    }
}
