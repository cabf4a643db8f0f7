/*
 * Builds the widget for each kind of info window model. Every method returns null for a null
 * model; otherwise it creates a new widget on the given context and hands it the model through
 * setData. MapInfoWindowManager chooses the method by the model's runtime type. Nothing is cached,
 * so each call yields a fresh widget that belongs to the caller.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;

import com.didi.ride.component.mapinfowindow.model.CountTitleModel;
import com.didi.ride.component.mapinfowindow.model.DetailInfoModel;
import com.didi.ride.component.mapinfowindow.model.FourTextModel;
import com.didi.ride.component.mapinfowindow.model.LabelModel;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapinfowindow.widget.CountDownWindowView;
import com.didi.ride.component.mapinfowindow.widget.MapSingleLineView;
import com.didi.ride.component.mapinfowindow.widget.OnServiceInfoWindow;
import com.didi.ride.component.mapinfowindow.widget.OneLineInfoWindow;

public class InfoWindowFactory {

    /**
     * Used for the circle countdown; the caller still has to call prepare and start on the
     * returned widget before anything counts down.
     */
    public static CountDownWindowView createCardWindow(Context context, LabelModel model) {
        if (model == null) {
            return null;
        }
        CountDownWindowView infoWindow = new CountDownWindowView(context);
        infoWindow.setData(model);
        return infoWindow;
    }

    public static MapSingleLineView createSimpleWindow(Context context, CountTitleModel model) {
        if(model == null){
            return null;
        }
        MapSingleLineView infoWindow = new MapSingleLineView(context);
        infoWindow.setData(model);
        return infoWindow;
    }

    public static OneLineInfoWindow createImageWindow(Context context, TipModel model) {
        if (model == null) {
            return null;
        }
        OneLineInfoWindow infoWindow = new OneLineInfoWindow(context);
        infoWindow.setData(model);
        return infoWindow;
    }

    public static OnServiceInfoWindow createTextWindow(Context context, FourTextModel model) {
        if (model == null) {
            return null;
        }
        OnServiceInfoWindow infoWindow = new OnServiceInfoWindow(context);
        infoWindow.setData(model);
        return infoWindow;
    }

    /**
     * Returns the same widget type as createSimpleWindow but fills it from a DetailInfoModel.
     * MapInfoWindowManager keeps this one in a field so it can stop its loading later and refresh
     * the marker when the content updates.
     */
    public static MapSingleLineView createCountWindow(Context context, DetailInfoModel model){
        if(model == null)
            return null;

        MapSingleLineView view = new MapSingleLineView(context);
        view.setData(model);
        return view;
    }
}
