/*
 * Embeds a map view in a page as a native component and keeps it in step with the page. a(Context,
 * JSONObject) wires everything: it takes the page's MapSubJSBridge and uses its MapViewManager to
 * obtain a reused or new view. It then subscribes to the host lifecycle, to e, and to a page
 * listener whose b() and d() react to the host's hidden state. Lifecycle events drive start,
 * resume, pause and stop on the manager. Hiding clears the map and snapshots size, margins and
 * translation, and showing again restarts the map and reapplies that snapshot.
 */
package com.bralavan.dimina.bridge.plugin.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.dimina.container.ui.a.b_2;
import com.didi.dimina.container.ui.statusbar.g;
import com.didi.dimina.container.ui.title.WebTitleBar;
import com.didi.dimina.container.util.s;
import com.didi.dimina.container.webengine.a;

import org.json.JSONObject;

public class MapComponent extends b_2
    implements LifecycleEventObserver, a.a_2 {

  private final String tag = " MapComponent";

  private MapSubJSBridge mapController;
  private View mapView;
  private MapViewManager mapManager;
  // 是否隐藏
  private boolean hidden;

  /**
   * Event handled by the previous onStateChanged call; an ON_START that directly follows ON_STOP
   * uses it to resume the map as well as start it.
   */
  private Lifecycle.Event lastEvent;

  /**
   * Last "position" property received; the value "fixed" stops scroll events from shifting the map
   * view.
   */
  private String position;

  /**
   * Snapshot of the map view's width, height and left/top margins taken by saveLayout; it starts
   * at 0 by 0, so restoreLayout leaves the size alone until a positive width and height have been
   * saved.
   */
  private final FrameLayout.LayoutParams savedLayoutParams = new FrameLayout.LayoutParams(0, 0);
  /**
   * Translation captured with the snapshot and reapplied by restoreLayout.
   */
  private float savedTranslationY;

  /**
   * Registered on b_3 in a(Context, JSONObject); it reads the host's isHidden on each callback
   * instead of trusting which callback fired.
   */
  private final com.didi.dimina.container.page.a pageListener =
      new com.didi.dimina.container.page.a.a_2() {

        @Override
        public void b() {
          if (b_3 == null || b_3.getHost() == null) {
            return;
          }

          // The hidden flag makes this edge-triggered: restoreLayout runs only when the host is
          // visible and the component last recorded it as hidden, so repeated calls do not restart
          // the map each time.
          if (!b_3.getHost().isHidden() && hidden) {
            hidden = false;
            restoreLayout();
          }

          // Visibility is switched only when isVisibleToggleEnabled returns true, the host
          // activity's class name matches, and the map view is attached to a window, since a
          // detached view has no window token.
          if (isVisibleToggleEnabled() && isInMainActivity() && mapManager != null && mapManager.getMap() != null && mapManager.getMap().c() != null && mapManager.getMap().c().getWindowToken() != null) {
            mapManager.getMap().c().setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void d() {
          if (b_3 == null || b_3.getHost() == null) {
            return;
          }
          // Mirror of b(): onHidden clears the map and snapshots the layout once per transition
          // into the hidden state.
          if (b_3.getHost().isHidden() && !hidden) {
            hidden = true;
            onHidden();
          }

          if (isVisibleToggleEnabled() && isInMainActivity() && mapManager != null && mapManager.getMap() != null && mapManager.getMap().c() != null && mapManager.getMap().c().getWindowToken() != null) {
            mapManager.getMap().c().setVisibility(View.GONE);
          }
        }

        private boolean isVisibleToggleEnabled() {
          // The value is returned as is and logged on every read, so both visibility branches
          // re-read it each time.
          boolean disabled = com.didi.dimina.container.secondparty.g.a.a("dimina_map_visible_toggle");
          s.d(tag, "dimina_map_disable_visible -->" + disabled);
          return disabled;
        }

        private boolean isInMainActivity() {
          FragmentActivity parentActivity = b_3.getHost().getActivity();
          // Compares the exact runtime class name, so a subclass of that activity does not match.
          return parentActivity != null && "com.didi.sdk.app.MainActivity".equals(parentActivity.getClass().getName());
        }
      };


  @Override
  public View a(Context context, JSONObject params) {
    // Order matters: the controller supplies the MapViewManager, which must be stored before the
    // observer is added, because addObserver can deliver lifecycle events at once.
    mapController = MapSubJSBridge.getOrCreate(b_3);
    MapViewManager dispatcher = mapController.getDispatcher();
    mapManager = dispatcher;
    mapView = dispatcher.obtainView(context, b_3);
    // addObserver replays the events up to the host's current state right away, so start and
    // resume can run here on the manager set just above.
    b_3.getHost().getLifecycle().addObserver(this);
    if (e != null) {
      e.a(this);
    }
    b_3.a(pageListener);
    return mapView;
  }

  @Override
  public void onStateChanged(LifecycleOwner source, Lifecycle.Event lifecycle) {
    s.d(tag, "MapComponent   onStateChanged()  event -->" + lifecycle.name());
    if (lifecycle == Lifecycle.Event.ON_CREATE) {
    } else if (lifecycle == Lifecycle.Event.ON_START) {
      if (mapManager != null) {
        mapManager.start();
        // lastEvent still holds the previous event here; example: ON_STOP then ON_START gives
        // start() followed by resume().
        if (this.lastEvent == Lifecycle.Event.ON_STOP) {
          mapManager.resume();
        }
      }
    } else if (lifecycle == Lifecycle.Event.ON_RESUME) {
      if (mapManager != null) {
        mapManager.resume();
      }
    } else if (lifecycle == Lifecycle.Event.ON_PAUSE) {
      if (mapManager != null) {
        mapManager.pause();
      }
    } else if (lifecycle == Lifecycle.Event.ON_STOP) {
      if (mapManager != null) {
        mapManager.stop();
      }
      // Only a host that isRemoving clears the map and snapshots the layout on stop; an ordinary
      // stop keeps the map content.
      if (b_3 != null && b_3.getHost() != null
          && b_3.getHost().isRemoving()) {
        onHidden();
      }
    } else if (lifecycle == Lifecycle.Event.ON_DESTROY) {
      // ON_DESTROY runs the same teardown as a().
      a();
    }
    this.lastEvent = lifecycle;
  }

  @Override
  public void a(JSONObject properties) {
    s.d("onPropertiesUpdate", properties.toString());
    if (mapController != null) {
      // position keeps its previous value when an update omits the key.
      if (properties.has("position")) {
        position = properties.optString("position");
      }
      mapController.setMapProperties2(properties, null);
    }
    // Called even when mapController is null; saveLayout does its own isMapLoaded check.
    saveLayout();
  }

  @Override
  protected Point c() {
    // Returns null when the map is not loaded or the view is missing; otherwise the y offset is
    // the title bar's measured height plus g.c for the activity, both added only while the bar is
    // visible. Example: a visible 120 px bar and g.c returning 60 give Point(0, 180); a hidden bar
    // gives Point(0, 0).
    if (!MapViewManager.isMapLoaded(b_3)) {
      return null;
    }
    if (mapView == null) {
      return null;
    }
    int offsetY = 0;
    int statusY = 0;
    WebTitleBar titleBar = b_3.getWebTitleBar();
    if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
      offsetY = titleBar.getMeasuredHeight();
      // g.c takes an Activity, so a non-Activity context leaves that part at 0.
      if (b_3.getContext() instanceof Activity) {
        statusY = g.c((Activity) b_3
            .getContext());
      }
    }
    return new Point(0, offsetY + statusY);
  }

  @Override
  public void a() {
    // Unregisters from e, releases the page's bridge, and destroys the manager only when
    // isMapLoaded reports false, so a map reported as loaded keeps its view and content.
    if (e != null) {
      e.b(this);
    }
    if (b_3 != null) {
      MapSubJSBridge.release(b_3);
    }
    if (!MapViewManager.isMapLoaded(b_3)) {
      if (mapManager != null) {
        mapManager.destroy();
      }
    }
  }

  @Override
  public void a(int scrollX, int scrollY) {
    // Moves the view against the scroll, e.g. scrollY 300 gives translationY -300, unless the
    // check on e holds or position is "fixed".
    if (mapView != null && !com.didi.dimina.container.ui.a.c.a(e)
        & !TextUtils.equals(position, "fixed")) {
      mapView.setTranslationY(-scrollY);
    }
  }

  private void onHidden() {
    // Does nothing unless the map is loaded and the controller exists; clearMap runs before
    // saveLayout records the view's current geometry.
    if (!MapViewManager.isMapLoaded(b_3)) {
      return;
    }
    if (mapController != null) {
      mapController.clearMap();
      saveLayout();
    }
  }

  private void saveLayout() {
    if (!MapViewManager.isMapLoaded(b_3)) {
      return;
    }
    if (mapView != null) {
      ViewGroup.LayoutParams lp = mapView.getLayoutParams();
      // Translation is saved whenever the view exists, even with no layout params; MATCH_PARENT
      // (-1) and WRAP_CONTENT (-2) sizes are copied as is.
      savedTranslationY = mapView.getTranslationY();
      if (lp != null) {
        savedLayoutParams.width = lp.width;
        savedLayoutParams.height = lp.height;
      }
      if (lp instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
        savedLayoutParams.leftMargin = margins.leftMargin;
        savedLayoutParams.topMargin = margins.topMargin;
      }
    }
  }

  private void restoreLayout() {
    if (!MapViewManager.isMapLoaded(b_3)) {
      return;
    }
    if (mapController == null) {
      return;
    }
    // The map is started and resumed before restoreMap; without a manager nothing is restored at
    // all.
    if (mapManager != null) {
      mapManager.start();
      mapManager.resume();
    } else {
      return;
    }
    mapController.restoreMap();
    // Size and margins are reapplied only for a positive saved size, so a saved MATCH_PARENT (-1)
    // or WRAP_CONTENT (-2) is never written back; setLayoutParams then requests the relayout.
    if (savedLayoutParams.width > 0 && savedLayoutParams.height > 0) {
      ViewGroup.LayoutParams lp = mapView.getLayoutParams();
      if (lp != null) {
        lp.width = savedLayoutParams.width;
        lp.height = savedLayoutParams.height;
      }
      if (lp instanceof ViewGroup.MarginLayoutParams) {
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
        margins.leftMargin = savedLayoutParams.leftMargin;
        margins.topMargin = savedLayoutParams.topMargin;
      }
      mapView.setLayoutParams(lp);
    }
    // Translation is restored regardless of the size check, so a scrolled offset survives a hide
    // and show.
    mapView.setTranslationY(savedTranslationY);
  }
}
