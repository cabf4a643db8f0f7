/*
 * Shows a logo and a scale bar in the bottom-left corner of the map container, choosing which to
 * show from a numeric state from 1 to 5, and keeps their look in step with the map's zoom level.
 * setState stores a new valid state, and applyState rebuilds the views and installs a fresh
 * MapStateListener on the MapController for that state. Each of those listeners forwards zoom
 * level changes to onZoomLevelChanged, which swaps the logo image and the scale bar colours. Views
 * are created lazily when shown, and removed and nulled when hidden. The logo fades in through a
 * ValueAnimator for which this class is the update listener, and a Runnable delayed on the map's
 * main handler ends the temporary scale display of state 4.
 */
package com.didi.hawaii.mapsdkv2.widget;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.hawaii.mapsdkv2.R;
import com.didi.hawaii.mapsdkv2.core.MapController;
import com.didi.map.outer.map.MapContainerView;

public class LogoController implements ValueAnimator.AnimatorUpdateListener {

    /**
     * These are colour pairs passed to ScaleBarView as line colour then halo colour: white over a
     * dark halo, or grey over a white halo.
     */
    private static final int[] NIGHT_COLORS = new int[]{Color.WHITE, Color.argb(255, 12, 12, 12)};
    private static final int[] DAY_COLORS = new int[]{Color.argb(255, 90, 90, 90), Color.WHITE};
    /**
     * Zoom levels 9 and 11 select the white-on-dark pair, and every other value selects the
     * grey-on-white pair. getLogoResId below uses the same test to choose between its two
     * drawables.
     */
    private static int[] getScaleColors(int zoomLevel) {
        return (zoomLevel == 9 || zoomLevel == 11) ? NIGHT_COLORS : DAY_COLORS;
    }
    private static int getLogoResId(int zoomLevel) {
        return (zoomLevel == 9 || zoomLevel == 11) ? R.drawable.didi_map_logo_night : R.drawable.didi_map_logo;
    }
    private MapController mapController;
    private final MapContainerView mapView;
    private ValueAnimator fadeAnimator;
    /**
     * Margins are in pixels. They are read when a view is created, and the setters below also push
     * them to a live view.
     */
    private int scaleMarginLeft = 20;
    private ScaleBarView scaleBar;
    private int scaleMarginBottom = 20;
    private int logoMarginLeft = 12;
    private int logoMarginBottom = 12;
    /**
     * Ends the temporary scale display of state 4 by restoring the logo and removing the bar. It
     * re-checks the state because it runs 1000 ms after it was posted.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == 4) {
                setLogoVisible(true);
                setScaleBarVisible(false);
            }
        }
    };
    private LogoView logoView;
    private final Handler handler;
    private final float density;
    /**
     * Starts at 5, so the constructor's applyState hides both views, clears the map state listener
     * and cancels the hide runnable.
     */
    private int state = 5;
    /**
     * Last known zoom level, used to pick colours and the logo image for views created later.
     */
    private int zoomLevel;
    public LogoController(MapContainerView mapView, MapController mapController) {
        this.zoomLevel = mapController.getZoomLevel();
        this.mapView = mapView;
        this.mapController = mapController;
        this.handler = mapController.getMainHandler();
        // Density is kept to turn the 3.5 dp logo margin offset into pixels.
        this.density = mapController.getMapContext().getContext().getResources().getDisplayMetrics().density;
        applyState();
    }
    /**
     * Showing creates and registers the bar only if none exists, so repeated calls do nothing.
     * Hiding unregisters the scale listener before removing the view, so the map stops feeding a
     * detached bar.
     */
    private void setScaleBarVisible(boolean visible) {
        if (visible) {
            if (this.scaleBar == null) {
                int[] colors = getScaleColors(this.zoomLevel);
                this.scaleBar = new ScaleBarView(this.mapView.getContext(), this.mapController, colors[0], colors[1]);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The bar sits at the bottom-left with the configured margins.
                layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                layoutParams.leftMargin = this.scaleMarginLeft;
                layoutParams.bottomMargin = this.scaleMarginBottom;
                this.mapView.addView(this.scaleBar, layoutParams);
                this.scaleBar.register();
            }
        } else {
            ScaleBarView scaleBarView = this.scaleBar;
            if (scaleBarView != null) {
                scaleBarView.unregister();
                this.mapView.removeView(this.scaleBar);
                this.scaleBar = null;
            }
        }
    }
    /**
     * Values outside 1 to 5, and a repeat of the current state, are ignored, so applyState runs
     * only on a real change.
     */
    public void setState(int state) {
        if ((state == 3 || state == 1 || state == 2 ||
                state == 5 || state == 4) && this.state != state) {
            this.state = state;
            applyState();
        }
    }
    /**
     * Each branch sets both views and replaces the map state listener, so no listener from the
     * previous state survives. State 1 shows the logo only, 2 the bar only, 3 both, 4 the logo
     * with the bar shown briefly on scale changes, and 5 neither with no listener. Every branch
     * except 4 cancels a pending hideRunnable.
     */
    private void applyState() {
        int currentState = this.state;
        if (currentState != 1) {
            if (currentState != 2) {
                if (currentState != 3) {
                    if (currentState != 4) {
                        if (currentState == 5) {
                            setLogoVisible(false);
                            setScaleBarVisible(false);
                            this.mapController.setMapStateListener((MapController.MapStateListener) null);
                            this.handler.removeCallbacks(this.hideRunnable);
                        }
                    } else {
                        setLogoVisible(true);
                        setScaleBarVisible(false);
                        // In state 4 each scale change swaps the logo for the bar and reposts the
                        // hide runnable, so the bar stays until 1000 ms after the last change. For
                        // example, changes at 0 ms and 600 ms hide it at 1600 ms.
                        this.mapController.setMapStateListener(new MapController.MapStateListener() {
                            @Override
                            public void onScaleChanged() {
                                LogoController.this.setScaleBarVisible(true);
                                LogoController.this.setLogoVisible(false);
                                LogoController.this.handler.removeCallbacks(LogoController.this.hideRunnable);
                                LogoController.this.handler.postDelayed(LogoController.this.hideRunnable, 1000L);
                            }
                            @Override
                            public void onZoomLevelChanged(int zoomLevel) {
                                LogoController.this.onZoomLevelChanged(zoomLevel);
                            }
                        });
                    }
                } else {
                    setScaleBarVisible(true);
                    setLogoVisible(true);
                    this.mapController.setMapStateListener(new MapController.MapStateListener() {
                        // Scale changes need no action here because the bar is already visible and
                        // updates itself through its own ScaleListener.
                        @Override
                        public void onScaleChanged() {
                        }
                        @Override
                        public void onZoomLevelChanged(int zoomLevel) {
                            LogoController.this.onZoomLevelChanged(zoomLevel);
                        }
                    });
                    this.handler.removeCallbacks(this.hideRunnable);
                }
            } else {
                setLogoVisible(false);
                setScaleBarVisible(true);
                this.mapController.setMapStateListener(new MapController.MapStateListener() {
                    @Override
                    public void onScaleChanged() {
                    }
                    @Override
                    public void onZoomLevelChanged(int zoomLevel) {
                        LogoController.this.onZoomLevelChanged(zoomLevel);
                    }
                });
                this.handler.removeCallbacks(this.hideRunnable);
            }
        } else {
            setLogoVisible(true);
            setScaleBarVisible(false);
            this.mapController.setMapStateListener(new MapController.MapStateListener() {
                // In state 1 only zoom level changes matter; scale changes leave the bar hidden.
                @Override
                public void onScaleChanged() {
                }
                @Override
                public void onZoomLevelChanged(int zoomLevel) {
                    LogoController.this.onZoomLevelChanged(zoomLevel);
                }
            });
            this.handler.removeCallbacks(this.hideRunnable);
        }
    }
    /**
     * Stores the level first so views created later use it, then updates whichever views exist.
     * setColors redraws the bar even when the scale itself is unchanged.
     */
    private void onZoomLevelChanged(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        LogoView logoView = this.logoView;
        if (logoView != null) {
            logoView.setImageResource(getLogoResId(zoomLevel));
        }
        if (this.scaleBar != null) {
            int[] colors = getScaleColors(this.zoomLevel);
            this.scaleBar.setColors(colors[0], colors[1]);
        }
    }
    /**
     * Hiding cancels any running fade before removing the view. Showing does nothing when the logo
     * already exists, so the fade runs once per appearance.
     */
    private void setLogoVisible(boolean visible) {
        if (!visible) {
            if (this.logoView != null) {
                ValueAnimator valueAnimator = this.fadeAnimator;
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    this.fadeAnimator = null;
                }
                if (this.mapView.indexOfChild(this.logoView) != -1) {
                    this.mapView.removeView(this.logoView);
                }
                this.logoView = null;
            }
        } else if (this.logoView == null) {
            this.logoView = new LogoView(this.mapView.getContext());
            // The logo starts fully transparent, and the animator below raises its alpha from 0 to
            // 255 over 600 ms through onAnimationUpdate.
            this.logoView.setAlpha(0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
            layoutParams.leftMargin = this.logoMarginLeft;
            layoutParams.bottomMargin = this.logoMarginBottom;
            this.logoView.setImageResource(getLogoResId(this.zoomLevel));
            this.mapView.addView(this.logoView, layoutParams);
            // A leftover animator is cancelled before a new one replaces it, so two fades never
            // drive the same view.
            ValueAnimator previousAnimator = this.fadeAnimator;
            if (previousAnimator != null) {
                previousAnimator.cancel();
                this.fadeAnimator = null;
            }
            this.fadeAnimator = ValueAnimator.ofInt(0, 255);
            this.fadeAnimator.addUpdateListener(this);
            this.fadeAnimator.setDuration(600L);
            this.fadeAnimator.start();
        }
    }
    /**
     * Stores the margin for bars created later and, if a bar with layout params exists, updates it
     * in place.
     */
    public void setScaleMarginLeft(int scaleMarginLeft) {
        this.scaleMarginLeft = scaleMarginLeft;
        ScaleBarView scaleBarView = this.scaleBar;
        if (scaleBarView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scaleBarView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = scaleMarginLeft;
                this.scaleBar.setLayoutParams(layoutParams);
            }
        }
    }
    public void setScaleMarginBottom(int scaleMarginBottom) {
        this.scaleMarginBottom = scaleMarginBottom;
        ScaleBarView scaleBarView = this.scaleBar;
        if (scaleBarView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scaleBarView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = scaleMarginBottom;
                this.scaleBar.setLayoutParams(layoutParams);
            }
        }
    }
    public boolean isScaleBarVisible() {
        ScaleBarView scaleBarView = this.scaleBar;
        // A bar that was never created counts as hidden.
        return scaleBarView == null ? false : scaleBarView.getVisibility() == View.VISIBLE;
    }
    public void setLogoMarginLeft(int logoMarginLeft) {
        // The stored logo margin is the given value minus 3.5 dp truncated to whole pixels. With
        // density 3 the offset is 10, so 40 becomes 30.
        this.logoMarginLeft = logoMarginLeft - (int) (this.density * 3.5);
        LogoView logoView = this.logoView;
        if (logoView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = this.logoMarginLeft;
                this.logoView.setLayoutParams(layoutParams);
            }
        }
    }
    public void setLogoMarginBottom(int logoMarginBottom) {
        // Applies the same 3.5 dp reduction as the left margin.
        this.logoMarginBottom = logoMarginBottom - (int) (this.density * 3.5);
        LogoView logoView = this.logoView;
        if (logoView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = this.logoMarginBottom;
                this.logoView.setLayoutParams(layoutParams);
            }
        }
    }
    /**
     * Called on each frame of the fade animator with an alpha from 0 to 255. Frames arriving after
     * the logo was dropped are ignored.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.logoView != null) {
            this.logoView.setAlpha( ((Integer) valueAnimator.getAnimatedValue()).intValue());
        }
    }
}
