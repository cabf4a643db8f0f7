/*
 * Translates between the app's own map model types (coordinates, camera updates and positions,
 * marker, line, polygon and circle options, bitmap descriptors, heat overlays) and their Google
 * Maps SDK equivalents, all through static methods. Most converters return null for null input, so
 * results can be passed along and checked once; the list converters also return null for an empty
 * list. The only shared mutable state is a static LRU cache of Google bitmap descriptors keyed by
 * the app's descriptor and sized in kilobytes. Camera conversion maps each update type to a
 * CameraUpdateFactory call. Private helpers fit bounds on screen by projecting coordinates to
 * pixels and back, then chaining camera animations through callbacks and a delayed main-thread
 * post.
 */
package com.didi.common.map.adapter.googlemapadapter.converter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;

import androidx.collection.LruCache;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.adapter.googlemapadapter.DDGoogleMap;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams;
import com.didi.common.map.model.HeatDataNode;
import com.didi.common.map.model.HeatOverlayOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationSet;
import com.didi.common.map.model.animation.EmergeAnimation;
import com.didi.common.map.model.animation.RotateAnimation;
import com.didi.common.map.model.animation.ScaleAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didi.common.map.util.SystemUtil;
import com.didi.sdk.log.Logger;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.heatmaps.Gradient;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stateless apart from the static descriptor cache below; every member is static.
 */
public class Converter {

    /**
     * Copies latitude and longitude into a new app LatLng; null in gives null out.
     */
    public static LatLng fromGoogleLatLng(com.google.android.gms.maps.model.LatLng googleLatLng) {
        if (googleLatLng == null) {
            return null;
        }
        return new LatLng(googleLatLng.latitude, googleLatLng.longitude);
    }

