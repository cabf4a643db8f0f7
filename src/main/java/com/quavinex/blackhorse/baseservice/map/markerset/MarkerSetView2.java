/*
 * Abstract base for a set of map markers. Subclasses supply positions, titles, layout and
 * info-window hooks, while the base keeps the item holders and a list of observers. setItems,
 * select and refresh update each holder's selection and default info-window flags, then call
 * notifyChanged, which passes every observer the whole set. clear drops both items and observers,
 * so observers must be added again afterwards.
 */
package com.quavinex.blackhorse.baseservice.map.markerset;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MarkerSetView2<T> {

    /**
     * getItems returns this list itself, so changes made through it do not trigger notifyChanged.
     */
    private List<MarkerSetHolder<T>> items = new ArrayList<>();

    private List<Observer<MarkerSetHolder<T>>> observers = new ArrayList<>();

    public List<MarkerSetHolder<T>> getItems() {
        return items;
    }

    public void setItems(Collection<T> items) {
        // Passing null leaves the set empty but still notifies observers.
        this.items.clear();
        if (items != null) {
            for (T item : items) {
                this.items.add(new MarkerSetHolder<T>(item));
            }

            // Runs after every holder exists, so shouldShowInfoWindow overrides can inspect the
            // full list through getItems.
            for (MarkerSetHolder<T> holder : getItems()) {
                //设置点默认点击显示InfoWindow的状态
                holder.defaultShowInfoWindow = shouldShowInfoWindow(holder);
            }
        }
        notifyChanged();
    }

    protected void notifyChanged() {
        // The raw cast lets this MarkerSetView2, not a single holder, be handed to observers typed
        // for holders, so observers must treat the argument as the set.
        for (Observer<MarkerSetHolder<T>> observer : observers) {
            // 观察者收到的是整个集合
            ((Observer) observer).onChanged(this);
        }
    }

    public final void addObserver(Observer<MarkerSetHolder<T>> observer) {
        observers.add(observer);
    }

    public final void removeObserver(Observer<?> observer) {
        observers.remove(observer);
    }

    /**
     * 手动将某个item设置为被选中
     *
     * @param item
     */
    public final boolean select(MarkerSetHolder<T> item) {
        //更新每个点的选中状态
        for (MarkerSetHolder<T> holder : getItems()) {
            // Identity comparison: exactly one holder ends up selected when item is in the list,
            // and none when it is not.
            holder.selected = holder == item;
            // Only the selected holder can default to an open info window. For example, with three
            // holders and the second chosen, the first and third get false whatever
            // shouldShowInfoWindow returns.
            holder.defaultShowInfoWindow = holder.selected && shouldShowInfoWindow(holder);
            Logger.log("MarkerSetView", getItems().indexOf(holder) + "selected is" + holder.selected + "defaultShowInfoWindow is" + holder.defaultShowInfoWindow);
        }
        // item must be non-null because its data is read here. The selection flags have already
        // changed even when isMarkable is false; in that case observers are not told, and the
        // false return lets the caller react.
        boolean markable = isMarkable(item.data);
        if (markable) {
            notifyChanged();
        }
        return markable;
    }

    /**
     * 清除选中状态并通知刷新
     */
    public void refresh() {
        for (MarkerSetHolder<T> holder : getItems()) {
            holder.selected = false;
            // Unlike select, this gives every holder shouldShowInfoWindow's answer again, which
            // matches the state right after setItems.
            holder.defaultShowInfoWindow = shouldShowInfoWindow(holder);
        }
        notifyChanged();
    }

    public void clear() {
        items.clear();
        // Also removes observers, which setItems(null) does not.
        observers.clear();
    }

    /**
     * 表示当前点是否可以被点选
     */
    public boolean isMarkable(T item) {
        // By default every item is accepted, so select always notifies.
        return true;
    }

    /**
     * 返回item的类型
     */
    public int getItemType(int index) {
        return 0;
    }

    /**
     * 返回显示文本
     *
     * @param index 点在当前集合中的下标
     */
    public String getIndexLabel(int index) {
        return null;
    }

    /**
     * 获得item图标向上的偏移量
     */
    public int getOffsetY() {
        return 0;
    }

    /**
     * 返回InfoWindow的类型
     */
    public int getInfoWindowType(int type) {
        return 0;
    }

    /**
     * 创建InfoWindow
     */
    public View createInfoWindow(Context context, MarkerSetHolder<T> item) {
        return null;
    }

    /**
     * 指定 InfoWindow 点显示的位置
     */
    public abstract RideLatLng getPosition(T item);

    /**
     * @return 是否响应item点击事件
     */
    public boolean isClickable() {
        return true;
    }

    /**
     * @return item的优先级
     */
    public int getPriority() {
        return 0;
    }

    /**
     * 返回标题，允许返回空
     *
     * @param item
     */
    public abstract String getTitle(T item);

    /**
     * 返回子标题，允许返回空
     */
    public String getSubtitle() {
        return null;
    }

    /**
     * 返回自定义的布局Id
     */
    public abstract int getLayoutId();

    /**
     * 初始化数据
     */
    public void onPrepare(Context context, MarkerSetHolder<T> item) {

    }

    /**
     * 绑定数据
     *
     * @param item  将要显示的item
     * @param index 点的index索引
     */
    public void onBind(Context context, T item, int index) {

    }

    /**
     * 返回true时，将会默认展开InfoWindow
     *
     * @param item item
     */
    public boolean shouldShowInfoWindow(MarkerSetHolder item) {
        // Returning false means no info window opens by default in setItems, select or refresh.
        return false;
    }

    public int getItemWidth(int type) {
        return 0;
    }

    public String getSnippet() {
        return null;
    }

}
