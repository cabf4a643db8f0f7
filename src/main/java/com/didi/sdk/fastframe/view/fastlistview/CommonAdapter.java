package com.didi.sdk.fastframe.view.fastlistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.poibase.ListItemBase;

import java.util.List;

/**
 * A list adapter whose rows each inflate the layout their item names; subclasses fill a row in
 * {@link #assemble}, finding its views with {@link #findViewById}.
 */
public abstract class CommonAdapter<T extends ListItemBase> extends BaseAdapter {

    protected List<T> mData;

    protected Context mContext;

    private View mRow;

    /** Each distinct layout id of the data gets its own view type, numbered from 0. */
    private final SparseArray<Integer> mTypeMap = new SparseArray<>();

    /** The view type count as first reported to the list; 0 until then. */
    private int mViewTypeCount;

    public CommonAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        countTypes();
    }

    public void setData(List<T> data) {
        mData = data;
        countTypes();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public abstract void assemble(T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(item.getLayoutId(), parent, false);
            row.setTag(new SparseArray<View>());
        }
        mRow = row;
        assemble(item, position);
        return row;
    }

    /** A view of the row being filled; each row keeps its lookups in its tag. */
    @SuppressWarnings("unchecked")
    protected View findViewById(int viewId) {
        if (mRow == null) {
            return null;
        }
        SparseArray<View> views = (SparseArray<View>) mRow.getTag();
        View view = views.get(viewId);
        if (view == null) {
            view = mRow.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        if (mViewTypeCount == 0) {
            mViewTypeCount = Math.max(mTypeMap.size(), 1);
        }
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = mTypeMap.get(item.getLayoutId());
        return type < getViewTypeCount() ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void countTypes() {
        if (mData != null) {
            for (T item : mData) {
                int layoutId = item.getLayoutId();
                if (mTypeMap.indexOfKey(layoutId) < 0) {
                    mTypeMap.put(layoutId, mTypeMap.size());
                }
            }
        }
    }
}
