/*
 * Abstract adapter that supplies the data and per-position views for a TagFlowLayout. It tracks
 * selected positions in a set and tells a single package-private listener when data or selection
 * changes. Subclasses implement getView; setSelected, onSelected and unSelected are overridable
 * hooks that by default return false or do nothing.
 */
package com.quavinex.blackhorse.ui.widgets.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * 流式布局的适配器
 */

public abstract class TagAdapter<T> {
    private List<T> mDataList;
    /**
     * Positions currently selected, read by the layout through getSelectedList.
     */
    private HashSet<Integer> mSelectedList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> dataList) {
        mDataList = dataList;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public void setSelectedItem(int pos) {
        // Clearing first leaves exactly one selected position, then the listener is notified.
        mSelectedList.clear();
        mSelectedList.add(pos);
        notifyDataChanged();
    }

    HashSet<Integer> getSelectedList() {
        return mSelectedList;
    }

    public abstract View getView(TagFlowLayout parent, int position, T t);

    public int getCount() {
        // A null list counts as zero items.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void notifyDataChanged() {
        // Without a listener set, the change notice is silently skipped.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Default hook returning false for every position.
     */
    public boolean setSelected(int position, T t) {
        return false;
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
