/*
 * Exposes map elements as virtual accessibility children of one root view, so screen readers can
 * hover over, focus and click them. Elements are stored by node id in mapElements; they are added
 * and removed through posts to the main looper. Hover events are hit-tested against each element's
 * screen bounds to send hover enter and exit events. createAccessibilityNodeInfo and performAction
 * answer the framework's queries and actions for those ids. hoveredObject and
 * accessibilityFocusedSemanticsNode hold the current hover target and accessibility focus, and are
 * reset whenever accessibility or touch exploration changes state.
 */
package com.didi.hawaii.mapsdkv2.core.accessbility;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.didi.hawaii.mapsdkv2.core.IAccessibilityElement;
import com.didi.hawaii.utils.HWSystem;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 转发Accessibility 事件，并构建相关AccessibilityNodeInfo对象的工具类。
 */
public class AccessibilityBridge extends AccessibilityNodeProvider {

    /**
     * Milliseconds, since it is compared against SystemClock.uptimeMillis() readings in
     * invalidateFocus.
     */
    private static final long REFRESH_TIME_INTERVAL = 1000;
    private static final String TEST_CONTENT_DESCRIPTION = "marker";

    private static final String TAG = "AccessibilityBridge";
    private static final String EMPTY_CONTENT_DESCRIPTION = "";

    /**
     * Uptime of the last focus refresh. handleTouchExploration can push it into the future to hold
     * refreshes back.
     */
    private long lastUpdateTime = -1;

    private final AccessibilityManager accessibilityManager;
    private final AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener;
    private final View rootAccessibilityView;

    /**
     * 地图控件是否被释放
     */
    private boolean isReleased = false;

    /**
     * Element currently under the touch-exploration pointer, or null. Only handleTouchExploration,
     * the exit methods and the removal runnable change it.
     */
    private IAccessibilityElement hoveredObject = null;
    /**
     * Element that currently holds accessibility focus. It is set and cleared by performAction and
     * cleared directly by clearFocus and element removal.
     */
    private IAccessibilityElement accessibilityFocusedSemanticsNode = null;

    /**
     * Keyed by each element's getAccessNodeId(). A second element with the same id replaces the
     * first, and all puts and removes run on the main looper.
     */
    private final ConcurrentHashMap<Integer, IAccessibilityElement> mapElements = new ConcurrentHashMap<>();

    public interface OnAccessibilityChangeListener {
        void onAccessibilityChanged(boolean accessibilityEnable, boolean touched);
    }

    private OnAccessibilityChangeListener onAccessibilityChangeListener;

    /**
     * On every change this drops all pending runnables on uiHandler, including queued focus
     * refreshes and queued element adds or removes. It then ends any hover if accessibility went
     * off, clears focus, and reports both flags to the listener.
     */
    private final AccessibilityManager.AccessibilityStateChangeListener accessibilityStateChangeListener = new AccessibilityManager.AccessibilityStateChangeListener() {
        @Override
        public void onAccessibilityStateChanged(final boolean accessibilityEnabled) {
            if (isReleased) {
                return;
            }
            uiHandler.removeCallbacksAndMessages(null);
            if (!accessibilityEnabled) {
                onTouchExplorationExit();
            }
            clearFocus();
            if (onAccessibilityChangeListener != null) {
                onAccessibilityChangeListener.onAccessibilityChanged(accessibilityEnabled, accessibilityManager.isTouchExplorationEnabled());
            }
        }
    };

