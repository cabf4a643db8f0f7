/*
 * Wraps a MapEngine behind one class, forwarding almost every call to the engine itself or to the
 * controller, tile manager, element manager or resource manager that the engine returns. Only a
 * little state is kept here: the last zoom and centre given to setCenterWithZoom or setZoomValue,
 * the current mode, and a parameter-change callback. setMode reads that stored centre and zoom, so
 * setMode(MODE_FOLLOW) recentres on whatever point setCenterWithZoom last recorded. Some methods
 * return early when the engine given to the constructor is null; the rest dereference it directly
 * and need a non-null engine.
 */
package com.didi.map.core;

import android.graphics.Rect;
import android.graphics.RectF;

import com.didi.map.MapJNI;
import com.didi.map.animation.AnimationCallback;
import com.didi.map.animation.GestureHandler;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.base.MapDrawListener;
import com.didi.map.core.base.MapEventListener;
import com.didi.map.core.base.MapMoveListener;
import com.didi.map.core.base.MapTransformer;
import com.didi.map.core.base.OnMapLayerChangedListener;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.OverlayListener;
import com.didi.map.core.base.TrackListener;
import com.didi.map.core.base.impl.BoundsCallback;
import com.didi.map.core.base.impl.MapBoundaryFactory;
import com.didi.map.core.base.impl.MapEngine;
import com.didi.map.core.base.impl.MapLoadListener;
import com.didi.map.core.base.impl.MapParam;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.base.impl.RendererConfig;
import com.didi.map.core.base.impl.ResourceManager;
import com.didi.map.core.base.impl.render.RenderHook;
import com.didi.map.core.element.ElementLayer;
import com.didi.map.core.element.MapElement;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.gl.GlLayer;
import com.didi.map.core.gl.MapJNICallback;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图核心接口，统一管理DidiMap到MapEngine的调用
 */
public class MapCore {
	
	// Map state constants
	public static final int STATE_ACTIVE = 1;
	/**
	 * STATE_ACTIVE and STATE_FOLLOW share the values 1 and 2 with MODE_COMPASS and MODE_FOLLOW, so
	 * passing them to setMode runs the compass and follow branches.
	 */
	public static final int STATE_FOLLOW = 2;
	/**
	 * setMode has a case for this value: it turns on only the fourth tracking flag of the engine.
	 */
	public static final int STATE_TRACK = 3;
	/**
	 * setMode has no case for 4 or 5, so passing these only updates the stored mode and sends
	 * nothing to the engine.
	 */
	public static final int STATE_ROTATE = 4;
	public static final int STATE_TILT = 5;
	
	// Map mode constants
	public static final int MODE_NORMAL = 0;
	/**
	 * MODE_NORMAL and MODE_IDLE are both 0, so setMode's MODE_IDLE branch handles either name.
	 */
	public static final int MODE_IDLE = 0;
	public static final int MODE_COMPASS = 1;
	public static final int MODE_FOLLOW = 2;
    /**
     * setMode has no case for -1, so this value is stored as the mode without any engine call.
     */
    public static final int MODE_NONE = -1;
	
	// Map type
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_SATELLITE = 1;
	
	// Default zoom level
	public static final float DEFAULT_SCALE = MapParam.DEFAULT_SCALE;
	public static final int LEVEL_CITY = 11;
	public static final int LEVEL_STREET = 16;
	
	// Alignment options for map display
	public static final int ALIGN_TOP = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_BOTTOM = 2;
    public static final int ALIGN_FILL = 3;
	
	// Internal engine and state
	private final MapEngine mapEngine;
	/**
	 * Last zoom passed to setCenterWithZoom or setZoomValue, starting at 0. In follow mode it is
	 * pushed back to the controller through setZoomInternal, and setMode(MODE_FOLLOW) hands it to
	 * setZoomAnimated.
	 */
	private float currentZoom;
	/**
	 * One GeoPoint object reused for every update. setCenterWithZoom copies coordinates into it
	 * rather than keeping the caller's object, so later changes to the caller's point do not move
	 * it. setMode uses it as the centre for the compass and follow modes.
	 */
	private GeoPoint targetPoint;
	/**
	 * Written only at the end of setMode; read by setCenterWithZoom, setZoomValue and by setMode
	 * itself before it is overwritten.
	 */
	private int mode;

	/**
	 * Null until setParamChangeCallback is called; notifyParamChanged does nothing while it is
	 * null.
	 */
	DidiMapExt.OnMapParamChangeCallback paramChangeCallback;
	
	// ==================== Constructor ====================
	
	public MapCore(final MapEngine engine) {
		// targetPoint is allocated here once so later calls can fill it in place. mode starts at
		// MODE_IDLE by direct assignment, so no tracking flags are sent to the engine at
		// construction.
		this.targetPoint = new GeoPoint();
		this.mode = MODE_IDLE;
		this.mapEngine = engine;
	}
	
	// ==================== Static utility methods ====================
	
	public static boolean isInBoundaryE6(final int latE6, final int lngE6) {
		// The boundary's contains takes longitude first, so the arguments are swapped here: latE6
		// 39908765 and lngE6 116397469 become contains(116397469, 39908765).
		return MapBoundaryFactory.getBoundary(2).contains(lngE6, latE6);
	}
	
	public static boolean isInBoundary(final GeoPoint point) {
		// A null point counts as outside, so moveIfInBounds does nothing for null.
		if (point == null) {
			return false;
		}
		return isInBoundaryE6(point.getLatitudeE6(), point.getLongitudeE6());
	}
	
	public static boolean isInRegionBounds(final GeoPoint point) {
		// Checks boundary 1 rather than boundary 2 used by isInBoundaryE6, and has no null check,
		// so the point must be non-null.
		return MapBoundaryFactory.getBoundary(1).contains(point.getLongitudeE6(), point.getLatitudeE6());
	}
	
