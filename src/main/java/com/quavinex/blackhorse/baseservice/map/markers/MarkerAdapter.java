/*
 * Turns a collection of items into marker data by wrapping each item in a DataWrapper, and tells
 * observers whenever the list is replaced, reset or a click is handled. Subclasses must supply
 * z-index, coordinate and tag, and may override icons, info windows, regions and click handling.
 * Those overrides default to 0, null, false or true. Selection is single: a click marks only the
 * clicked wrapper as selected.
 */
package com.quavinex.blackhorse.baseservice.map.markers;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MarkerAdapter<T> {
    /**
     * Live list returned by getData, rebuilt by setData and emptied by clear.
     */
    private List<DataWrapper<T>> mData = new ArrayList<>();
    private List<Observer<DataWrapper<T>>> mObservers = new ArrayList<>();

    public abstract int getZIndex();

    public int getZIndex(int position){
        return 0;
    }

    @DrawableRes
    public int getLocalIcon() {
        return 0;
    }

    @DrawableRes
    public int getLocalIcon(int position){
        return 0;
    }

    public String getRemoteIcon() {
        return null;
    }

    public String getRemoteIcon(int position){
        return null;
    }

    @Nullable
    public View createInfoWindow(Context context, DataWrapper<T> dataWrapper) {
        return null;
    }

    public void drawRegion(Context context, DataWrapper<T> dataWrapper) {}

    @DrawableRes
    public int getLocalClickIcon(){
        return 0;
    }

    @DrawableRes
    public int getLocalClickIcon(int position){
        return 0;
    }

    public String getRemoteClickIcon() {
        return null;
    }

    public final void addObserver(Observer<DataWrapper<T>> observer){
        this.mObservers.add(observer);
    }

    /**
     * Removes by equality, so an observer that was never added leaves the list unchanged.
     */
    public final void removeObserver(Observer<T> observer) {
        this.mObservers.remove(observer);
    }

    /**
     * inner use only.
     *
     * @return
     */
    public List<DataWrapper<T>> getData() {
        return mData;
    }

    /**
     * A null collection leaves the list empty but still notifies observers. Info-window defaults
     * are set in a second pass after every item is wrapped; three items give three unselected
     * wrappers.
     */
    public void setData(Collection<T> data) {
        mData.clear();
        if (data != null) {
            for (T v : data) {
                mData.add(new DataWrapper<>(v));
            }
            for (DataWrapper<T> v : getData()) {
                v.defaultShowInfoWindow = showInfoWindowDefault(v);
            }
        }
        notifyObservers();
    }

    @CallSuper
    protected void notifyObservers() {
        // The raw cast lets the adapter itself be passed where a DataWrapper is declared, so
        // observers must not treat the argument as a DataWrapper.
        for (Observer<DataWrapper<T>> o: this.mObservers) {
            // observers receive the adapter itself
            ((Observer) o).onChanged(this);
        }
    }

    public boolean showInfoWindowDefault(DataWrapper dataWrapper) {
        return false;
    }

    public boolean clickNeedSelected() {
        return true;
    }

    public void onInfoWindowClick(Context context, T data, int position) {

    }

    /**
     * inner use only.
     *
     * @param data
     * @return
     */
    public final boolean onMarkerClickInner(DataWrapper<T> data) {
        // Matches by identity, so only the exact wrapper passed becomes selected. With A, B and C
        // where B is clicked, A and C are deselected with their windows hidden, and B shows its
        // window only if showInfoWindowDefault(B) is true. A wrapper not in the list deselects all
        // of them.
        for (DataWrapper<T> item : getData()) {
            item.selected = item == data;
            item.defaultShowInfoWindow = item.selected && showInfoWindowDefault(item);
            LogHelper.d("MarkerSetView", getData().indexOf(item) + "selected is" + item.selected + "defaultShowInfoWindow is" + item.defaultShowInfoWindow);
        }
        // The selection flags have already changed before the subclass decides, and observers hear
        // of them only when onMarkerClick returns true. data must not be null, because its payload
        // is read here.
        boolean handle = onMarkerClick(data.data);
        if (handle) {
            notifyObservers();
        }
        return handle;
    }

    /**
     * need to consume the clicked event.
     *
     * @param data
     * @return
     */
    public boolean onMarkerClick(T data) {
        return true;
    }

    /**
     * Unlike a click, this restores every item's default info-window flag, not only the flag of
     * the selected item.
     */
    public void resetData() {
        for (DataWrapper<T> v : getData()) {
            v.selected = false;
            v.defaultShowInfoWindow = showInfoWindowDefault(v);
        }
        notifyObservers();
    }

    public abstract RideLatLng getLatLng(T data);

    @NonNull
    public abstract String getTag(T t);

    /**
     * Empties items and observers without notifying, so observers receive no final update.
     */
    public void clear() {
        mData.clear();
        mObservers.clear();
    }
}
