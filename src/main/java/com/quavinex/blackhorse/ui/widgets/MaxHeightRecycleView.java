/*
 * Caps a RecyclerView's measured height at a maxHeight read from layout attributes, while still
 * letting it shrink to fit its content.
 */
package com.quavinex.blackhorse.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quavinex.blackhorse.ui.R;

public class MaxHeightRecycleView extends RecyclerView {

    /**
     * Cap in pixels from the maxHeight attribute; 0, the default and the value the one-argument
     * constructor leaves, turns the cap off so the parent's spec passes through unchanged.
     */
    private int maxHeight;

    public MaxHeightRecycleView(Context context) {
        super(context);
    }

    public MaxHeightRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public MaxHeightRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecycleView);
        // getLayoutDimension also accepts match_parent and wrap_content, which give negative
        // values and so also disable the cap; a missing attribute keeps the current 0.
        maxHeight = array.getLayoutDimension(R.styleable.MaxHeightRecycleView_maxHeight, maxHeight);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST lets the list be shorter than maxHeight. Inside a parent that offers less, such
        // as 500px for a maxHeight of 800px, the parent's size is the cap.
        int cap = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightSpec));
        super.onMeasure(widthSpec,
                maxHeight > 0 ? MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST) : heightSpec);
    }
}
