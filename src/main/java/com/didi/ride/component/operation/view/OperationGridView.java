/*
 * Shows operation items as a grid of cells in a RecyclerView that stays hidden until
 * showOperations receives a non-empty list. showOperations sets the column count, reports the
 * shown titles in a tracking event and hands the list to the adapter, whose OperationCellBinder
 * draws each item as text, icon, checkbox, highlight label or a spinning loading state. update
 * swaps one item by itemId and replays showOperations on the whole list. Cell taps reach the
 * CheckedListener until release clears it, and GridDividerDecoration draws cell borders over the
 * children using the spanCount field.
 */
package com.didi.ride.component.operation.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.utils.DebugLog;
import com.didi.onecar.utils.OmegaTracker;
import com.didi.ride.R;
import com.didi.ride.component.operation.model.OperationItem;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.DisplayUtil;
import com.didi.sdk.view.tips.TipsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作面板
 * 使用Grid布局进行展示
 */
public class OperationGridView implements OperationView {
    private BusinessContext businessContext;
    private AbsRecyclerAdapter<OperationCellBinder, OperationItem> adapter;
    private SizeSensitiveRecyclerView recyclerView;
    private SizeChangeListener sizeListener;

    /**
     * Upper bound on columns; showOperations lowers the layout's span count when fewer items are
     * shown, while GridDividerDecoration reads this field rather than the layout's span count.
     */
    public int spanCount = 4;
    private GridLayoutManager gridLayoutManager;
    private TipsView tipsView;
    private Context context;
    private Activity activity;

    private CheckedListener checkedListener;

