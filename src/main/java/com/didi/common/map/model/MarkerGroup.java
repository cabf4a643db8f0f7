/*
 * Wraps an IMarkerGroupDelegate so callers can add, remove, query and restyle a group of markers,
 * either by Marker object or by marker id. Every call that goes to the delegate is guarded the
 * same way. When the delegate throws MapNotExistApiException, the exception is passed to
 * MapExceptionHandler.handleMapNotExistApiException, and if that handler returns, the method
 * returns a fixed fallback value. The group keeps no state beyond the delegate reference, so every
 * read reflects the delegate.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IMarkerGroupDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public final class MarkerGroup implements IMapElement {

	/**
	 * The delegate is stored as given with no null check. A null delegate makes each guarded
	 * method throw NullPointerException, which the catch blocks do not intercept.
	 */
	public MarkerGroup(IMarkerGroupDelegate delegate) {
		this.delegate = delegate;
	}

	private IMarkerGroupDelegate delegate;

	/**
	 * Options are not supported for a group. Both setOptions and getOptions throw
	 * MapNotExistApiException on every call and do not route it through MapExceptionHandler, so
	 * callers receive the exception directly.
	 */
	@Override
	public void setOptions(IMapElementOptions options) {
		throw new MapNotExistApiException();
	}

	@Override
	public IMapElementOptions getOptions() {
		throw new MapNotExistApiException();
	}

	/**
	 * Returns null as the fallback id when the delegate throws.
	 */
	@Override
	public String getId() {
		try {
			return delegate.getId();
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return null;
		}
	}

	@Override
	public void setZIndex(int zIndex) {
		try {
			delegate.setZIndex(zIndex);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	@Override
	public int getZIndex() {
		try {
			return delegate.getZIndex();
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return 0;
		}
	}

	@Override
	public void setVisible(boolean visible) {
		try {
			delegate.setVisible(visible);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	/**
	 * The fallback here is true, unlike isClickable, which falls back to false. After the map is
	 * gone, callers checking visibility will see the group as visible.
	 */
	@Override
	public boolean isVisible() {
		try {
			return delegate.isVisible();
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return true;
		}
	}

	@Override
	public boolean isClickable() {
		try {
			return delegate.isClickable();
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	/**
	 * There are three add paths: by id, by single marker and by list. Each forwards its argument
	 * unchanged, so duplicate and null handling is left to the delegate.
	 */
	public void addMarkerById(String markerId) {
		try {
			delegate.addMarkerById(markerId);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	public void addMarker(Marker marker) {
		try {
			delegate.addMarker(marker);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	public void addMarkerList(List<Marker> markerList) {
		try {
			delegate.addMarkerList(markerList);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	/**
	 * A false return covers both a refusal from the delegate and the map-gone fallback, so callers
	 * cannot tell the two apart.
	 */
	public boolean removeMarker(Marker marker) {
		try {
			return delegate.removeMarker(marker);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	public boolean removeMarkerById(String markerId) {
		try {
			return delegate.removeMarkerById(markerId);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	/**
	 * The null return after the try block is reached only when the catch runs. Callers must
	 * null-check the result before iterating.
	 */
	public List<String> getMarkerIdList() {
		try {
			return delegate.getMarkerIdList();
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
		return null;
	}

	public boolean containMarker(Marker marker) {
		try {
			return delegate.containMarker(marker);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	public boolean containMarkerById(String markerId) {
		try {
			return delegate.containMarkerById(markerId);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	/**
	 * Both update methods return the delegate's result, or false on the map-gone path.
	 */
	public boolean updateMarkerOptions(Marker marker, MarkerOptions markerOptions) {
		try {
			return delegate.updateMarkerOptions(marker, markerOptions);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	public boolean updateMarkerOptionsById(String markerId, MarkerOptions markerOptions) {
		try {
			return delegate.updateMarkerOptionsById(markerId, markerOptions);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	/**
	 * The group-wide switches return nothing. The per-marker variants below report success as a
	 * boolean and return false on failure.
	 */
	public void setMarkerGroupOnTapMapInfowindowHidden(boolean infowindowHidden) {
		try {
			delegate.setMarkerGroupOnTapMapInfowindowHidden(infowindowHidden);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	public void setMarkerGroupOnTapMapBubblesHidden(boolean markerBubbleHidden) {
		try {
			delegate.setMarkerGroupOnTapMapBubblesHidden(markerBubbleHidden);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
		}
	}

	public boolean setMarkerOnTapMapBubblesHidden(Marker marker, boolean markerBubbleHidden) {
		try {
			return delegate.setMarkerOnTapMapBubblesHidden(marker, markerBubbleHidden);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	public boolean setOnTapMapBubblesHiddenById(String markerId, boolean markerBubbleHidden) {
		try {
			return delegate.setOnTapMapBubblesHiddenById(markerId, markerBubbleHidden);
		} catch (MapNotExistApiException e) {
			MapExceptionHandler.handleMapNotExistApiException(e);
			return false;
		}
	}

	/**
	 * A group exposes neither bounds nor an underlying element. Both methods return null without
	 * consulting the delegate.
	 */
	@Override
	public List<LatLng> getBounderPoints() {
		return null;
	}

	@Override
	public Object getElement() {
		return null;
	}
}
