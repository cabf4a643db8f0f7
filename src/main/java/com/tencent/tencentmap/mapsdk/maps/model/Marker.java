/*
 * Wraps one map marker as a handle: its identifier keys each call into a shared MarkerController,
 * while a MarkerOptions object holds a local copy of its settings. Most setters forward the change
 * to the controller under that identifier and mirror it into the options, so getters such as
 * getTitle or isDraggable answer from the options without asking the controller. Some state lives
 * only in the controller, such as clickability, the fixing point, the click listener and the
 * current rotation. Some lives only on this object, such as bubble data, the drag and info-window
 * listeners and the adapter. getPosition asks the controller first and falls back to the options
 * copy. Equality and hashing depend on the identifier alone.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.tencent.map.lib.basemap.data.DoublePoint;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.core.MapProjection;
import com.tencent.tencentmap.mapsdk.maps.core.MapElement;
import com.tencent.tencentmap.mapsdk.maps.internal.MarkerController;

import java.util.List;

public final class Marker implements IMapElement {

    /**
     * This listener and the drag listener below are stored only on this object and are not handed
     * to the controller by this class, unlike the click listener.
     */
    private TencentMap.OnInfoWindowClickListener            infoWindowClickListener;
    private TencentMap.OnMarkerDragListener                 dragListener;
    /**
     * Bubble state lives only in these fields; their setters still do nothing while the controller
     * is null, even though they never call it.
     */
    private String                                          bubbleContent;
    private boolean                                         bubbleInfoWindow         = false;
    /**
     * Stays -1 until setBubbleId is called with a controller present.
     */
    private int                                             bubbleId                 = -1;
    private boolean                                         tapMapViewBubbleHidden   = false;
    /**
     * Local settings snapshot; the constructor keeps the caller's instance itself, so the setters
     * below change that same object.
     */
    private MarkerOptions                                   options              = null;
    /**
     * Key for every controller call and the only input to equals and hashCode.
     */
    private String                                          markerId             = "";
    /**
     * Last value passed to setNaviState; isNaviState reads it back without asking the controller.
     */
    private boolean                                         naviState            = false;
    private MarkerController                                controller           = null;
    private boolean                                         fixingPointEnabled   = false; // 是否开启了固定在一个像素点上
    /**
     * displayLevel and infoWindowAutoOverturn are seeded from the options in the constructor and
     * afterwards changed only by their own setters, which update the options but not the
     * controller.
     */
    private int                                             displayLevel         = 0;
    private boolean                                         infoWindowAutoOverturn         = false;
    private TencentMap.MultiPositionInfoWindowAdapter infoWindowAdapter;

    /*********************************** ^ 标注气泡功能 *********************************/

    public Marker(MarkerOptions options, MarkerController controller, String markerId) {
        // The controller may be null; the guarded methods then return early or report false or 0.
        this.markerId = markerId;
        this.options = options;
        this.controller = controller;


        // Reads the options right away, so options must not be null.
        this.infoWindowAutoOverturn = options.isInfoWindowAutoOverturn();
        this.displayLevel = options.getDisplayLevel();
    }

    /**
     * 设置图标为InfoWindow的气泡
     *
     * @param isBubble - true（作为InfoWindow的气泡）
     */
    public void setBubbleInfoWindow(boolean isBubble) {
        if (controller == null) return;
        this.bubbleInfoWindow = isBubble;
    }

    /**
     * 设置标记气泡的内容
     *
     * @param content - 气泡的内容
     */
    public void setBubbleContent(String content) {
        if (controller == null) return;
        this.bubbleContent = content;
        // Setting content also marks the marker as an info-window bubble; a later
        // setBubbleInfoWindow(false) is needed to clear that flag.
        this.bubbleInfoWindow = true;
    }

    /**
     * 获取标记气泡的内容
     */
    public String getBubbleContent() {
        return bubbleContent;
    }

    /**
     * 判断是否作为InfoWindow的气泡
     */
    public boolean isBubbleInfoWindow() {
        return bubbleInfoWindow;
    }

    /**
     * 设置标记气泡的id
     *
     * @param id - 气泡的id，用于区分不同气泡
     */
    public void setBubbleId(int id) {
        if (controller == null) return;
        this.bubbleId = id;
    }

    /**
     * 获取标记气泡的id
     *
     * @return 气泡的id
     */
    public int getBubbleId() {
        return bubbleId;
    }

    /**
     * 设置单击mapview时是否隐藏此气泡
     */
    public void setOnTapMapViewBubbleHidden(boolean hidden) {
        if (controller == null) return;
        tapMapViewBubbleHidden = hidden;
    }

    /**
     * 返回单击mapview时是否隐藏此气泡
     */
    public boolean onTapMapViewBubbleHidden() {
        return tapMapViewBubbleHidden;
    }

    /*********************************** $ 标注气泡功能 *********************************/

    /**
     * 删除marker
     */
    public void remove() {
        if (controller == null) return;
        controller.removeMarker(markerId);
    }

    /**
     * 获取marker的标识
     *
     * @return markerId
     */
    public String getId() {
        return markerId;
    }

    /**
     * 设置marker的位置
     *
     * @param position - 坐标位置
     */
    public void setPosition(LatLng position) {
        // A null position is ignored. Otherwise the controller moves the marker and the options
        // copy is kept in step, so getPosition's fallback matches.
        if (controller == null || position == null) return;
        controller.setMarkerPosition(markerId, position);
        options.position(position);
    }

    /**
     * 设置infowindow是否生效
     *
     * @param enable
     */
    public void setInfoWindowEnable(boolean enable) {
        if (controller == null) return;
        options.infoWindowEnable(enable);
    }

    /**
     * 返回infowindow是否生效
     */
    public boolean isInfoWindowEnable() {
        return options.isInfoWindowEnable();
    }

    /**
     * 设置marker的位置
     *
     * @param position - 坐标位置
     */
    public void setPositionNotUpdate(LatLng position) {
        // Same two steps as setPosition, but the position is passed on without the null check.
        if (controller == null) return;
        controller.setMarkerPosition(markerId, position);
        options.position(position);
    }

    /**
     * 设置marker是否处于导航状态
     *
     * @param naviState 是否处于导航状态
     */
    public void setNaviState(boolean naviState, boolean ignoreRouteClip) {
        if (controller == null) return;
        // The controller receives ignoreRouteClip, but only naviState is remembered here.
        controller.setMarkerNaviState(markerId, naviState, ignoreRouteClip);
        this.naviState = naviState;
    }

    /**
     * 获取marker是否处于导航状态
     *
     * @return false:非导航态，true 导航态
     */
    public boolean isNaviState() {
        return naviState;
    }

    /**
     * 获取marker的位置
     *
     * @return 坐标位置
     */
    public LatLng getPosition() {
        // Prefers the position the controller currently holds for this id and falls back to the
        // options copy when the controller returns null.
        LatLng position = controller.getMarkerPosition(markerId);
        if (null != position) {
            return position;
        } else {
            return options.getPosition();
        }
    }

    /**
     * 设置marker的标签
     *
     * @param title - marker的标签
     */
    public void setTitle(String title) {
        if (controller == null) return;
        // Here the options are updated before the controller, the reverse of setPosition;
        // setSnippet follows the same order.
        options.title(title);
        controller.setMarkerTitle(markerId, title);
    }

    /**
     * 获取marker的标签
     *
     * @return marker的标签
     */
    public String getTitle() {
        return options.getTitle();
    }

    /**
     * 设置marker的内容描述
     *
     * @param snippet - marker的内容
     */
    public void setSnippet(String snippet) {
        if (controller == null) return;
        options.snippet(snippet);
        controller.setMarkerSnippet(markerId, snippet);
    }

    /**
     * 获取marker的内容描述
     *
     * @return marker的内容描述
     */
    public String getSnippet() {
        return options.getSnippet();
    }

    /**
     * 获取marker的透明度
     */
    public float getAlpha() {
        return options.getAlpha();
    }

    /**
     * 设置marker是否可拖拽
     *
     * @param bDraggable - 是否可拖拽
     */
    public void setDraggable(boolean bDraggable) {
        if (controller == null) return;
        controller.setMarkerDraggable(markerId, bDraggable);
        options.draggable(bDraggable);
    }

    /**
     * 判断marker是否可拖拽
     *
     * @return 是否可拖拽
     */
    public boolean isDraggable() {
        return options.isDraggable();
    }

    /**
     * 显示marker的InfoWindow窗口
     */
    public void showInfoWindow() {
        if (controller == null) return;
        controller.showInfoWindow(markerId);
    }

    /**
     * 隐藏marker的InfoWindow窗口
     */
    public void hideInfoWindow() {
        if (controller == null) return;
        controller.hideInfoWindow(markerId);
    }
    /**
     * 判断marker的InfoWindow窗口是否显示
     */
    public boolean isInfoWindowShown() {
        // With no controller this reports false rather than consulting the options.
        if (controller == null) return false;
        return controller.isInfoWindowShown(markerId);
    }

    /**
     * 设置marker图片锚点
     *
     * @param centerX - 横坐标
     * @param centerY - 纵坐标
     */
    public void setAnchor(float centerX, float centerY) {
        if (controller == null) return;
        controller.setMarkerAnchor(markerId, centerX, centerY);
        options.anchor(centerX, centerY);
    }

    /**
     * 设置marker是否可见
     *
     * @param bVisible - marker是否可见
     */
    public void setVisible(boolean bVisible) {
        if (controller == null) return;
        controller.setMarkerVisible(markerId, bVisible);
        options.visible(bVisible);
    }

    /**
     * 设置marker的图片
     *
     * @param icon - marker的图片
     */
    public void setIcon(BitmapDescriptor icon) {
        if (controller == null) return;
        controller.setMarkerIcon(markerId, icon);
        options.icon(icon);
    }

    /**
     * 设置marker的旋转角度
     *
     * @param rotate - marker的旋转角度
     */
    public void setRotateAngle(float rotate) {
        if (controller == null) return;
        controller.setMarkerRotateAngle(markerId, rotate);
        options.rotateAngle(rotate);
    }

    /**
     * 获取marker的旋转角度
     */
    public float getRotateAngle() {
        // Rotation is read from the controller, not from the options copy, and is 0 when no
        // controller exists.
        if (controller == null) {
            return 0f;
        }
        return controller.getMarkerRotateAngle(markerId);
    }

    /**
     * 设置marker的旋转角度
     *
     * @param rotate - marker的旋转角度
     */
    public void setRotateAngleNotUpdate(float rotate) {
        // Performs exactly the same steps as setRotateAngle.
        if (controller == null) return;
        controller.setMarkerRotateAngle(markerId, rotate);
        options.rotateAngle(rotate);
    }

    /**
     * 判断marker是否可见
     *
     * @return marker是否可见
     */
    public boolean isVisible() {
        // Visibility comes from the options copy, but a marker with no controller always reports
        // false.
        if (controller == null) return false;
        return options.isVisible();
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null; two markers with the same id are equal even if their
        // options differ.
        if (!(other instanceof Marker)) {
            return false;
        }

        Marker o = (Marker) other;
        return this.markerId.equals(o.markerId);
    }


    /**
     * 设置marker的移动动画
     */
    public void setAnimation(Animation animation) {
        // A null animation is ignored and never reaches the controller.
        if (controller == null || animation == null) return;
        controller.setMarkerAnimation(markerId, animation);
    }

    /**
     * 开始播放marker的移动动画
     */
    public boolean startAnimation() {
        if (controller == null) return false;
        // Returns the controller's result, or false when there is no controller.
        return controller.startMarkerAnimation(markerId);
    }

    /**
     * marker移动动画监听器
     *
     * @param listener AnimationListener
     */
    public void setAnimationListener(AnimationListener listener) {
        if (controller == null) return;
        controller.setMarkerAnimationListener(markerId, listener);
    }


    /**
     * 设置marker的透明度
     *
     * @param alpha marker的透明度
     */
    public void setAlpha(float alpha) {
        if (controller == null) return;
        controller.setMarkerAlpha(markerId, alpha);
        options.alpha(alpha);
    }

    /*******************************
     * ^-----marker点击
     *************************************/
    public void setClickable(boolean clickable) {
        if (controller == null) return;
        // Clickability is stored only by the controller, so isClickable queries it instead of the
        // options.
        controller.setMarkerClickable(markerId, clickable);
    }

    public boolean isClickable() {
        if (controller == null) return false;
        return controller.isMarkerClickable(markerId);
    }

    /*******************************
     * $-----marker点击
     *************************************/

    /** 设置是否固定在一个像素点上
     * 像素点由({@link #setFixingPoint(int, int)} 设置)**/
    public void setFixingPointEnable(boolean enable) {
        // Both the enable flag and the pixel point are kept by the controller under this marker's
        // id.
        controller.setMarkerFixingPointEnable(markerId, enable);

    }
    public boolean isFixingPointEnabled() {
        return controller.isMarkerFixingPointEnabled(markerId);
    }

    /** 设置定位点像素坐标 **/
    public void setFixingPoint(int x, int y) {
        // Pixel position the marker is held at when fixing is enabled.
        controller.setMarkerFixingPoint(markerId, x, y);
    }
    public Point getFixingPoint() {
        return controller.getMarkerFixingPoint(markerId);
    }

    public void setMarkerOptions(MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return;
        }
        // The whole options object goes to the controller. Then ten settings are copied one by one
        // into the existing options instead of replacing the reference. Info-window enable,
        // display level and auto-overturn are not copied, so those keep their old local values.
        controller.setMarkerOptions(this.markerId, markerOptions);
        this.options.position(markerOptions.getPosition());
        this.options.anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV());
        this.options.title(markerOptions.getTitle());
        this.options.snippet(markerOptions.getSnippet());
        this.options.draggable(markerOptions.isDraggable());
        this.options.visible(markerOptions.isVisible());
        this.options.rotateAngle(markerOptions.getRotateAngle());
        this.options.icon(markerOptions.getIcon());
        this.options.alpha(markerOptions.getAlpha());
        this.options.zIndex(markerOptions.getZIndex());

    }

    public MarkerOptions getOptions() {
        // Returns the live options object, so edits made through it change local state without
        // informing the controller.
        return options;
    }

    /**
     * 设置marker的显示层级
     *
     * @param level 层级
     */
    public void setZIndex(float level) {
        // Sent to the controller and mirrored into the options, like the other forwarding setters.
        controller.setMarkerZIndex(markerId, level);
        options.zIndex(level);
    }

    public int getWidth(final Context context) {
        // Gets the icon's bitmap through its formater on each call. Returns 0 when there is no
        // icon or the bitmap comes back null.
        BitmapDescriptor icon = options.getIcon();
        if (icon == null) {
            return 0;
        }
        Bitmap bmp = icon.getFormater().getBitmap(context);
        if (bmp == null) {
            return 0;
        }
        return bmp.getWidth();
    }

    public int getHeight(Context context) {
        // Same lookup as getWidth, returning the bitmap height instead.
        BitmapDescriptor icon = options.getIcon();
        if (icon == null) {
            return 0;
        }
        Bitmap bmp = icon.getFormater().getBitmap(context);
        if (bmp == null) {
            return 0;
        }
        return bmp.getHeight();
    }

    public float getAnchorU() {
        return options.getAnchorU();
    }

    /**
     * 返回地图元素列表
     *
     * @return 地图元素
     */
    @Override
    public List<MapElement> getMapElements() {
        // Fulfils IMapElement by asking the controller for the elements registered under this id.
        return controller.getMarkerElements(markerId);
    }


    public float getAnchorV() {
        return options.getAnchorV();
    }

    public int getDisplayLevel() {
        return displayLevel;
    }

    public void setDisplayLevel(int level) {
        // Only the local field and the options change; the controller is not told.
        this.displayLevel = level;
        options.displayLevel(level);
    }

    public boolean isInfoWindowAutoOverturn() {
        return infoWindowAutoOverturn;
    }

    public void setAutoOverturnInfoWindow(boolean autoOverturnInfoWindow) {
        // Like setDisplayLevel, this updates the cached field and the options only.
        this.infoWindowAutoOverturn = autoOverturnInfoWindow;
        this.options.autoOverturnInfoWindow(autoOverturnInfoWindow);
    }

    /**
     * 设置InfoWindow适配器
     *
     * @param infoWindowAdapter - InfoWindow适配器
     */
    public void setInfoWindowAdapter(TencentMap.MultiPositionInfoWindowAdapter infoWindowAdapter) {
        // Held only on this object; getInfoWindowAdapter returns it unchanged.
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public TencentMap.MultiPositionInfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * 设置marker的点击监听者
     *
     * @param listener - OnMarkerClickListener监听者
     */
    public void setOnClickListener(TencentMap.OnMarkerClickListener listener) {
        // The click listener is kept by the controller under this id, so getOnClickListener reads
        // it back from there.
        controller.setMarkerOnClickListener(markerId, listener);
    }

    /**
     * 获取marker的点击监听者
     *
     * @return marker的点击监听者
     */
    public TencentMap.OnMarkerClickListener getOnClickListener() {
        return controller.getMarkerOnClickListener(markerId);
    }

    /**
     * 设置marker的拖动监听者
     *
     * @param listener - OnMarkerDragListener监听者
     */
    public void setOnDragListener(TencentMap.OnMarkerDragListener listener) {
        this.dragListener = listener;
    }

    /**
     * 获取marker的拖动监听者
     *
     * @return marker的拖动监听者
     */
    public TencentMap.OnMarkerDragListener getOnDragListener() {
        return dragListener;
    }

    /**
     * 设置marker的infowindow点击监听者
     *
     * @param listener - OnInfoWindowClickListener监听者
     */
    public void setOnInfoWindowClickListener(TencentMap.OnInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /**
     * 获取marker的infowindow点击监听者
     *
     * @return marker的infowindow点击监听者
     */
    public TencentMap.OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return infoWindowClickListener;
    }

    /**
     * 获取范围
     * @param projection 投影
     */
    public Rect getBound(MapProjection projection, Context context) {
        // Computes the icon's on-screen rectangle. Returns null if there are no options, no
        // position or no bitmap.
        MarkerOptions options = getOptions();
        if (options == null || getPosition() == null) {
            return null;
        }

        Bitmap bitmap = options.getIcon().getFormater().getBitmap(context);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        DoublePoint topLeft;
        DoublePoint bottomRight;

        // Projects the position to screen coordinates after converting it to integer micro-degrees
        // through toGeoPoint.
        DoublePoint position = projection.toScreenPoint(toGeoPoint(getPosition()));

        float anchorU = options.getAnchorU();
        float anchorV = options.getAnchorV();
        // Moves the icon center away from the anchor point. With a 40x60 icon and anchor (0.5,
        // 1.0), x is unchanged and y moves up by (1.0 - 0.5) * 60 = 30 pixels. The rectangle's
        // bottom edge then lands on the marker's screen point. Anchors outside 0..1 leave the icon
        // centered on the point.
        if (anchorU >= 0 && anchorU <= 1) {
            position.x -= ((double) anchorU - 0.5) * (double) width;
        }
        if (anchorV >= 0 && anchorV <= 1) {
            position.y -= ((double) anchorV - 0.5) * (double) height;
        }

        topLeft = new DoublePoint();
        bottomRight = new DoublePoint();

        // Half sizes use integer division, so an odd width of 41 gives 20 on each side and the
        // rectangle comes out one pixel narrower than the bitmap.
        topLeft.x = position.x - halfWidth;
        bottomRight.x = position.x + halfWidth;
        topLeft.y = position.y - halfHeight;
        bottomRight.y = position.y + halfHeight;

        // Casting to int truncates toward zero, so fractional screen coordinates are dropped
        // rather than rounded.
        return new Rect((int) topLeft.x, (int) topLeft.y, (int) bottomRight.x, (int) bottomRight.y);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also compares only markerId.
        return markerId.hashCode();
    }

    private GeoPoint toGeoPoint(LatLng latLng) {
        // Scales degrees to integer micro-degrees, truncating toward zero: a latitude of 22.5
        // becomes 22500000.
        return new GeoPoint((int) (latLng.latitude * 1e6), (int) (latLng.longitude * 1e6));
    }
}
