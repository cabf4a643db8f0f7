/*
 * Overloaded static factory that turns a bubble model into its widget. The overload is picked at
 * compile time by the model's static type. Each overload returns null for a null model; otherwise
 * it constructs the widget with the context and hands it the model via setData. BusComingModel and
 * DepartureModel both produce a DepartureInfoWindow.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;

import com.didi.ride.component.mapinfowindow.model.BusComingModel;
import com.didi.ride.component.mapinfowindow.model.CircleCountDownModel;
import com.didi.ride.component.mapinfowindow.model.DepartureModel;
import com.didi.ride.component.mapinfowindow.model.OneLineMessageSpanModel;
import com.didi.ride.component.mapinfowindow.model.TwoLineTwoSideSpanModel;
import com.didi.ride.component.mapinfowindow.widget.DepartureInfoWindow;
import com.didi.ride.component.mapinfowindow.widget.FindCarCountdown1LineInfoWindow;
import com.didi.ride.component.mapinfowindow.widget.OnServiceInfoWindow;
import com.didi.ride.component.mapinfowindow.widget.OneLineInfoWindow;

/**
 * 构造气泡的工厂类
 */
public class InfoWindowViewFactory {


    /**
     * 构造一个一行气泡view
     * @param context
     * @param oneLineMessageSpanModel
     * @return
     */
    public static OneLineInfoWindow getInfoWindowView(Context context, OneLineMessageSpanModel oneLineMessageSpanModel) {
        // A typed null returns null rather than a widget; an untyped null literal will not
        // compile, because all five overloads match it.
        if (oneLineMessageSpanModel == null) {
            return null;
        }
        OneLineInfoWindow oneLineInfoWindow = new OneLineInfoWindow(context);
        // setData runs right after construction, so the returned widget already holds the model's
        // content.
        oneLineInfoWindow.setData(oneLineMessageSpanModel);
        return oneLineInfoWindow;
    }

    /**
     * 构造一个两行两侧气泡view
     * @param context
     * @param twoSideModel
     * @return
     */
    public static OnServiceInfoWindow getInfoWindowView(Context context, TwoLineTwoSideSpanModel twoSideModel) {
        // OnServiceInfoWindow is the widget used for two-line, two-side content.
        if (twoSideModel == null) {
            return null;
        }
        OnServiceInfoWindow twoLineInfoWindow = new OnServiceInfoWindow(context);
        twoLineInfoWindow.setData(twoSideModel);
        return twoLineInfoWindow;
    }

    /**
     * 构造一个带倒计时的气泡
     * @param context
     * @param circleCountDownModel
     * @return
     */
    public static FindCarCountdown1LineInfoWindow getInfoWindowView(Context context, CircleCountDownModel circleCountDownModel) {
        if (circleCountDownModel == null) {
            return null;
        }
        FindCarCountdown1LineInfoWindow findCarCountdown1LineInfoWindow = new FindCarCountdown1LineInfoWindow(context);
        findCarCountdown1LineInfoWindow.setData(circleCountDownModel);
        return findCarCountdown1LineInfoWindow;
    }

    /**
     * 根据BusComingModel构造气泡view
     * @param context
     * @param busComingModel
     * @return
     */
    public static DepartureInfoWindow getInfoWindowView(Context context, BusComingModel busComingModel) {
        if (busComingModel == null) {
            return null;
        }
        // Same widget class as the DepartureModel overload; only the model passed to setData
        // differs.
        DepartureInfoWindow departureInfoWindow = new DepartureInfoWindow(context);
        departureInfoWindow.setData(busComingModel);
        return departureInfoWindow;
    }


    /**
     * 根据DepartureModel构造气泡view
     * @param context
     * @param departureModel
     * @return
     */
    public static DepartureInfoWindow getInfoWindowView(Context context, DepartureModel departureModel) {
        if (departureModel == null) {
            return null;
        }
        DepartureInfoWindow departureWithOkInfoWindow = new DepartureInfoWindow(context);
        departureWithOkInfoWindow.setData(departureModel);
        return departureWithOkInfoWindow;
    }
}
