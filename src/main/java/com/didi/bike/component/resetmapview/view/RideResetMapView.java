/*
 * Builds the reset button shown over the ride map and works out where the map camera should go
 * when refreshBestView is called with a ResetMapModel. The constructor takes the shared Map from
 * MapService and inflates the button, whose clicks are passed to the registered IResetListener.
 * refreshBestView turns the model's padding into map padding. It then picks one of three camera
 * targets: a box around explicit points, a box around tagged map elements, or a plain center and
 * zoom. The first camera change jumps, and later ones animate over 250 ms unless the model's
 * toLocation flag is set.
 */
package com.didi.bike.component.resetmapview.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.bike.R;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.sdk.util.Utils;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.biz.map.MapCompat;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RideResetMapView implements IResetMapView
{
    /**
     * The literals 15, 20, 18 and 250 used below match these values: the home-page zoom clamp, the
     * zoom for an unset level, and the animation time.
     */
    private static final float MIN_ZOOM_LEVEL = 15.0F;
    private static final float MAX_ZOOM_LEVEL = 20.0F;
    private static final float DEFAULT_ZOOM_LEVEL = 18.0F;
    private static final int MAP_ANIMATION_DURATION = 250;
    private LayoutInflater mInflater;
    /**
     * Padding from the latest ResetMapModel, stored as given, before the per-element margin is
     * added.
     */
    private MapOptimalStatusOptions.Padding mPadding;
    private IResetMapView.IResetListener listener;
    private Context mContext;
    private View mRootView;
    private Map mMap;
    private ImageView resetRefreshView;
    /**
     * Extra per-side margin that reCalculatePadding adds; the constructor sets it to 0 and nothing
     * in this class assigns it again.
     */
    private int defaultDeltaPadding;
    /**
     * Pixel margin added to every side of the model padding in refreshBestView, and applied again
     * to the padding in the small-screen element paths.
     */
    private int defaultDeltaPaddingForElement;
    /**
     * Smallest visible map extent, in pixels, that reCalculatePadding keeps between opposing
     * paddings; also the unit of the vertical shift in the center-and-zoom path.
     */
    private int minVisibleAreaSize;
    /**
     * Visible height at or below which the element paths stop fitting the elements and instead
     * center between the start and end addresses.
     */
    private int smallScreenMinVisibleHeight;
    /**
     * True until the first refreshBestView call, so that call moves the camera without animation.
     */
    private boolean first = true;

    public RideResetMapView(Context context)
    {
        this.mContext = context;
        // The map is fetched once here, and every later camera and padding call goes through this
        // reference.
        this.mMap = ServiceManager.getInstance().getService(context, MapService.class).getMap();
        this.mInflater = LayoutInflater.from(this.mContext);
        // initView must run after the inflater is assigned, because it inflates through mInflater.
        initView();
        this.defaultDeltaPadding = 0;
        // Dimensions are read as whole-pixel offsets, so all padding arithmetic below is in
        // pixels.
        this.minVisibleAreaSize = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);
        this.defaultDeltaPaddingForElement = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default_for_element);
        this.smallScreenMinVisibleHeight = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_small_screen_min_visible_area);
    }

    @Override
    public View getView()
    {
        return this.mRootView;
    }

    private void initView()
    {
        // Inflating with a null root leaves the root's LayoutParams unset until a parent adds the
        // view, so getComponentHeight counts margins only after that.
        this.mRootView = this.mInflater.inflate(R.layout.comp_map_reset_refresh_view, null);
        this.resetRefreshView = ((ImageView)this.mRootView.findViewById(R.id.oc_map_reset_image));
        this.resetRefreshView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rapid repeat taps, as judged by Utils.isFastDoubleClick, are dropped, and taps
                // before a listener is set do nothing.
                if ((!Utils.isFastDoubleClick()) && (RideResetMapView.this.listener != null)) {
                    RideResetMapView.this.listener.onResetRefresh();
                }
            }
        });
    }

    @Override
    public void setListener(IResetMapView.IResetListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getComponentHeight()
    {
        if (this.mRootView == null) {
            return 0;
        }
        // Measured height stays 0 until a measure pass has run; vertical margins are added only
        // when the parent supplied MarginLayoutParams.
        int height = this.mRootView.getMeasuredHeight();
        ViewGroup.LayoutParams params = this.mRootView.getLayoutParams();
        if ((params != null) && (params instanceof ViewGroup.MarginLayoutParams))
        {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams)params;
            height += margin.topMargin + margin.bottomMargin;
        }
        return height;
    }

    @Override
    public void setResetBtnVisibility(int visibility)
    {
        if (this.mRootView != null) {
            this.mRootView.setVisibility(visibility);
        }
    }

    @Override
    public void refreshBestView(ResetMapModel model)
    {
        // Each side is the model padding plus defaultDeltaPaddingForElement, or that margin alone
        // when the model has no padding; a left of 20 with a margin of 30 gives 50.
        this.mPadding = model.padding;
        int left = this.mPadding != null ? this.mPadding.left + this.defaultDeltaPaddingForElement : this.defaultDeltaPaddingForElement;
        int top = this.mPadding != null ? this.mPadding.top + this.defaultDeltaPaddingForElement : this.defaultDeltaPaddingForElement;
        int right = this.mPadding != null ? this.mPadding.right + this.defaultDeltaPaddingForElement : this.defaultDeltaPaddingForElement;
        int bottom = this.mPadding != null ? this.mPadding.bottom + this.defaultDeltaPaddingForElement : this.defaultDeltaPaddingForElement;
        LogHelper.d("ldx", new StringBuilder().append("reset map best view =>> ").append(model).toString());
        // Padding is applied to the map before the update is built, and the small-screen and
        // center-and-zoom branches call setPadding again afterwards, so their values win.
        setMapPadding(left, top, right, bottom);
        CameraUpdate update;
        // Explicit points take priority over tags, and tags over a bare center and zoom; only the
        // points branch runs the minimum-visible-area correction.
        if ((model.includes != null) && (!model.includes.isEmpty()))
        {
            MapOptimalStatusOptions.Padding rePadding = reCalculatePadding(getPadding(left, top, right, bottom));
            LogHelper.e("ldx", "latlng reset map left : " + rePadding.left + " top " + rePadding.top + " right " + rePadding.right + " bottom " + rePadding.bottom);
            update = createBoundsRectCameraUpdate(model.zoomCenter, model.includes, model.isHomePage, model.isCalculateCenterZoom, rePadding.left, rePadding.top, rePadding.right, rePadding.bottom);
        }
        else if (!model.tags.isEmpty())
        {
            update = createElementCameraUpdate(model, left, top, right, bottom);
        }
        else
        {
            // With neither points nor tags, the camera goes to zoomCenter at zoomLevel, and the
            // update may be null when neither value is usable.
            update = createZoomLevelCameraUpdate(model.zoomCenter, model.zoomLevel);
        }
        // The first call, and any call with toLocation set, jumps; every other call animates for
        // 250 ms with no completion callback.
        if ((!model.toLocation) && (!this.first)) {
            MapCompat.animateCamera(this.mMap, update, 250, (Map.CancelableCallback)null);
        } else {
            MapCompat.moveCamera(this.mMap, update);
        }
        this.first = false;
    }

    @Override
    public void updateResetImageRes(int resId)
    {
        if (this.resetRefreshView != null) {
            this.resetRefreshView.setImageResource(resId);
        }
    }

    @Override
    public void updateResetImageSize(int width, int height)
    {
        if (this.resetRefreshView != null)
        {
            // The existing params object is changed and set back, so the view requests a new
            // layout at the new size.
            ViewGroup.LayoutParams params = this.resetRefreshView.getLayoutParams();
            params.width = width;
            params.height = height;
            this.resetRefreshView.setLayoutParams(params);
        }
    }

    private void setMapPadding(int left, int top, int right, int bottom)
    {
        if (this.mMap != null) {
            MapCompat.setPadding(this.mMap, left, top, right, bottom);
        }
    }

    private MapOptimalStatusOptions.Padding getPadding(int left, int top, int right, int bottom)
    {
        // Packs the four sides into a new Padding, so reCalculatePadding can adjust them as one
        // value.
        MapOptimalStatusOptions.Padding defaultPadding = new MapOptimalStatusOptions.Padding();
        defaultPadding.left = left;
        defaultPadding.top = top;
        defaultPadding.right = right;
        defaultPadding.bottom = bottom;
        return defaultPadding;
    }

    private CameraUpdate createElementCameraUpdate(ResetMapModel model, int left, int top, int right, int bottom)
    {
        // Chooses a builder by map vendor. The GOOGLE value gets the marker-and-line builder,
        // which measures the focused marker's bounder points. Every other vendor gets the builder
        // that passes whole element groups to the camera factory.
        if (this.mMap.getMapVendor() == MapVendor.GOOGLE) {
            return createElementCameraUpdateForGoogleMap(model, left, top, right, bottom);
        }
        return createElementCameraUpdateForTencentMap(model, left, top, right, bottom);
    }

    /**
     * Gathers every element of each tagged group. If reading a group throws, the stack trace is
     * printed and the loop ends, keeping the elements gathered so far. The method holds this
     * view's lock while it runs.
     */
    private synchronized CameraUpdate createElementCameraUpdateForTencentMap(ResetMapModel model, int left, int top, int right, int bottom)
    {
        ArrayList<IMapElement> elements = new ArrayList<>();
        try
        {
            Iterator<String> tagIterator = model.tags.iterator();
            while (tagIterator.hasNext())
            {
                String tag = tagIterator.next();
                ArrayList<IMapElement> list = this.mMap.getElementGroup(tag);
                if (list != null) {
                    elements.addAll(list);
                }
                LogHelper.d("ldx", new StringBuilder().append("createElementCameraUpdate: tags = ").append(tag).toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        int mapHeight = this.mMap.getHeight();
        int mapWidth = this.mMap.getWidth();
        // Visible height is the map height minus the top and bottom padding; a 1200 px map with
        // padding 300 and 500 leaves 400.
        int totalPaddingHeight = top + bottom;
        int totalPaddingWidth = left + right;
        int visibleAreaHeight = mapHeight - totalPaddingHeight;
        int visibleAreaWidth = mapWidth - totalPaddingWidth;
        LogHelper.e("ldx", "IMapElements left " + left + " top " + top + " right " + right + " bottom " + bottom);
        // When both addresses are known and the visible height is at most
        // smallScreenMinVisibleHeight, the elements are ignored. The camera centers on the two
        // addresses at one zoom level below their span level, and the map padding is set again.
        if ((model.startAdrLatLng != null) && (model.endAdrLatLng != null) && (visibleAreaHeight <= this.smallScreenMinVisibleHeight))
        {
            float level = this.mMap.calculateZoomToSpanLevel(left, right, top, bottom, model.startAdrLatLng, model.endAdrLatLng);
            LogHelper.e("ldx", "IMapElements ... visibleAreaHeight = " + visibleAreaHeight + " level " + level);
            setMapPadding(left + this.defaultDeltaPaddingForElement, top + this.defaultDeltaPaddingForElement, right + this.defaultDeltaPaddingForElement, bottom - this.defaultDeltaPaddingForElement);
            // The midpoint is the plain mean of the latitudes and longitudes; (30.0, 120.0) and
            // (30.2, 120.4) give (30.1, 120.2).
            LatLng center = new LatLng((model.startAdrLatLng.latitude + model.endAdrLatLng.latitude) / 2.0D, (model.startAdrLatLng.longitude + model.endAdrLatLng.longitude) / 2.0D);
            LogHelper.e("ldx", "small screen...");
            return CameraUpdateFactory.newLatLngZoom(center, level - 1.0F);
        }
        // Both this factory and calculateZoomToSpanLevel take left, right, top, bottom, unlike
        // this method's left, top, right, bottom order.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(elements, left, right, top, bottom);
        return cameraUpdate;
    }

    private CameraUpdate createElementCameraUpdateForGoogleMap(ResetMapModel model, int left, int top, int right, int bottom)
    {
        // Points from every tagged group, fed into one bounds box and into calculatePadding.
        List<LatLng> points = new ArrayList<>();
        // Stays null unless a marker's info window is shown; with several such markers, the last
        // one found is kept.
        Marker focusMarker = null;
        Padding extraPadding = null;
        Iterator<String> tagIterator = model.tags.iterator();
        while (tagIterator.hasNext())
        {
            String tag = tagIterator.next();
            ArrayList<IMapElement> list = this.mMap.getElementGroup(tag);
            // Empty or missing groups are skipped; only Marker positions and Line points are
            // collected, and other element types are ignored.
            if ((list != null) && (!list.isEmpty()))
            {
                Iterator<IMapElement> elementIterator = list.iterator();
                while (elementIterator.hasNext())
                {
                    IMapElement element = elementIterator.next();
                    if ((element instanceof Marker))
                    {
                        points.add(((Marker)element).getPosition());
                        // the marker showing its info window decides the extra padding
                        if (((Marker)element).isInfoWindowShown()) {
                            focusMarker = (Marker)element;
                        }
                        continue;
                    }
                    if ((element instanceof Line))
                    {
                        List<LatLng> latLngs = ((Line)element).getPoints();
                        if (latLngs != null) {
                            points.addAll(latLngs);
                        }
                    }
                }
            }
            LogHelper.d("ldx", new StringBuilder().append("createElementCameraUpdate: tags = ").append(tag).toString());
        }
        // Null positions are left out of the bounds box.
        LatLngBounds.Builder inner = new LatLngBounds.Builder();
        Iterator<LatLng> pointIterator = points.iterator();
        while (pointIterator.hasNext())
        {
            LatLng point = pointIterator.next();
            if (point != null) {
                inner.include(point);
            }
        }
        LatLngBounds innerBounds = inner.build();
        if (focusMarker != null) {
            extraPadding = calculatePadding(points, focusMarker);
        }
        int mapHeight = this.mMap.getHeight();
        int mapWidth = this.mMap.getWidth();
        int totalPaddingHeight = top + bottom;
        int totalPaddingWidth = left + right;
        int visibleAreaHeight = mapHeight - totalPaddingHeight;
        int visibleAreaWidth = mapWidth - totalPaddingWidth;
        LogHelper.e("ldx", "IMapElements left " + left + " top " + top + " right " + right + " bottom " + bottom);
        // This is the same small-screen shortcut as the element-group builder, and it returns
        // before any extra padding is used.
        if ((model.startAdrLatLng != null) && (model.endAdrLatLng != null) && (visibleAreaHeight <= this.smallScreenMinVisibleHeight))
        {
            float level = this.mMap.calculateZoomToSpanLevel(left, right, top, bottom, model.startAdrLatLng, model.endAdrLatLng);
            LogHelper.e("ldx", "IMapElements ... visibleAreaHeight = " + visibleAreaHeight + " level " + level);
            setMapPadding(left + this.defaultDeltaPaddingForElement, top + this.defaultDeltaPaddingForElement, right + this.defaultDeltaPaddingForElement, bottom - this.defaultDeltaPaddingForElement);
            LatLng center = new LatLng((model.startAdrLatLng.latitude + model.endAdrLatLng.latitude) / 2.0D, (model.startAdrLatLng.longitude + model.endAdrLatLng.longitude) / 2.0D);
            LogHelper.e("ldx", "small screen...");
            return CameraUpdateFactory.newLatLngZoom(center, level - 1.0F);
        }
        if (extraPadding != null)
        {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(innerBounds, extraPadding.left + left, extraPadding.right + right, extraPadding.top + top, extraPadding.bottom + bottom);
            // The first extra padding is measured at the old camera. Moving to the fitted camera
            // and stopping any animation lets the projection match before the second measurement.
            // This move happens while the update is still being built, before refreshBestView
            // applies the returned update.
            MapCompat.moveCamera(this.mMap, cameraUpdate);
            this.mMap.stopAnimation();
            // recompute against the projection after the camera moved
            Padding movedPadding = calculatePadding(points, focusMarker);
            return CameraUpdateFactory.newLatLngBoundsRect(innerBounds, movedPadding.left + left, movedPadding.right + right, movedPadding.top + top, movedPadding.bottom + bottom);
        }
        return CameraUpdateFactory.newLatLngBoundsRect(innerBounds, left, right, top, bottom);
    }

    /**
     * Measures, in screen pixels at the current projection, how far the marker's bounder points
     * reach beyond the box of the given points on each side.
     */
    private Padding calculatePadding(List<LatLng> points, Marker focusMarker)
    {
        List<LatLng> bounderPoints = focusMarker.getBounderPoints();
        // Without bounder points, a new default Padding is returned and no projection is read.
        if ((bounderPoints == null) || (bounderPoints.isEmpty())) {
            return new Padding();
        }
        LatLngBounds.Builder inner = new LatLngBounds.Builder();
        LatLngBounds.Builder outer = new LatLngBounds.Builder();
        Iterator<LatLng> pointIterator = points.iterator();
        while (pointIterator.hasNext())
        {
            LatLng point = pointIterator.next();
            if (point != null)
            {
                inner.include(point);
                outer.include(point);
            }
        }
        pointIterator = bounderPoints.iterator();
        while (pointIterator.hasNext())
        {
            LatLng point = pointIterator.next();
            if (point != null) {
                outer.include(point);
            }
        }
        LatLngBounds innerBounds = inner.build();
        LatLngBounds outerBounds = outer.build();
        Padding extraPadding = new Padding();
        Projection projection = this.mMap.getProjection();
        // Screen y grows downward, so the northeast corners give the top edge and the southwest
        // corners give the bottom; abs turns each side into a distance. An inner southwest x of
        // 200 and an outer one of 150 give a left of 50.
        PointF outerSW = projection.toScreenLocation(outerBounds.southwest);
        PointF outerNE = projection.toScreenLocation(outerBounds.northeast);
        PointF innerSW = projection.toScreenLocation(innerBounds.southwest);
        PointF innerNE = projection.toScreenLocation(innerBounds.northeast);
        extraPadding.left = ((int)Math.abs(outerSW.x - innerSW.x));
        extraPadding.top = ((int)Math.abs(outerNE.y - innerNE.y));
        extraPadding.right = ((int)Math.abs(outerNE.x - innerNE.x));
        extraPadding.bottom = ((int)Math.abs(outerSW.y - innerSW.y));
        return extraPadding;
    }

    private CameraUpdate createBoundsRectCameraUpdate(LatLng center, List<LatLng> includes, boolean isHomePage, boolean isCalculateCenterZoom, int left, int top, int right, int bottom)
    {
        // With a center, the box is widened to hold both its corners and the points
        // MapUtil.getSymmetry returns for them against that center.
        if (center != null)
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int i = 0;
            while (i < includes.size())
            {
                builder.include(includes.get(i));
                i += 1;
            }
            LatLngBounds bounds = builder.build();
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            LatLng swSymmetry = MapUtil.getSymmetry(sw, center);
            LatLng neSymmetry = MapUtil.getSymmetry(ne, center);
            // The new corners are the per-axis minimum and maximum over the two original corners
            // and their two counterparts.
            double southwestLat = MapUtil.min(sw.latitude, swSymmetry.latitude, ne.latitude, neSymmetry.latitude);
            double southwestLng = MapUtil.min(sw.longitude, swSymmetry.longitude, ne.longitude, neSymmetry.longitude);
            double northeastLat = MapUtil.max(sw.latitude, swSymmetry.latitude, ne.latitude, neSymmetry.latitude);
            double northeastLng = MapUtil.max(sw.longitude, swSymmetry.longitude, ne.longitude, neSymmetry.longitude);
            LatLng southwest = new LatLng(southwestLat, southwestLng);
            LatLng northeast = new LatLng(northeastLat, northeastLng);
            LatLngBounds symmetryBounds = new LatLngBounds(southwest, northeast);
            // The home page keeps the given center and clamps the span level to 15..20: 13.2
            // becomes 15, 21 becomes 20, and 17.5 stays.
            if (isHomePage)
            {
                float level = this.mMap.calculateZoomToSpanLevel(left, right, top, bottom, southwest, northeast);
                if (level < 15.0F) {
                    level = 15.0F;
                } else if (level > 20.0F) {
                    level = 20.0F;
                }
                return CameraUpdateFactory.newLatLngZoom(center, level);
            }
            return CameraUpdateFactory.newLatLngBoundsRect(symmetryBounds, left, right, top, bottom);
        }
        // Without a center, null points are skipped while the box is built.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if ((includes != null) && (includes.size() > 0))
        {
            int i = 0;
            while (i < includes.size())
            {
                if (includes.get(i) != null) {
                    builder.include(includes.get(i));
                }
                i += 1;
            }
        }
        if (isCalculateCenterZoom)
        {
            // The camera target is the geographic midpoint of includes, and the level is the span
            // of the box widened around that midpoint by calculateZoom.
            LatLng centerPoint = calculateCenter(includes);
            List<LatLng> list = calculateZoom(builder.build(), centerPoint);
            float level = this.mMap.calculateZoomToSpanLevel(left, right, top, bottom, list.get(0), list.get(1));
            int minVisibleAreaSize = this.minVisibleAreaSize;
            // The level uses the unshifted padding; the map padding then moves the padded area
            // down by twice minVisibleAreaSize. With a 1000 px map, top 100, bottom 400 and a
            // minimum of 50, the area 100..600 becomes 200..700.
            int paddingTop = top + minVisibleAreaSize * 2;
            int paddingBottom = bottom - minVisibleAreaSize * 2;
            LogHelper.e("ldx", new StringBuilder().append("level 222222222 ==> ").append(level).toString());
            MapCompat.setPadding(this.mMap, left, paddingTop, right, paddingBottom);
            return CameraUpdateFactory.newLatLngZoom(centerPoint, level);
        }
        LatLngBounds bounds = builder.build();
        return CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
    }

    private List<LatLng> calculateZoom(LatLngBounds bounds, LatLng center)
    {
        List<LatLng> latLngs = new ArrayList<>();
        // Returns exactly two points, southwest at index 0 and northeast at index 1, which the
        // caller reads by index; the corners are built as in the center branch above.
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        LatLng swSymmetry = MapUtil.getSymmetry(sw, center);
        LatLng neSymmetry = MapUtil.getSymmetry(ne, center);
        double southwestLat = MapUtil.min(sw.latitude, swSymmetry.latitude, ne.latitude, neSymmetry.latitude);
        double southwestLng = MapUtil.min(sw.longitude, swSymmetry.longitude, ne.longitude, neSymmetry.longitude);
        double northeastLat = MapUtil.max(sw.latitude, swSymmetry.latitude, ne.latitude, neSymmetry.latitude);
        double northeastLng = MapUtil.max(sw.longitude, swSymmetry.longitude, ne.longitude, neSymmetry.longitude);
        LatLng southwest = new LatLng(southwestLat, southwestLng);
        LatLng northeast = new LatLng(northeastLat, northeastLng);
        latLngs.add(southwest);
        latLngs.add(northeast);
        return latLngs;
    }

    // geographic midpoint: average of the points as unit vectors, converted back to lat/lng
    private LatLng calculateCenter(List<LatLng> includes)
    {
        // Expects a non-empty list without null entries; with zero points, dividing the zero sums
        // by zero gives NaN coordinates.
        int total = includes.size();
        double sumX = 0.0D;
        double sumY = 0.0D;
        double sumZ = 0.0D;
        Iterator<LatLng> latLngIterator = includes.iterator();
        while (latLngIterator.hasNext())
        {
            LatLng latLng = latLngIterator.next();
            double latRad = latLng.latitude * 3.141592653589793D / 180.0D;
            double lngRad = latLng.longitude * 3.141592653589793D / 180.0D;
            double x = Math.cos(latRad) * Math.cos(lngRad);
            double y = Math.cos(latRad) * Math.sin(lngRad);
            double z = Math.sin(latRad);
            sumX += x;
            sumY += y;
            sumZ += z;
        }
        sumX /= (double)total;
        sumY /= (double)total;
        double avgZ = sumZ / total;
        // Averaging vectors handles the ±180 longitude seam: (0, 179) and (0, -179) sum to y 0 and
        // a negative x, so atan2 gives 180 rather than 0. avgZ and the averaged x and y share one
        // scale, which atan2 ignores.
        double lon = Math.atan2(sumY, sumX);
        double hyp = Math.sqrt(sumX * sumX + sumY * sumY);
        double lat = Math.atan2(avgZ, hyp);
        return new LatLng(lat * 180.0D / 3.141592653589793D, 180.0D * lon / 3.141592653589793D);
    }

    private CameraUpdate createZoomLevelCameraUpdate(LatLng center, float zoomLevel)
    {
        CameraUpdate cameraUpdate = null;
        // A level of 0 or less counts as unset: it becomes 18 at the center, or gives no update
        // when there is no center.
        if (zoomLevel <= 0.0F)
        {
            if (center != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, 18.0F);
            }
        }
        else if (center != null)
        {
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, zoomLevel);
        }
        else
        {
            // A positive level without a center changes only the zoom and keeps the current camera
            // target.
            cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
        }
        return cameraUpdate;
    }

    /**
     * Returns a copy, so the caller's padding is not modified. Vertically, when the visible height
     * is at most minVisibleAreaSize, top and bottom each shrink by half the shortfall. For example,
     * a 1000 px map with 300 top and 500 bottom leaves 200 visible; with a minimum of 300 the top
     * becomes 250 and the bottom 450.
     */
    private MapOptimalStatusOptions.Padding reCalculatePadding(MapOptimalStatusOptions.Padding deltaPadding)
    {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding(deltaPadding);
        LogHelper.d("ldx", "------------------ reCalculatePadding ------------------");
        LogHelper.d("ldx", "reCalculatePadding assembleCameraUpdate minVisibleAreaSize " + this.minVisibleAreaSize + " padding(\u8ba1\u7b97\u524d) -> " + padding);
        int mapHeight = this.mMap.getHeight();
        int mapWidth = this.mMap.getWidth();
        int totalPaddingHeight = padding.top + padding.bottom;
        int totalPaddingWidth = padding.left + padding.right;
        int visibleAreaHeight = mapHeight - totalPaddingHeight;
        int visibleAreaWidth = mapWidth - totalPaddingWidth;
        LogHelper.i("ldx", "reCalculatePadding -> visibleAreaHeight=" + visibleAreaHeight);
        LogHelper.i("ldx", "reCalculatePadding -> visibleAreaWidth=" + visibleAreaWidth);
        if (visibleAreaHeight <= this.minVisibleAreaSize)
        {
            // Integer halving drops an odd pixel, so a shortfall of 101 shrinks each side by 50.
            padding.top -= (this.minVisibleAreaSize - visibleAreaHeight) / 2;
            padding.bottom -= (this.minVisibleAreaSize - visibleAreaHeight) / 2;
        }
        else if (visibleAreaHeight - this.defaultDeltaPadding * 2 <= this.minVisibleAreaSize)
        {
            // When adding the full delta to each side would leave less than the minimum, each side
            // gets the delta minus half the shortfall. With a delta of 40, a visible height of 400
            // and a minimum of 350, the shortfall is 30, each side grows by 25, and exactly 350
            // remain.
            padding.top += this.defaultDeltaPadding - (this.minVisibleAreaSize + this.defaultDeltaPadding * 2 - visibleAreaHeight) / 2;
            padding.bottom += this.defaultDeltaPadding - (this.minVisibleAreaSize + this.defaultDeltaPadding * 2 - visibleAreaHeight) / 2;
        }
        else
        {
            // Otherwise each side simply gains the delta.
            padding.top += this.defaultDeltaPadding;
            padding.bottom += this.defaultDeltaPadding;
        }
        // Width follows the same three rules, using the left and right sides.
        if (visibleAreaWidth <= this.minVisibleAreaSize)
        {
            padding.left -= (this.minVisibleAreaSize - visibleAreaWidth) / 2;
            padding.right -= (this.minVisibleAreaSize - visibleAreaWidth) / 2;
        }
        else if (visibleAreaWidth - this.defaultDeltaPadding * 2 <= this.minVisibleAreaSize)
        {
            padding.left += this.defaultDeltaPadding - (this.minVisibleAreaSize + this.defaultDeltaPadding * 2 - visibleAreaWidth) / 2;
            padding.right += this.defaultDeltaPadding - (this.minVisibleAreaSize + this.defaultDeltaPadding * 2 - visibleAreaWidth) / 2;
        }
        else
        {
            padding.left += this.defaultDeltaPadding;
            padding.right += this.defaultDeltaPadding;
        }
        LogHelper.d("ldx", "reCalculatePadding assembleCameraUpdate padding(\u8ba1\u7b97\u540e) -> " + padding);
        LogHelper.d("ldx", "----------------------------------------------------------");
        return padding;
    }
}
