/*
 * Serves as the abstract base for popup pickers built from several NumberPickerView wheels held in
 * one LinearLayout, which is horizontal by default, so the wheels sit side by side. Subclasses
 * supply the current items and indices. getSelectedItems reads both, runs the onSelectionUpdate
 * hook, then notifies the deprecated SelectionCallback followed by confirmListener. applySettings
 * pushes one PickerConfig onto every wheel and onto the container. setPickerVisibility only stores
 * its request while the fragment is not yet added.
 */
package com.didi.sdk.view.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.sdk.view.SimplePopupBase;

import java.util.List;

public abstract class PickerBase<T extends PickerItem> extends SimplePopupBase {
    @Deprecated
    public interface SelectionCallback<T extends PickerItem> {
        void onSelected(final List<T> items, final int[] indices);
    }

    protected T[] items;

    /**
     * 用于保存所有picker的容器
     */
    protected LinearLayout pickerContainer;
    /**
     * 子picker的数量
     */
    protected int pickerCount;
    /**
     * 子picker的集合
     */
    protected NumberPickerView[] pickerViews;
    /**
     * 子picker的索引
     */
    protected int[] currentIndices;
    /**
     * 一级配置项
     */
    protected PickerConfig primarySettings;
    /**
     * 二级配置项
     *
     * @see #setSecondarySettings(PickerConfig)
     */
    protected PickerConfig secondarySettings;
    /**
     * 确认选择时触发的回调
     */
    @Deprecated
    protected SelectionCallback<T> selectionListener;
    protected int[] defaultIndices;
    /**
     * This listener is notified after the deprecated selectionListener, with the same items and
     * indices.
     */
    protected SelectionListener<T> confirmListener;
    protected boolean isCyclic;
    /**
     * 暂存下来的，添加到界面前的可见性设置
     *
     * @see #setPickerVisibility
     */
    protected int pendingVisibility;

    /**
     * 暂存下来的，添加到界面前要设置可见性的子picker索引
     *
     * @see #setPickerVisibility
     */
    protected int[] pendingPickerIndices;

    protected boolean isVisibleOnStart;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Every subclass adds this one container to its own layout, so it must exist before they
        // do.
        pickerContainer = new LinearLayout(getContext());
    }

    protected void applySettings(final PickerConfig settings) {
        // If the settings, the wheels or the container are missing, nothing is applied, so calling
        // this before the wheels are built has no effect.
        if (settings != null && pickerViews != null && pickerContainer != null) {
            for (int pickerIndex = 0; pickerIndex < pickerCount; pickerIndex++) {
                final NumberPickerView picker = pickerViews[pickerIndex];
                // suffixTexts and suffixScopes are indexed without a length check, so each needs
                // at least pickerCount entries.
                if (settings.suffixTexts != null) {
                    picker.setSuffixText(settings.suffixTexts[pickerIndex]);
                }
                if (settings.suffixScopes != null) {
                    picker.setSuffixScope(settings.suffixScopes[pickerIndex]);
                }
                // A value of -1 means "unset" for the colours, the padding and the background.
                if (settings.dividerColor != -1) {
                    picker.setDividerColor(settings.dividerColor);
                }
                if (settings.selectedTextColor != -1) {
                    picker.setSelectedTextColor(settings.selectedTextColor);
                }
                // weights are used only if their length equals pickerCount; otherwise
                // fallbackWeights are used under the same rule, and if neither fits, the wheel
                // keeps its weight. The cast assumes the wheels carry LinearLayout.LayoutParams.
                if (settings.weights != null && settings.weights.length == pickerCount) {
                    ((LinearLayout.LayoutParams) picker.getLayoutParams()).weight = settings.weights[pickerIndex];
                } else if (settings.fallbackWeights != null && settings.fallbackWeights.length == pickerCount) {
                    ((LinearLayout.LayoutParams) picker.getLayoutParams()).weight = settings.fallbackWeights[pickerIndex];
                }
                if (settings.offsets != null && settings.offsets.length == pickerCount) {
                    picker.setOffsetX(settings.offsets[pickerIndex]);
                }

                // The accessibility text is fixed by position for the first three wheels: date,
                // hour and minute. Any further wheel gets none.
                if (pickerIndex == 0) {
                    picker.setContentDescription("右滑可以选择几月几号");
                } else if (pickerIndex == 1) {
                    picker.setContentDescription("右滑可以选择小时");
                } else if (pickerIndex == 2) {
                    picker.setContentDescription("右滑可以选择分钟，十分钟一个间隔");
                }
            }
            // The left and right padding are set to 0 whenever either vertical value is set.
            if (settings.paddingTop != -1 || settings.paddingBottom != -1) {
                pickerContainer.setPadding(0, settings.paddingTop, 0, settings.paddingBottom);
            }
            if (settings.backgroundResId != -1) {
                // This replaces the background of the whole popup root.
                rootView.setBackgroundResource(settings.backgroundResId);
            }
        }
    }

    protected abstract List<T> getItemList();

    protected abstract int[] getSelectedIndices();

    public List<T> getSelectedItems() {
        final List<T> items = getItemList();
        // For example, a three-wheel picker gives three items and indices such as {0, 2, 1}, and
        // the same pair reaches the hook and both listeners.
        final int[] indices = getSelectedIndices();
        onSelectionUpdate(items, indices);
        if (selectionListener != null) {
            selectionListener.onSelected(items, indices);
        }
        if (confirmListener != null) {
            confirmListener.onSelected(items, indices);
        }
        // The list returned is the same one passed to the listeners.
        return items;
    }

    protected void onSelectionUpdate(final List<T> items, final int[] indices) {
    }

    protected void onSelectionChanged(final List<T> items, final int[] indices) {
    }

    protected void setSecondarySettings(final PickerConfig settings) {
        secondarySettings = settings;
    }

    /**
     * 设置Picker的可见性
     *
     * @param visibility 为控制子Picker可见性的值。GONE 会按 INVISIBLE 处理。
     * @param indices    为变长参数，该参数控制哪个子Picker的可见性。例：1 或 2,3
     */
    public void setPickerVisibility(final int visibility, final int... indices) {
        // Before the fragment is added, only the latest visibility and indices are kept; an
        // earlier pending call is overwritten.
        if (!isAdded()) {
            pendingVisibility = visibility;
            pendingPickerIndices = indices;
            return;
        }
        if (indices != null) {
            for (final int i : indices) {
                // Indices at or beyond the number of wheels are skipped.
                if (i < pickerViews.length) {
                    // GONE is mapped to INVISIBLE, so a hidden wheel keeps its space and the other
                    // wheels do not shift.
                    pickerViews[i].setVisibility(visibility == View.GONE ? View.INVISIBLE : visibility);
                }
            }
        }
    }

    protected static int dp2px(final Context context, final float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
