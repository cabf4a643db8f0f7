/*
 * Keeps a set of overlay views attached to whichever activity is in the foreground, and lets
 * callers show or hide them. The constructor wraps the application's WindowManager in a
 * ViewManagerDelegate and, from API 14, registers lifecycle callbacks. On resume, each tracked
 * view is added to the activity's content and the activity is recorded. On pause, each view is
 * detached and the record is cleared. show and hide post their work to the main looper, so
 * visibility changes run on the UI thread whatever thread calls them.
 */
package com.didichuxing.swarm.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;

import com.didichuxing.swarm.toolkit.ToolkitService;

import java.util.Map;

import org.osgi.framework.launch.Framework;

class ToolkitServiceImpl implements ToolkitService {
	private final ViewManagerDelegate mViewManager;
	private final Application mApplication;
	private final Framework mFramework;

	/**
	 * Non-null only between an activity's resume and its pause; below API 14 no callbacks are
	 * registered, so it stays null.
	 */
	private Activity mActivity;
	private final Handler mHandler;

	ToolkitServiceImpl(Application application, Framework framework) {
		mApplication = application;
		mFramework = framework;

		mHandler = new Handler(Looper.getMainLooper());
		mViewManager = new ViewManagerDelegate((WindowManager) application.getSystemService(Context.WINDOW_SERVICE));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				}

				@Override
				public void onActivityStarted(Activity activity) {
				}

				@Override
				public void onActivityResumed(Activity activity) {
					mActivity = activity;

					// Views are re-added in the delegate's insertion order, using the layout
					// params most recently recorded for each.
					for (Map.Entry<View, ViewGroup.LayoutParams> entry : mViewManager) {
						activity.addContentView(entry.getKey(), entry.getValue());
					}
				}

				@Override
				public void onActivityPaused(Activity activity) {
					// Detaches each tracked view from its current parent, so it can be added to
					// the next resumed activity.
					for (Map.Entry<View, ViewGroup.LayoutParams> entry : mViewManager) {
						View view = entry.getKey();
						((ViewGroup) view.getParent()).removeView(view);
					}

					mActivity = null;
				}

				@Override
				public void onActivityStopped(Activity activity) {
				}

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				}

				@Override
				public void onActivityDestroyed(Activity activity) {
				}
			});
		}
	}

	@Override
	public ViewManager getViewManager() {
		return mViewManager;
	}

	@Override
	public void show() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mViewManager.showAll();
			}
		});
	}

	@Override
	public void hide() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mViewManager.hideAll();
			}
		});
	}

	/**
	 * Returns null when no activity is currently resumed.
	 */
	@Override
	public Activity getActivity() {
		return mActivity;
	}

	public Application getApplication() {
		return mApplication;
	}
}
