package com.didi.common.map;

import android.util.Log;
import android.widget.RelativeLayout;

import com.didi.common.map.internal.IUiSettingsDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 地图控制器
 */

public final class UiSettings {

    /**
     * Modes for setScaleAndLogoMode. Values 1 to 5 are passed unchanged to the delegate.
     */
    public final static int SHOW_LOGO_ONLY = 1; // 只显示logo
    public final static int SHOW_SCALE_ONLY = 2; // 只显示比例尺
    public final static int SHOW_BOTH_LOGO_SCALE = 3; // logo比例尺同时存在
    public final static int SHOW_LOGO_SCALE_EXCLUSIVE = 4; // logo比例尺同时存在互斥关系
    public final static int SHOW_NO_LOGO_SCALE = 5; // 去掉logo和scale

    private IUiSettingsDelegate mUiSettingsDelegate;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LOGO_SCALE_SHOW_MODE {
    }

    public UiSettings(IUiSettingsDelegate delegate) {
        mUiSettingsDelegate = delegate;
        // A null delegate is stored as-is. Every method below must then either check for null or
        // accept a NullPointerException.
        if (null == delegate) {
            return;
        }
        try {
            // The my-location button starts off for every new instance. Callers that want it must
            // turn it on after construction.
            mUiSettingsDelegate.setMyLocationButtonEnabled(false);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Sets whether the compass is enabled or disabled.
     * @param enabled If {@code true}, the compass will be enabled. The compass will be disabled
     *        otherwise.
     */
    public void setCompassEnabled(boolean enabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setCompassEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置指北针的坐标
     */
    public void setCompassPadding(int leftPadding, int topPadding) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setCompassPadding(leftPadding, topPadding);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }

    }

    /** Same as {@link #setScaleViewEnabled(boolean)}. */
    public void setScaleControlsEnabled(boolean enable) {
        setScaleViewEnabled(enable);
    }

    public void setScaleViewEnabled(final boolean enable) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setScaleViewEnabled(enable);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置logo位置 see{@link Gravity}
     */
    public void setLogoGravity(int gravity) {
        if (null == mUiSettingsDelegate) {
            return;
        }

        try {
            mUiSettingsDelegate.setLogoGravity(gravity);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置Logo位置 see{@link Gravity}
     */
    public void setLogoGravityWithMargin(int gravity, int top, int bottom, int left, int right) {
        if (null == mUiSettingsDelegate) {
            return;
        }

        try {
            mUiSettingsDelegate.setLogoGravityWithMargin(gravity, top, bottom, left, right);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置scale的位置 see{@link Gravity}
     */
    public void setScaleGravity(int gravity) {
        if (null == mUiSettingsDelegate) {
            return;
        }

        try {
            mUiSettingsDelegate.setScaleGravity(gravity);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置scale的位置 see{@link Gravity}
     */
    public void setScaleGravityWithMargin(int gravity, int top, int bottom, int left, int right) {
        if (null == mUiSettingsDelegate) {
            return;
        }

        try {
            mUiSettingsDelegate.setScaleGravityWithMargin(gravity, top, bottom, left, right);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 是否显示缩放按钮
     */
    public boolean isZoomControlsEnabled() {
        if (null == mUiSettingsDelegate) {
            return false;
        }
        // Starts false, so an unsupported call reports controls as off. The gesture getters below
        // report true in that case instead.
        boolean isZoomControlsEnabled = false;
        try {
            isZoomControlsEnabled = mUiSettingsDelegate.isZoomControlsEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return isZoomControlsEnabled;
    }

    /**
     * 设置是否显示缩放按钮
     */
    public void setZoomControlsEnabled(boolean enabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }

        try {
            mUiSettingsDelegate.setZoomControlsEnabled(enabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Gets whether the zoom gestures are enabled or disabled.
     * Gestures include double-tap and two-finger touch.
     */
    public boolean isZoomEnabled() {
        if (null == mUiSettingsDelegate) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isZoomEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            // When the delegate lacks this call, this reports true; when the delegate is null, it
            // reports false. Callers can't tell "enabled" from "unsupported", so don't treat true
            // as proof that gestures work.
            return true;
        }
    }

    /**
     * Sets whether the zoom gestures are enabled or disabled.
     * Gestures include double-tap and two-finger touch.
     * @param zoomEnabled If {@code true}, the zoom gestures will be enabled. The zoom gestures
     *        will be disabled otherwise.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomEnabled(zoomEnabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     *Sets whether the zooming in and zooming out using gesture
     *of double tap and one finger up if either gesture is enabled or not.
     */
    public void setZoomFromCenterByDoubleClickEnabled(boolean zoomFromCenterByDoubleClickEnabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomFromCenterByDoubleClickEnabled(zoomFromCenterByDoubleClickEnabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }

    }

    /**
     *Sets whether the zooming in and zooming out using gesture
     * of pinch out and pinch in if either gesture is enabled or not.
     * eg->setZoomFromCenterByGestureEnabled zoom=false;zoom in and out center point is (0.5, 0.5).
     */
    public void setZoomFromCenterByGestureEnabled(boolean zoomFromCenterByGestureEnabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setZoomFromCenterByGestureEnabled(zoomFromCenterByGestureEnabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Sets whether the touch gestures are enabled or disabled.
     * @param touchEnabled If {@code true}, the touch gestures will be enabled. The touch gestures
     *        will be disabled otherwise.
     */
    public void setTouchEnabled(boolean touchEnabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setTouchEnabled(touchEnabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Gets whether the scroll gestures are enabled or disabled.
     * Gestures include drag and fling.
     */
    public boolean isScrollEnabled() {
        if (null == mUiSettingsDelegate) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isScrollEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            // Same rule as isZoomEnabled: an unsupported call reports true, and a missing delegate
            // reports false.
            return true;
        }
    }

    /**
     * Sets whether the scroll gestures are enabled or disabled.
     * Gestures include drag and fling.
     * @param scrollEnabled If {@code true}, the scroll gestures will be enabled. The scroll
     *        gestures will be disabled otherwise.
     */
    public void setScrollEnabled(boolean scrollEnabled) {

        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setScrollEnabled(scrollEnabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * Gets whether the tilt gestures are enabled or disabled.  If the tilt gestures are
     * disabled then the camera will remain pointing straight down (i.e., the tilt will remain
     * zero).
     */
    public boolean isTiltEnabled() {
        if (null == mUiSettingsDelegate) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isTiltEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            // An unsupported call reports true, and a missing delegate reports false. This matches
            // the other gesture getters.
            return true;
        }
    }

    /**
     * Sets whether the tilt gestures are enabled or disabled.  If the tilt gestures are
     * disabled then the camera will remain point straight down (i.e., the tilt will remain
     * zero).
     * @param tiltEnabled If {@code true}, the tilt gestures will be enabled. The tilt
     *        gestures will be disabled otherwise.
     */
    public void setTiltEnabled(boolean tiltEnabled) {
        if (null == mUiSettingsDelegate) {
            return;
        }
        try {
            mUiSettingsDelegate.setTiltEnabled(tiltEnabled);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }


    public boolean isRotateGesturesEnabled() {
        if (null == mUiSettingsDelegate) {
            return false;
        }
        try {
            return mUiSettingsDelegate.isRotateGesturesEnabled();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            // An unsupported call reports true, and a missing delegate reports false. This matches
            // the other gesture getters.
            return true;
        }
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        if (null == mUiSettingsDelegate) {
            // The stack trace is logged so the caller that reached a null delegate can be found.
            // The other setters return silently here.
            DiDiMapTraceLog.i("didi-map",
                    "setRotateGesturesEnabled-mUiSettingsDelegate == null-stacktrace=" + Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            mUiSettingsDelegate.setRotateGesturesEnabled(rotateGesturesEnabled);
            // This is logged only after the delegate accepted the value. A failed call goes to the
            // catch log instead.
            DiDiMapTraceLog.i("didi-map",
                    "setRotateGesturesEnabled---rotateGesturesEnabled=" + rotateGesturesEnabled);
        } catch (MapNotExistApiException e) {
            DiDiMapTraceLog.i("didi-map",
                    "setRotateGesturesEnabled--stacktrace=" + Log.getStackTraceString(new Throwable()));
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /** Turns all the map's gestures on or off, as {@link #setAllGesturesEnabled} does. */
    public void setEnabled(boolean enabled) {
        setAllGesturesEnabled(enabled);
    }

    public void setAllGesturesEnabled(boolean flag) {
        if (null == mUiSettingsDelegate) {
            DiDiMapTraceLog.i("didi-map",
                    "setAllGesturesEnabled-mUiSettingsDelegate == null-stacktrace=" + Log.getStackTraceString(new Throwable()));
            return;
        }
        try {
            // All gestures are set in one delegate call. How it combines with the separate zoom,
            // scroll, tilt and rotate flags is decided by the delegate.
            mUiSettingsDelegate.setAllGesturesEnabled(flag);
            DiDiMapTraceLog.i("didi-map",
                    "setAllGesturesEnabled---flag=" + flag);
        } catch (MapNotExistApiException e) {
            DiDiMapTraceLog.i("didi-map",
                    "setAllGesturesEnabled-catch MapNotExistApiException-stacktrace=" + Log.getStackTraceString(new Throwable()));
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置google logo的显示位置
     */
    public void setGoogleLogoLocation(RelativeLayout.LayoutParams params) {
        // There is no null check here, unlike the other setters. If this UiSettings was built with
        // a null delegate, this throws NullPointerException. Any MapNotExistApiException is not
        // caught here either.
        mUiSettingsDelegate.setGoogleLogoLocation(params);
    }

    /**
     * 设置google logo是否可见
     *
     * @param visible see{@link View.VISIBLE}
     */
    public void setGoogleLogoVisible(int visible) {
        // There is no null check and no catch here, so this behaves like setGoogleLogoLocation
        // when the delegate is null.
        mUiSettingsDelegate.setGoogleLogoVisible(visible);
    }

    /**
     * 设置地图比例尺和logo的显示模式，代替开关和设置位置的API
     * @param  type {@link #SHOW_LOGO_ONLY} | {@link #SHOW_LOGO_SCALE_EXCLUSIVE}| {@link #SHOW_NO_LOGO_SCALE}
     *              | {@link #SHOW_SCALE_ONLY} | {@link #SHOW_BOTH_LOGO_SCALE}
     */
    public void setScaleAndLogoMode(@LOGO_SCALE_SHOW_MODE int type) {
        // Unlike the gesture setters, this and the margin and logo calls below only check for
        // null. They do not catch MapNotExistApiException.
        if (null != mUiSettingsDelegate) {
            mUiSettingsDelegate.setScaleAndLogoMode(type);
        }
    }

    /**
     * 设置地图比例尺布局在logo左端的位置
     * @param  margin 地图比例尺布局左端相对与logo左端的偏移距离,一般设计提供
     */
    public void setScaleViewLeft(int margin) {
        if(null != mUiSettingsDelegate) {
            mUiSettingsDelegate.setScaleViewLeft(margin);
        }
    }

    /**
     * 设置地图比例尺布局在logo上端的位置
     * @param  margin 地图比例尺布局上端相对与logo左端的偏移距离,一般设计提供
     */
    public void setScaleViewBottom(int margin) {
        if (null != mUiSettingsDelegate) {
            mUiSettingsDelegate.setScaleViewBottom(margin);
        }
    }

    /**
     * 查询比例尺是否显示
     */
    public boolean isScaleViewVisible() {
        if(null != mUiSettingsDelegate) {
            return mUiSettingsDelegate.isScaleViewVisible();
        }
        // With no delegate, the scale view reports hidden.
        return false;
    }

    /**
     * 设置logo左端的位置
     */
    public void setLogoLeft(int margin) {
        if(null != mUiSettingsDelegate) {
            mUiSettingsDelegate.setLogoLeft(margin);
        }
    }

    /**
     * 设置logo上端的位置
     */
    public void setLogoBottom(int margin) {
        if(null != mUiSettingsDelegate) {
            mUiSettingsDelegate.setLogoBottom(margin);
        }
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        setScrollEnabled(enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        setZoomEnabled(enabled);
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        setTiltEnabled(enabled);
    }
}
