/*
 * Shows a list of operations as a grid of cells inside a RecyclerView and reports which cell the
 * user taps. setOperations is the one path that redraws: update, removeOperation and addOperation
 * edit the list from mAdapter.getData() and then pass it back to setOperations. setOperations sets
 * the span count, shows or hides the panel and sends a tracking event. DividerDecoration draws the
 * grid lines, and OperationCellViewHolder binds each Operation to its cell. showPopupHelper finds
 * a cell by operation id, gets a tip from TipsViewFactory and shows it in a TipsContainer that is
 * created on first use and shared by later calls.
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

import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.ride.R;
import com.didi.ride.component.operation.model.Operation;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationPanelGridView implements IOperationPanelView {

    private static final String TAG = "OperationPanelGridView";

    private static final String CAR_SLIDING_MARKER_TAG = "CAR_SLIDING_MARKER_TAG";

    private Context mContext;
    private Activity mActivity;
    private BusinessContext mBizCtx;

    private SizeSensitiveRecyclerView mRecyclerView;
    private AbsRecyclerAdapter<OperationCellViewHolder, Operation> mAdapter;
    private GridLayoutManager mLayoutManager;

    /**
     * Upper bound on columns. init reads it once, setOperations reads it on each update, and
     * DividerDecoration reads it on each draw, so changing it later alters the lines and span
     * count but not the first layout manager setup.
     */
    public int MAX_SPAN_COUNT = 4;
    private OnItemClickListener mListener;
    private OnSizeChangeListener mSizeChangeListener;

    private TipsContainer mTipsContainer;


    /**
     * The business context's Context must be an Activity because it is cast directly, and that
     * Activity hosts the tips. The listener field is read when a size change fires, so a listener
     * set later is still used.
     */
    public OperationPanelGridView(BusinessContext businessContext, ViewGroup parentView) {
        mBizCtx = businessContext;
        mContext = businessContext.getContext();
        mActivity = (Activity) mContext;
        LayoutInflater inflater = LayoutInflater.from(businessContext.getContext());
        mRecyclerView = (SizeSensitiveRecyclerView) inflater.inflate(R.layout.ride_comp_operation_grid_layout, parentView, false);
        mRecyclerView.setOnSizeChangeListener(new SizeSensitiveRecyclerView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                if (mSizeChangeListener != null) {
                    mSizeChangeListener.onSizeChanged(w, h, oldw, oldh);
                }
            }
        });
        // The panel stays hidden until setOperations receives at least one item.
        mRecyclerView.setVisibility(View.GONE);

        init(businessContext.getContext());
    }

    /**
     * Must run after mRecyclerView is inflated, because it attaches the decoration, layout manager
     * and adapter to it.
     */
    private void init(Context context) {
        mAdapter = new AbsRecyclerAdapter<OperationCellViewHolder, Operation>(context) {

            @Override
            protected OperationCellViewHolder createViewHolder(View view) {
                return new OperationCellViewHolder(view);
            }

            @Override
            protected View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                View view = inflater
                        .inflate(R.layout.ride_comp_operation_grid_item_layout, parent, false);
                return view;
            }
        };

        // Starts at MAX_SPAN_COUNT columns; setOperations narrows this to the item count.
        mLayoutManager = new GridLayoutManager(context, MAX_SPAN_COUNT);
        mLayoutManager.setAutoMeasureEnabled(true);

        mRecyclerView.addItemDecoration(new DividerDecoration());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFocusable(false);
    }

    @Override
    public View getView() {
        return mRecyclerView;
    }

    /**
     * Single redraw path for the other list-editing methods; it sets visibility and span count,
     * tracks an event and hands the list to the adapter.
     */
    @Override
    public void setOperations(List<Operation> operations) {
        int size = 0;
        if (operations != null) {
            size = operations.size();
        }
        // A null or empty list hides the panel and empties the adapter.
        if (size == 0) {
            mAdapter.update(operations);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);

        // Span count is min(size, MAX_SPAN_COUNT): 2 operations give 2 equal columns, and 6 give 4
        // columns over two rows.
        if (operations.size() > MAX_SPAN_COUNT) {
            mLayoutManager.setSpanCount(MAX_SPAN_COUNT);
        } else {
            mLayoutManager.setSpanCount(operations.size());
        }

        LogUtil.d(TAG, "update operations : " + operations.size());

        // Builds a comma-joined label list for the event, preferring string_2, then the text
        // resource, else an empty entry; labels "A" and "B" give "A,B", and a third item with no
        // label gives "A,B,".
        StringBuilder actiontp = new StringBuilder();
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < operations.size(); i++) {
            String text = "";
            Operation operation = operations.get(i);
            if (!TextUtils.isEmpty(operation.string_2)) {
                text = operation.string_2;
            } else if (operation.text != 0) {
                text = mContext.getString(operation.text);
            }
            actiontp.append(text);
            if (i != operations.size() - 1) {
                actiontp.append(",");
            }
        }
        map.put("actiontp", actiontp.toString());
        OmegaUtils.trackEvent("olddriverCD_action_sw", map);
        mAdapter.update(operations);
    }

    @Override
    public void updateOperation(Operation operation) {

    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        mSizeChangeListener = listener;
    }

    @Override
    public void setRedDotChangeListener(OnRedDotChangeListener listener) {
        // do nothing
    }

    /**
     * Returns the measured height of the first tip in the container, or 0 before any tip has been
     * shown or when the container is empty.
     */
    @Override
    public int getTipContainerHeight() {
        if (mTipsContainer != null && mTipsContainer.getChildAt(0) != null) {
            return mTipsContainer.getChildAt(0).getMeasuredHeight();
        }
        return 0;
    }

    /**
     * Replaces the item whose id matches, keeping its place in the list, and redraws; an unknown
     * id or a null argument changes nothing.
     */
    @Override
    public void update(Operation operation) {
        if (operation == null) {
            return;
        }

        int position = -1;

        List<Operation> operationList = mAdapter.getData();
        // The loop does not stop at a match, so if ids repeat, the last matching item is the one
        // replaced.
        for (Operation data : operationList) {
            if (data.id == operation.id) {
                position = operationList.indexOf(data);
            }
        }

        if (position != -1) {
            operationList.remove(position);
            operationList.add(position, operation);
            setOperations(operationList);
        }
    }

    /**
     * Drops the first item with the given id and redraws. It returns the size after removal, or
     * the unchanged size when no item matches.
     */
    @Override
    public int removeOperation(int operationId) {
        List<Operation> operationList = mAdapter.getData();
        Operation payData = null;
        for (Operation data : operationList) {
            if (data.id == operationId) {
                payData = data;
                break;
            }
        }
        if (payData != null) {
            LogUtil.d(TAG, "clear operation");
            operationList.remove(payData);
            setOperations(operationList);
        }
        return operationList.size();
    }

    /**
     * Returns the new item count, or 0 for a null operation without touching the list.
     */
    @Override
    public int addOperation(Operation operation, int position) {
        if (operation == null) {
            return 0;
        }
        List<Operation> operations = mAdapter.getData();

        LogUtil.d(TAG, "current list size : " + operations.size());

        // Clamps the insert index to 0..size: with 3 items, 10 becomes 3 (append) and -2 becomes
        // 0.
        if (position < 0) {
            position = 0;
        } else if (position > operations.size()) {
            position = operations.size();
        }

        operations.add(position, operation);
        LogUtil.d(TAG, "add operation");
        setOperations(operations);

        return operations.size();
    }

    @Override
    public void showPopupHelper(int operationId, String tipsStr) {
        showPopupHelper(operationId, tipsStr, null);
    }

    @Override
    public void showPopupHelper(int operationId, int tipsResId) {
        showPopupHelper(operationId, ResourcesHelper.getString(mContext, tipsResId), null);
    }

    @Override
    public void dismissPopupHelper() {
        if (mTipsContainer != null) {
            mTipsContainer.clearAllTips();
        }
    }

    /**
     * Anchors a tip on the cell for operationId. No tip appears when the id is unknown, when no
     * view is found, or when TipsViewFactory returns null because its rule says not to show.
     */
    @Override
    public void showPopupHelper(int operationId, String tipsStr, View.OnClickListener onCloseListener) {
        View targetView = getViewById(operationId);
        int position = getIndexById(operationId);
        OperationCellViewHolder operationCellViewHolder = getViewHolderByPosition(position);

        // A bound view holder's text view wins over the raw child view, so the tip points at the
        // label.
        if (operationCellViewHolder != null) {
            targetView = operationCellViewHolder.mTextView;
        }

        if (mTipsContainer == null) {
            mTipsContainer = new TipsContainer(mActivity);
        }

        // Each call creates a new TipsView, and the factory detaches the one it returned before if
        // it is still attached.
        TipsView tipsView = TipsViewFactory.obtainTips(mActivity, tipsStr);

        if (onCloseListener != null && tipsView != null) {
            tipsView.setCloseListener(onCloseListener);
        }

        if (tipsView != null && targetView != null) {
            tipsView.setTips(tipsStr);
            // The tip's id comes from the anchor view's hash, tying the tip to its anchor.
            tipsView.setId(targetView.hashCode());

            int align = getHorizontalPos(targetView);

            mTipsContainer.show(tipsView, targetView, 1
                    , align, 0, 0, false);
        } else {
            LogUtil.d(TAG, "null for return");
        }
    }

    /**
     * Chooses the tip alignment from the anchor's left edge in fifths of the screen. On a 1080 px
     * screen (216 px per fifth), left 100 gives 3, left 500 gives 0 and left 900 gives 4.
     */
    private static int getHorizontalPos(View anchorView) {
        int pos = 0;
        Rect anchorRect = new Rect();
        anchorView.getGlobalVisibleRect(anchorRect);
        if (anchorRect.left < (SystemUtil.getScreenWidth() / 5)) {
            pos = 3;
        } else if (anchorRect.left > (SystemUtil.getScreenWidth() / 5)
                && anchorRect.left < (4 * SystemUtil.getScreenWidth()) / 5) {
            pos = 0;
        } else {
            pos = 4;
        }

        return pos;
    }

    /**
     * Uses the operation's data index as a child index of the RecyclerView.
     */
    private View getViewById(int operationId) {
        int position = getIndexById(operationId);

        if (position != -1) {
            return mRecyclerView.getChildAt(position);
        }

        return null;
    }

    private int getIndexById(int operationId) {
        List<Operation> operations = mAdapter.getData();
        int size = operations.size();
        for (int i = 0; i < size; i++) {
            Operation operation = operations.get(i);
            if (operation.id == operationId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void show() {
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        mRecyclerView.setVisibility(View.GONE);
        dismissPopupHelper();
    }

    @Override
    public float getCarDirection() {
        return -1;
    }


    /**
     * Draws the grid lines over the cells; onDraw and getItemOffsets are empty, so it adds no
     * spacing and draws nothing under the cells.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint = new Paint();

        public DividerDecoration() {
            int color = GlobalContext.getContext().getResources().getColor(R.color.ride_color_E5E5E5);
            paint.setColor(color);
            paint.setStrokeWidth(0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Layout is based on attached child views and MAX_SPAN_COUNT. With 6 children and a
            // max of 4, column becomes 1 + 1 = 2 (remainder lastColumn = 2) and row becomes 4.
            int count = parent.getChildCount();
            int column = count / MAX_SPAN_COUNT;
            int lastColumn = count % MAX_SPAN_COUNT;
            if (lastColumn > 0) {
                column += 1;
            }
            int row = count >= MAX_SPAN_COUNT ? MAX_SPAN_COUNT : count;
            int width = parent.getWidth();
            int height = parent.getHeight();
            if (width == 0 || height == 0) {
                return;
            }
            if (row == 0 || column == 0) {
                return;
            }
            // Cells are assumed to split the parent's size evenly, so each vertical line sits at i
            // * itemWidth and each horizontal line at j * itemHeight.
            int itemWidth = width / row;
            int itemHeight = height / column;
            int endX;
            int endY;
            for (int j = 0; j < column; j++) {
                for (int i = 1; i <= row; i++) {
                    // A single row draws only the lines between cells; with 3 children, lines
                    // appear at 1 and 2 item widths and none at the right edge.
                    if (column == 1) {
                        if (i < row) {
                            endX = i * itemWidth;
                            c.drawLine(endX, j * itemHeight, endX, (j + 1) * itemHeight, paint);
                        }
                        continue;
                    }
                    // In the last row of a multi-row grid, only the first lastColumn lines are
                    // drawn. With 6 children, the second row draws lines at 1 and 2 widths, while
                    // the first row draws all 4.
                    if ((j == column - 1) && i > lastColumn) {
                        continue;
                    }
                    endX = i * itemWidth;
                    c.drawLine(endX, j * itemHeight, endX, (j + 1) * itemHeight, paint);
                }

                // Adds a full-width line above every row after the first.
                if (j > 0) {
                    endX = width;
                    endY = j * itemHeight;
                    c.drawLine(0, j * itemHeight, endX, endY, paint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }
    }

    /**
     * Binds one Operation to a cell and forwards taps on enabled cells to the panel's listener.
     */
    private class OperationCellViewHolder extends AbsViewBinder<Operation> {

        private TextView mTextView;
        private TextView mLabelTextView;
        private CheckBox mCheckbox;

        private ImageView mImageView;

        private LinearLayout mLoadingLayout;
        private ImageView mLoadingImageView;
        private TextView mLoadingTxtView;

        public OperationCellViewHolder(View view) {
            super(view);
        }

        @Override
        protected void initViews() {
            mTextView = (TextView) findView(R.id.oc_operation_cell_text);
            mCheckbox = (CheckBox) findView(R.id.oc_operation_cell_checkbox);
            mImageView = (ImageView) findView(R.id.oc_operation_cell_iv);

            mLoadingLayout = (LinearLayout) findView(R.id.oc_operation_cell_loading_layout);
            mLoadingImageView = (ImageView) findView(R.id.oc_operation_cell_loading_img);
            mLoadingTxtView = (TextView) findView(R.id.oc_operation_cell_loading_text);
            mLabelTextView = (TextView) findView(R.id.oc_operation_cell_label);
        }

        /**
         * Order matters: text, image, checkbox and label are set first, and the loading block runs
         * last so that it can hide them while the loading state is on.
         */
        @Override
        public void bind(Operation data) {

            if (TextUtils.isEmpty(data.string_2)) {
                mTextView.setText(data.text);
            } else {
                mTextView.setText(data.string_2);
            }
            // Accessibility text copies whatever label was just set, whether it came from a string
            // or a resource.
            mTextView.setContentDescription(mTextView.getText().toString());

            mTextView.setTextColor(mContext.getResources().getColor(data.isEnable ? R.color.ride_color_333333 : R.color.ride_color_C2C2C2));
            // displayType 1 dims text and icon to 40% alpha; any other value is fully opaque.
            mTextView.setAlpha(data.displayType == 1 ? 0.4f : 1);

            //operation, switch, icon
            if (data.imageResId != 0) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageResource(data.isEnable ? data.imageResId : data.imageDisableResId);
                mImageView.setAlpha(data.displayType == 1 ? 0.4f : 1);
            } else {
                mImageView.setVisibility(View.GONE);
            }

            //checkbox
            mCheckbox.setVisibility(data.checkable ? View.VISIBLE : View.GONE);
            // The checkbox is for display only, since it is disabled and always reflects
            // data.checked.
            mCheckbox.setEnabled(false);
            mCheckbox.setChecked(data.checked);

            //label
            if (!data.isShowLable || TextUtils.isEmpty(data.labelText)) {
                mLabelTextView.setVisibility(View.GONE);
            } else {
                mLabelTextView.setVisibility(View.VISIBLE);
                mLabelTextView.setText(data.labelText);
                setBackGroudResource(mLabelTextView, data);

            }

            //loading
            if (data.animLoading) {
                // In the loading state the label is replaced by a spinning image and animText.
                // Leaving it shows the text again and stops the spin; image and checkbox
                // visibility were already set above.
                mTextView.setVisibility(View.GONE);
                mCheckbox.setVisibility(View.GONE);
                mImageView.setVisibility(View.GONE);

                mLoadingLayout.setVisibility(View.VISIBLE);
                mLoadingTxtView.setText(data.animText);
                mLabelTextView.setVisibility(View.GONE);
                startSearchImageAnim(mLoadingImageView);
            } else {
                mTextView.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
                stopSearchImageAnim(mLoadingImageView);
            }
        }

        /**
         * Styles the label background from highLightColor. An empty value or the literal string
         * "null" falls back to a drawable resource chosen by isHighlight.
         */
        private void setBackGroudResource(TextView view, Operation data) {
            if (TextUtils.isEmpty(data.highLightColor) || "null".equals(data.highLightColor)) {
                if (data.isHighlight) {
                    mLabelTextView.setBackgroundResource(R.drawable.ride_shape_round_highlight_label);
                } else {
                    mLabelTextView.setBackgroundResource(R.drawable.ride_shape_round_label);
                }
            } else {
                GradientDrawable gd = new GradientDrawable();
                int highLightColor = 0;
                // An unparsable color string falls back to a fixed color instead of throwing.
                try {
                    highLightColor = Color.parseColor(data.highLightColor);
                } catch (Exception e) {
                    highLightColor = Color.parseColor("#FF525D");
                }

                gd.mutate();
                float radius = WindowUtil.dip2px(view.getContext(), 7.f);
                gd.setColor(highLightColor);
                gd.setCornerRadius(radius);
                // A width of -1 leaves width to the view, while height is fixed at 11 dp with a 7
                // dp corner radius.
                gd.setSize(-1, WindowUtil.dip2px(view.getContext(), 11.f));
                view.setBackgroundDrawable(gd);
            }
        }

        /**
         * Taps are ignored while the panel is scaled to zero or below, and for disabled
         * operations. Otherwise the listener gets the operation and the checkbox state.
         */
        @Override
        protected void onItemClick(View view, Operation data) {
            View panelView = OperationPanelGridView.this.getView();
            // The scale check reads the whole panel view, not this cell, so one collapsed panel
            // blocks every cell.
            if (panelView.getScaleX() <= 0 || panelView.getScaleY() <= 0) {
                return;
            }
            if (!data.isEnable) {
                return;
            }

            if (mListener != null) {
                if (data.checkable) {
                    // The checkbox is synced to the model before it is read, so the listener
                    // receives data.checked for checkable items.
                    mCheckbox.setChecked(data.checked);
                }

                mListener.onItemClick(data, mCheckbox.isChecked());
            }
        }

        /**
         * Spins the view about its center, one full turn per second, restarting forever until
         * clearAnimation.
         */
        private void startSearchImageAnim(View view) {
            Animation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setDuration(1000);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setRepeatMode(Animation.RESTART);
            view.startAnimation(rotateAnim);
        }

        private void stopSearchImageAnim(View view) {
            view.clearAnimation();
        }
    }

    /**
     * Returns null for position -1, or when the RecyclerView has no holder bound at that adapter
     * position.
     */
    private OperationCellViewHolder getViewHolderByPosition(int position) {
        OperationCellViewHolder holder = null;

        if (position != -1) {
            holder = (OperationCellViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        }
        return holder;
    }
}