	/**
	 * 停止移动动画
	 */
	public void stopMotion() {
		mapEngine.getMapController().stopMotion();
	}
	
	/**
	 * 停止Fling
	 */
	public void stopFling() {
		mapEngine.stopFling();
	}
	
	/**
	 * 停止动画
	 */
	public void cancelAnimation() {
		mapEngine.cancelAnimation();
	}
	
	/**
	 * 停止轨迹跟踪
	 */
	public void stopTracking() {
		mapEngine.stopTracking();
	}
	
	/**
	 * 刷新覆盖物
	 */
	public void refreshOverlays() {
		mapEngine.refreshOverlays();
	}
	
	/**
	 * 获取帧时间
	 */
	public long getFrameTime() {
		// Reads the controller's renderLoop field directly; pauseRendering and resumeRendering use
		// the same loop.
		return mapEngine.getMapController().renderLoop.getFrameTime();
	}
	
	/**
	 * 暂停渲染
	 */
	public void pauseRendering() {
		mapEngine.getMapController().renderLoop.pause();
	}
	
	/**
	 * 恢复渲染
	 */
	public void resumeRendering() {
		mapEngine.getMapController().renderLoop.resume();
	}
	
	/**
	 * 获取缩放级别
	 */
	public float getScale() {
		return mapEngine.getMapController().getScale();
	}
	
	/**
	 * 获取地图状态
	 */
	public MapParam.MapStatus getMapStatus() {
		return mapEngine.getMapController().getMapStatus();
	}
	
	/**
	 * 获取旋转角度
	 */
	public float getRotation() {
		return mapEngine.getMapController().getRotation();
	}
	
	/**
	 * 获取描述信息
	 */
	public String describe() {
		// Returns the engine's toString text unchanged.
		return mapEngine.toString();
	}
	
	/**
	 * 创建Transformer
	 */
	public OnMapTransformer getTransformer() {
		return mapEngine.getTransformer();
	}
	
	@Deprecated
	public OnMapTransformer createTransformerLegacy() {
		// Builds a new MapTransformer on every call, unlike getTransformer, which returns the one
		// the engine supplies.
		return new MapTransformer(mapEngine);
	}
	
	/**
	 * 释放资源
	 */
	public void releaseResources() {
		mapEngine.releaseResources();
	}
	
	/**
	 * 是否正在旋转
	 */
	public boolean isRotating() {
		// setCenterWithZoom and setZoomValue check this before forcing the zoom in follow mode, so
		// a zoom is not pushed while the map is rotating.
		return mapEngine.getMapController().isRotating();
	}
	
	/**
	 * 停止缩放
	 */
	public void stopZoom() {
		mapEngine.getMapController().stopZoom();
	}
	
	/**
	 * 清除缩放动画
	 */
	public void clearScaleAnimation() {
		// Goes through the controller's animation controller, the same object setRenderLevel uses.
		mapEngine.getMapController().getAnimationController().clearAnimation();
	}
	
	/**
	 * 获取最大缩放级别
	 */
	public int getMaxLevel() {
		return mapEngine.getMapController().getZoomTable().getMaxLevel();
	}
	
	/**
	 * 获取视图矩形
	 */
	public Rect getViewportRect() {
		return mapEngine.getMapController().getViewportRect();
	}
	
	/**
	 * 获取内边距矩形
	 */
	public Rect getPaddingRect() {
		return mapEngine.getMapController().getPaddingRect();
	}
	
	/**
	 * 锁定相机
	 */
	public void lockCamera() {
		mapEngine.getMapController().lockCamera();
	}
	
	/**
	 * 解锁相机
	 */
	public void unlockCamera() {
		mapEngine.getMapController().unlockCamera();
	}
	
	/**
	 * 获取模式
	 */
	public int getMode() {
		// Returns the field kept by setMode, not a value queried from the engine; startFollowing,
		// stopFollowing and setGpsFollow do not change it.
		return this.mode;
	}

	/**
	 * 获取图层级别
	 */
	public int getTileLevel() {
		return mapEngine.getTileManager().getTileLevel();
	}
	
	/**
	 * 获取图层名称
	 */
	public String[] getLayerNames() {
		return mapEngine.getLayerNames();
	}
	
	/**
	 * 计算重叠区域
	 */
	public double computeOverlap(final Rect src, final Rect dst) {
		return mapEngine.getMapController().computeOverlap(src, dst);
	}
	
	/**
	 * 根据距离获取缩放级别
	 */
	public float getZoomForDistance(final double distance, final GeoPoint point) {
		// A null point returns 0.0f without asking the engine.
		if (point == null) {
			return 0.0f;
		}
		return mapEngine.getZoomForDistance(distance, point);
	}
	
	/**
	 * 更新区域
	 */
	public int updateRegion(final int x, final int y, final int width, final int height, final int levelIndex, final float scale) {
		return mapEngine.updateRegion(x, y, width, height, levelIndex, scale);
	}
	
	/**
	 * 加载地图JNI数据块
	 */
	public int loadTileData(final int x, final byte[] data) {
		return mapEngine.getTileManager().loadTileData(x, data);
	}
	
	/**
	 * 添加多边形覆盖物
	 */
	public int addPolygon(final MapJNI.Polygon2D polygon) {
		return mapEngine.addPolygon(polygon);
	}
	
	/**
	 * 应用Patch
	 */
	public int applyPatch(final byte[] top, final int width, final byte[] data, final int length) {
		return mapEngine.getTileManager().applyPatch(top, width, data, length);
	}
	
	/**
	 * 重新加载地图
	 */
	public void reloadMap() {
		mapEngine.reloadMap();
	}
	
	/**
	 * 设置缩放值
	 */
	public void setScaleValue(final double scale) {
		mapEngine.getMapController().setScaleValue(scale);
	}

