/*
 * Turns a list of parking spots into map markers and builds the info-window bubble shown over a
 * spot. The base marker set calls back into getPosition, getTitle, the icon lookups, onPrepare and
 * createInfoWindow. Each spot's tag string links its marker title and the polygon drawn through
 * MapService. The selected index, user location and optional fixed distance are shared state:
 * updateSelection and setDistance change them, and createInfoWindow reads them to format the
 * distance text. Protected hooks such as isWalkingMode, isInsideParkingArea, isSelectionEnabled
 * and isHighlighted set fixed behaviour here and can be overridden.
 */
package com.quavinex.blackhorse.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.image.BitmapTarget;
import com.quavinex.blackhorse.baseservice.image.ImageLoader;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.ImageTextInfoWindow;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowData;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowFactory;
import com.quavinex.blackhorse.baseservice.impl.map.infowindow.InfoWindowOptions;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetHolder;
import com.quavinex.blackhorse.baseservice.map.markerset.MarkerSetView2;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ParkingSpotMarkerSet extends MarkerSetView2<ParkingSpot> {
    private RideLatLng userLocation;
    /**
     * -1 means no spot is selected; any other value is an index into getItems() that
     * shouldShowInfoWindow compares against.
     */
    private int selectedIndex = -1;
    /**
     * Fixed distance in meters set through setDistance; zero makes createInfoWindow compute the
     * distance from userLocation to the spot instead.
     */
    private int distance;
    /**
     * Whether showing the in-spot bubble also reports an analytics event.
     */
    private boolean logInSpotEvent;

    public ParkingSpotMarkerSet(List<ParkingSpot> spots, int selectedIndex, RideLatLng location, boolean logInSpotEvent) {
        super();
        this.selectedIndex = selectedIndex;
        this.userLocation = location;
        this.logInSpotEvent = logInSpotEvent;
        setItems(spots);
    }

    @Override
    public RideLatLng getPosition(ParkingSpot parkingSpot) {
        return getSpotPosition(parkingSpot);
    }

    @Override
    public String getTitle(ParkingSpot parkingSpot) {
        return getSpotTag(parkingSpot);
    }

    public RideLatLng getSpotPosition(ParkingSpot point) {
        return new RideLatLng(point.lat, point.lng);
    }

    /**
     * The tag is the fixed prefix plus spotId, so spotId 42 gives tag_nearby_parking42; onPrepare
     * uses the same string as the key for the spot's polygon.
     */
    public String getSpotTag(ParkingSpot point) {
        return "tag_nearby_parking" + point.spotId;
    }

    @Override
    public boolean isMarkable(ParkingSpot parkingSpot) {
        // Each call clears the stored selection through resetSelection and reports the spot as not
        // markable, so shouldShowInfoWindow stays false until updateSelection sets an index again.
        return resetSelection(parkingSpot);
    }

    @Override
    public View createInfoWindow(final Context context, final MarkerSetHolder<ParkingSpot> markerSetHolder) {
        // Only a selected holder gets the distance bubble; a default-shown holder can only get the
        // in-area bubble below.
        if (markerSetHolder.selected) {
            final ImageLoader imageLoader = ServiceManager.getInstance().getService(context, ImageLoader.class);
            final StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.bh_home_fragment_find_bike_distance));
            // Example: with distance 0 and the spot 1500 m away, the text is the prefix plus
            // format2(1.5) and the kilometer unit; at 850.7 m it is the prefix, 850 and the meter
            // unit, because the int cast truncates.
            float tempDistance = distance;
            if (tempDistance == 0) {
                tempDistance = (float) MapUtil2.distance(userLocation,
                        new RideLatLng(markerSetHolder.data.lat, markerSetHolder.data.lng));
            }
            if (tempDistance >= 1000) {
                sb.append(MapUtil2.format2(tempDistance / 1000));
                sb.append(context.getString(R.string.bh_unit_kilometer));
            } else {
                sb.append((int)tempDistance);
                sb.append(context.getString(R.string.bh_unit_meter));
            }
            Logger.log("morning", "url is =" + markerSetHolder.data.imageUrl + "&text is =" + sb);
            // An image window cached on the holder is reused and only its text is refreshed, so an
            // image is not fetched again on each redraw. A one-line window is rebuilt with the
            // current text.
            if (markerSetHolder.view instanceof ImageTextInfoWindow) {
                ((ImageTextInfoWindow) markerSetHolder.view).setInfoText(sb.toString());
                return markerSetHolder.view;
            } else if (!TextUtils.isEmpty(markerSetHolder.data.imageUrl)) {
                // The image loads asynchronously, so this call returns whatever view the holder
                // already has. The callback stores the new image-text window on the holder and
                // calls notifyChanged, so the window is rebuilt through the reuse branch above.
                imageLoader.loadUrlAsync(markerSetHolder.data.imageUrl, new BitmapTarget() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap) {
                        // sb is captured when loading starts, so the first text shows that
                        // distance; later redraws replace it through setInfoText.
                        InfoWindowData data = new InfoWindowData(sb.toString(), bitmap);
                        markerSetHolder.view = InfoWindowFactory.createImageTextInfoWindow(context, data);
                        notifyChanged();
                    }
                });
            } else {
                InfoWindowOptions options = new InfoWindowOptions();
                // Walking mode puts an estimated walk time before the distance. The time is "1"
                // unless MapUtil2.scale of the distance is 1 or more, in which case it is that
                // value rounded to zero places.
                if (isWalkingMode()) {
                    options.leftIconRes = R.drawable.bh_walk_left_icon;
                    String walkTime = "1";
                    if (MapUtil2.scale(tempDistance) >= 1) {
                        walkTime = MapUtil2.round(MapUtil2.scale(tempDistance), 0);
                    }
                    if (tempDistance >= 1000) {
                        final String mins = MapUtil2.format2(tempDistance / 1000);
                        options.setMessage(walkTime + context.getString(R.string.bh_unit_minutes) + " · " + mins + context.getString(R.string.bh_unit_kilometer));
                    } else {
                        options.setMessage(walkTime + context.getString(R.string.bh_unit_minutes) + " · " + (int)tempDistance + context.getString(R.string.bh_unit_meter));
                    }
                } else {
                    options.setMessage(sb);
                }
                markerSetHolder.view = InfoWindowFactory.createOneLineInfoWindow(context, options);
            }
            // The view is cached on the holder, so a later call can find an image window there and
            // reuse it.
            return markerSetHolder.view;
        } else if (markerSetHolder.defaultShowInfoWindow) {
            InfoWindowOptions options = new InfoWindowOptions();
            // Both conditions must hold: the hook must report being inside a parking area, and the
            // user location must fall within the spot's polygon. In this class the hook returns
            // false, so this bubble is not shown here.
            if (isInsideParkingArea() && MapUtil2.inPolygon(userLocation, markerSetHolder.data.coordinates)) {
                options.setMessage(context.getString(R.string.bh_riding_fragment_in_parking_spot_area));
                // 在停车区内部时出现的气泡事件埋点
                if (logInSpotEvent) {
                    Analytics.newEvent("bicy_p_riding_inspot_sw").report(context);
                }
                return InfoWindowFactory.createOneLineInfoWindow(context, options);
            }
        }
        // null means this holder gets no info window.
        return null;
    }

    protected boolean isSelectionEnabled() {
        return false;
    }

    protected boolean isInsideParkingArea() {
        return false;
    }

    protected boolean isWalkingMode() {
        return true;
    }

    public boolean resetSelection(ParkingSpot point) {
        selectedIndex = -1;
        return false;
    }

    @Override
    public boolean shouldShowInfoWindow(MarkerSetHolder markerSetHolder) {
        // The -1 check comes first so that a holder missing from the list, for which indexOf
        // returns -1, does not match an empty selection.
        boolean result = (selectedIndex != -1) && this.getItems().indexOf(markerSetHolder) == selectedIndex;
        Logger.log("MarkerSetView", "isShowInfoWindow is=== " + result);
        return result;
    }

    @Override
    public String getIndexLabel(int itemType) {
        return "";
    }

    @Override
    public int getPriority() {
        return R.drawable.ride_icon_parking;
    }

    @Override
    public int getLayoutId() {
        return 70;
    }

    @Override
    public int getItemType(int index) {
        return 70;
    }

    @Override
    public int getInfoWindowType(int itemType) {
        List<MarkerSetHolder<ParkingSpot>> list = getItems();
        // itemType is used as an index into the holder list; an empty list, an out-of-range index
        // or null data falls back to getPriority.
        if (!com.didi.common.map.util.CollectionUtil.isEmpty(list) && itemType >= 0 && itemType < list.size()) {
            MarkerSetHolder<ParkingSpot> item = list.get(itemType);
            if (item != null && item.data != null) {
                // Passing selected=false and walking=false yields the plain or highlighted base
                // icon, never a nearest or _x variant.
                return getIconResId(item.data, false, false);
            }
        }
        return getPriority();
    }

    @Override
    public int getOffsetY() {
        return R.drawable.ride_icon_parking_x;
    }

    @Override
    public int getItemWidth(int itemType) {
        List<MarkerSetHolder<ParkingSpot>> list = getItems();
        if (!com.didi.common.map.util.CollectionUtil.isEmpty(list) && itemType >= 0 && itemType < list.size()) {
            MarkerSetHolder<ParkingSpot> item = list.get(itemType);
            if (item != null && item.data != null) {
                // walking=true here, so the result is the _x variant of the plain or highlighted
                // icon.
                return getIconResId(item.data, false, true);
            }
        }
        return getOffsetY();
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public void onPrepare(Context context, MarkerSetHolder<ParkingSpot> markerSetHolder) {
        MapService service = ServiceManager.getInstance().getService(context, MapService.class);
        // The spot's polygon is drawn under its tag when selection is enabled, when the holder is
        // selected, or when it is default-shown and highlighted; otherwise the same tag is passed
        // with null coordinates.
        if (isSelectionEnabled()) {
            ArrayList areaCoords = new ArrayList<>();
            areaCoords.add(markerSetHolder.data.coordinates);
            service.drawRoute(getSpotTag(markerSetHolder.data), areaCoords, R.color.bh_color_334A4C5B, 0);
        } else if (markerSetHolder.selected || (markerSetHolder.defaultShowInfoWindow && isHighlighted())) {
            ArrayList areaCoords = new ArrayList<>();
            areaCoords.add(markerSetHolder.data.coordinates);
            service.drawRoute(getSpotTag(markerSetHolder.data), areaCoords, R.color.bh_color_334A4C5B, 0);
        } else {
            service.drawRoute(getSpotTag(markerSetHolder.data), null, R.color.bh_color_334A4C5B, 0);
        }
    }

    protected boolean isHighlighted() {
        return false;
    }

    /**
     * Unlike setDistance, this does not call notifyChanged; a null location keeps the previous
     * one.
     */
    public void updateSelection(int selectedIndex, RideLatLng userLocation) {
        this.selectedIndex = selectedIndex;
        if (userLocation != null) {
            this.userLocation = userLocation;
        }
    }

    /**
     * A nonzero value overrides the computed distance in createInfoWindow, and notifyChanged makes
     * the windows rebuild with it.
     */
    protected void setDistance(int distance) {
        this.distance = distance;
        notifyChanged();
    }

    public boolean selectItem(int index) {
        // Returns false for an empty list, index -1 or an index at or past the end; otherwise it
        // hands that holder to select.
        if (getItems().size() > 0 && index != -1 && index < getItems().size()) {
            select(getItems().get(index));
            return true;
        }
        return false;
    }

    /**
     * Maps states 1 to 8 to marker drawables; any other value yields 0.
     */
    private int iconForState(int state) {
        int iconResId;
        switch (state) {
            case 1:
                iconResId = R.drawable.ride_icon_parking;
                break;
            case 2:
                iconResId = R.drawable.ride_icon_parking_x;
                break;
            case 3:
                iconResId = R.drawable.ride_icon_parking_nearest;
                break;
            case 4:
                iconResId = R.drawable.ride_icon_parking_nearest_x;
                break;
            case 5:
                iconResId = R.drawable.ride_icon_ble_parking;
                break;
            case 6:
                iconResId = R.drawable.ride_icon_ble_parking_x;
                break;
            case 7:
                iconResId = R.drawable.ride_icon_ble_parking_nearest;
                break;
            case 8:
                iconResId = R.drawable.ride_icon_ble_parking_nearest_x;
                break;
            default:
                iconResId = 0;
                break;
        }
        return iconResId;
    }

    /**
     * The state starts at 1 for a plain spot or 5 for a highlighted one, then adds 2 when selected
     * and 1 when walking. For example, highlighted, selected and walking gives 5+2+1=8, which is
     * ride_icon_ble_parking_nearest_x.
     */
    protected int getIconResId(ParkingSpot spot, boolean selected, boolean walking) {
        if (spot.isHighlighted()) {
            if (selected) {
                if (walking) {
                    return iconForState(8);
                }
                return iconForState(7);
            }
            if (walking) {
                return iconForState(6);
            }
            return iconForState(5);

        }
        if (selected) {
            if (walking) {
                return iconForState(4);
            }
            return iconForState(3);
        }
        if (walking) {
            return iconForState(2);
        }
        return iconForState(1);
    }
}