    public OperationGridView(BusinessContext businessContext, ViewGroup parent) {
        this.businessContext = businessContext;
        context = businessContext.getContext();
        // The cast requires the business context's Context to be an Activity; any other Context
        // throws ClassCastException here.
        activity = (Activity) context;
        // The inflated layout root must be a SizeSensitiveRecyclerView or this cast throws.
        recyclerView = (SizeSensitiveRecyclerView) LayoutInflater.from(
                businessContext.getContext())
                .inflate(R.layout.ride_comp_operation_grid_layout, parent, false);

        // Size changes are forwarded only while sizeListener is non-null and are dropped
        // otherwise.
        recyclerView.setOnSizeChangeListener(new SizeSensitiveRecyclerView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (sizeListener != null) {
                    sizeListener.onSizeChanged(w, h, oldw, oldh);
                }
            }
        });
        // Stays hidden until showOperations gets at least one item.
        recyclerView.setVisibility(View.GONE);
        initRecyclerView(businessContext.getContext());
    }

    private void initRecyclerView(Context context) {
        // Every view type inflates the same cell layout and is bound by a fresh
        // OperationCellBinder.
        adapter = new AbsRecyclerAdapter<OperationCellBinder, OperationItem>(context) {
            @Override
            protected OperationCellBinder createViewHolder(View itemView) {
                return createBinder(itemView);
            }

            protected OperationCellBinder createBinder(View itemView) {
                return new OperationCellBinder(itemView);
            }

            @Override
            protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.ride_comp_operation_grid_item_layout, parent, false);
            }
        };

        gridLayoutManager = new GridLayoutManager(context, spanCount);
        gridLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.addItemDecoration(new GridDividerDecoration());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
    }

    /**
     * Inner class, so it reads the outer context, checkedListener and getView directly.
     */
    private class OperationCellBinder extends AbsViewBinder<OperationItem> {
        private TextView textView;
        private ImageView iconView;
        private CheckBox checkBox;
        private LinearLayout loadingLayout;
        private ImageView loadingImage;
        private TextView loadingText;
        private TextView labelView;

        public OperationCellBinder(View itemView) {
            super(itemView);
        }


        @Override
        protected void initViews() {
            // These fields have no initializers, so the views found here during the base
            // constructor are kept.
            textView = findView(R.id.oc_operation_cell_text);
            checkBox = findView(R.id.oc_operation_cell_checkbox);
            iconView = findView(R.id.oc_operation_cell_iv);
            loadingLayout = findView(R.id.oc_operation_cell_loading_layout);
            loadingImage = findView(R.id.oc_operation_cell_loading_img);
            loadingText = findView(R.id.oc_operation_cell_loading_text);
            labelView = findView(R.id.oc_operation_cell_label);
        }

        @Override
        public void bind(OperationItem data) {
            // A non-empty title wins; otherwise titleRes is used as a string resource id.
            if (TextUtils.isEmpty(data.title)) {
                textView.setText(data.titleRes);
            } else {
                textView.setText(data.title);
            }
            textView.setContentDescription(textView.getText().toString());

            // visible picks between two color resources, and priority 1 dims the text to 40%
            // alpha.
            textView.setTextColor(context.getResources().getColor(
                    data.visible ? R.color.ride_color_333333 : R.color.ride_color_C2C2C2));
            textView.setAlpha(data.priority == 1 ? .4f : 1f);
            /** check visible */
            if (data.iconRes != 0) {
                iconView.setVisibility(View.VISIBLE);
                /** check enable */
                iconView.setImageResource(data.visible ? data.iconRes : data.disabledIconRes);
                iconView.setAlpha(data.priority == 1 ? .4f : 1f);
            } else {
                iconView.setVisibility(View.GONE);
            }

            // The box only appears for selected items and its checked state mirrors enabled;
            // disabling it stops it toggling itself on tap, so it changes only through bind and
            // onItemClick.
            checkBox.setVisibility(data.selected ? View.VISIBLE : View.GONE);
            /** 禁止checkbox响应 */
            checkBox.setEnabled(false);
            checkBox.setChecked(data.enabled);

            /** check highlight */
            if (data.highlighted && !TextUtils.isEmpty(data.subtitle)) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(data.subtitle);
                applyLabelStyle(labelView, data);
            } else {
                labelView.setVisibility(View.GONE);
            }

            // The loading state overrides everything set above: text, checkbox, icon and label are
            // hidden and the spinner runs beside secondaryText. Because checkbox, icon and label
            // were already set earlier in this call, only the text and loading layout need
            // restoring when a recycled cell leaves that state.
            if (data.hasSecondaryText) {
                textView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setText(data.secondaryText);

                labelView.setVisibility(View.GONE);
                startLoadingAnimation(loadingImage);
            } else {
                textView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        }

        private void applyLabelStyle(TextView label, OperationItem operationItem) {
            // An empty or literal "null" highlightColor falls back to a drawable chosen by
            // showDot; otherwise a rounded background is filled with the parsed color, or with a
            // fixed default when parsing throws.
            if (TextUtils.isEmpty(operationItem.highlightColor)
                    || "null".equals(operationItem.highlightColor)) {
                if (operationItem.showDot) {
                    labelView.setBackgroundResource(R.drawable.ride_shape_round_highlight_label);
                } else {
                    labelView.setBackgroundResource(R.drawable.ride_shape_round_label);
                }
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                int color;
                try {
                    color = Color.parseColor(operationItem.highlightColor);
                } catch (Exception e) {
                    color = Color.parseColor("#FF525D");
                }
                gradientDrawable.mutate();
                float cornerRadius = DisplayUtil.dpToPx(label.getContext(), 7);
                gradientDrawable.setColor(color);
                gradientDrawable.setCornerRadius(cornerRadius);
                // Width -1 leaves the drawable without an intrinsic width, so only its 11dp height
                // is suggested.
                gradientDrawable.setSize(-1, (int) DisplayUtil.dpToPx(label.getContext(), 11));
                label.setBackgroundDrawable(gradientDrawable);
            }
        }

        @Override
        protected void onItemClick(View itemView, OperationItem data) {
            // getView resolves to the outer grid's RecyclerView, so a tap is ignored while the
            // whole panel is scaled to zero or below on either axis.
            View view = getView();
            /** 禁止在scale为0和被禁用时，checkbox响应 */
            if (view.getScaleX() <= 0 || view.getScaleY() <= 0) {
                return;
            }

            // Items that are not visible ignore taps.
            if (!data.visible) {
                return;
            }
            // For selected items the box is re-synced to enabled first; the tap never toggles it
            // here, so the listener gets the current box state, and with no listener nothing
            // happens.
            if (checkedListener != null) {
                if (data.selected) {
                    checkBox.setChecked(data.enabled);
                }
                checkedListener.onItemChecked(data, checkBox.isChecked());
                return;
            }
        }

        private void startLoadingAnimation(View imgView) {
            // One full turn around the view's centre per second, restarting endlessly.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            imgView.startAnimation(rotateAnimation);
        }
    }


    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void showOperations(List<OperationItem> models) {
        // Null and empty lists both hide the panel and skip tracking and the adapter update.
        int itemSize = models != null ? models.size() : 0;
        if (itemSize == 0) {
            /** 没有itemmodel时，整个view隐藏 */
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Columns are min(items, spanCount): 3 items give 3 equal columns, 6 items give 4 columns
        // over 2 rows.
        if (itemSize > spanCount) {
            gridLayoutManager.setSpanCount(spanCount);
        } else {
            gridLayoutManager.setSpanCount(itemSize);
        }
        DebugLog.log("OperationPanelGridView", "update operations : " + models.size());
        // omega - 显示的按钮列表
        StringBuilder s = new StringBuilder();
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < models.size(); i++) {
            OperationItem item = models.get(i);
            // Each name is the title, else the titleRes string, else empty, joined by commas;
            // titles A and B with a nameless item between give "A,,B".
            String name = !TextUtils.isEmpty(item.title) ? item.title.toString() : item.titleRes == 0
                    ? "" : context.getString(item.titleRes);
            s.append(name);
            if (i != models.size() - 1) {
                s.append(",");
            }
        }
        params.put("actiontp", s.toString());

        OmegaTracker.trackEvent("olddriverCD_action_sw", params);

        // omega end
        adapter.update(models);
    }

    @Override
    public void setListener(PanelEventListener listener) {
    }

    @Override
    public void setOnItemCheckedListener(CheckedListener listener) {
        this.checkedListener = listener;
    }

    @Override
    public void update(OperationItem operationItem) {
        if (operationItem == null) {
            return;
        }
        // Edits the adapter's own list in place; the loop does not stop at a match, so index ends
        // at the last item whose itemId matches.
        List<OperationItem> rawData = adapter.getData();
        int index = -1;
        /** 根据id进行匹配更新 */
        for (OperationItem model : rawData) {
            if (model.itemId == operationItem.itemId) {
                index = rawData.indexOf(model);
            }
        }

        // An unknown id changes nothing; a match is replaced at the same position and
        // showOperations reruns span sizing, tracking and the adapter update.
        if (index != -1) {
            rawData.remove(index);
            rawData.add(index, operationItem);
            showOperations(rawData);
        }
    }

    @Override
    public void dismissTips() {
        if (tipsView != null) {
            tipsView.dismiss();
        }
    }

    @Override
    public void hide() {
        recyclerView.setVisibility(View.GONE);
        dismissTips();
    }

    @Override
    public void release() {
        // Once the listener is cleared, cell taps pass the scale and visible checks and then do
        // nothing.
        dismissTips();
        checkedListener = null;
    }

    private class GridDividerDecoration extends RecyclerView.ItemDecoration {

        private Paint dividerPaint = new Paint();

        public GridDividerDecoration() {
            dividerPaint.setColor(ActivityStack.getContext().getResources().getColor(R.color.ride_color_E5E5E5));
            // A stroke width of 0 draws hairlines one pixel wide.
            dividerPaint.setStrokeWidth(0);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // With 6 children and spanCount 4: unRow is 1 plus 1 for the remainder of 2, unColumn
            // is 4; in a 400x200 view each cell is 100x100.
            int childCount = parent.getChildCount();
            int unRow = childCount / spanCount;
            // 最后一行的格子数
            int remainder = childCount % spanCount;
            if (remainder > 0) {
                unRow++;
            }
            int unColumn = childCount >= spanCount ? spanCount : childCount;

            int width = parent.getWidth();
            int height = parent.getHeight();
            // Skips drawing before layout or with no children, which also avoids dividing by zero.
            if (width == 0 || height == 0 || unColumn == 0 || unRow == 0) return;
            int uw = width / unColumn;
            int uh = height / unRow;
            for (int i = 0; i < unRow; i++) {
                for (int j = 1; j <= unColumn; j++) {
                    // A single row only gets verticals between columns: 3 cells draw lines at 1/3
                    // and 2/3 of the width.
                    if (unRow == 1) {
                        if (j < unColumn) {//只有一行并且不是最右一列
                            c.drawLine(j * uw, i * uh, j * uw, (i + 1) * uh, dividerPaint);
                        }
                    } else if (i != unRow - 1 || j <= remainder) {
                        c.drawLine(j * uw, i * uh, j * uw, (i + 1) * uh, dividerPaint);
                    }
                }

                // Horizontal lines go between rows only, so the top edge has none; the example
                // draws one at y 100.
                if (i > 0) {
                    c.drawLine(0, i * uh, width, i * uh, dividerPaint);
                }
            }
        }
    }
}