	/**
	 * 移动到
	 */
	public void moveTo(final double lat, final double lng) {
		mapEngine.getMapController().moveTo(lat, lng);
	}
	
	/**
	 * 动画移动到
	 */
	public void animateTo(final double latStart, final double lngStart, final double latEnd, final double lngEnd, final double angle, final Runnable callback) {
		mapEngine.getMapController().animateTo(latStart, lngStart, latEnd, lngEnd, angle, callback);
	}
	
	/**
	 * 设置旋转角度
	 */
	public void setRotation(final float rotation) {
		mapEngine.getMapController().setRotation(rotation);
	}
	
	/**
	 * 设置偏移
	 */
	public void setOffset(final float x, final float y) {
		// Does nothing when there is no engine.
		if (this.mapEngine != null) {
			this.mapEngine.getMapController().setOffset(x, y);
		}
	}
	
	/**
	 * 设置视口
	 */
	public void setViewport(final float left, final float top, final float right, final float bottom) {
		mapEngine.setViewport(left, top, right, bottom);
	}
	
	/**
	 * 在指定位置缩放
	 */
	public void zoomAt(final float x, final float y, final int mode, final boolean animated) {
		mapEngine.getMapController().zoomAt(x, y, animated);
	}
	
	/**
	 * 在指定位置设置缩放
	 */
	public void setScaleAt(final float x, final float y, final boolean animated) {
		// Always passes 0 as the third argument to the controller.
		mapEngine.getMapController().setScaleAt(x, y, 0, animated);
	}
	
	/**
	 * 设置地图类型
	 */
	public void setMapType(final int type) {
		mapEngine.getMapController().setMapType(type);
	}
	
	/**
	 * 设置带动画的缩放
	 */
	public void setZoomAnimated(final int level, final float zoom) {
		// Widens zoom to double and always asks for animation; setMode(MODE_FOLLOW) reaches the
		// controller through this method.
		mapEngine.getMapController().setZoomAnimated(level, (double)zoom, true);
	}
	
	/**
	 * 设置内边距
	 */
	public void setPadding(final int left, final int top, final int right, final int bottom) {
		if (this.mapEngine != null) {
			this.mapEngine.setPadding(left, top, right, bottom);
		}
	}
	
	/**
	 * 设置图块区域
	 */
	public void setTileRegion(final int x, final int y, final int width, final int height, final int levelIndex) {
		mapEngine.getTileManager().setTileRegion(x, y, width, height, levelIndex);
	}
	
	/**
	 * 带动画设置边界
	 */
	public void setBoundsWithAnim(final int latStart, final int lngStart, final int latEnd, final int lngEnd, final boolean animation) {
		mapEngine.getMapController().setBoundsWithAnim(latStart, lngStart, latEnd, lngEnd, animation);
	}
	
	/**
	 * 动画移动到指定点
	 */
	public void animateToPoint(final int zoomIndex, final GeoPoint point, final Runnable callback, final AnimationCallback animator) {
		// The controller takes the point first and the zoom index second, so the arguments are
		// reordered here.
		mapEngine.getMapController().animateToPoint(point, zoomIndex, callback);
	}

