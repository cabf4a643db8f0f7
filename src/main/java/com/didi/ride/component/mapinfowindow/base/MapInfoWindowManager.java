/*
 * Draws info windows on map markers rather than in a view hierarchy, which is why getView returns
 * null. Each show request first stops the windows already held. It then has InfoWindowFactory
 * build a widget for the model's type and installs it on the marker through a custom info window
 * adapter. At most one window of each kind is kept in the fields, so it can be stopped later.
 * Loading and countdown widgets call showInfoWindow on their marker again whenever their content
 * changes.
 */
package com.didi.ride.component.mapinfowindow.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapinfowindow.model.ContentProvider;
import com.didi.ride.component.mapinfowindow.model.CountTitleModel;
import com.didi.ride.component.mapinfowindow.model.DescriptionProvider;
import com.didi.ride.component.mapinfowindow.model.DetailInfoModel;
import com.didi.ride.component.mapinfowindow.model.FourTextModel;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.ride.component.mapinfowindow.widget.CountDownWidget;
import com.didi.ride.component.mapinfowindow.widget.LoadingView2;
import com.didi.ride.component.mapinfowindow.widget.MapSingleLineView;

import java.util.ArrayList;

public class MapInfoWindowManager implements InfoWindowView {

    private Context context;
    private Map map;
    private LoadingView2 customWindow;
    /**
     * Window built from the last DetailInfoModel; held so its loading can be stopped when it is
     * replaced or hidden.
     */
    private MapSingleLineView countWindow;
    /**
     * The running countdown window; held so it can be stopped before a new one starts or on hide.
     */
    private CountDownWidget circleWindow;

    public MapInfoWindowManager(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean showInfo(ContentProvider model) {
        // The model's content doubles as the marker tag; when no marker matches, the result is
        // false.
        return showMarkerInfo(InfoWindowUtils.getMarkerByTag(model.getContent(), map), model);
    }

    public boolean showMarkerInfo(final MapMarker marker, ContentProvider model) {
        if (marker == null || model == null) {
            return false;
        }
        // Because existing windows are stopped before the new one is built, any show request ends
        // a running countdown or loading.
        clearWindows();
        ViewGroup customInfoContents = null;
        if (model instanceof CountTitleModel) {
            customInfoContents = InfoWindowFactory.createSimpleWindow(context, (CountTitleModel) model);
        }else if (model instanceof TipModel) {
            customInfoContents = InfoWindowFactory.createImageWindow(context, (TipModel) model);
        }else if (model instanceof FourTextModel) {
            customInfoContents = InfoWindowFactory.createTextWindow(context, (FourTextModel) model);
        } else if (model instanceof DetailInfoModel){
            if(countWindow != null)
                countWindow.stopLoading();
            countWindow =  InfoWindowFactory.createCountWindow(context, (DetailInfoModel) model);
            // 内容更新时刷新信息窗口
            countWindow.setUpdateCallback(new MapSingleLineView.UpdateCallback() {
                @Override
                public void update() {
                    if(marker != null)
                        marker.showInfoWindow();
                }
            });
            customInfoContents = countWindow;
        }
        // A model of any other type, or one the factory rejects, produces no window and returns
        // false.
        if (customInfoContents == null) {
            return false;
        }
        // Only models that are also DescriptionProviders tag the marker; for any other model the
        // content description is set to an empty string.
        String infoWindowTag = "";
        if(model instanceof DescriptionProvider)
            infoWindowTag = ((DescriptionProvider) model).getDescription();
        return attachWindow(marker, customInfoContents, infoWindowTag);
    }

    //显示circle倒计时
    @Override
    public void showCircleCount(final CircleCountWrapper wrapper) {
        // A wrapper without a tag is ignored. A missing marker or missing model also leaves the
        // current windows running.
        if(TextUtils.isEmpty(wrapper.getTag())){
            return;
        }
        final MapMarker marker = InfoWindowUtils.getMarkerByTag(wrapper.getTag(), map);
        if(marker != null && wrapper.getModel() != null){
            clearWindows();
            if(circleWindow != null){
                circleWindow.stop(true);
            }
            circleWindow = InfoWindowFactory.createCardWindow(context, wrapper.getModel());
            // prepare receives the count, the initial count, 1 and a listener. Each tick forwards
            // the remaining seconds to the wrapper's callback and re-shows the marker's window so
            // the new time is drawn. The finish event is only forwarded.
            circleWindow.prepare(wrapper.getCount(), wrapper.getInitCount(), 1, new CountdownListener() {
                @Override
                public void onTick(long remainSeconds) {
                    if(wrapper != null && wrapper.getCallback() != null){
                        wrapper.getCallback().onTick(remainSeconds);
                    }
                    if(marker != null){
                        marker.showInfoWindow();
                    }
                }

                @Override
                public void onFinish() {
                    if(wrapper != null && wrapper.getCallback() != null){
                        wrapper.getCallback().onFinish();
                    }
                }
            });
            circleWindow.start();
            // The marker is tagged with the model's description, and the result of attachWindow is
            // ignored.
            attachWindow(marker, (View) circleWindow, wrapper.getModel().getDescription());
        }
    }

    @Override
    public void hideInfo(String infoWindowTag) {
        // An empty tag returns early, so no held window is stopped.
        if(TextUtils.isEmpty(infoWindowTag)){
            return;
        }

        if (customWindow != null) {
            customWindow.stop();
            countWindow = null;
        }
        // All held windows are stopped and dropped, whether or not they belong to the marker with
        // this tag. Only that marker's own window is then hidden.
        if(countWindow != null) {
            countWindow.stopLoading();
            countWindow = null;
        }
        if(circleWindow != null){
            circleWindow.stop(false);
            circleWindow = null;
        }
        MapMarker marker = InfoWindowUtils.getMarkerByTag(infoWindowTag, map);
        if (marker == null) {
            return;
        }
        marker.hideInfoWindow();
    }

    @Override
    public void setMarkerListener(String markerUid, Map.MapEventListener eventListener) {
        // Every MapMarker with this tag gets the listener; other element types are skipped.
        final ArrayList<IMapElement> mMapElements = map.getElementsByTag(markerUid);
        if (mMapElements != null) {
            for (IMapElement mapElement : mMapElements) {
                if (mapElement instanceof MapMarker) {
                    ((MapMarker) mapElement).setEventListener(eventListener);
                }
            }
        }
    }

    public boolean attachWindow(final MapMarker marker, final View view, String infoWindowTag) {
        if (marker == null) {
            return false;
        }
        // The adapter returns the given view as the whole window and supplies no separate
        // contents. A new adapter is built on every attach.
        marker.setInfoWindowAdapter(new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(MapMarker mapMarker, Position position) {
                return new View[] {
                        view
                };
            }

            @Override
            public View getInfoContents(MapMarker mapMarker, Position position) {
                return null;
            }
        }, map);
        marker.setContentDescription(infoWindowTag);
        marker.showInfoWindow();
        return true;
    }

    /**
     * Stops and drops every held window but, unlike hideInfo, hides no marker's info window.
     */
    private void clearWindows(){
        if (customWindow != null) {
            customWindow.stop();
            customWindow = null;
        }
        if(countWindow != null) {
            countWindow.stopLoading();
            countWindow = null;
        }
        if(circleWindow != null){
            circleWindow.stop(false);
            circleWindow = null;
        }
    }
}
