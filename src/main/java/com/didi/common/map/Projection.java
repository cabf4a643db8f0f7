/*
 * Converts between geographic coordinates and screen pixels by forwarding to an
 * IProjectionDelegate. With a null delegate, each method returns a fixed default: an empty PointF,
 * LatLng(0,0), a region with all four corners at (0,0), or -1. If the delegate throws
 * MapNotExistApiException, the exception goes to MapExceptionHandler and the method returns null,
 * or -1 for metersPerPixel.
 */
package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 地理位置和坐标转换
 */
public final class Projection implements MapProjection {
	
	/**
	 * May be null; every method checks it before use.
	 */
	private IProjectionDelegate mProjectionDelegate;
    
    public Projection(IProjectionDelegate dele) {
    	this.mProjectionDelegate = dele;
	}
	
    /**
     * 经纬度转换屏幕像素
     *
     * @param latLng
     * @return PointF
     */
	public PointF toScreenLocation(LatLng latLng) {
		if (mProjectionDelegate == null) {
			return new PointF();
		} else {
			try {
				return mProjectionDelegate.toScreenLocation(latLng);
			} catch (MapNotExistApiException e) {
				MapExceptionHandler.handleMapNotExistApiException(e);
			}
		}
		// Reached only after the handler returns. So callers can get null here even though a null
		// delegate yields a non-null PointF.
		return null;
	}

    /**
     * 屏幕像素转经纬度
     *
     * @param point
     * @return LatLng
     */
	public LatLng fromScreenLocation(PointF point) {
		if (mProjectionDelegate == null) {
			return new LatLng(0, 0);
		} else {
			try {
				return mProjectionDelegate.fromScreenLocation(point);
			} catch (MapNotExistApiException e) {
				MapExceptionHandler.handleMapNotExistApiException(e);
			}
		}
		// Same handling as toScreenLocation: null follows the exception path, while a null
		// delegate returns (0,0).
		return null;
	}
	
	public VisibleRegion getVisibleRegion() {
		if (mProjectionDelegate == null) {
			return new VisibleRegion(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0));
		} else {
			try {
				return mProjectionDelegate.getVisibleRegion();
			} catch (MapNotExistApiException e) {
				MapExceptionHandler.handleMapNotExistApiException(e);
			}
		}
		return null;

	}
	
	/**
	 * 根据指定纬度，按照指定比例尺（地图缩放级别），计算实际距离与像素距离的关系
	 * 
	 * @return 实际距离与像素距离的关系
	 */
	public double metersPerPixel(double latitude) {
		if (mProjectionDelegate == null) {
			// -1 marks the scale as unavailable, since a real meters-per-pixel value is positive.
			return -1;
		} else {
			try {
				return mProjectionDelegate.metersPerPixel(latitude);
			} catch (MapNotExistApiException e) {
				MapExceptionHandler.handleMapNotExistApiException(e);
			}
		}
		return -1;
	}

}
