package com.sdk.address.fastframe;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sdk.address.R;
import com.sdk.poibase.ListItemBase;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通用适配器，通常用于单一 item list
 * 
 */
public abstract class CommonAdapter<T extends ListItemBase> extends BaseAdapter {
    protected String searchText;
    protected boolean isDispalyTopCityTab;

    protected List<T> mData;

    protected Context mContext;

    private ViewHolder mHolder;

    /**
     * View type count as first reported to the list; 0 until it is read.
     */
    private int mViewTypeCount;

    protected int mTabSelectColor;

    /**
     * 内存映射表：key 为 layoutId，value 为新的连续 type
     */
    protected SparseArray<Integer> mTypeMap = new SparseArray<>();

    public CommonAdapter(Context context, List<T> data, String searchText,
            boolean isDispalyTopCityTab) {
        super();
        this.searchText = searchText;
        this.isDispalyTopCityTab = isDispalyTopCityTab;
        mContext = context;
        mTabSelectColor = context.getResources().getColor(
                R.color.poi_one_address_city_tab_text_selected_color);
        mData = data;
        // Type map must be filled before the adapter is attached, since getViewTypeCount is read
        // by ListView only once per adapter.
        countTypeInfo(mData);
    }
    
    public void refreshView(List<T> data, String searchText) {
        this.mData = data;
        this.searchText = searchText;
        // Existing type numbers are kept so recycled rows keep matching their layout.
        countTypeInfo(mData);
        this.notifyDataSetChanged();
    }
    
    public List<T> getData() {
        return mData;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        T item = getItem(position);
        if (getItemViewType(position) == IGNORE_ITEM_VIEW_TYPE) {
            convertView = null;
        }

        // 获取ViewHolder对象
        mHolder = ViewHolder.get(mContext, convertView, parent, item.getLayoutId());
        // assemble runs after mHolder is set, so findViewById inside it reaches the views of this
        // row.
        assemble(getItem(position), position, searchText);// 子类实现,赋值给item
        return mHolder.getConvertView();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires at least one view type, so an empty or null list still reports 1.
        // The first reported count is kept, since ListView reads it only once per adapter.
        if (mViewTypeCount == 0) {
            mViewTypeCount = Math.max(mTypeMap.size(), 1);
        }
        return mViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);

        // A null item yields -1, which ListView treats as a type that is never recycled.
        if (item == null) {
            return -1;
        }
        int type = mTypeMap.get(item.getLayoutId());
        // Types numbered beyond the reported count are not recycled.
        return type < getViewTypeCount() ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    /**
     * 子类应该实现此方法，最终完成Adapter
     */
    public abstract void assemble(final T item, final int position, final String searchText);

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

    protected View findViewById(int viewId) {
        return mHolder == null ? null : mHolder.getView(viewId);
    }

    /**
     * Each distinct layout id gets a number from 0 upward, e.g. ids {A, B, A} give two types, 0
     * and 1; order follows HashSet iteration. Ids not yet mapped continue after existing numbers.
     */
    private void countTypeInfo(List<T> datas) {
        if (datas != null) {
            Set<Integer> layoutIds = new HashSet<Integer>();
            for (T t : datas) {
                layoutIds.add(t.getLayoutId());
            }
            int count = mTypeMap.size();
            for (Integer layoutId : layoutIds) {
                if (mTypeMap.get(layoutId) == null) {
                    mTypeMap.put(layoutId, count++);
                }
            }
        }
    }

    static class ViewHolder {
        private SparseArray<View> mViews;
        private View mConvertView;

        private ViewHolder(Context context, ViewGroup parent, int layoutId) {
            mViews = new SparseArray<View>();
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            mConvertView.setTag(this);
        }

        /**
         * 获取ViewHolder对象
         */
        static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
            // A recycled view already carries its holder in the tag, set in the constructor; this
            // relies on the recycled view coming from the same view type.
            if (convertView == null) {
                return new ViewHolder(context, parent, layoutId);
            } else {
                return (ViewHolder) convertView.getTag();
            }
        }

        /**
         * Lookups are cached per view id, including a null result from findViewById, which is then
         * searched again on the next call.
         */
        View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        View getConvertView() {
            return mConvertView;
        }
    }
}