    public AccessibilityBridge(View rootAccessibilityView, Context context) {
        this.rootAccessibilityView = rootAccessibilityView;
        // uiHandler is declared further down, but field initializers run before this constructor
        // body, so it is already set when the listener below is invoked.
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // 初始化监听状态
        accessibilityStateChangeListener.onAccessibilityStateChanged(accessibilityManager.isEnabled());
        accessibilityManager.addAccessibilityStateChangeListener(accessibilityStateChangeListener);
        // The touch-exploration listener API exists only from KITKAT. Below that the field stays
        // null, and release skips removing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            touchExplorationStateChangeListener = new AccessibilityManager.TouchExplorationStateChangeListener() {
                @Override
                public void onTouchExplorationStateChanged(boolean enabled) {
                    if (isReleased) {
                        return;
                    }
                    uiHandler.removeCallbacksAndMessages(null);
                    if (!enabled) {
                        onTouchExplorationExit();
                    }
                    clearFocus();
                    if (onAccessibilityChangeListener != null) {
                        onAccessibilityChangeListener.onAccessibilityChanged(accessibilityManager.isEnabled(), enabled);
                    }
                }
            };
            // 初始化监听状态
            touchExplorationStateChangeListener.onTouchExplorationStateChanged(accessibilityManager.isTouchExplorationEnabled());
            accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
        } else {
            touchExplorationStateChangeListener = null;
        }
    }

    /**
     * After this, both state listeners and hover handling return early. Registered elements and
     * queued posts are left as they are.
     */
    public void release() {
        isReleased = true;
        setOnAccessibilityChangeListener(null);
        accessibilityManager.removeAccessibilityStateChangeListener(accessibilityStateChangeListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
        }
    }

    /**
     * Returns true only when the event was consumed. That needs touch exploration on, at least one
     * registered element, and an enter, move or exit action.
     */
    public boolean onAccessibilityHoverEvent(MotionEvent event) {
        if (isReleased) {
            return false;
        }
        if (!accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        if (mapElements.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
            case MotionEvent.ACTION_HOVER_MOVE:
                handleTouchExploration(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                onTouchExplorationExit();
                break;
            default:
                // Ignore all other actions.
                Log.d("mapAccessManager", "unexpected accessibility hover event: " + event);
                return false;
        }
        return true;
    }

    /**
     * Events are sent only when the hit element changes. The new target's enter event is sent
     * before the previous target's exit event.
     */
    private void handleTouchExploration(float x, float y) {
        final IAccessibilityElement newObject = hitTest(x, y);
        if (newObject != hoveredObject) {
            // 当前表示聚焦的元素不同于之前，更新
            if (newObject != null) {
                // 当前聚焦元素为 非空
                sendAccessibilityEvent(newObject.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                // A new hover target cancels queued focus refreshes.
                uiHandler.removeCallbacks(runnable);
                // This moves lastUpdateTime one interval into the future, so invalidateFocus stays
                // idle for two intervals. Example: hover at uptime 5000 sets 6000, and a refresh
                // is next allowed at 7000 or later.
                lastUpdateTime = SystemClock.uptimeMillis() + REFRESH_TIME_INTERVAL;
            }

            if (hoveredObject != null) {
                // 清理上个聚焦元素
                sendAccessibilityEvent(hoveredObject.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            }

            hoveredObject = newObject;
        }
    }

    private void onTouchExplorationExit() {
        if (hoveredObject != null) {
            sendAccessibilityEvent(hoveredObject.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            hoveredObject = null;
        }
    }

    /**
     * Takes the id explicitly for use during removal, where the element has already been taken out
     * of mapElements.
     */
    private void onTouchExplorationExit(int virtualId) {
        if (hoveredObject != null) {
            sendAccessibilityEvent(virtualId, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            hoveredObject = null;
        }
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Re-runs the focus action on the focused element, which sends TYPE_VIEW_ACCESSIBILITY_FOCUSED
     * again for it.
     */
    private void invalidateFocusinner() {
        if (accessibilityFocusedSemanticsNode != null) {
            performAction(accessibilityFocusedSemanticsNode.getAccessNodeId(), AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            invalidateFocusinner();
        }
    };

    /**
     * Throttled to at most one refresh per REFRESH_TIME_INTERVAL. Example: a refresh at 3000
     * blocks calls until 4000. On the main thread it runs at once; from other threads it is posted
     * to uiHandler.
     */
    public void invalidateFocus() {
        final long tmp = SystemClock.uptimeMillis();
        boolean contain = tmp - lastUpdateTime >= REFRESH_TIME_INTERVAL;
        // 需要执行
        if (contain) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                uiHandler.post(runnable);
            }
            lastUpdateTime = tmp;
        }
    }

    /**
     * The field is reset here even if performAction found no element for the id and did nothing.
     */
    public void clearFocus() {
        if (accessibilityFocusedSemanticsNode != null) {
            // 清理之前聚焦元素。
            performAction(accessibilityFocusedSemanticsNode.getAccessNodeId(), AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        accessibilityFocusedSemanticsNode = null;
    }

    public void addAccessibilityElement(final IAccessibilityElement accessibilityElement) {
        if (accessibilityElement == null) {
            return;
        }
        // Posting means the element becomes visible to hitTest and node queries only after the
        // main looper runs this. A state change before then drops the post.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                mapElements.put(accessibilityElement.getAccessNodeId(), accessibilityElement);
            }
        });
    }

    public void removeAccessibilityElement(final IAccessibilityElement accessibilityElement) {
        if (accessibilityElement == null) {
            return;
        }
        // The id is read now, before posting, so the events sent below use the id the element had
        // at removal time.
        final int id = accessibilityElement.getAccessNodeId();
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (accessibilityElement == null) {
                    return;
                }
                mapElements.remove(accessibilityElement.getAccessNodeId());
                // If the removed element was hovered or focused, the matching exit or
                // focus-cleared handling is done with the saved id so no stale reference stays
                // behind.
                if (accessibilityElement == hoveredObject) {
                    onTouchExplorationExit(id);
                    hoveredObject = null;
                }
                if (accessibilityElement == accessibilityFocusedSemanticsNode) {
                    performAction(id, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    accessibilityFocusedSemanticsNode = null;
                }

            }
        });
    }

    public void setOnAccessibilityChangeListener(OnAccessibilityChangeListener onAccessibilityChangeListener) {
        this.onAccessibilityChangeListener = onAccessibilityChangeListener;
    }

    /**
     * Returns the first qualifying element in map iteration order whose bounds contain the point.
     * It must be enabled, visible and have non-empty touchable content. Coordinates are truncated
     * to int before the test, so (12.9, 40.2) is tested as (12, 40).
     */
    private IAccessibilityElement hitTest(float x, float y) {
        Iterator<Map.Entry<Integer, IAccessibilityElement>> iter = mapElements.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, IAccessibilityElement> entry = iter.next();
            IAccessibilityElement iAccessibilityElement = entry.getValue();
            boolean isContentDescriptionEmpty = TextUtils.isEmpty(iAccessibilityElement.getTouchableContent());
            if (iAccessibilityElement != null &&
                    iAccessibilityElement.isAccessibilityEnable() && iAccessibilityElement.isVisible() &&
                    !isContentDescriptionEmpty) {
                RectF rectF = iAccessibilityElement.getScreenBound();
                if (rectF != null && rectF.contains((int) x, (int) y)) {
                    return iAccessibilityElement;
                }
            }
        }
        return null;
    }


    /**
     * Sends an accessibility event of the given type. If accessibility is not
     * enabled this method has no effect.
     *
     * @param virtualViewId the id of the virtual view associated with the event.
     * @param eventType     the type of the event to send
     */
    private void sendAccessibilityEvent(int virtualViewId, int eventType) {
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        sendAccessibilityEvent(obtainAccessibilityEvent(virtualViewId, eventType));
    }

    /**
     * Sends an accessibility event through the parent of the root view if
     * accessibility is enabled.
     *
     * @param event the event to send
     */
    private void sendAccessibilityEvent(AccessibilityEvent event) {
        if (!accessibilityManager.isEnabled()) {
            return;
        }
        // The event goes through the root view's parent, with the root view as the requesting
        // child.
        rootAccessibilityView.getParent().requestSendAccessibilityEvent(rootAccessibilityView, event);
    }

    /**
     * Creates an {@link AccessibilityEvent} of the given event type for the given
     * virtual view.
     * <p>
     * Will populate the package name and set the source according to the given
     * virtual view id.
     * </p>
     *
     * @param virtualViewId the id of the virtual view associated with the event.
     * @param eventType     the type of the event.
     * @return the new event object.
     */
    private AccessibilityEvent obtainAccessibilityEvent(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(HWSystem.getPackageName());
        event.setSource(rootAccessibilityView, virtualViewId);
        return event;
    }

    /**
     * 此方法要结合 semanticsNode.getAccessNodeId() 使用
     *
     * @param virtualViewId ({@link View#NO_ID} or the ID of a virtual descendant)
     */
    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // An unknown id, including View.NO_ID, or an element without bounds gets a node describing
        // the root view itself instead of a virtual child.
        IAccessibilityElement semanticsNode = mapElements.get(virtualViewId);
        if (semanticsNode == null) {
            AccessibilityNodeInfo result = AccessibilityNodeInfo.obtain(rootAccessibilityView);
            rootAccessibilityView.onInitializeAccessibilityNodeInfo(result);
            return result;
        }

        RectF rectF = semanticsNode.getScreenBound();
        if (rectF == null) {
            AccessibilityNodeInfo result = AccessibilityNodeInfo.obtain(rootAccessibilityView);
            rootAccessibilityView.onInitializeAccessibilityNodeInfo(result);
            return result;
        }

        final AccessibilityNodeInfo result = AccessibilityNodeInfo.obtain(rootAccessibilityView, virtualViewId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            result.setViewIdResourceName("");
        }
        result.setPackageName(HWSystem.getPackageName());
        // The class name is set twice; the later TextView value is the one the node keeps.
        result.setClassName("android.view.View");
        result.setSource(rootAccessibilityView, virtualViewId);
        result.setFocusable(true);
        result.setClassName("android.widget.TextView");
        result.setParent(rootAccessibilityView);

        int[] location = new int[2];
        rootAccessibilityView.getLocationOnScreen(location);
        int viewLocationX = location[0];
        int viewLocationY = location[1];
        // The element's bounds are offset by the root view's screen position. Example: bounds
        // (10.7, 20, 50, 60) with the view at (100, 200) give Rect(110, 220, 150, 260). The same
        // rect is used for both parent and screen bounds.
        Rect r = new Rect((int) rectF.left + viewLocationX, (int) rectF.top + viewLocationY,
                (int) rectF.right + viewLocationX, (int) rectF.bottom + viewLocationY);
        result.setBoundsInParent(r);
        result.setBoundsInScreen(r);
        result.setVisibleToUser(true);
        result.setEnabled(true);
        String contentDescription = semanticsNode.getTouchableContent();
        if (TextUtils.isEmpty(contentDescription)) {
            contentDescription = EMPTY_CONTENT_DESCRIPTION;
        }
        // From LOLLIPOP the click action carries the content description as its label; earlier
        // versions get the plain click action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, contentDescription));
            result.setClickable(true);
        } else {
            result.addAction(AccessibilityNodeInfo.ACTION_CLICK);
            result.setClickable(true);
        }
        result.setContentDescription(contentDescription);
        // Offers focusing to any node that is not the focused one, and offers clearing only to the
        // node that holds focus.
        if (accessibilityFocusedSemanticsNode == null ||
                accessibilityFocusedSemanticsNode.getAccessNodeId() != virtualViewId) {
            result.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        } else {
            result.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
        return result;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Ids not in mapElements are rejected, and so are actions other than click, focus and
        // clear-focus; both return false.
        final IAccessibilityElement semanticsNode = mapElements.get(virtualViewId);
        if (semanticsNode == null) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLICK:
                semanticsNode.performHoverEventClick();
                break;
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                // 假定上一次不在聚焦或者聚集不是当前，都需要聚焦，并刷新。
                sendAccessibilityEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                // The root view is invalidated only when focus moves in from no focused element,
                // not when it moves between elements.
                if (accessibilityFocusedSemanticsNode == null) {
                    // Invalidate the host view so that focus changes in its virtual
                    // descendants can be observed by a11y services.
                    rootAccessibilityView.invalidate();
                }
                accessibilityFocusedSemanticsNode = semanticsNode;
                break;
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                sendAccessibilityEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                accessibilityFocusedSemanticsNode = null;
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // Only accessibility focus is reported. Input focus queries and the case with no focused
        // element return null.
        if (focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY &&
                accessibilityFocusedSemanticsNode != null) {
            return createAccessibilityNodeInfo(accessibilityFocusedSemanticsNode.getAccessNodeId());
        }
        return null;
    }

    public boolean isAccessibilityEnabled() {
        return accessibilityManager.isEnabled();
    }
}