	/**
	 * 设置内部缩放（长整型）
	 */
	public void setZoomInternalLong(final long level) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setZoomInternalLong(level);
	}

	/**
	 * 设置带级别的时间戳
	 */
	public void setTimestampWithLevel(final long level, final int maxTiles, final boolean animation) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setTimestampWithLevel(level, maxTiles, animation);
	}

	/**
	 * 设置可视矩形
	 */
	public void setVisibleRect(final Rect rect) {
		mapEngine.getMapController().setVisibleRect(rect);
	}
	
	/**
	 * 设置视图边界及回调
	 */
	public void setRectWithCallback(final Rect rect, final int src, final int dst, final BoundsCallback callback) {
		// A null rect falls back to the controller's screen rectangle from getScreenRect, so the
		// engine always receives a rectangle.
		mapEngine.setRectWithCallback((rect == null) ? this.getScreenRect() : rect, src, dst, callback);
	}

	/**
	 * 动画到指定区域
	 */
	public void animateRect(final Rect startRect, final Rect endRect, final Runnable startCallback, final AnimationCallback endCallback) {
		mapEngine.getMapController().animateRect(startRect, endRect, startCallback, endCallback);
	}
	
	/**
	 * 设置手势处理
	 */
	public void setGestureHandler(final GestureHandler handler) {
		mapEngine.getMapController().setGestureHandler(handler);
	}
	
	/**
	 * 添加帧回调
	 */
	public void addFrameCallback(final FrameCallback callback) {
		mapEngine.addFrameCallback(callback);
	}
	
	/**
	 * 添加比例尺监听
	 */
	public void addScaleListener(final OnMapScaleChangedListener listener) {
		mapEngine.getMapController().addScaleListener(listener);
	}
	
	/**
	 * 添加稳定监听
	 */
	public void addStableListener(final OnMapStabledListener listener) {
		mapEngine.getMapController().addStableListener(listener);
	}
	
	/**
	 * 添加覆盖物监听
	 */
	public void addOverlayListener(final OverlayListener listener) {
		mapEngine.getMapController().addOverlayListener(listener);
	}
	
	/**
	 * 添加轨迹监听
	 */
	public void addTrackListener(final TrackListener listener) {
		mapEngine.getMapController().addTrackListener(listener);
	}
	
	/**
	 * 添加移动监听
	 */
	public void addMapMoveListener(final MapMoveListener listener) {
		mapEngine.getMapController().addMapMoveListener(listener);
	}
	
	/**
	 * 添加事件监听
	 */
	public void addMapEventListener(final MapEventListener listener) {
		mapEngine.getMapController().addMapEventListener(listener);
	}
	
	/**
	 * 添加图层监听
	 */
	public void addMapLayerListener(final OnMapLayerChangedListener listener) {
		mapEngine.getMapController().addMapLayerListener(listener);
	}
	
	/**
	 * 添加模式监听
	 */
	public void addMapModeListener(final OnMapModeListener listener) {
		mapEngine.getMapController().addMapModeListener(listener);
	}
	
	/**
	 * 添加渲染钩子
	 */
	public void addMapRenderHook(final RenderHook hook) {
		mapEngine.getMapController().addMapRenderHook(hook);
	}
	
	/**
	 * 添加加载监听
	 */
	public void addMapLoadListener(final MapLoadListener listener) {
		mapEngine.getMapController().addMapLoadListener(listener);
	}
	
	/**
	 * 添加绘制监听
	 */
	public void addMapDrawListener(final MapDrawListener listener) {
		mapEngine.getMapController().addMapDrawListener(listener);
	}
	
	/**
	 * 添加地图图层
	 */
	public void addMapLayer(final MapLayer layer) {
		mapEngine.getMapController().addMapLayer(layer);
	}
	
	/**
	 * 添加元素点击监听
	 */
	public void addElementClickListener(final OnMapElementClickListener listener) {
		mapEngine.getElementManager().addElementClickListener(listener);
	}
	
	/**
	 * 添加元素
	 */
	public void addElement(final MapElement element) {
		mapEngine.getElementManager().addElement(element);
	}
	
	/**
	 * 在指定位置添加元素
	 */
	public void addElementAt(final MapElement element, final int x, final int y, final BoundsCallback callback) {
		mapEngine.addElementAt(element, x, y, callback);
	}

	/**
	 * 交换元素
	 */
	public synchronized void swapElements(final MapElement src, final MapElement dst) {
		// Synchronized on this MapCore. Only this method and removeElementPair hold that lock, so
		// they exclude each other but not the other element-manager calls.
		mapEngine.getElementManager().swapElements(src, dst);
	}
	
	/**
	 * 添加元素图层
	 */
	public void addElementLayer(final ElementLayer layer) {
		mapEngine.getElementManager().setElementLayer(layer);
	}

	/**
	 * 设置热力图回调
	 */
	public void setHeatTileCallback(final MapJNICallback.HeatTileLoadCallback callback) {
		mapEngine.setHeatTileCallback(callback);
	}
	
	/**
	 * 设置室内回调
	 */
	public void setIndoorCallback(final MapJNICallback.IndoorBuildingChangedCallback callback) {
		mapEngine.setIndoorCallback(callback);
	}

	/**
	 * 添加GL层
	 */
	public void addGlLayer(final GlLayer layer) {
		mapEngine.getMapController().addGlLayer(layer);
	}
	
	/**
	 * 设置中心点与缩放级别
	 */
	public void setCenterWithZoom(final GeoPoint point, final float scale, final float duration, final boolean animated) {
		// The zoom and coordinates are stored before the engine check, so setMode can use them
		// even if the engine is null. Example in MODE_FOLLOW with scale 17.5: the engine gets the
		// centre and 17.5, animateToCenter then animates to the same point at the current integer
		// level, and setZoomInternal(17.5) runs unless the map is rotating. A null point throws
		// here.
		currentZoom = scale;
		targetPoint.setLatitudeE6(point.getLatitudeE6());
		targetPoint.setLongitudeE6(point.getLongitudeE6());
		if (this.mapEngine != null) {
			this.mapEngine.setCenterWithZoom(this.targetPoint, this.currentZoom, duration, animated);
			// In compass and follow modes the map is also animated to the new centre, keeping the
			// current integer zoom level.
			if (this.mode == MODE_COMPASS || this.mode == MODE_FOLLOW) {
				this.animateToCenter(this.targetPoint, null);
			}
			// Only follow mode forces the stored zoom back through setZoomInternal; compass mode
			// keeps the controller's own zoom.
			if (this.mode == MODE_FOLLOW && !this.isRotating()) {
				this.setZoomInternal(this.currentZoom);
			}
		}
	}
	
	/**
	 * 动画移动到中心点及缩放
	 */
	public void animateToWithZoom(final GeoPoint point, final float zoom, final AnimationCallback callback) {
		mapEngine.getMapController().animateToWithZoom(point, zoom, callback);
	}

	/**
	 * 动画移动到指定级别
	 */
	public void animateToLevel(final GeoPoint point, final int zoomIndex, final Runnable callback) {
		mapEngine.getMapController().animateToLevel(point, zoomIndex, callback);
	}
	
	/**
	 * 设置中心点在指定矩形
	 */
	public void setCenterInRect(final GeoPoint point, final Rect rect) {
		mapEngine.getMapController().setCenterInRect(point, rect);
	}
	
	/**
	 * 设置中心点在指定边界
	 */
	public void setCenterInBounds(final GeoPoint point, final RectF bounds, final boolean animated) {
		if (this.mapEngine != null) {
			this.mapEngine.setCenterInBounds(point, bounds, animated);
		}
	}
	
	/**
	 * 移动到指定点
	 */
	public void moveToPoint(final GeoPoint point, final AnimationCallback animator) {
		mapEngine.getMapController().moveToPoint(point, animator);
	}
	
	/**
	 * 动画移动到中心点
	 */
	public void animateToCenter(final GeoPoint point, final Runnable callback) {
		// Passes the current integer zoom level from getZoomLevelInt, so the animation recentres
		// without changing the level.
		this.animateToLevel(point, this.getZoomLevelInt(), callback);
	}
	
	/**
	 * 动画移动到中心点（带动画器）
	 */
	public void animateToCenterCallback(final GeoPoint point, final Runnable runnable, final AnimationCallback animator) {
		mapEngine.getMapController().animateToCenter(point, runnable, animator);
	}
	
	/**
	 * 添加地图点击监听
	 */
	public void addMapClickListener(final DidiMap.OnMapClickListener listener) {
		// Goes through the element manager's setMapClickListener; clearMapClickListener uses the
		// same setter with null.
		this.mapEngine.getElementManager().setMapClickListener(listener);
	}
	
	/**
	 * 设置参数变化回调
	 */
	public void setParamChangeCallback(final DidiMapExt.OnMapParamChangeCallback callback) {
		// Replaces any earlier callback; passing null stops notifyParamChanged from calling
		// anything.
		this.paramChangeCallback = callback;
	}
	
	/**
	 * 移动到LatLng
	 */
	public void moveToLatLng(final LatLng position) {
		// The cast truncates toward zero rather than rounding: 39.9087654 becomes 39908765 and
		// -33.8688197 becomes -33868819. Longitudes up to 180 give at most 180000000, which fits
		// in an int. A null position throws.
		final int latE6 = (int)(position.latitude * 1000000.0);
		final int lngE6 = (int)(position.longitude * 1000000.0);
		mapEngine.getMapController().setCenterE6(latE6, lngE6);
	}
	
	/**
	 * 执行任务
	 */
	public void postTask(final Runnable task) {
		mapEngine.getMapController().postTask(task);
	}
	
	/**
	 * 设置路线区段
	 */
	public void setRouteSections(final List<RouteSectionWithName> sections, final long startTime, final List<GeoPoint> points, final int startIndex, final int endIndex, final String colorsJson) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setRouteSections(sections, startTime, points, startIndex, endIndex, colorsJson);
	}
	
	/**
	 * 设置路线高亮
	 */
	public void setRouteHighlight(final List<RouteSectionWithName> sections, final List<GeoPoint> points, final int startIndex, final int endIndex) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setRouteHighlight(sections, points, startIndex, endIndex);
	}
	
	/**
	 * 设置跟随模式
	 */
	public void setGpsFollow(final boolean enabled) {
		// Calls a different engine method for each state instead of passing the flag on.
		if (enabled) {
			mapEngine.enableGpsFollow();
		} else {
			mapEngine.disableGpsFollow();
		}
	}
	
	/**
	 * 设置数据缓冲区
	 */
	public void setDataBuffer(final byte[] data) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setDataBuffer(data);
	}
	
	/**
	 * 设置带长度的数据缓冲区
	 */
	public void setDataBufferWithSize(final byte[] data, final int length) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setDataBufferWithSize(data, length);
	}
	
	/**
	 * 设置排除矩形
	 */
	public void setExcludeRects(final Rect[] rects) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setExcludeRects(rects);
	}
	
	/**
	 * 设置交通事件
	 */
	public void setTrafficEvents(final TrafficEventModel[] events) {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.setTrafficEvents(events);
	}
	
	/**
	 * 加载样式
	 */
	public boolean loadStyle(final String style) {
		return mapEngine.loadStyle(style);
	}
	
	/**
	 * 添加资源
	 */
	public boolean addResource(final String key, final byte[] data) {
		// Returns false when the engine has no resource manager, so callers cannot tell that case
		// from a rejected add.
		final ResourceManager resourceManager = mapEngine.getResourceManager();
		if (resourceManager == null) {
			return false;
		}
		return resourceManager.addResource(key, data);
	}
	

	/**
	 * 是否正在跟随
	 */
	public boolean isFollowing() {
		return mapEngine.getMapController().isFollowing();
	}
	
	/**
	 * 获取地图参数
	 */
	public MapParam getMapParam() {
		return mapEngine.getMapController().getMapParam();
	}

	/**
	 * 刷新缓存
	 */
	public void flushCache() {
		mapEngine.getMapController().flushCache();
	}

	/**
	 * 获取渲染配置
	 */
	public RendererConfig getRendererConfig() {
		return mapEngine.getRendererConfig();
	}

	/**
	 * 获取参数快照
	 */
	public MapParam getParamSnapshot() {
		return mapEngine.getParamSnapshot();
	}

	/**
	 * 获取显示状态
	 */
	public int getDisplayState() {
		return mapEngine.getDisplayState();
	}

	/**
	 * 是否正在加载
	 */
	public boolean isLoadingInProgress() {
		return mapEngine.isLoadingInProgress();
	}

	/**
	 * 是否准备就绪
	 */
	public boolean isReady() {
		return mapEngine.isReady();
	}

	/**
	 * 启用手势
	 */
	public void enableGestures() {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.enableGestures();
	}

	/**
	 * 禁用手势
	 */
	public void disableGestures() {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.disableGestures();
	}

	/**
	 * 暂停引擎
	 */
	public void pauseEngine() {
		if (this.mapEngine == null) {
			return;
		}
		this.mapEngine.pauseEngine();
	}

	/**
	 * 获取中心LatLng
	 */
	public LatLng getCenterLatLng() {
		return mapEngine.getCenterLatLng();
	}

	/**
	 * 获取目标LatLng
	 */
	public LatLng getTargetLatLng() {
		return mapEngine.getTargetLatLng();
	}

	/**
	 * 获取交通点列表
	 */
	public List<TrafficEventRoutePoint> getTrafficPoints() {
		if (this.mapEngine == null) {
			return null;
		}
		final List<TrafficEventRoutePoint> points = mapEngine.getTrafficPoints();
		// When the engine exists the result is a new list that is never null: an engine list of
		// null gives an empty list, and otherwise only points whose accessType equals 1 are
		// copied, in their original order. getAllTrafficPoints instead returns the engine's list
		// itself, which may be null.
		final List<TrafficEventRoutePoint> routePoints = new ArrayList<TrafficEventRoutePoint>();
		if (points != null) {
			for (TrafficEventRoutePoint point : points) {
				// keep only points with access type 1
				if (point.accessType == 1) {
					routePoints.add(point);
				}
			}
		}
		// A null engine returns null, whereas an engine without points returns an empty list.
		return routePoints;
	}

	/**
	 * 获取所有交通点列表
	 */
	public List<TrafficEventRoutePoint> getAllTrafficPoints() {
		if (this.mapEngine == null) {
			return null;
		}
		// Unlike getTrafficPoints, this list is not filtered or copied.
		return mapEngine.getTrafficPoints();
	}

	/**
	 * 通知参数变化
	 */
	public void notifyParamChanged() {
		// Runs the callback on the calling thread, and does nothing while no callback is set.
		if (this.paramChangeCallback != null) {
			this.paramChangeCallback.onMapParamChange();
		}
	}

	/**
	 * 获取显示宽度
	 */
	public int getDisplayWidth() {
		// Read from the engine's parameter snapshot, like getDisplayHeight, and not from the
		// controller's viewport.
		return mapEngine.getParamSnapshot().getDisplayWidth();
	}

	/**
	 * 获取显示高度
	 */
	public int getDisplayHeight() {
		return mapEngine.getParamSnapshot().getDisplayHeight();
	}
	
	public void animateToLevelNoDelay(final GeoPoint point, final int zoomIndex, final Runnable callback) {
		mapEngine.getMapController().animateToLevelNoDelay(point, zoomIndex, callback);
	}
	public void clearMapClickListener(final DidiMap.OnMapClickListener listener) {
		// Uses the same setter as addMapClickListener, here with null.
		this.mapEngine.getElementManager().setMapClickListener((DidiMap.OnMapClickListener) null);
	}
	public void removeMapModeListener(final OnMapModeListener listener) {
		mapEngine.getMapController().removeMapModeListener(listener);
	}
	public void removeScaleListener(final OnMapScaleChangedListener listener) {
		mapEngine.getMapController().removeScaleListener(listener);
	}
	public void removeStableListener(final OnMapStabledListener listener) {
		mapEngine.getMapController().removeStableListener(listener);
	}
	public void removePolygon(final MapJNI.Polygon2D polygon) {
		mapEngine.removePolygon(polygon);
	}
	
	public void setBoundsRect(final Rect rect) {
		// setBoundsRects below passes two rectangles to a separate controller method.
		mapEngine.getMapController().setBoundsRect(rect);
	}
	
	public void setBoundsRects(final Rect src, final Rect dst) {
		mapEngine.getMapController().setBoundsRects(src, dst);
	}
	
	public void removeTask(final Runnable task) {
		mapEngine.getMapController().removeTask(task);
	}
	public void setStylePath(final String path) {
		mapEngine.setStylePath(path);
	}

	public boolean removeResource(final String key, final byte[] data) {
		// Like addResource, a missing resource manager gives false.
		final ResourceManager resourceManager = mapEngine.getResourceManager();
		if (resourceManager == null) {
			return false;
		}
		return resourceManager.removeResource(key, data);
	}

	public void removeElement(final MapElement element) {
		mapEngine.getElementManager().removeElement(element);
	}

	public synchronized void removeElementPair(final MapElement first, final MapElement second) {
		mapEngine.getElementManager().removeElementPair(first, second);
	}

	public void clearElementLayer(final ElementLayer layer) {
		// Uses the same element-manager setter as addElementLayer, here with null.
		mapEngine.getElementManager().setElementLayer((ElementLayer) null);
	}

	public void removeGlLayer(final GlLayer layer) {
		mapEngine.getMapController().removeGlLayer(layer);
	}
	public void removeOverlayListener(final OverlayListener listener) {
		mapEngine.getMapController().removeOverlayListener(listener);
	}
	public void removeTrackListener(final TrackListener listener) {
		mapEngine.getMapController().removeTrackListener(listener);
	}
	public void removeMapMoveListener(final MapMoveListener listener) {
		mapEngine.getMapController().removeMapMoveListener(listener);
	}
	public void removeMapEventListener(final MapEventListener listener) {
		mapEngine.getMapController().removeMapEventListener(listener);
	}
	public void removeMapDrawListener(final MapDrawListener listener) {
		mapEngine.getMapController().removeMapDrawListener(listener);
	}
	public void removeMapLayerListener(final OnMapLayerChangedListener listener) {
		mapEngine.getMapController().removeMapLayerListener(listener);
	}
	
	public void setRotateEnabled(final boolean enabled) {
		mapEngine.getMapController().setRotateEnabled(enabled);
	}
	
	public void setTiltAngle(final float angle) {
		mapEngine.getMapController().setTiltAngle(angle);
	}
	
	public void setRotateOffset(final float x, final float y, final boolean animated) {
		// Forwards to the controller's zoomAt, the same call zoomAt makes.
		mapEngine.getMapController().zoomAt(x, y, animated);
	}
	
	public void setZoomIndex(final int index) {
		// Forwards the index to the controller's setMapType, the same call setMapType makes.
		mapEngine.getMapController().setMapType(index);
	}
	
	public void setZoomWithFactor(final int from, final float to) {
		mapEngine.setZoomWithFactor(from, to);
	}
	
	public void setScrollOffset(final int x, final int y) {
		// x and y reach the controller as the latitude and longitude in E6 units.
		mapEngine.getMapController().setCenterE6(x, y);
	}
	
	public void setZoomInternal(final double scale) {
		// Called by setCenterWithZoom and setZoomValue in follow mode when the map is not
		// rotating.
		mapEngine.getMapController().setZoomInternal(scale);
	}
	
	public int[] toScreenPixel(final double lat, final double lng) {
		// Returns null when there is no engine; otherwise the engine's array is returned as it is.
		if (this.mapEngine == null) {
			return null;
		}
		return this.mapEngine.toScreenPixel(lat, lng);
	}
	
	public String encodeLocation(final GeoPoint point) {
		return mapEngine.encodeLocation(point);
	}
	
	public void setTileCacheDir(final String dir) {
		mapEngine.getTileManager().setTileCacheDir(dir);
	}
	
	public void addOverlay(final MapElement overlay) {
		mapEngine.getElementManager().addOverlay(overlay);
	}
	
	public void setFlatEnabled(final boolean enabled) {
		if (this.mapEngine != null) {
			this.mapEngine.setFlatEnabled(enabled);
		}
	}
	
	public void setZoomFloat(final double zoom) {
		mapEngine.getMapController().setZoomFloat(zoom);
	}
	
	public void setZoomValue(final float zoom) {
		// The zoom is recorded before the engine check, as in setCenterWithZoom. In MODE_FOLLOW,
		// with no rotation under way, it is also forced through setZoomInternal after the engine
		// applies it.
		currentZoom = zoom;
		if (this.mapEngine != null) {
			this.mapEngine.setZoomValue(currentZoom);
			if (this.mode == MODE_FOLLOW && !this.isRotating()) {
				this.setZoomInternal((double)currentZoom);
			}
		}
	}
	
	public void setTileLevel(final int level) {
		mapEngine.setTileLevel(level);
	}
	
	public void setViewSize(final int width, final int height) {
		mapEngine.setViewSize(width, height);
	}
	
	public int getSurfaceMode() {
		// setMode compares this with 2 to choose its zoom floor.
		return mapEngine.getMapController().getSurfaceMode();
	}
	
	public void setCenterE6(final GeoPoint point) {
		// The point must be non-null; its E6 latitude and longitude go to the controller
		// unchanged.
		mapEngine.getMapController().setCenterE6(point.getLatitudeE6(), point.getLongitudeE6());
	}
	
	public void setStyleName(final String style) {
		// Guarded against a missing engine, unlike setStylePath, which calls the engine directly.
		if (this.mapEngine == null) {
            return;
        }
		this.mapEngine.setStyleName(style);
	}
	
	public void removeOverlay(final MapElement overlay) {
		mapEngine.getElementManager().removeOverlay(overlay);
	}
	
	public void setCompassEnabled(final boolean enabled) {
		// Only forwards the flag; the mode field and setMode are not involved.
		if (this.mapEngine != null) {
			this.mapEngine.setCompassEnabled(enabled);
		}
	}
	
	public void setScaleLevel(final float scale) {
		mapEngine.getMapController().setScaleLevel(scale);
	}
	
	public float getZoomAtLevel(final int level) {
		// Reads the controller's zoom table, as getMaxLevel does.
		return mapEngine.getMapController().getZoomTable().getZoomAtLevel(level);
	}
	
	public void setOffsetPixels(final int x, final int y) {
		mapEngine.getMapController().setOffsetPixels(x, y);
	}
	
	public void resetView() {
		mapEngine.getMapController().resetView();
	}
	
	public void setPitchLevel(final int level) {
		mapEngine.setPitchLevel(level);
	}
	
	public void setCornerPixels(final int x, final int y) {
		mapEngine.setCornerPixels(x, y);
	}
	
	public void moveIfInBounds(final GeoPoint point) {
		// Uses boundary 2 through isInBoundary, so a null point or one outside that boundary
		// leaves the centre unchanged.
		if (isInBoundary(point)) {
			mapEngine.getMapController().setCenter(point);
		}
	}
	
	public void setLabelEnabled(final boolean enabled) {
		mapEngine.setLabelEnabled(enabled);
	}
	
	public String getTileKey(final GeoPoint point) {
		return mapEngine.getTileKey(point);
	}
	
	public void clearLayers() {
		mapEngine.clearLayers();
	}
	
	public void setMinLevel(final int level) {
		mapEngine.setMinLevel(level);
	}
	
	public void setSizePixels(final int width, final int height) {
		mapEngine.setSizePixels(width, height);
	}
	
	public void setTrafficEnabled(final boolean enabled) {
		// Goes to the tile manager rather than the engine or controller.
		mapEngine.getTileManager().setTrafficEnabled(enabled);
	}
	
	public GeoPoint getCenter() {
		return mapEngine.getMapController().getCenter();
	}
	
	public void setPadTop(final int top) {
		mapEngine.setPadTop(top);
	}
	
	public void setRegionPixels(final int width, final int height) {
		mapEngine.setRegionPixels(width, height);
	}
	
	public void setAnimating(final boolean animating) {
		mapEngine.getMapController().setAnimating(animating);
	}
	
	public void setShowIndoor(final boolean showIndoor) {
		mapEngine.setShowIndoor(showIndoor);
	}
	
	public boolean isPointInView(final GeoPoint point) {
		return mapEngine.getMapController().isPointInView(point);
	}
	
	public String getVersion() {
		return mapEngine.getVersion();
	}
	
	public void setZoomLevelIndex(final int index) {
		mapEngine.getMapController().setZoomLevelIndex(index);
	}
	
	public void setViewBounds(final int width, final int height) {
		// Returns without effect when there is no engine.
		if (this.mapEngine == null) {
            return;
        }
		this.mapEngine.setViewBounds(width, height);
	}
	
	public void setRenderLevel(final int level) {
		mapEngine.getMapController().getAnimationController().setRenderLevel(level);
	}
	
	public void setTouchEnabled(final boolean enabled) {
		mapEngine.setTouchEnabled(enabled);
	}
	
	public String[] getStyleNames() {
		return mapEngine.getStyleNames();
	}
	
	public Rect getScreenRect() {
		// setRectWithCallback uses this as its fallback when given a null rectangle.
		return mapEngine.getMapController().getScreenRect();
	}
	
	public void setMode(final int newMode) {
		// With no engine the method returns before the final assignment, so the stored mode stays
		// unchanged.
		if (this.mapEngine == null) {
            return;
        }
		switch (newMode) {
		case MODE_IDLE: {
			// Each handled case first sets all four tracking flags, and only STATE_TRACK sets the
			// fourth one to true.
			this.mapEngine.setTrackingFlags(false, false, false, false);
			break;
		}
		case MODE_COMPASS: {
			this.mapEngine.setTrackingFlags(false, false, false, false);
			// The floor is 18, or 17 when getSurfaceMode returns 2, then lowered by one, giving 17
			// or 16 for compass mode.
			int zoomLevel = (this.getSurfaceMode() != 2) ? 18 : 17;
			--zoomLevel;
			// coming from follow mode only the zoom level is changed
			if (this.mode != MODE_FOLLOW) {
				int currentZoom = this.getZoomLevelInt();
				if (currentZoom <= zoomLevel) {
					currentZoom = zoomLevel;
				}
				this.animateToLevel(this.targetPoint, currentZoom, null);
				break;
			}
			this.setZoomLevelIndex(zoomLevel);
			break;
		}
		case MODE_FOLLOW: {
			this.mapEngine.setTrackingFlags(false, false, false, false);
			// Follow mode uses the floor without subtracting one: 18, or 17 when the surface mode
			// is 2. The local int currentZoom shadows the float field, and this.currentZoom below
			// refers to that field.
			int zoomLevel = (this.getSurfaceMode() != 2) ? 18 : 17;
			int currentZoom = this.getZoomLevelInt();
			if (currentZoom <= zoomLevel) {
				currentZoom = zoomLevel;
			}
			// A latitude of 0 in E6 units skips the recentring, so a target at exactly latitude 0
			// is not centred here.
			if (this.targetPoint.getLatitudeE6() != 0) {
				this.mapEngine.getMapController().setCenterE6WithMode(this.targetPoint.getLatitudeE6(), this.targetPoint.getLongitudeE6(), 2);
			}
			// The clamped integer level and the stored float zoom both go to setZoomAnimated,
			// which animates.
			this.setZoomAnimated(currentZoom, this.currentZoom);
			break;
		}
		case STATE_TRACK: {
			// STATE_TRACK has the value 3 and is the only case that enables tracking.
			this.mapEngine.setTrackingFlags(false, false, false, true);
			break;
		}
		}
		// Assigned last for any value, including ones no case handles, so getMode reports what was
		// requested.
		this.mode = newMode;
	}
	
	public void setLocked(final boolean locked) {
		mapEngine.setLocked(locked);
	}
	
	public Rect getCurrentRect() {
		// Returns the same controller rectangle as getViewportRect.
		return mapEngine.getMapController().getViewportRect();
	}
	
	public void setOverlayLevel(final int level) {
		mapEngine.setOverlayLevel(level);
	}
	
	public void setDragEnabledLock(final boolean locked) {
		mapEngine.getMapController().setDragLocked(locked);
	}
	
	public int getZoomLevel() {
		return mapEngine.getMapController().getZoomLevel();
	}
	
	public void setTileCount(final int count) {
		mapEngine.getTileManager().setTileCount(count);
	}
	
	public void setRotationEnabled(final boolean enabled) {
		mapEngine.getMapController().setRotationEnabled(enabled);
	}
	
	public GeoPoint getCenterPoint() {
		return mapEngine.getMapController().getCenterPoint();
	}
	
	public void setFlingEnabled(final boolean enabled) {
		mapEngine.getMapController().setFlingEnabled(enabled);
	}
	
	public void setFrameRate(final int rate) {
		mapEngine.setFrameRate(rate);
	}
	
	public GeoPoint getTargetCenter() {
		return mapEngine.getMapController().getTargetCenter();
	}
	
	public void setScaleEnabled(final boolean enabled) {
		mapEngine.getMapController().setScaleEnabled(enabled);
	}
	
	public void setCacheSize(final int size) {
		mapEngine.getTileManager().setCacheSize(size);
	}
	
	public void setLayerLevel(final int level) {
		mapEngine.setLayerLevel(level);
	}
	
	public void setAutoRefresh(final boolean enabled) {
		mapEngine.getMapController().setAutoRefresh(enabled);
	}
	
	public boolean isInitialized() {
		return mapEngine.isInitialized();
	}
	
	public void stopAllLoading() {
		mapEngine.getMapController().stopAllLoading();
	}
	
	public void setAlphaEnabled(final boolean enabled) {
		mapEngine.setAlphaEnabled(enabled);
	}
	
	public void setTileDimension(final int dimension) {
		mapEngine.setTileDimension(dimension);
	}
	
	public int getTileCountFor(final boolean flag) {
		return mapEngine.getTileCountFor(flag);
	}
	
	public boolean isDisposed() {
		return mapEngine.isDisposed();
	}
	
	public int getLevelFor(final boolean flag) {
		return mapEngine.getLevelFor(flag);
	}

	public boolean isSupported() {
		// Returns true without consulting the engine.
		return true;
	}
	
	public int getZoomLevelInt() {
		// Makes the same controller call as getZoomLevel; setMode and animateToCenter use this to
		// read the current integer level.
		return mapEngine.getMapController().getZoomLevel();
	}
	
	public void setNightMode(final boolean enabled) {
		if (this.mapEngine == null) {
            return;
        }
		this.mapEngine.setNightMode(enabled);
	}
	
	public float getZoomFloat() {
		return mapEngine.getMapController().getZoomFloat();
	}
	
	public float getMinScale() {
		return mapEngine.getMapController().getMinScale();
	}
	
	public void resetCache() {
		mapEngine.getMapController().resetCache();
	}
	
	public boolean isGestureActive() {
		return mapEngine.getMapController().isGestureActive();
	}
	
	public void stopFollowing() {
		// Acts on the controller only; the mode field keeps its value, so setCenterWithZoom and
		// setZoomValue still act by the last setMode.
		mapEngine.getMapController().stopFollowing();
	}
	
	public void startFollowing() {
		// Like stopFollowing, this leaves the stored mode unchanged.
		mapEngine.getMapController().startFollowing();
	}
	
	public void clearRenderCache() {
		mapEngine.getMapController().clearRenderCache();
	}

}
