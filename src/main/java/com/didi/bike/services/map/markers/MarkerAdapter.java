/*
 * Holds a list of marker data items, each wrapped in a DataWrapper, and exposes overridable hooks
 * for tag, position, icons, z-index, info window, click handling and fence colours. setData
 * rebuilds the list and computes each wrapper's default info-window flag. onMarkerClickInner marks
 * only the clicked wrapper as selected and clears the default flag on all others. resetData
 * deselects every wrapper and restores its default flag. setData and resetData always end with
 * notifyObservers, which is empty here, while onMarkerClickInner calls it only when onMarkerClick
 * returns true.
 */
package com.didi.bike.services.map.markers;

import android.content.Context;
import android.view.View;

import com.didi.bike.services.helper.LogHelper;
import com.didi.bike.services.map.base.BHLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Marker扩展类
 */
public abstract class MarkerAdapter<T> {

    /**
     * getData returns this list itself, not a copy, so callers read and change the same list.
     */
    private List<DataWrapper<T>> mData = new ArrayList<>();

    // Tag
    public abstract String getTag(T t);

    // Z Index
    public abstract int getZIndex();

    // 绘制电子围栏，非必须
    public void drawRegion(Context context, DataWrapper<T> dataWrapper) {

    }

    // 默认就展开
    public boolean showInfoWindowDefault(DataWrapper dataWrapper) {
        return false;
    }

    // 绑定数据
    public void setData(Collection<T> data) {
        mData.clear();

        // A null collection leaves the list empty, but observers are still notified.
        if (data != null) {
            for (T t : data) {
                mData.add(new DataWrapper(t));
            }

            // Default flags are computed in a second pass, after every wrapper has been added.
            for (DataWrapper<T> dataWrapper : getData()) {
                dataWrapper.defaultShowInfoWindow = showInfoWindowDefault(dataWrapper);
            }
        }

        notifyObservers();
    }

    protected void notifyObservers() {

    }

    public abstract BHLatLng getLatLng(T t);

    public View createInfoWindow(Context context, DataWrapper<T> dataWrapper) {
        return null;
    }

    public List<DataWrapper<T>> getData() {
        return mData;
    }

    public int getLocalIcon() {
        return 0;
    }

    public String getRemoteIcon() {
        return null;
    }

    public int getLocalClickIcon() {
        return 0;
    }

    public String getRemoteClickIcon() {
        return null;
    }

    public boolean onMarkerClick(T t) {
        return true;
    }

    public final boolean onMarkerClickInner(DataWrapper<T> dataWrapper) {
        for (DataWrapper<T> data : getData()) {
            // Compares by reference, so a wrapper that is not in the list leaves every item
            // unselected.
            data.selected = (data == dataWrapper);
            // Only the selected item may keep a default info window, and only if
            // showInfoWindowDefault allows it.
            data.defaultShowInfoWindow = data.selected && showInfoWindowDefault(data);
            LogHelper.d("MarkerSetView", getData().indexOf(data) + "selected is" + data.selected + "defaultShowInfoWindow is" + data.defaultShowInfoWindow);
        }
        // onMarkerClick returns true unless overridden, so a click is consumed and observers are
        // notified by default.
        boolean consume = onMarkerClick(dataWrapper.data);
        if (consume){
            notifyObservers();
        }
        return consume;
    }

    public void onInfoWindowClick(Context context, T t) {

    }

    public boolean isNeedResizeMarkerWhenClick() {
        return false;
    }

    public int getFenceStrokeColor() {
        return 0;
    }

    public int getFenceFillColor() {
        return 0;
    }

    public void clear() {
        // Empties the list without calling notifyObservers.
        mData.clear();
    }

    public void resetData() {
        for (DataWrapper<T> dataWrapper : getData()) {
            dataWrapper.selected = false;
            // Recomputes each default flag the same way setData does, so the list returns to its
            // state before any click.
            dataWrapper.defaultShowInfoWindow = showInfoWindowDefault(dataWrapper);
        }
        notifyObservers();
    }
}
