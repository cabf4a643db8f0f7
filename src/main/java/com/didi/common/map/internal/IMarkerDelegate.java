/*
 * Declares the per-marker operations a map backend supplies on top of IMapElementDelegate. These
 * cover placement (position, anchor, offset, rotation, scale, fixed screen point), appearance
 * (icon, ground icon, alpha, flat), info-window control, listeners, dragging and animation. Every
 * method except setGroundIcon declares MapNotExistApiException, so callers must catch or rethrow
 * it. Listener setters and getters take the Marker wrapper along with the callback, so each
 * registration is made per marker.
 */
package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface IMarkerDelegate extends IMapElementDelegate {

    /**
     * The int code pairs with setInfoWindowType further down; the interface itself gives the
     * values no meaning.
     */
    int getInfoWindowType() throws MapNotExistApiException;

    boolean isInfoWindowEnabled() throws MapNotExistApiException;

    void setInfoWindowEnabled(boolean enable) throws MapNotExistApiException;

    /**
     * Counterpart of setOffset, returning a PointF.
     */
    PointF getOffset() throws MapNotExistApiException;

    /**
     * 设置mark旋转角度
     */
    void setRotation(float rotation) throws MapNotExistApiException;

    /**
     * 设置mark偏移位置
     */
    void setOffset(PointF offset)throws MapNotExistApiException;

    void setAnchor(float x, float y)throws MapNotExistApiException;

    /**
     * Position is geographic, as a LatLng, unlike setFixedX and setFixedY, which take screen
     * coordinates.
     */
    void setPosition(LatLng position)throws MapNotExistApiException;

    void setTitle(String title)throws MapNotExistApiException;

    void setSnippet(String desc)throws MapNotExistApiException;

    void setInfoWindowAnchor(float x, float y)throws MapNotExistApiException;

    /**
     * Unlike the other setters, this one needs an Android Context as well as the BitmapDescriptor.
     */
    void setIcon(Context context,BitmapDescriptor icon)throws MapNotExistApiException;

    /**
     * The only method here that declares no MapNotExistApiException, so calling it needs no catch.
     */
    void setGroundIcon(LatLngBounds latLngBounds, BitmapDescriptor descriptor);

    /**
     * The Marker is passed with the listener, tying the registration to that one marker.
     */
    void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener, Marker marker)throws MapNotExistApiException;

    /**
     * Takes the Marker whose click listener is being asked for.
     */
    Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker)throws MapNotExistApiException;

    /**
     * 设置marker InfoWindow的部分属性
     */
    void setMarkerInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions)throws MapNotExistApiException;

    void setDraggable(boolean draggable)throws MapNotExistApiException;

    void setFlat(boolean flat)throws MapNotExistApiException ;

    boolean isInfoWindowShown()throws MapNotExistApiException;

    /**
     * Returns an InfoWindow; showInfoWindowWithGravity below is the variant that also takes a
     * Map.InfoWindowAdapter.Position.
     */
    InfoWindow showInfoWindow()throws MapNotExistApiException;

    void hideInfoWindow()throws MapNotExistApiException;

    InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position position)throws MapNotExistApiException ;

    /**
     * Takes a whole MarkerOptions in one call, alongside the single-property setters in this
     * interface.
     */
    void setMarkerOptions(MarkerOptions options)throws MapNotExistApiException;

    /**
     * 设置alpha
     */
    void setAlpha(float alpha) throws MapNotExistApiException ;

    /**
     * 设置跟随内容
     */
    void setTouchableContent(String touchableContent) throws MapNotExistApiException ;

    /**
     * 设置是否固定屏幕坐标
     */
    void setFixedPointOnScreenEnabled(boolean enable) throws MapNotExistApiException ;

    /**
     * 设置固定屏幕X 坐标
     */
    void setFixedX(int fixedX) throws MapNotExistApiException ;

    /**
     * 设置固定屏幕Y 坐标
     */
    void setFixedY(int fixedY) throws MapNotExistApiException ;

    /**
     * 获取marker的四个顶点
     */
    List<LatLng> getBounderPoints() throws MapNotExistApiException ;

    /**
     * 打开气泡的时候，其他气泡/刘海是否需要消失
     */
    void setInfoWindowDodgeEnabled(boolean dodge) throws MapNotExistApiException ;

    /**
     * Read side of setInfoWindowDodgeEnabled above.
     */
    boolean isInfoWindowDodgeEnabled()throws MapNotExistApiException ;

    /**
     * 设置固定的屏幕坐标
     */
    void setFixedPointOnScreen(int fixedOnScreen, int fixedOnScreenY) throws MapNotExistApiException;

    /**
     * 设置marker图标的缩放
     * @param scale x,y的缩放比例
     */
    void setScale(PointF scale) throws MapNotExistApiException;

    /**
     * A screen rectangle for the info window, separate from getScreenRect further down.
     */
    Rect getInfoWindowScreenRect()throws MapNotExistApiException;

    void setInfoWindowOnTapMapHidden(boolean isOnTapMapHidden)throws MapNotExistApiException;

    /**
     * Like the listener setters, the adapter calls also take the Marker they apply to.
     */
    void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter, Marker marker)throws MapNotExistApiException;

    void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter infoWindowAnimationAdapter, Marker marker)throws MapNotExistApiException;

    void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener onInfoWindowClickListener, Marker marker)throws MapNotExistApiException;

    /**
     * The animation and its listener are set through two separate calls; the interface fixes no
     * order between them.
     */
    void startAnimation(Animation animation)throws MapNotExistApiException;

    void setAnimationListener(AnimationListener animationListener)throws MapNotExistApiException;

    /**
     * 设置为气泡类型的InfoWindow
     */
    void setBubblesInfoWindow(boolean isBubble)throws MapNotExistApiException;

    /**
     * Int-typed info-window type, read back through getInfoWindowType.
     */
    void setInfoWindowType(int infoWindowType)throws MapNotExistApiException;

    /**
     * 返回屏幕区域
     */
    Rect getScreenRect() throws MapNotExistApiException ;

    /**
     * Read side of setBubblesInfoWindow above.
     */
    boolean isBubblesInfoWindow() throws MapNotExistApiException ;

    /**
     * Follows the same per-marker pattern as the click listener, with getOnMarkerDragListener
     * below taking the Marker too.
     */
    void setOnMarkerDragListener(Map.OnMarkerDragListener onMarkerDragListener, Marker marker)throws MapNotExistApiException;

    Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker)throws MapNotExistApiException;

}
