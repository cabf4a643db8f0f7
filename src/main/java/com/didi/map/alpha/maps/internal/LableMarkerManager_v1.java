/*
 * Keeps the map markers for text labels along a route in step with each new list of labels,
 * creating, moving, hiding or removing them. processMarker runs each pass. handleLablesMarker keys
 * every label by name plus route id and compares it with preLableMarker, marking kept entries as
 * moved (flag 1) or unchanged (flag 2). drawMarker then creates, moves or re-shows markers, and
 * later steps trim stale markers, settle collisions and cap how many are shown. The inherited maps
 * markers, bitmaps, preLableMarker and drawLables carry state from one pass to the next, and a
 * hidden marker is shown again only through markerRecoverVisible.
 */
package com.didi.map.alpha.maps.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LableMarkerManager_v1 extends LableMarkerManager {
    /**
     * Moves markers that have a pending target position onto it.
     */
    private Runnable updateMarkerPosition = new Runnable() {
        @Override
        public void run() {
            for (String key : markers.keySet()) {
                Marker marker = markers.get(key);
                if (marker == null) {
                    return;
                }
                // Only markers with a pending target move; type-2 markers skip the entry
                // animation, and the target is cleared so a later run leaves the marker where it
                // is.
                if (marker.getTargetPosition() != null) {
                    if (marker.getType() != 2) {
                        markerAnimationIn(marker);
                    }
                    marker.setPosition(marker.getTargetPosition());
                    marker.setTargetPosition(null);
                    markerRecoverVisible(marker);
                }
            }
        }
    };

    public LableMarkerManager_v1(DidiMap map) {
        super(map);
    }

    /**
     * A null marker or a missing map view counts as off screen. Only a type-2 marker, and only
     * while the collide marker is in its navigation state, gets a real test against its screen
     * bounds through the Rect overload; any other marker counts as on screen.
     */
    private boolean checkMarkerOutScreen(Marker marker) {
        if (marker == null) {
            return true;
        }
        if (didiMap == null || didiMap.getMapView() == null) {
            return true;
        }
        if (marker.getType() != 2) {
            return false;
        }
        if (collideMarker == null) {
            return false;
        }
        if (!collideMarker.isNaviState()) {
            return false;
        }
        return checkMarkerOutScreen(getMarkerBound(marker));
    }

    /**
     * Returns false only for a type-2 marker while the collide marker is in navigation state with
     * naviMapMode 1 or 3: either a multi-route bubble is present and isHaveMultiRouteBubbleApollo
     * is 0, or the marker's top edge lies below the collide marker's vertical centre. Example: a
     * marker top of 500 against a collide centre y of 420 gives false. Missing bounds allow the
     * marker.
     */
    private boolean checkCarMarkerNaviStateRecoverVisible(Marker marker) {
        if (marker == null) return true;
        if (2 != marker.getType())
            return true;
        if (collideMarker == null)
            return true;
        if (collideMarker.isNaviState() && (naviMapMode == 1 || naviMapMode == 3)) {
            if (isHaveMultiRouteBubble && isHaveMultiRouteBubbleApollo == 0) {
                return false;
            }
            Rect markerRect = getMarkerBound(marker);
            Rect collideRect = getMarkerBound(collideMarker);
            if (markerRect != null) {
                if (collideRect != null) {
                    if (markerRect.top > collideRect.centerY()) {
                        return false;
                    } else
                        return true;
                } else
                    return true;
            }
        }
        return true;
    }

    /**
     * Counts visible markers that belong to labels in drawLables and refuses once five are
     * visible. Example: with four visible it returns true and one more may show; with five it
     * returns false. Labels without a marker are skipped.
     */
    private boolean checkShowMarkerCountRecoverVisible() {
        int size = drawLables.size();
        int count = 0;
        for (int i = 0; i < size; ++i) {
            TextLableOnRoute marker = drawLables.get(i);
            Marker tmpMarker = markers.get(marker.name);
            if (tmpMarker != null) {
                if (tmpMarker.isVisible())
                    ++count;
                if (count >= 5) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 蓝色小圆点数量
     */
    private boolean checkShowMarkerBlueCountRecoverVisible() {
        // Walks drawLables like the total count check, but counts only visible markers for which
        // isBlueMarker holds; two such markers already visible mean no more may show.
        int size = drawLables.size();
        int blueCount = 0;
        for (int i = 0; i < size; ++i) {
            TextLableOnRoute marker = drawLables.get(i);
            Marker tmpMarker = markers.get(marker.name);
            if (tmpMarker != null) {
                if (tmpMarker.isVisible())
                    if (isBlueMarker(tmpMarker)) {
                        ++blueCount;
                        if (blueCount >= 2)
                            return false;
                    }
            }
        }
        return true;
    }

    /**
     * True only when the rectangle overlaps no visible marker in markers, as judged by
     * checkMarkerCollide; a null rectangle gives false.
     */
    private boolean checkMarkerRecoverVisible(Rect rect) {
        if (rect == null)
            return false;
        Iterator iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Marker marker = (Marker) entry.getValue();
            if (marker == null) {
                continue;
            }
            if (!marker.isVisible()) {
                continue;
            }
            Rect rc = getMarkerBound(marker);
            if (checkMarkerCollide(rect, rc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A visible or null marker gives false, so only a hidden marker that checkMarkerOutScreen
     * keeps on screen passes.
     */
    private boolean checkMarkerScreenInRecoverVisible(Marker marker) {
        if (marker == null || marker.isVisible()) {
            return false;
        }
        return !checkMarkerOutScreen(marker);
    }

    /**
     * Direction comes from the label's screen x: 2 when left of half the map width, else 1, and 0
     * for type 2 wherever it lies. Example: width 1080 and x 400 give 2. The same rule sets the
     * direction in preprocessingMarker, so its bitmap and bounds match the created marker.
     */
    private int getMarkerScreenDirection(TextLableOnRoute mark) {
        if (mark == null)
            return -1;

        DoublePoint pixel20 = new DoublePoint(mark.posX, mark.posY);
        GeoPoint geoPoint = pixel20ToGeo(pixel20, null);

        int textType = mark.type;

        int screenLocCenterX = didiMap.toScreentLocation(geoPoint).x;
        int direction = 1;

        if (screenLocCenterX < (didiMap.getWidth() / 2)) {
            direction = 2;
        }
        if (textType == 2) {
            direction = 0;
        }
        return direction;
    }

    /**
     * Measures from the left edge for direction 1, the right edge for direction 2 and the centre
     * otherwise, then compares with half the map width; the result is 1 or 2, never 0.
     */
    private int getMarkerScreenDirection(Marker curMarker) {
        if (curMarker == null)
            return -1;
        int screenLocCenterX;
        Rect rect = getMarkerBound(curMarker);
        screenLocCenterX = rect.centerX();
        int direction = 1;
        if (curMarker.getDirection() == 1) {
            screenLocCenterX = rect.left;
        } else if (curMarker.getDirection() == 2) {
            screenLocCenterX = rect.right;
        }
        if (screenLocCenterX < (didiMap.getWidth() / 2)) {
            direction = 2;
        }
        return direction;
    }

    @Override
    public void processMarker(final List<TextLableOnRoute> marks) {
        // A hidden manager or an empty list clears every marker. The size is checked again after
        // handleBlockLable has run on the same list.
        if (!visible || marks == null || marks.size() == 0) {
            clearMarker();
            return;
        }

        handleBlockLable(marks);
        if (marks.size() > 0) {
            handleLablesMarker(marks);
            handlOtherMarkerCollide();
            handlMarkerTrim();
            handlLablesMarkerCollide();
            handlShowMarkerCount();
        }
    }

    /**
     * Can only hide a visible marker that the navigation rule rejects; it never makes one visible.
     */
    private void handlCarMarkerNaviState(Marker curMarker) {
        if (collideMarker == null)
            return;
        if (curMarker == null)
            return;
        if (curMarker.isVisible() == false)
            return;
        if (checkCarMarkerNaviStateRecoverVisible(curMarker) == false) {
            curMarker.setVisible(false);
        }
    }

    /**
     * Walks markers through the iterator so entries can be removed mid-loop without a concurrent
     * modification error. A marker whose key is no longer in preLableMarker, or whose label type
     * changed, is removed from the map and the collection; a matching one is hidden when off
     * screen and otherwise checked against the navigation rule.
     */
    private void handlMarkerTrim() {
        Iterator iterator = markers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            Marker marker = (Marker) entry.getValue();
            if (marker == null) {
                return;
            }
            boolean flag = false;
            TextLableOnRoute lable = null;
            flag = preLableMarker.containsKey(key);
            if (flag) {
                lable = preLableMarker.get(key);
                if (lable == null) {
                    continue;
                }
                if (lable.type == marker.getType()) {
                    if (checkMarkerOutScreen(marker)) {
                        marker.setVisible(false);
                    } else {
                        handlCarMarkerNaviState(marker);
                    }
                } else {
                    removeMarker(marker);
                    iterator.remove();
                }
            } else {
                removeMarker(marker);
                iterator.remove();
            }
        }

    }

    /**
     * Works in three passes: match incoming labels with stored ones, collect the ones to draw,
     * then rebuild preLableMarker from what drawMarker kept.
     */
    private void handleLablesMarker(final List<TextLableOnRoute> marks) {
        if (marks.size() <= 0) {
            clearMarker();
        }
        isHaveMultiRouteBubble = false;
        for (TextLableOnRoute mark : marks) {
            if (isMultiRouteBubble(mark.type)) {
                isHaveMultiRouteBubble = true;
            }
            // The route id is appended to the label object itself, so the same name on two routes
            // gives two keys. Example: name "A" on route 7 becomes "A;7".
            mark.name += ";" + mark.routeID;

            String temp = mark.name;
            boolean flag;
            TextLableOnRoute textMarker;
            flag = preLableMarker.containsKey(temp);
            if (flag) {
                textMarker = preLableMarker.get(temp);
                // An entry of the same type keeps its stored object; only its position and flag
                // change, with flag 1 for moved and flag 2 for unchanged.
                if (textMarker.type == mark.type) {
                    if (textMarker.posX == mark.posX && textMarker.posY == mark.posY) {
                        textMarker.flag = 2;
                    } else {
                        textMarker.posX = mark.posX;
                        textMarker.posY = mark.posY;
                        textMarker.flag = 1;
                    }
                } else {
                    // A type change drops the old marker, its bitmap and its entry, and the
                    // incoming label is stored in their place.
                    if (markers.containsKey(temp)) {
                        Marker marker = markers.get(temp);
                        if (marker != null) {
                            bitmaps.remove(temp);
                            marker.remove();
                            markers.remove(temp);
                        }
                    }
                    preLableMarker.remove(temp);
                    flag = false;
                }
            } else {
                // A new label whose key contains this fixed substring is not stored.
                if (temp.contains("匝道")) {
                    continue;
                }
            }
            if (flag == false) {
                preLableMarker.put(temp, mark);
            }
        }
        // drawLables takes the stored entries, not the incoming objects, so the flags and
        // positions set above reach drawMarker.
        drawLables.clear();
        for (final TextLableOnRoute temp : marks) {
            String tmp = temp.name;
            if (checkCurMarkerCondition(temp)) {
                if (preLableMarker.get(tmp).type != temp.type) {
                    continue;
                }
                drawLables.add(preLableMarker.get(tmp));
            }
        }
        // Only labels that drawMarker accepted go back into preLableMarker, so the next pass
        // compares against kept labels alone.
        preLableMarker.clear();
        for (final TextLableOnRoute temp : drawLables) {
            if (drawMarker(temp)) {
                preLableMarker.put(temp.name, temp);
            }
        }
        if (marks.size() <= 0) {
            clearMarker();
        }
    }

    /**
     * If the label type is not visible at the current scale, its marker and bitmap are dropped and
     * false keeps it out of preLableMarker. Flag 0 creates a marker when none exists under the
     * key, flag 1 moves it, and any other flag only tries to show it again. True is returned for a
     * kept label even when its marker is missing.
     */
    private boolean drawMarker(final TextLableOnRoute mark) {
        if (!isLableMarkerVisibleForMapScaleChanged(mark.type)) {
            final String temp = mark.name;
            if (markers.containsKey(temp)) {
                Marker oldMarker = markers.get(temp);
                if (oldMarker != null) {
                    bitmaps.remove(temp);
                    oldMarker.remove();
                    markers.remove(temp);
                }
            }
            return false;
        }
        if (mark.flag == 0) {
            if (!markers.containsKey(mark.name)) {
                Marker marker = createMarker(mark);
                if (marker == null) {
                    return false;
                }
                markerAnimationIn(marker);
                // A click reports the label's route id to the listener and hides the marker;
                // returning true marks the click as handled.
                if (isOnClickMarker(mark.type)) {
                    marker.setClickable(true);
                    marker.setOnMarkerClickListener(new DidiMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            if (onSelectMapRouteIdListener != null)
                                onSelectMapRouteIdListener.onSelectMapRouteId(mark.routeID);
                            marker.setVisible(false);
                            return true;
                        }
                    });
                }
                markers.put(mark.name, marker);
            }
        } else if (mark.flag == 1) {
            final LatLng latLng = pixel20ToLatLng(new DoublePoint(mark.posX, mark.posY), null);
            Marker curMarker_ = markers.get(mark.name);
            if (curMarker_ == null) {
                return true;
            }
            // A marker that was already visible just moves; a hidden one gets a recovery attempt
            // at its new place.
            boolean isVisible = curMarker_.isVisible();
            curMarker_.setPosition(latLng);
            if (isVisible) {
                return true;
            }
            markerRecoverVisible(curMarker_);
        } else {
            Marker curMarker_ = markers.get(mark.name);
            if (curMarker_ == null) {
                return true;
            }
            markerRecoverVisible(curMarker_);
        }
        return true;
    }

    /**
     * 预处理marker(不创建)
     */
    private boolean preprocessingMarker(TextLableOnRoute mark) {
        // Returns true when the label should be dropped; createMarker treats true as a discard. It
        // builds the bitmap and bounds without adding a marker, and a missing map, name or bitmap
        // means a discard.
        if (didiMap == null) {
            return true;
        }
        String nameString = mark.name;
        if (nameString == null) {
            return true;
        }
        DoublePoint pixel20 = new DoublePoint(mark.posX, mark.posY);
        GeoPoint geoPoint = pixel20ToGeo(pixel20, null);
        int textType = mark.type;
        int angle = 1;
        int screenLocCenterX = didiMap.toScreentLocation(geoPoint).x;

        if (screenLocCenterX < (didiMap.getWidth() / 2)) {
            angle = 2;
        }
        if (textType == 2) {
            angle = 0;
        }
        String markName = getMarkerFileName(angle, mark.type, nameString);
        int textColor = getTextColor(mark.type, nameString);
        Bitmap bitmap;
        // Bitmaps made here are cached by name in mCacheBitmap and reused on later passes.
        if (mCacheBitmap.get(nameString) == null) {
            bitmap = getMarkerBitmap(nameString, textColor, markName, textType, checkshowIcon(mark), angle);
            if (nameString != null && bitmap != null) {
                mCacheBitmap.put(nameString, bitmap);
            } else {
                return true;
            }
        } else {
            bitmap = mCacheBitmap.get(nameString);
        }
        // Direction 1 anchors the left edge on the point, direction 2 the right edge, and
        // direction 0 the centre; y 1 puts the bottom on the point, as createMarker does.
        float offsetX = 0.5f;
        float offsetY = 1.0f;
        if (angle == 1) {
            offsetX = 0;
        } else if (angle == 2) {
            offsetX = 1.0f;
        }

        Rect markerRect = getPreprocessingMarkerBound(bitmap, geoPoint, offsetX, offsetY);
        boolean isNear = checkMarkerOutScreen(markerRect);
        // isNear is forced false for every type but 2, so the result is true only for a type-2
        // label that is judged off screen and overlaps no visible marker.
        if (textType != 2)
            isNear = false;
        boolean isFilterMarker = false;
        isFilterMarker = checkMarkerRecoverVisible(markerRect);
        return isNear == true && isFilterMarker == true;
    }

    @Override
    public Marker createMarker(final TextLableOnRoute mark) {
        // Ordinary labels are checked against the visible count and the screen before being created
        if (mark.type != 4 && mark.type != 3 && !isIgnoreCollide(mark.type)) {
            if (!checkShowMarkerCountRecoverVisible()) {
                return null;
            }
            boolean isDiscard = preprocessingMarker(mark);
            if (isDiscard) {
                return null;
            }
        }
        final String name = mark.name;
        DoublePoint pixel20 = new DoublePoint(mark.posX, mark.posY);
        // zIndex 14 for ordinary labels and 15 for type 5, so type-5 markers draw above the
        // others.
        int suitableZoomLevel = 14;
        if (mark.type == 5) {
            suitableZoomLevel = 15;
        }
        final LatLng latLng = pixel20ToLatLng(pixel20, null);
        int textType = mark.type;
        int angle = getMarkerScreenDirection(mark);
        final String markName = getMarkerFileName(angle, textType, name);
        int textColor = getTextColor(textType, name);
        Bitmap bitmap = getMarkerBitmap(name, textColor, markName, textType, checkshowIcon(mark), angle);
        // The bitmap is kept under the label key, and drawMarker and handleLablesMarker remove it
        // with the marker.
        bitmaps.put(name, bitmap);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap, false));
        float offsetX = 0.5f;
        float offsetY = 1.0f;
        // The marker is added with a centred anchor; the anchor for its direction is applied after
        // addMarker through setAnchor.
        options.anchor(0.5f, offsetY);
        options.title(name);
        options.zIndex(suitableZoomLevel);
        options.clickable(false);
        options.draggable(false);
        options.flat(false);
        options.visible(true);
        options.infoWindowEnable(false);
        options.rotatable(false);
        Marker marker = didiMap.addMarker(options);
        // A null marker from addMarker makes drawMarker return false.
        if (marker == null || name == null)
            return marker;
        marker.setClickable(false);
        marker.setType(mark.type);
        marker.setDirection(angle);
        if (angle == 1) {
            offsetX = 0;
        } else if (angle == 2) {
            offsetX = 1.0f;
        }
        marker.setAnchor(offsetX, offsetY);
        marker.setChargeInfo(mark.chargeInfo);
        return marker;
    }

    /**
     * Returns true at once if already visible. Otherwise the checks run in order and the first
     * refusal stops it: other-marker collision (true here means refuse), label collision, the
     * navigation rule, on screen, blue count (skipped for type 2) and total count. Only when all
     * pass is the marker shown.
     */
    private boolean markerRecoverVisible(Marker marker) {
        if (marker.isVisible()) {
            return true;
        }
        if (checkOtherMarkerCollideRecoverVisible(marker) == true) {
            return false;
        }
        int curType = marker.getType();
        if (checkMarkerCollideRecoverVisible(marker) == false) {
            return false;
        }
        if (checkCarMarkerNaviStateRecoverVisible(marker) == false) {
            return false;
        }
        if (checkMarkerScreenInRecoverVisible(marker) == false) {
            return false;
        }

        if (curType != 2) {
            if (checkShowMarkerBlueCountRecoverVisible() == false) { //蓝色小圆点数量处理
                return false;
            }
        }
        if (checkShowMarkerCountRecoverVisible() == false) {
            return false;
        }
        marker.setVisible(true);
        return true;
    }


    @Override
    public LatLng getPosition(TextLableOnRoute mark) {
        // Converts the label's pixel coordinates to LatLng, as drawMarker does when moving a
        // marker.
        return pixel20ToLatLng(new DoublePoint(mark.posX, mark.posY), null);
    }

}
