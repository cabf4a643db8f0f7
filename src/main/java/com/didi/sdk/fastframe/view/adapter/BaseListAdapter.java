package com.didi.sdk.fastframe.view.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.poibase.ListItemBase;

import java.util.List;

/**
 * A list adapter whose rows inflate the layout their item names; subclasses fill a row in
 * {@link #bindData}, finding its views with {@link #findView}.
 */
public abstract class BaseListAdapter<T extends ListItemBase> extends BaseAdapter {

    protected Context context;

    protected List<T> dataList;

    private View currentRow;

    /** Each distinct layout id of the data gets its own view type, numbered from 0. */
    private final SparseArray<Integer> typeMap = new SparseArray<>();

    /** The view type count as first reported to the list; 0 until then. */
    private int viewTypeCount;

    public BaseListAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        countTypes();
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        countTypes();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public abstract void bindData(T item, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(item.getLayoutId(), parent, false);
            row.setTag(new SparseArray<View>());
        }
        currentRow = row;
        bindData(item, position);
        return row;
    }

    /** A view of the row being bound; each row keeps its lookups in its tag. */
    @SuppressWarnings("unchecked")
    protected View findView(int viewId) {
        if (currentRow == null) {
            return null;
        }
        SparseArray<View> views = (SparseArray<View>) currentRow.getTag();
        View view = views.get(viewId);
        if (view == null) {
            view = currentRow.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        if (viewTypeCount == 0) {
            viewTypeCount = Math.max(typeMap.size(), 1);
        }
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        if (item == null) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = typeMap.get(item.getLayoutId());
        return type < getViewTypeCount() ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    /** The data of the row at the position, as {@link #getItem}. */
    public T getDataItem(int position) {
        return getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void countTypes() {
        if (dataList != null) {
            for (T item : dataList) {
                int layoutId = item.getLayoutId();
                if (typeMap.indexOfKey(layoutId) < 0) {
                    typeMap.put(layoutId, typeMap.size());
                }
            }
        }
    }
}