    /**
     * Copies latitude and longitude into a new Google LatLng; null in gives null out.
     */
    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng latlng) {
        if (latlng == null) {
            return null;
        }
        return new com.google.android.gms.maps.model.LatLng(latlng.latitude, latlng.longitude);
    }

    /**
     * Converts each point in order through toGoogleLatLng. Null or empty input yields null rather
     * than an empty list, so callers must null-check the result, as toPolylineOptions and
     * toPolygonOptions do; a null entry becomes a null element.
     */
    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngList(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        int size = points.size();
        List<com.google.android.gms.maps.model.LatLng> googlePoints = new ArrayList<>(size);
        for (LatLng latLng : points) {
            googlePoints.add(toGoogleLatLng(latLng));
        }
        return googlePoints;
    }

    /**
     * Converts each Google point in order; like toGoogleLatLngList, null or empty input gives
     * null, not an empty list.
     */
    public static List<LatLng> fromGoogleLatLngList(List<com.google.android.gms.maps.model.LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        int size = points.size();
        List<LatLng> basePoints = new ArrayList<>(size);
        for (com.google.android.gms.maps.model.LatLng latLng : points) {
            basePoints.add(Converter.fromGoogleLatLng(latLng));
        }
        return basePoints;
    }

    public static PointF toPointF(Point point) {
        if (point == null) {
            return null;
        }
        return new PointF(point.x, point.y);
    }

    public static Point toPoint(PointF point) {
        if (point == null) {
            return null;
        }
        // The int casts truncate toward zero, so (3.7, -3.7) becomes (3, -3).
        return new Point((int) point.x, (int) point.y);
    }

    /**
     * Picks one CameraUpdateFactory call per update type. Returns null for a null update or null
     * params, and logs an error whenever no Google update came out of the branches.
     */
    public static CameraUpdate toGoogleCameraUpdate(DDGoogleMap map, com.didi.common.map.model.CameraUpdate cameraUpdate) {
        CameraUpdate googleCU = null;
        if (cameraUpdate == null || cameraUpdate.getParams() == null) {
            return null;
        }
        CameraUpdateParams params = cameraUpdate.getParams();
        if (params.type == CameraUpdateParams.CameraUpdateType.ZOOM_IN) {
            googleCU = CameraUpdateFactory.zoomIn();
        } else if (params.type == CameraUpdateParams.CameraUpdateType.ZOOM_OUT) {
            googleCU = CameraUpdateFactory.zoomOut();
        } else if (params.type == CameraUpdateParams.CameraUpdateType.ZOOM_TO) {
            googleCU = CameraUpdateFactory.zoomTo((float) params.zoom);
        } else if (params.type == CameraUpdateParams.CameraUpdateType.ZOOM_BY) {
            googleCU = CameraUpdateFactory.zoomBy((float) params.zoom);
        } else if (params.type == CameraUpdateParams.CameraUpdateType.CENTER) {
            googleCU = CameraUpdateFactory.newLatLng(toGoogleLatLng(params.latLng));
        } else if (params.type == CameraUpdateParams.CameraUpdateType.CENTER_ZOOM) {
            // A zoom of zero or less means only recenter: the update keeps the current zoom level.
            if (params.zoom > 0) {
                googleCU = CameraUpdateFactory.newLatLngZoom(toGoogleLatLng(params.latLng), (float) params.zoom);
            } else {
                googleCU = CameraUpdateFactory.newLatLng(toGoogleLatLng(params.latLng));
            }
        } else if (params.type == CameraUpdateParams.CameraUpdateType.BOUNDS) {
            // One uniform padding value from getBoundsPadding() is applied to all four sides.
            googleCU = CameraUpdateFactory.newLatLngBounds(Converter.toGoogleLatLngBounds(params.latLngBounds), params.getBoundsPadding());
        } else if (params.type == CameraUpdateParams.CameraUpdateType.BOUNDS_RECT) {
            // BOUNDS_RECT takes the same path as BOUNDS, with the same single padding value.
            googleCU = CameraUpdateFactory.newLatLngBounds(Converter.toGoogleLatLngBounds(params.latLngBounds), params.getBoundsPadding());
        } else if (params.type == CameraUpdateParams.CameraUpdateType.SCROLL_BY) {
            googleCU = CameraUpdateFactory.scrollBy(params.scrollX, params.scrollY);
        } else if (params.type == CameraUpdateParams.CameraUpdateType.ROTATE_TO) {
        } else if (params.type == CameraUpdateParams.CameraUpdateType.ELEMENTS_BOUNDS_RECT) {
            // A null or empty element list builds nothing, so googleCU stays null and the error
            // below is logged.
            if (params.elements != null && !params.elements.isEmpty()) {
                //先收集line的点和marker的点，再构建bounds
                final List<Object> countElements = new ArrayList<>();

                // Line points are added in full; a marker position is added unless it equals the
                // last collected point, e.g. a line ending at (30.0, 120.0) followed by a marker
                // at (30.0, 120.0) adds no new entry.
                for (IMapElement element : params.elements) {
                    if (element instanceof Line) {
                        Line line = (Line) element;
                        if (line.getPoints() != null) {
                            countElements.addAll(line.getPoints());
                        }
                    } else if (element instanceof Marker) {
                        Marker marker = (Marker) element;
                        if (marker.getPosition() != null) {
                            if (countElements.size() > 0) {
                                //判断最后一个背景点经纬度 是否和当前marke的经纬度按一致
                                LatLng TempLatlng = (LatLng) countElements.get(countElements.size() - 1);
                                if ((TempLatlng.latitude != marker.getPosition().latitude || TempLatlng.longitude != marker.getPosition().longitude)) {
                                    countElements.add(marker.getPosition());
                                }
                            } else {
                                countElements.add(marker.getPosition());
                            }
                        }
                    }
                }


                // Google's LatLngBounds.Builder.build() throws IllegalStateException when no point
                // was included, which happens if every element had null points or position.
                LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
                for (Object p : countElements) {
                    LatLng point = (LatLng) p;
                    boundsBuilder.include(new com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude));
                }

                // Elements are fitted at the current projection only; marker icon size is not
                // taken into account here.
                googleCU = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), params.getBoundsPadding());
            }
        } else {
            // Any type not matched above builds a full CameraPosition from target, zoom, tilt and
            // bearing.
            googleCU = CameraUpdateFactory.newCameraPosition(new CameraPosition(toGoogleLatLng(params.latLng), (float) params.zoom, params.tilt, params.bearing));
        }

        if (googleCU == null) {
            Log.e("map", "zl map Converter convertToGoogleCameraUpdate convert is error, googleCU = " + googleCU);
        }

        return googleCU;


    }


    // 每次动画结束后以新的缩放级别再次调整，直到达到最大递归深度
    private static CameraUpdate fitElementsBounds(final DDGoogleMap map, final CameraUpdateParams params,
                                                  final double oldZoomLevel, final int currDepth) {
        // Depth starts at 1 (see the currDepth == 1 branch), so a chain started at 1 animates at
        // most nine times before stopping here. Every path returns null; the camera moves through
        // the animateCamera side effect.
        if (currDepth == MAX_RECURSION_DEPTH) {
            return null;
        }
        // Collects points as in the ELEMENTS_BOUNDS_RECT case, but also keeps the markers so their
        // on-screen footprint can be added afterwards.
        final List<Object> countElements = new ArrayList<>();
        final List<Marker> markers = new ArrayList<>();
        for (IMapElement element : params.elements) {
            if (element instanceof Line) {
                Line line = (Line) element;
                if (line.getPoints() != null) {
                    countElements.addAll(line.getPoints());
                }
            } else if (element instanceof Marker) {
                Marker marker = (Marker) element;
                if (marker.getPosition() != null) {
                    markers.add(marker);
                    if (countElements.size() > 0) {
                        //判断最后一个背景点经纬度 是否和当前marke的经纬度按一致
                        LatLng TempLatlng = (LatLng) countElements.get(countElements.size() - 1);
                        if ((TempLatlng.latitude != marker.getPosition().latitude || TempLatlng.longitude != marker.getPosition().longitude)) {
                            countElements.add(marker.getPosition());
                        }
                    } else {
                        countElements.add(marker.getPosition());
                    }
                }
            }
        }

        // The projection reflects the camera as it is now; each recursive pass runs after the
        // previous animation, so footprints are recomputed at the new zoom, which is why repeated
        // passes tighten the fit.
        Projection projection = map.getGoogleMap().getProjection();
        Point markerPoint = new Point();
        if(!markers.isEmpty()) {
            for (Marker marker : markers) {
                Point point = projection.toScreenLocation(toGoogleLatLng(marker.getPosition()));
                Marker.MarkerSize size = marker.getMarkerSize();
                // With a visible info window the footprint is a box as wide as the info window,
                // centred on the marker point, running from the marker's top edge up by the info
                // window height. Example: point (500, 800), marker height 60, info window 200x100
                // gives x 400 to 600 and y 640 to 740.
                if (marker.getInfoWindow() != null && marker.getInfoWindow().isShowing()) {
                    Marker.MarkerSize infoWindowSize = marker.getInfoWindow().getInfoWindowMarker().getMarkerSize();
                    int width = infoWindowSize.width / 2;
                    markerPoint.x = point.x - width;
                    markerPoint.y = point.y - size.height - infoWindowSize.height;
                    // Each screen corner is converted back to a coordinate so the bounds cover the
                    // pixels the marker draws, not just its anchor point.
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = point.x + width;
                    markerPoint.y = point.y - size.height - infoWindowSize.height;
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = point.x - width;
                    markerPoint.y = point.y - size.height;
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = point.x + width;
                    markerPoint.y = point.y - size.height;
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                } else {
                    // Without an info window the footprint is the marker's own icon box placed by
                    // its anchor. Example: icon 40x60 with anchor (0.5, 1.0) gives leftD 20,
                    // rightD 20, topD 60, bottomD 0, so the box spans x-20..x+20 and y-60..y.
                    float leftProportion = marker.getOptions().getAnchorU();
                    float topProportion = marker.getOptions().getAnchorV();

                    float leftD = size.width * leftProportion;
                    float rightD = size.width - leftD;
                    float topD = size.height * topProportion;
                    float bottomD = size.height - topD;

                    markerPoint.x = (int) (point.x - leftD);
                    markerPoint.y = (int) (point.y - topD);
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = (int) (point.x + rightD);
                    markerPoint.y = (int) (point.y - topD);
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = (int) (point.x - leftD);
                    markerPoint.y = (int) (point.y + bottomD);
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                    markerPoint.x = (int) (point.x + rightD);
                    markerPoint.y = (int) (point.y + bottomD);
                    countElements.add(fromGoogleLatLng(projection.fromScreenLocation(markerPoint)));
                }
            }
        }

        // If nothing was collected at all, build() throws IllegalStateException.
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
        for (Object p : countElements) {
            LatLng point = (LatLng) p;
            boundsBuilder.include(new com.google.android.gms.maps.model.LatLng(point.latitude, point.longitude));
        }
        final LatLngBounds bounds = boundsBuilder.build();

        // Only the first pass asks the map for its span zoom level, using the map's own padding
        // and the bounds corners.
        if (currDepth == 1) {
            DDGoogleMap.Padding padding = map.getPadding();
            map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, fromGoogleLatLng(bounds.northeast), fromGoogleLatLng(bounds.southwest), null);
        }

        // First pass animates for 400 ms; later passes take 150 ms when the zoom dropped since the
        // previous pass (oldZoomLevel above the current zoom) and 300 ms otherwise.
        int duration = 400;
        if (oldZoomLevel > map.getCameraPosition().zoom) {
            if (currDepth != 1) {
                duration = 150;
            }
        } else {
            if (currDepth != 1) {
                duration = 300;
            }
        }

        // Uses params.padding directly. When the animation finishes, the next pass runs with the
        // current zoom as oldZoomLevel; cancelling the animation ends the chain.
        map.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, params.padding), duration,
                new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        fitElementsBounds(map, params, map.getCameraPosition().zoom, currDepth + 1);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        return null;
    }

    /**
     * Cap for the fitElementsBounds chain; toHeatmapTileProvider also reads it as its minimum
     * radius of 10.
     */
    private static final int MAX_RECURSION_DEPTH = 10;


    /**
     * Computes a centre-and-zoom update that fits the bounds into the screen area left after map
     * padding and the passed padding. It works in screen pixels: projects centre and corners,
     * stretches the short side to the usable aspect ratio, grows the box by the screen-to-usable
     * scale, then derives a zoom from the pixel span. Returns null when the span is under 100 px
     * (after starting animateFitBounds) or when the bounds centre is already within 1 px of the
     * target.
     */
    private static CameraUpdate buildFitBoundsUpdate(DDGoogleMap googleMap, com.didi.common.map.model.LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        // Full display size from the context's metrics, not the map view's size.
        float screenWidth = googleMap.getContext().getResources().getDisplayMetrics().widthPixels;
        float screenHeight = googleMap.getContext().getResources().getDisplayMetrics().heightPixels;

        DDGoogleMap.Padding padding = googleMap.getPadding();

        // 去掉地图padding和传入padding后的可视区域
        float width = screenWidth - padding.left - padding.right - paddingLeft - paddingRight;
        float height = screenHeight - padding.top - padding.bottom - paddingTop - paddingBottom;

        // Centre of the usable area offset by the passed left and top padding; e.g. screen width
        // 1080, no map padding, paddingLeft and paddingRight 100 give width 880 and x = 100 + 440
        // = 540.
        PointF padCenterPoint = new PointF(paddingLeft + width / 2, paddingTop + height / 2);

        LatLng centerLatLng = bounds.getCenter();
        Point centerPoint = googleMap.getGoogleMap().getProjection().toScreenLocation(toGoogleLatLng(centerLatLng));

        PointF northeast = toPointF(googleMap.getGoogleMap().getProjection().toScreenLocation(toGoogleLatLng(bounds.northeast)));
        PointF southwest = toPointF(googleMap.getGoogleMap().getProjection().toScreenLocation(toGoogleLatLng(bounds.southwest)));

        // Pixel diagonal of the bounds; e.g. NE (700, 300) and SW (400, 700) give sqrt(300² +
        // 400²) = 500.
        double diff2Points = Math.sqrt(Math.abs(northeast.x - southwest.x) * Math.abs(northeast.x - southwest.x) + Math.abs(northeast.y - southwest.y) * Math.abs(northeast.y - southwest.y));
        Log.d("log3", "chang du = " + diff2Points);
        // Below 100 px the work is handed to animateFitBounds, which first zooms toward the bounds
        // and refits later; null tells the caller there is no update to apply.
        if (diff2Points < 100) {
            animateFitBounds(googleMap, bounds, paddingLeft, paddingTop, paddingRight, paddingBottom);
            return null;
        }

        // Already centred within a pixel on both axes, so no update is produced.
        if ((Math.abs(centerPoint.x - padCenterPoint.x) < 1 && Math.abs(centerPoint.y - padCenterPoint.y) < 1)) {
            return null;
        }

        float heightDiffPoints = Math.abs(northeast.y - southwest.y);
        float widthDiffPoints = Math.abs(northeast.x - southwest.x);

        // Target aspect ratio of the usable area; e.g. 880x1320 gives 1.5.
        float heightDivideWidth = height / width;

        // Both scales are at least 1 when padding is non-negative and tell how much larger the
        // full screen is than the usable area on each axis.
        float widthScale = screenWidth / width;
        float heightScale = screenHeight / height;

        float needWidth;
        float needHeight;
        float distance;

        // A box flatter than the usable area has its height stretched to width × ratio, and width
        // then drives the zoom. Example: box 400x100 with ratio 1.5 compares 0.25 < 1.5, so the
        // height becomes 600.
        if (heightDiffPoints / widthDiffPoints < heightDivideWidth) {
            heightDiffPoints = widthDiffPoints * heightDivideWidth;
            needWidth = widthScale * widthDiffPoints;
            needHeight = heightScale * heightDiffPoints;
            // Screen y grows downward, so northeast is placed above southwest by the stretched
            // height; both corners are then shifted so the box midpoint lands on the projected
            // bounds centre.
            northeast.y = southwest.y - heightDiffPoints;
            float currCenterPointX = southwest.x + (northeast.x - southwest.x) / 2;
            float currCenterPointY = southwest.y + (northeast.y - southwest.y) / 2;
            if (currCenterPointX > centerPoint.x) {
                northeast.x = southwest.x - (currCenterPointX - centerPoint.x);
                southwest.x -= currCenterPointX - centerPoint.x;
            } else if (currCenterPointX < centerPoint.x) {
                northeast.x = southwest.x + (centerPoint.x - currCenterPointX);
                southwest.x += centerPoint.x - currCenterPointX;
            }
            southwest.y += centerPoint.y - currCenterPointY;
            northeast.y += centerPoint.y - currCenterPointY;
            distance = widthDiffPoints;
        } else {
            // Otherwise the box is taller than the usable area: its width is stretched to height /
            // ratio, and height drives the zoom.
            widthDiffPoints = heightDiffPoints / heightDivideWidth;
            needWidth = widthScale * widthDiffPoints;
            needHeight = heightScale * heightDiffPoints;
            northeast.x = southwest.x + widthDiffPoints;

            float currCenterPointX = southwest.x + (northeast.x - southwest.x) / 2;
            // 以高度为基准计算缩放级别
            width = height;
            float currCenterPointY = southwest.y + (northeast.y - southwest.y) / 2;
            if (currCenterPointY > centerPoint.y) {
                southwest.y -= currCenterPointY - centerPoint.y;
                northeast.y -= currCenterPointY - centerPoint.y;
            } else if (currCenterPointY < centerPoint.y) {
                southwest.y += centerPoint.y - currCenterPointY;
                northeast.y += centerPoint.y - currCenterPointY;
            }
            southwest.x -= currCenterPointX - centerPoint.x;
            northeast.x -= currCenterPointX - centerPoint.x;
            distance = heightDiffPoints;
        }

        // Half of the extra size on each axis is added to each side, so the box grows
        // symmetrically to needWidth x needHeight.
        float xSpace = (needWidth - widthDiffPoints) / 2;
        float ySpace = (needHeight - heightDiffPoints) / 2;
        northeast.x = northeast.x + xSpace;
        southwest.x = southwest.x - xSpace;
        northeast.y = northeast.y - ySpace;
        southwest.y = southwest.y + ySpace;

        // The box size as a fraction of the screen scales the passed padding into the box's own
        // pixel space; finalPoint is the centre of the box after that scaled padding is removed.
        float heightPct = Math.abs((northeast.y - southwest.y) / screenHeight);
        float widthPct = Math.abs((northeast.x - southwest.x) / screenWidth);
        float top = paddingTop * heightPct;
        float left = paddingLeft * widthPct;
        float width2 = northeast.x - southwest.x - left - paddingRight * widthPct;
        float height2 = southwest.y - northeast.y - top - paddingBottom * heightPct;
        PointF finalPoint = new PointF(width2 / 2 + southwest.x + left, height2 / 2 + northeast.y + top);

        double currZoom = googleMap.getGoogleMap().getCameraPosition().zoom;
        // 256 dp in pixels, the size of the world in tiles at zoom 0, so d2 × 2^zoom is the world
        // width in pixels at the current zoom.
        float d2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256, googleMap.getContext().getResources().getDisplayMetrics());

        // ratio is the span as a fraction of the world width. The formula reduces to bestZoom =
        // currZoom + log2(width / distance); e.g. zoom 10, distance 500 px, width 880 px gives 10
        // + log2(1.76) ≈ 10.82.
        float ratio = distance / ((float) (d2 * Math.pow(2, currZoom)));
        float bestZoom = (float) (Math.log10(width / ratio / d2) / Math.log10(2));
        Log.d("log3", "2点的差= " + distance + " ,当前zoom= " + currZoom + " ,比值= " + ratio + " ,最佳zoom= " + bestZoom);

        // The offset centre point is projected back to a coordinate and passed with the bounds
        // centre to MapUtils.mirrorPoint; that result becomes the camera target at bestZoom.
        return CameraUpdateFactory.newLatLngZoom(toGoogleLatLng(MapUtils.mirrorPoint(fromGoogleLatLng(googleMap.getGoogleMap().getProjection().fromScreenLocation(toPoint(finalPoint))), centerLatLng)), bestZoom);
    }

    /**
     * Zooms toward the bounds centre at the level from calculateZoomToSpanLevel while a camera
     * listener watches the projected diagonal. Once the diagonal exceeds 150 px, or the animation
     * finishes or is cancelled first, animateToBoundsDelayed is run exactly once.
     */
    private static void animateFitBounds(final DDGoogleMap googleMap, final com.didi.common.map.model.LatLngBounds bounds, final int paddingLeft, final int paddingTop, final int paddingRight,
                                         final int paddingBottom) {
        // A one-element array lets the anonymous listener and callback share one mutable flag,
        // since captured locals must be final.
        final boolean[] didIt = {false};
        // Padding is passed here in left, right, top, bottom order.
        float q = googleMap.calculateZoomToSpanLevel(paddingLeft, paddingRight, paddingTop, paddingBottom, bounds.northeast, bounds.southwest, null);
        final com.google.android.gms.maps.model.LatLng northeastLatlng = toGoogleLatLng(bounds.northeast);
        final com.google.android.gms.maps.model.LatLng southwestLatlng = toGoogleLatLng(bounds.southwest);
        final Map.OnCameraChangeListener listener = new Map.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.didi.common.map.model.CameraPosition cameraPosition) {
                Log.d("log3", "onCameraChange = " + didIt[0]);
                if (didIt[0]) {
                    return;
                }
                Point northeast = googleMap.getGoogleMap().getProjection().toScreenLocation(northeastLatlng);
                Point southwest = googleMap.getGoogleMap().getProjection().toScreenLocation(southwestLatlng);
                float width = Math.abs(northeast.x - southwest.x);
                float height = Math.abs(northeast.y - southwest.y);
                double result = Math.sqrt(width * width + height * height);

                // 150 px is above the 100 px entry threshold of buildFitBoundsUpdate, so the refit
                // starts only once the bounds have grown on screen.
                if (result > 150) {
                    Log.d("log3", " ======================zzz ");
                    didIt[0] = true;
                    // Setting the flag first stops later camera changes from triggering a second
                    // refit; animateToBoundsDelayed also stops the running animation.
                    animateToBoundsDelayed(googleMap, bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
                }
            }
        };
        googleMap.addOnCameraChangeListener(listener);

        googleMap.getGoogleMap().animateCamera(CameraUpdateFactory.newLatLngZoom(Converter.toGoogleLatLng(bounds.getCenter()), q), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                Log.d("log3", " ====================== onFinish");
                // The listener is removed in both outcomes so it does not keep firing on later
                // camera moves; the flag prevents a second refit if the listener already triggered
                // one.
                googleMap.removeOnCameraChangeListener(listener);
                if (!didIt[0]) {
                    Log.d("log3", " ====================== onFinish");
                    animateToBoundsDelayed(googleMap, bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
                }
            }

            @Override
            public void onCancel() {
                Log.d("log3", " ====================== onCancel");
                googleMap.removeOnCameraChangeListener(listener);
                if (!didIt[0]) {
                    Log.d("log3", " ====================== onCancel");
                    animateToBoundsDelayed(googleMap, bounds, paddingLeft, paddingRight, paddingTop, paddingBottom);
                }
            }
        });
    }

    private static void animateToBoundsDelayed(final DDGoogleMap googleMap, final com.didi.common.map.model.LatLngBounds bounds,
                                               final int paddingLeft, final int paddingRight, final int paddingTop, final int paddingBottom) {
        // Halts the running zoom animation, then after 150 ms on the main looper animates through
        // DDGoogleMap to a bounds update with separate padding for each side.
        googleMap.getGoogleMap().stopAnimation();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                googleMap.animateCamera(com.didi.common.map.model.CameraUpdateFactory.newLatLngBoundsRect(bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
            }
        }, 150);
    }

    /**
     * The app's rotate field becomes Google's bearing; zoom is narrowed to float.
     */
    public static CameraPosition toGoogleCameraPosition(com.didi.common.map.model.CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return null;
        }
        return new CameraPosition(toGoogleLatLng(cameraPosition.target), (float) cameraPosition.zoom, cameraPosition.tilt, cameraPosition.rotate);
    }

    /**
     * Google's bearing becomes the app's rotate value.
     */
    public static com.didi.common.map.model.CameraPosition toDidiCameraPosition(CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            return null;
        }
        return new com.didi.common.map.model.CameraPosition(fromGoogleLatLng(cameraPosition.target), cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
    }

    /**
     * Google's LatLngBounds constructor takes southwest then northeast and throws
     * IllegalArgumentException when the southwest latitude is above the northeast latitude.
     */
    public static LatLngBounds toGoogleLatLngBounds(com.didi.common.map.model.LatLngBounds latLngBounds) {
        if (latLngBounds == null) {
            return null;
        }
        //注意：逻辑决定google 的最小纬度肯定是southwest值
        LatLngBounds bounds = new LatLngBounds(toGoogleLatLng(latLngBounds.southwest), toGoogleLatLng(latLngBounds.northeast));
        Logger.log("map zl map bounds center = " +bounds.getCenter() + "，northeast = " + bounds.northeast  + "，southwest = " + bounds.southwest, new Object[0]);


        return bounds;
    }

    /**
     * Corners are passed in the order nearRight, farRight, nearLeft, farLeft.
     */
    public static VisibleRegion toDidiVisibleRegion(com.google.android.gms.maps.model.VisibleRegion visibleRegion) {
        if (visibleRegion == null) {
            return null;
        }
        return new VisibleRegion(Converter.fromGoogleLatLng(visibleRegion.nearRight),
                Converter.fromGoogleLatLng(visibleRegion.farRight),
                Converter.fromGoogleLatLng(visibleRegion.nearLeft),
                Converter.fromGoogleLatLng(visibleRegion.farLeft));
    }

    /**
     * Null in gives null out; the rest is decided by buildAnimator.
     */
    public static Animator toAnimator(Animation animation) {
        if (animation == null) {
            return null;
        }
        return buildAnimator(animation);
    }

    private static Animator buildAnimator(Animation animation) {
        if (animation == null) {
            return null;
        }
        Animator animator = null;
        Animation.AnimationType type = animation.getAnimationType();
        if (type == Animation.AnimationType.ALPHA) {
            AlphaAnimation alphaAnimation = (AlphaAnimation) animation;
            // A float ValueAnimator running from the start alpha to the end alpha; no target,
            // duration or listener is set here.
            animator = ValueAnimator.ofFloat(alphaAnimation.getFromAlpha(), alphaAnimation.getToAlpha());
        } else if (type == Animation.AnimationType.SCALE) {
            ScaleAnimation scaleAnimation = (ScaleAnimation) animation;
        } else if (type == Animation.AnimationType.TRANSLATE) {
            TranslateAnimation translateAnimation = (TranslateAnimation) animation;
        } else if (type == Animation.AnimationType.ROTATE) {
            RotateAnimation rotateAnimation = (RotateAnimation) animation;
        } else if (type == Animation.AnimationType.EMERGE) {
            EmergeAnimation emergeAnimation = (EmergeAnimation) animation;
        } else if (type == Animation.AnimationType.SET) {
            AnimationSet animationSet = (AnimationSet) animation;
            //暂时只解决, google 地图需要的,具体逻辑是拼装不同类型的属性动画
            AnimatorSet animatorSet = new AnimatorSet();
            for (Animation tempAnimation : animationSet.getAnimations()) {
            }
        }
        return animator;
    }

    /**
     * Wraps the app callback so each Google callback method is forwarded to the same-named app
     * method; a null callback yields null.
     */
    public static GoogleMap.CancelableCallback toGoogleCallback(final Map.CancelableCallback callback) {
        GoogleMap.CancelableCallback googleCallback = null;
        if (callback != null) {
            googleCallback = new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public void onFinish() {
                    callback.onFinish();
                }
            };
        }
        return googleCallback;
    }

    /**
     * Title, snippet, position and icon are set only when present, leaving Google's defaults
     * otherwise; the remaining properties are always copied. The icon goes through the cached
     * toGoogleBitmapDescriptor.
     */
    public static MarkerOptions toGoogleMarkerOptions(com.didi.common.map.model.MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return null;
        }
        MarkerOptions googleMarkerOptions = new MarkerOptions();
        //标题文案
        if (markerOptions.getTitle() != null) {
            googleMarkerOptions.title(markerOptions.getTitle());
        }
        //标题摘要
        if (markerOptions.getSnippet() != null) {
            googleMarkerOptions.snippet(markerOptions.getSnippet());
        }
        //坐标
        com.google.android.gms.maps.model.LatLng latLng = toGoogleLatLng(markerOptions.getPosition());
        if (latLng != null) {
            googleMarkerOptions.position(latLng);
        }
        //展示图标
        com.google.android.gms.maps.model.BitmapDescriptor descriptor = toGoogleBitmapDescriptor(markerOptions.getIcon());
        if (descriptor != null) {
            googleMarkerOptions.icon(descriptor);
        }

        /***************************标记基本属性***************************/
        //设置锚点坐标
        googleMarkerOptions.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
        //旋转角度
        googleMarkerOptions.rotation(markerOptions.getRotation());
        //设置透明度
        googleMarkerOptions.alpha(markerOptions.getAlpha());
        //是否可见
        googleMarkerOptions.visible(markerOptions.isVisible());
        //Z轴顺序
        googleMarkerOptions.zIndex(markerOptions.getZIndex());
        //是否允许拖移
        googleMarkerOptions.draggable(markerOptions.isDraggable());
        //压平
        googleMarkerOptions.flat(markerOptions.isFlat());
        return googleMarkerOptions;
    }

    /**
     * Mirror of toGoogleMarkerOptions. The float zIndex is truncated to int, so 2.9 becomes 2, and
     * the icon comes from toDidiBitmapDescriptor.
     */
    public static com.didi.common.map.model.MarkerOptions toDidiMarkerOptions(MarkerOptions markerOptions, Context context) {
        if (markerOptions == null) {
            return null;
        }
        com.didi.common.map.model.MarkerOptions didiMarkerOptiuons = new com.didi.common.map.model.MarkerOptions();
        //标题文案
        if (markerOptions.getTitle() != null) {
            didiMarkerOptiuons.title(markerOptions.getTitle());
        }

        //标题摘要
        if (markerOptions.getSnippet() != null) {
            didiMarkerOptiuons.snippet(markerOptions.getSnippet());
        }
        //坐标
        LatLng position = fromGoogleLatLng(markerOptions.getPosition());
        if (position != null) {
            didiMarkerOptiuons.position(position);
        }
        //展示图标
        BitmapDescriptor descriptor = toDidiBitmapDescriptor(markerOptions.getIcon(), context);
        if (descriptor != null) {
            didiMarkerOptiuons.icon(descriptor);
        }

        /***************************标记基本属性***************************/
        //设置锚点坐标
        didiMarkerOptiuons.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
        //旋转角度
        didiMarkerOptiuons.rotation(markerOptions.getRotation());
        //设置透明度
        didiMarkerOptiuons.alpha(markerOptions.getAlpha());
        //是否可见
        didiMarkerOptiuons.visible(markerOptions.isVisible());
        //Z轴顺序
        didiMarkerOptiuons.zIndex((int) markerOptions.getZIndex());
        //是否允许拖移
        didiMarkerOptiuons.draggable(markerOptions.isDraggable());
        //压平
        didiMarkerOptiuons.flat(markerOptions.isFlat());
        return didiMarkerOptiuons;
    }


    /**
     * Copies points, color, width, zIndex, visibility and clickability. Line type 2 becomes a
     * dotted pattern: a Dot followed by a Gap of getDotGap() pixels, repeated along the line.
     */
    public static PolylineOptions toPolylineOptions(LineOptions lineOptions) {
        if (lineOptions == null) {
            return null;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        // point
        List<com.google.android.gms.maps.model.LatLng> googlePoints = Converter.toGoogleLatLngList(lineOptions.getPoints());
        if (googlePoints != null) {
            polylineOptions.addAll(googlePoints);
        }
        // color
        polylineOptions.color(lineOptions.getColor());
        // width
        polylineOptions.width((float) lineOptions.getWidth());
        // zIndex
        polylineOptions.zIndex(lineOptions.getZIndex());
        // visible
        polylineOptions.visible(lineOptions.isVisible());
        // pressclick
        polylineOptions.clickable(lineOptions.isClickable());
        //设置线段样式
        if (lineOptions.getLineType() == 2) {
            // Reads back the color just set; a white dotted line is drawn in the fixed color
            // #538bb8 instead.
            if (polylineOptions.getColor() == Color.WHITE) {
                polylineOptions.color(Color.parseColor("#538bb8"));
            }
            List<PatternItem> patternItems = Arrays.asList(new Dot(), new Gap(lineOptions.getDotGap()));
            polylineOptions.pattern(patternItems);
        }
        //地图多段颜色
        LineOptions.MultiColorLineInfo[] multiColorLineInfos = null;
        multiColorLineInfos = lineOptions.getMultiColorLineInfos();
        if (multiColorLineInfos != null) {
            int[] lineColors = new int[multiColorLineInfos.length];
            int[] lineColorTimes = new int[multiColorLineInfos.length];
            for (int i = 0; i < multiColorLineInfos.length; i++) {
                lineColors[i] = multiColorLineInfos[i].color;
                lineColorTimes[i] = multiColorLineInfos[i].index;
            }

        }
        //线段前景纹理
        lineOptions.getForegroundTexture();

        return polylineOptions;
    }

    /**
     * Only points, color, width, zIndex and visibility are carried over. Width goes from pixels to
     * dp via SystemUtil.pxToDp, and zIndex is truncated to int.
     */
    public static LineOptions toLineOptions(PolylineOptions polyLine, Context context) {
        if (polyLine == null) {
            return null;
        }
        LineOptions lineOptions = new LineOptions();
        List<com.google.android.gms.maps.model.LatLng> googlePoints = polyLine.getPoints();
        List<LatLng> basePoints = new ArrayList<>(googlePoints.size());
        for (com.google.android.gms.maps.model.LatLng latLng : googlePoints) {
            basePoints.add(Converter.fromGoogleLatLng(latLng));
        }
        lineOptions.points(basePoints);
        lineOptions.color(polyLine.getColor());
        lineOptions.width((double) SystemUtil.pxToDp(context, polyLine.getWidth()));
        lineOptions.zIndex((int) polyLine.getZIndex());
        lineOptions.visible(polyLine.isVisible());
        return lineOptions;
    }


    /**
     * Copies points, colors, visibility, zIndex, clickability and geodesic flag, then adds each
     * hole in order.
     */
    public static PolygonOptions toPolygonOptions(com.didi.common.map.model.PolygonOptions polygonOptions) {
        if (polygonOptions == null) {
            return null;
        }
        PolygonOptions googlePolygonOptions = new PolygonOptions();
        // point
        List<com.google.android.gms.maps.model.LatLng> googlePoints = Converter.toGoogleLatLngList(polygonOptions.getPoints());
        if (googlePoints != null) {
            googlePolygonOptions.addAll(googlePoints);
        }

        // color
        googlePolygonOptions.fillColor(polygonOptions.getFillColor());
        googlePolygonOptions.strokeColor(polygonOptions.getStrokeColor());
        // A stroke width of -1 is mapped to 0, which draws no outline.
        if (polygonOptions.getStrokeWidth() == -1f) {
            googlePolygonOptions.strokeWidth(0);
        } else {
            googlePolygonOptions.strokeWidth(polygonOptions.getStrokeWidth());
        }
        // visible
        googlePolygonOptions.visible(polygonOptions.isVisible());
        // zIndex
        googlePolygonOptions.zIndex(polygonOptions.getZIndex());
        // touchable
        googlePolygonOptions.clickable(polygonOptions.isClickable());
        // geodesic
        googlePolygonOptions.geodesic(polygonOptions.isGeodesic());

        //打洞点数组
        List<List<LatLng>> Holes = polygonOptions.getHoles();
        if (Holes != null && !Holes.isEmpty()) {
            for (List<LatLng> Points: Holes) {
                // Null holes are skipped, and an empty hole yields null from toGoogleLatLngList,
                // so it is skipped as well.
                if (Points == null) {
                    continue;
                }
                List<com.google.android.gms.maps.model.LatLng> googlePointList = toGoogleLatLngList(Points);
                if (googlePointList != null) {
                    googlePolygonOptions.addHole(googlePointList);
                }
            }
        }

        return googlePolygonOptions;
    }

    public static CircleOptions toCircleOptions(com.didi.common.map.model.CircleOptions circleOptions) {
        if (circleOptions == null) {
            return null;
        }
        CircleOptions googleCircleOptions = new CircleOptions();
        // A missing centre falls back to 0,0.
        if (circleOptions.getCenter() == null) {
            com.google.android.gms.maps.model.LatLng latLng = new com.google.android.gms.maps.model.LatLng(0, 0);
            googleCircleOptions.center(latLng);
        } else {
            googleCircleOptions.center(Converter.toGoogleLatLng(circleOptions.getCenter()));
        }

        googleCircleOptions.fillColor(circleOptions.getFillColor());
        googleCircleOptions.radius(circleOptions.getRadius());
        googleCircleOptions.strokeColor(circleOptions.getStrokeColor());
        // As with polygons, a stroke width of -1 means no outline.
        if (circleOptions.getStrokeWidth() == -1f) {
            googleCircleOptions.strokeWidth(0);
        } else {
            googleCircleOptions.strokeWidth(circleOptions.getStrokeWidth());
        }
        googleCircleOptions.visible(circleOptions.isVisible());
        googleCircleOptions.zIndex(circleOptions.getZIndex());
        return googleCircleOptions;
    }

    /**
     * Capacity in the units returned by sizeOf, which are kilobytes, so about 3 MB of source
     * bitmaps.
     */
    private static final int DESCRIPTOR_CACHE_SIZE = 3 * 1024;

    /**
     * Lookup relies on the app BitmapDescriptor's equals and hashCode; the size is measured from
     * the key's bitmap, not the Google descriptor.
     */
    private static final LruCache<BitmapDescriptor, com.google.android.gms.maps.model.BitmapDescriptor> descriptorCache = new LruCache<BitmapDescriptor, com.google.android.gms.maps.model.BitmapDescriptor>(DESCRIPTOR_CACHE_SIZE) {
        @Override
        protected int sizeOf(BitmapDescriptor key, com.google.android.gms.maps.model.BitmapDescriptor value) {
            return descriptorSize(key, value);
        }

        // 以KB计算，最小为1
        protected int descriptorSize(BitmapDescriptor key, com.google.android.gms.maps.model.BitmapDescriptor value) {
            // Integer division rounds down, so a 100x100 ARGB_8888 bitmap (40000 bytes) counts as
            // 39, and a 10x10 icon (400 bytes) gives 0, raised to 1 so every entry still counts
            // toward the capacity.
            int size = getBitmapSize(key.getBitmap()) / (1024);
            return size == 0 ? 1 : size;
        }
    };

    /**
     * Picks the byte count API available on the running version: allocation size on KitKat and
     * above, byte count from Honeycomb MR1, otherwise row bytes times height.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (com.didi.common.map.adapter.googlemapadapter.util.SystemUtil.hasKitKat()) {
            return bitmap.getAllocationByteCount();
        }

        if (com.didi.common.map.adapter.googlemapadapter.util.SystemUtil.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static com.google.android.gms.maps.model.BitmapDescriptor toGoogleBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor == null) {
            return null;
        }
        // A hit returns the shared Google descriptor for the same app descriptor; a miss creates
        // one from the bitmap and caches it.
        com.google.android.gms.maps.model.BitmapDescriptor googleBitmapDescriptor = descriptorCache.get(bitmapDescriptor);
        Logger.log("zl map lruCache.get(descriptor) = " + googleBitmapDescriptor + " , descriptor = " + bitmapDescriptor + "，Lrusize = " + descriptorCache.size(), new Object[0]);
        if (googleBitmapDescriptor == null) {
            googleBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmapDescriptor.getBitmap());
            descriptorCache.put(bitmapDescriptor, googleBitmapDescriptor);
        }
        return googleBitmapDescriptor;
    }

    public static BitmapDescriptor toDidiBitmapDescriptor(com.google.android.gms.maps.model.BitmapDescriptor bitmapDescriptor, Context context) {
        return null;
    }



    /**
     * Upper bound for the heatmap radius.
     */
    private static final int HEATMAP_MAX_RADIUS  = 50;

    /**
     * Builds the heatmap provider from node positions, a radius clamped to 10..50 and a fixed
     * two-stop gradient. The ready listener is called synchronously after build, before the
     * provider is returned.
     */
    public static HeatmapTileProvider toHeatmapTileProvider(HeatOverlayOptions heatOverlayOptions) {
        if (heatOverlayOptions == null) {
            return null;
        }
        HeatmapTileProvider.Builder heatmapTileProviderBuilder = new HeatmapTileProvider.Builder();
        // point
        if (heatOverlayOptions.getNodes() != null) {
            heatmapTileProviderBuilder.data(toHeatLatLngs(heatOverlayOptions.getNodes()));
        }

        // radius 最小10，最大50
        int heatMaxRadius = HEATMAP_MAX_RADIUS;
        int radius = heatOverlayOptions.getRadius();

        // The lower bound is MAX_RECURSION_DEPTH's value of 10; e.g. radius 5 becomes 10, 30 stays
        // 30, and 80 is cut to 50 on the next line.
        if (radius<MAX_RECURSION_DEPTH) {
            radius =  MAX_RECURSION_DEPTH;
        }

        heatMaxRadius = radius > heatMaxRadius?heatMaxRadius:radius;
        heatmapTileProviderBuilder.radius(heatMaxRadius);

        //修改渐变颜色
        int[] colors = {
                Color.argb(0x7f, 0xfd, 0xc5, 0x3f),
                Color.argb(0xff, 0xf2, 0x26, 0x05)
        };

        // The first color (alpha 0x7f, half transparent) applies from 10% intensity and the opaque
        // second color at 100%.
        Gradient gradient = new Gradient(colors, new float[]{0.1f, 1f});
        HeatmapTileProvider heatmapTileProvider = heatmapTileProviderBuilder.gradient(gradient).build();

        HeatOverlayOptions.OnHeatMapReadyListener mOnHeatMapReadyListener = heatOverlayOptions.getOnHeatMapReadyListener();
        if (mOnHeatMapReadyListener != null) {
            mOnHeatMapReadyListener.onHeatMapReady();
        }
        return  heatmapTileProvider;
    }

    /**
     * Skips null nodes and nodes without a position; only positions are passed on. Null input
     * gives null, an all-skipped list gives an empty list.
     */
    public static List<com.google.android.gms.maps.model.LatLng> toHeatLatLngs(List<HeatDataNode> nodeList) {
        if (nodeList == null) {
            return null;
        }
        List<com.google.android.gms.maps.model.LatLng> heatLatLng = new ArrayList<>();
        for (HeatDataNode node : nodeList) {
            if (node != null && node.getLatLng() != null) {
                heatLatLng.add(toGoogleLatLng(node.getLatLng()));
            }
        }
        return heatLatLng;
    }

    /**
     * Distances in meters in ascending order, 16 entries; the index of the first one that is
     * exceeded sets the zoom in computeZoomLevel.
     */
    private static final int[] DISTANCE_THRESHOLDS = {50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 25000, 50000,
            100000, 200000, 500000, 1000000, 2000000
    };

    public static int computeZoomLevel(int screenWidth, int screenHeight, int VScreenBottomMargin, int VScreenTopMargin,
                                       LatLng startPoint, LatLng endPoint, LatLng startCenter/*视野框中心点*/) {

        // Great-circle distance in meters between the two points.
        double distance = SphericalUtil.computeDistanceBetween(toGoogleLatLng(startPoint), toGoogleLatLng(endPoint));

        for (int i = 0; i < DISTANCE_THRESHOLDS.length; i++) {
            double disitem = DISTANCE_THRESHOLDS[i];
            // The margins are added to the distance before comparing, so larger margins push the
            // choice toward a larger threshold and a lower zoom.
            disitem = disitem - (VScreenBottomMargin + distance + VScreenTopMargin);

            if (disitem > 0) {
                // Returns 21 - i, from 21 at the first threshold down to 6 at the last; e.g. 120 m
                // with zero margins fails 50 and 100, passes 200 at i = 2 and returns 19.
                return 18 - i + 3;
            }
        }
        // Reached when distance plus margins is at least 2,000,000.
        return 16;
    }
}
