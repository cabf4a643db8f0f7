/*
 * Shows a list of Operation items as a grid of cells and implements the panel interface on top of
 * a SizeSensitiveRecyclerView. Every change to the items, whether a whole list, one replaced item,
 * an insert or a removal by id, ends in updateOperations, which shows or hides the panel, fits the
 * column count to the item count, sends a tracking event with the joined titles and replaces the
 * adapter's items. OperationCellViewHolder draws each cell and passes clicks on enabled cells to
 * the listener from setOnItemClickListener, while DividerDecoration draws grid lines over the
 * cells. Tips bubbles are anchored to a cell's title view inside a TipsContainer built on first
 * use.
 */
package com.didi.bike.component.operation.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.bumptech.glide.Glide;
import com.didi.bike.R;
import com.didi.bike.component.operation.model.Operation;
import com.didi.onecar.base.GlobalContext;
import com.didi.onecar.utils.LogUtil;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.tips.TipsContainer;
import com.didi.sdk.view.tips.TipsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationPanelGridView implements IOperationPanelView{

    private static final String LOG_TAG = "OperationPanelGridView";
    private SizeSensitiveRecyclerView recyclerView;
    private AbsRecyclerAdapter<OperationCellViewHolder, Operation> adapter;
    private OnItemClickListener itemClickListener;
    private TipsContainer tipsContainer;

    private GridLayoutManager layoutManager;
    private Activity activity;
    private Context context;

    /**
     * Upper bound on the number of columns; updateOperations uses fewer when there are fewer
     * items, and DividerDecoration reads it to place its lines.
     */
    public int spanCount = 4;


    private BusinessContext businessContext;
    private static final String markerTag = "CAR_SLIDING_MARKER_TAG";

    public OperationPanelGridView(BusinessContext businessContext, ViewGroup parentContainer) {
        this.businessContext=businessContext;
        context=this.businessContext.getContext();
        // The business context must be an Activity or this cast throws ClassCastException; the
        // activity is later used to build tips.
        this.activity = (Activity) context;
        // attachToRoot is false, so the view is not added to parentContainer here; parentContainer
        // only supplies layout params.
        recyclerView = (SizeSensitiveRecyclerView)LayoutInflater.from(businessContext.getContext()).inflate(R.layout.comp_operation_grid_layout, parentContainer, false);
        recyclerView.setOnSizeChangeListener(new SizeSensitiveRecyclerView.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // The field is read on each callback, so a listener set later through
                // setOnSizeChangeListener still receives size changes.
                if (OperationPanelGridView.this.sizeChangeListener != null){
                    OperationPanelGridView.this.sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
                }
            }
        });
        // Starts hidden and becomes visible through show() or when updateOperations receives at
        // least one item.
        recyclerView.setVisibility(View.GONE);
        setupRecyclerView(businessContext.getContext());
    }

    @TargetApi(7)
    private void setupRecyclerView(Context context){
        adapter = new AbsRecyclerAdapter<OperationCellViewHolder, Operation>(context) {
            @Override
            protected OperationCellViewHolder newBinder(View itemView) {
                return createCellViewHolder(itemView);
            }

            protected OperationCellViewHolder createCellViewHolder(View itemView){
                return new OperationCellViewHolder(itemView);
            }

            @Override
            protected View createItemView(LayoutInflater inflater, ViewGroup parent, int viewType) {
                return inflater.inflate(R.layout.comp_operation_grid_item_layout, parent, false);
            }
        };
        // Starts with spanCount columns; updateOperations narrows this to the item count when
        // there are fewer items.
        layoutManager = new GridLayoutManager(context, spanCount);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.addItemDecoration(new DividerDecoration());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void updateOperations(List<Operation> operations) {
        // A null list counts as empty.
        int size = operations != null ? operations.size() : 0;
        if (size == 0) {
            // setItems ignores empty input, so the empty case clears the adapter explicitly before
            // hiding the panel.
            adapter.clearItems();
            recyclerView.setVisibility(View.GONE);
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        // Columns are min(size, spanCount): 3 items give 3 columns, 6 items give 4 columns over
        // two lines.
        if (size > spanCount){
            layoutManager.setSpanCount(spanCount);
        }else {
            layoutManager.setSpanCount(size);
        }

        LogUtil.d(LOG_TAG, "update operations : " + operations.size());
        StringBuilder builder = new StringBuilder();
        Map<String,Object> map = new HashMap<String, Object>();
        for (int i = 0; i < operations.size(); i++){
            Operation operation = operations.get(i);
            // The title falls back from the text title to the string resource, else stays empty;
            // items titled A, B (from a resource) and untitled produce "A,B," for the actiontp
            // field.
            String title = "";
            if (!TextUtils.isEmpty(operation.title)){
                title = operation.title;
            }else if (operation.titleRes != 0){
                title = context.getString(operation.titleRes);
            }
            builder.append(title);
            if (i!=operations.size() -1){
                builder.append(",");
            }
        }
        map.put("actiontp", builder.toString());
        OmegaUtils.trackEvent("olddriverCD_action_sw", map);

        // setItems clears and refills the adapter and triggers one full refresh.
        adapter.setItems(operations);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnRedDotChangeListener(OnRedDotChangeListener listener) {

    }

    private OnSizeChangeListener sizeChangeListener;


    @Override
    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    public void show() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        recyclerView.setVisibility(View.GONE);
        dismissTips();
    }

    @Override
    public float getHeightRatio() {
        return -1;
    }

    @Override
    public int getTipsHeight() {
        // Measured height of the first tip in the container, or 0 when the container has not been
        // created yet or has no first child.
        if (tipsContainer != null && tipsContainer.getChildAt(0) != null){
            return tipsContainer.getChildAt(0).getMeasuredHeight();
        }
        return 0;
    }

    @Override
    public void updateOperation(Operation operation) {

        if (operation == null){
            return;
        }
        // getItems returns a copy, so the edit below reaches the adapter only through
        // updateOperations.
        List<Operation> operations =  adapter.getItems();
        int position =  -1;
        for (Operation current : operations){
            if (current.id == operation.id){
                position = operations.indexOf(current);
            }
        }
        // An unknown id leaves the panel unchanged; otherwise the replacement keeps its position
        // and the whole list is reloaded.
        if (position != -1){
            operations.remove(position);
            operations.add(position, operation);
            updateOperations(operations);
        }
    }

    @Override
    public void removeOperation(Operation operation) {

    }

    @Override
    public int removeOperationById(int operationId) {

        // Works on a copy, and only the first item with the matching id is removed.
        List<Operation> operations =  adapter.getItems();
        Operation operation = null;
        for (Operation current : operations){
            if (current.id == operationId){
                operation= current;
                break;
            }
        }

        if (operation != null){
            LogUtil.d(LOG_TAG, "clear operation");
            // Removing the last operation leaves an empty list, and updateOperations then hides
            // the panel and clears the adapter items.
            operations.remove(operation);
            updateOperations(operations);
        }
        // Returns the remaining count; when no item has the id, this is the unchanged current
        // count.
        return operations.size();
    }

    @Override
    public int insertOperation(Operation operation, int pos) {
        if (operation == null){
            // A null operation changes nothing and returns 0, not the current count.
            return 0;
        }
        List<Operation> operations =  adapter.getItems();
        LogUtil.d(LOG_TAG,"current list size : "+ operations.size());
        // Clamped like insertItem: with 3 items, pos 10 appends at index 3 and pos -2 inserts at
        // index 0.
        if (pos < 0) {
            pos = 0;
        } else if (pos > operations.size()) {
            pos = operations.size();
        }
        operations.add(pos,operation);
        LogUtil.d(LOG_TAG, "add operation");
        updateOperations(operations);
        return operations.size();
    }

    @Override
    public void showTips(int operationId, String tips) {
        showTipsWithListener(operationId, tips, null);
    }

    @Override
    public void showTipsRes(int operationId, @StringRes int tips) {
        // The string resource is resolved here so both tip variants share one path.
        showTipsWithListener(operationId, ResourcesHelper.getString(context,tips), null);

    }

    @Override
    public void dismissTips() {
        if (tipsContainer != null){
            tipsContainer.clearAllTips();
        }
    }

    @Override
    public void showTipsWithListener(int operationId, String tips, View.OnClickListener listener) {

        View target = getOperationView(operationId);
        OperationCellViewHolder holder = getViewHolder(getOperationIndex(operationId));
        // Prefers the cell's title view when a holder is laid out at that adapter position, else
        // the raw child view; for an unknown id both are null and the method returns below without
        // showing anything.
        View anchor = holder != null ? holder.titleView : target;
        if (tipsContainer == null){
            // Created on the first tip and reused afterwards, which is why dismissTips and
            // getTipsHeight check it for null.
            tipsContainer = new TipsContainer(activity);
        }

        TipsView tipsBubble = TipsViewFactory.showTips(activity, tips);
        if (listener != null && tipsBubble != null){
            tipsBubble.setCloseListener(listener);
        }

        // The listener is only set on a non-null tipsBubble above; this check covers all calls.
        if (tipsBubble == null || anchor == null){
            LogUtil.d(LOG_TAG, "null for return");
            return;
        }

        tipsBubble.setTips(tips);
        // The id comes from the anchor's hash code, so tips shown for the same anchor view share
        // an id.
        tipsBubble.setId(anchor.hashCode());
        int position = getArrowPosition(anchor);
        tipsContainer.showTips(tipsBubble, anchor, 1, position, 0, 0, false);
    }

    /**
     * Picks the tips arrow position from the anchor's horizontal place on screen.
     */
    private static int getArrowPosition(View targetView) {
        // On a 1080-px-wide screen the fifths fall at 216 and 864, so left 100 gives 3, left 500
        // gives 0, and left 900 or exactly 216 keeps the default 4.
        Rect rect = new Rect();
        targetView.getGlobalVisibleRect(rect);
        int arrowPos = 4;
        if (rect.left < SystemUtil.getScreenWidth() / 5) {
            arrowPos = 3;
        } else if (rect.left > SystemUtil.getScreenWidth() / 5
                && rect.left < SystemUtil.getScreenWidth() * 4 / 5) {
            arrowPos = 0;
        }
        return arrowPos;
    }

    private View getOperationView(int operationId){

        // Returns null for an unknown id; otherwise the child at the same index as the item.
        int index = getOperationIndex(operationId);
        if (index == -1){
            return null;
        }
        // getChildAt indexes attached child views, so this matches the item index while every item
        // from the first one has an attached view.
        return recyclerView.getChildAt(index);
    }

    private int  getOperationIndex(int operationId){
        // Linear search over a copy of the items that returns the first index whose id matches, or
        // -1.
        List<Operation> operations =  adapter.getItems();
        int target = -1;
        for (int i = 0; i <  operations.size(); i++){
            if (operations.get(i).id == operationId){
                target = i;
                break;
            }
        }
        return target;
    }

    private OperationCellViewHolder getViewHolder(int index) {
        // findViewHolderForAdapterPosition yields null when no holder is laid out at that
        // position, so callers handle null as well as -1.
        return index != -1 ? (OperationCellViewHolder) recyclerView.findViewHolderForAdapterPosition(index) : null;
    }

    /**
     * Inner, non-static class: it reads the panel's context, itemClickListener and getView().
     */
    private class OperationCellViewHolder extends AbsViewBinder<Operation>{

        private TextView titleView;
        private CheckBox checkBox;
        private ImageView iconView;
        private LinearLayout loadingLayout;
        private ImageView loadingIcon;
        private TextView loadingText;
        private TextView labelView;

        public OperationCellViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initViews() {
            titleView = findView(R.id.oc_operation_cell_text);
            checkBox = findView(R.id.oc_operation_cell_checkbox);
            iconView = findView(R.id.oc_operation_cell_iv);
            loadingLayout = findView(R.id.oc_operation_cell_loading_layout);
            loadingIcon = findView(R.id.oc_operation_cell_loading_img);
            loadingText = findView(R.id.oc_operation_cell_loading_text);
            labelView = findView(R.id.oc_operation_cell_label);
        }

        @Override
        public void bindData(Operation data) {
            // An empty text title falls back to titleRes.
            if(TextUtils.isEmpty(data.title)){
                titleView.setText(data.titleRes);
            } else {
                titleView.setText(data.title);
            }
            // The accessibility description wraps the displayed title in the comp_talk_back_btn
            // format string.
            titleView.setContentDescription(String.format(context.getResources().getString(R.string.comp_talk_back_btn), titleView.getText().toString()));
            titleView.setTextColor(context.getResources().getColor(data.enabled ? R.color.comp_color_333333 : R.color.comp_color_c2c2c2));
            // alphaMode 1 dims the title to 40% opacity; any other value keeps it fully opaque.
            titleView.setAlpha(data.alphaMode ==1? 0.4f: 1f);
            // A remote icon is loaded with Glide only when iconUrl is set and the id equals 25;
            // otherwise iconRes is used, swapped for disabledIconRes when disabled, and with
            // neither the icon is hidden.
            if (!TextUtils.isEmpty(data.iconUrl) && data.id == 25){
                iconView.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(data.iconUrl).placeholder(R.drawable.comp_banner_line_up_fast_way_right_icon).dontAnimate().into(iconView);
            } else if (data.iconRes != 0){
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(data.enabled ? data.iconRes : data.disabledIconRes);
                iconView.setAlpha(data.alphaMode  == 1 ? 0.4f: 1f);
            } else {
                iconView.setVisibility(View.GONE);
            }
            checkBox.setVisibility(data.hasCheckBox ? View.VISIBLE : View.GONE);
            // The box is display-only: disabled so touches do not toggle it, with its state taken
            // from data.checked.
            checkBox.setEnabled(false);
            checkBox.setChecked(data.checked);
            if (data.showLabel && !TextUtils.isEmpty(data.label)){
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(data.label);
                setLabelStyle(labelView, data);
            } else {
                labelView.setVisibility(View.GONE);
            }

            // This block runs last so the loading state overrides the visibilities set above;
            // outside loading only title and loading layout are reset, as the others were already
            // set above.
            if (data.loading){
                titleView.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingText.setText(data.loadingText);
                labelView.setVisibility(View.GONE);
                startRotateAnimation(loadingIcon);
            } else {
                titleView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                stopAnimation(loadingIcon);
            }

        }



        private void setLabelStyle(TextView descText, Operation data) {
            // An empty labelColor or the literal text "null" picks a drawable resource chosen by
            // labelHighlight.
            if (TextUtils.isEmpty(data.labelColor) || "null".equals(data.labelColor)) {
                if (data.labelHighlight) {
                    labelView.setBackgroundResource(R.drawable.comp_shape_round_highlight_label);
                } else {
                    labelView.setBackgroundResource(R.drawable.comp_shape_round_label);
                }
            } else {
                GradientDrawable drawable = new GradientDrawable();
                int color;
                try {
                    // An unparseable string such as "red1" makes parseColor throw
                    // IllegalArgumentException, and the fixed fallback color is used instead.
                    color = Color.parseColor(data.labelColor);
                } catch (Exception e) {
                    color = Color.parseColor("#FF525D");
                }
                drawable.mutate();
                // Rounded background with a 7 dp corner radius and a height of 11 dp.
                float roundRadius = WindowUtil.dpToPx(descText.getContext(), 7.0f);
                float finalRadius = roundRadius;
                drawable.setColor(color);
                drawable.setCornerRadius(finalRadius);
                drawable.setSize(-1, WindowUtil.dpToPx(descText.getContext(), 11.0f));
                descText.setBackgroundDrawable(drawable);
            }
        }

        @Override
        protected void onItemClick(View itemView, Operation data) {
            // getView() here is the outer panel's recycler view.
            View parentView = getView();
            // Clicks are ignored while the panel is scaled to zero or below on either axis, and on
            // disabled cells.
            if(parentView.getScaleX() <=0.0f||parentView.getScaleY() <=0.0f){
                return;
            }
            if (!data.enabled) {
                return;
            }
            if (itemClickListener != null){
                // For checkbox cells the box is reset to data.checked, and the listener receives
                // the box's state.
                if (data.hasCheckBox){
                    checkBox.setChecked(data.checked);
                }
                itemClickListener.onItemClick(data, checkBox.isChecked());
            }
        }

        private void startRotateAnimation(View rotateView) {
            // Rotates from 0 to 360 degrees around the view's center.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // One full turn per second, repeating until stopAnimation clears it.
            rotateAnimation.setDuration(1000);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateView.startAnimation(rotateAnimation);
        }

        private void stopAnimation(View rotateView) {
            rotateView.clearAnimation();
        }
    }

    /**
     * 分割线区域
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;
        public DividerDecoration(){
            paint = new Paint();
            paint.setColor(GlobalContext.getContext().getResources().getColor(R.color.oc_color_E5E5E5));
            // A stroke width of 0 draws hairlines one pixel wide.
            paint.setStrokeWidth(0);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

            // count is the number of attached child views, not the adapter size.
            int count = parent.getChildCount();

            // column = ceil(count / spanCount) lines of cells and row = min(count, spanCount)
            // cells across; with spanCount 4 and 6 children, column is 2 and row is 4.
            int column = count/spanCount;
            column =  count%spanCount > 0 ? column+1 : column;

            int row = count >= spanCount ? spanCount: count;

            int width = parent.getWidth();
            int height = parent.getHeight();

            if (width == 0 || height == 0){
                return;
            }
            if (row == 0 || column == 0){
                return;
            }

            // Integer division happens before the float conversion: width 1000 with row 3 gives a
            // lineWidth of 333.
            float lineWidth = width /row;
            float lineHeight = height/column;
            for (int i = 0; i <column; i++ ){
                for (int j = 1; j <= row; j++){
                    // With a single line only the row - 1 inner dividers are drawn, none at the
                    // right edge.
                    if ( column == 1){
                        if (j < row){
                            c.drawLine(lineWidth * j, lineHeight* i,  lineWidth * j, lineHeight* (i+1), paint);
                        }
                    } else {
                        // With several lines, every j up to row is drawn (the last at x = width)
                        // except on the last line; for 6 children and spanCount 4 that line gets
                        // lines only at j = 1 and 2.
                        if (i != column -1 || j <= count%spanCount){
                            c.drawLine(lineWidth * j, lineHeight* i,  lineWidth * j, lineHeight* (i+1), paint);
                        }
                    }
                }
                // A horizontal line runs along the top of every line but the first.
                if (i > 0){
                    c.drawLine(0, lineHeight* i,  width, lineHeight* i, paint);
                }
            }
        }
    }
}
