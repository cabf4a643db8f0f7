/*
 * Supplies item data and tag views to a TagFlowLayout and keeps the set of selected positions. A
 * package-level OnDataChangedListener, set through setOnDataChangedListener, is told of changes
 * when setSelectedItem or notifyDataChanged runs. Subclasses build each tag in getView and may
 * override the selection hooks, whose defaults do nothing.
 */
package com.didi.ride.ui.widget.flowlayout;

import android.view.View;

import com.quavinex.blackhorse.ui.widgets.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> mDataList;
    private HashSet<Integer> mSelectedList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mDataList = datas;
    }

    /**
     * 获取tag数据选中状态
     *
     * @param position 位置
     * @param t        用户数据
     */
    public boolean setSelected(int position, T t) {
        // The default reports every item as unselected; subclasses override it to preselect items.
        return false;
    }

    /**
     * 当tag被选中时回调
     *
     * @param position 位置
     * @param view     tag view
     */
    public void onSelected(int position, View view) {

    }

    /**
     * 当tag被反选中时回调
     *
     * @param position 位置
     * @param view     tag view
     */
    public void unSelected(int position, View view) {

    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * Keeps single selection by clearing before adding: calling with 3 and then 5 leaves only {5}.
     * The listener is notified each time.
     */
    public void setSelectedItem(int position) {
        mSelectedList.clear();
        mSelectedList.add(position);
        notifyDataChanged();
    }

    HashSet<Integer> getSelectedList() {
        // Returns the live set itself, so edits by the caller change the adapter's selection.
        return mSelectedList;
    }

    /**
     * 获取view
     *
     * @param parent   TagFlowLayout
     * @param position 位置
     * @param t        用户数据
     */
    public abstract View getView(TagFlowLayout parent, int position, T t);

    public int getCount() {
        // A null list counts as zero items; getItem has no such guard, so callers should stay
        // below getCount.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void notifyDataChanged() {
        // Without a registered listener, a change is not passed on to anyone.
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    interface OnDataChangedListener {

        /**
         * 数据改变回调接口
         */
        void onChanged();

    }
}
