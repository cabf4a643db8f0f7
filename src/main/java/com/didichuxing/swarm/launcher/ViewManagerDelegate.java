/*
 * Forwards view operations to a wrapped ViewManager and records each view with its latest layout
 * params. The record is an insertion-ordered synchronized map, so callers can iterate the views in
 * the order they were added and switch them all visible or invisible.
 */
package com.didichuxing.swarm.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

class ViewManagerDelegate implements ViewManager, Iterable<Map.Entry<View, ViewGroup.LayoutParams>> {
	private final Map<View, ViewGroup.LayoutParams> mViews;
	private final ViewManager mDelegate;

	@Override
	public Iterator<Map.Entry<View, ViewGroup.LayoutParams>> iterator() {
		return mViews.entrySet().iterator();
	}

	public ViewManagerDelegate(ViewManager delegate) {
		mViews = Collections.synchronizedMap(new LinkedHashMap<View, ViewGroup.LayoutParams>());
		mDelegate = delegate;
	}

	@Override
	public void addView(View view, ViewGroup.LayoutParams params) {
		// The delegate call and the map update happen under one lock; if the delegate throws, the
		// view is not recorded.
		synchronized (mViews) {
			mDelegate.addView(view, params);
			mViews.put(view, params);
		}
	}

	@Override
	public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
		mDelegate.updateViewLayout(view, params);
		// The put replaces the stored params for a known view, or records the view if it was
		// absent.
		mViews.put(view, params);
	}

	@Override
	public void removeView(View view) {
		synchronized (mViews) {
			mDelegate.removeView(view);
			mViews.remove(view);
		}
	}

	void showAll() {
		synchronized (mViews) {
			for (View view : mViews.keySet()) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	void hideAll() {
		synchronized (mViews) {
			for (View view : mViews.keySet()) {
				// INVISIBLE keeps each view's layout space, unlike GONE.
				view.setVisibility(View.INVISIBLE);
			}
		}
	}
}
