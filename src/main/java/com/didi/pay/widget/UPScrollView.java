/*
 * Gives script a scrolling container. A `FrameLayout` holds a `ScrollView`, or a
 * `HorizontalScrollView` when the config asks for horizontal scrolling, and a `ScrollYogaView`
 * sits inside it as the single scroll child. `add`, `remove` and `removeAll` forward children to
 * that content container and dirty this component's own Yoga node. `setStyle` copies the style to
 * the content minus the size on the scroll axis, so the content can grow beyond the visible area.
 * A global-layout listener, active only while the content is attached, resizes this component's
 * node to the content size, clamped to its min and max.
 */
package com.didi.pay.widget;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.payment.base.logger.PayLogger;
import com.facebook.yoga.YogaEdge;

import java.util.HashMap;
import java.util.Map;

/**
 * UPScrollView组件，对外暴露了add方法来添加子view
 * 内部包裹了一个模拟YogaLayout的ScrollYogaView，因为对外暴露后者，所以它充当了ScrollView的child来实现滑动功能
 *
 */
@Component
public class UPScrollView extends com.didi.hummer.render.component.view.d<FrameLayout> {

    public static final String MODULE = "UPScrollView";

    /**
     * Typed as `FrameLayout`, but it always holds a `ScrollView` or a `HorizontalScrollView`.
     * `fullScroll` relies on this to pick the right cast.
     */
    private FrameLayout scrollView;
    private ScrollYogaView childContainer;
    @JsProperty
    public HashMap inset;

    /**
     * Script-side focus codes. `fullScroll` maps them to Android's View focus constants.
     */
    public static final int FOCUS_UP = 1;
    public static final int FOCUS_DOWN = 2;
    public static final int FOCUS_LEFT = 3;
    public static final int FOCUS_RIGHT = 4;

    //是否支持横向滚动
    private boolean isHorizontal = false;

    public UPScrollView(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, Map config) {
        super(context, jsContext, null);

        if (config != null && !config.isEmpty()) {
            // A non-empty config must hold "horizontalScroll" as a Long. A missing key throws
            // `NullPointerException`, and another number type throws `ClassCastException`. Any
            // non-zero value selects horizontal scrolling.
            isHorizontal = ((Long) config.get("horizontalScroll")).longValue() == 0 ? false : true;
        }

        // The content container is built with no JS context and no id. Its view becomes the one
        // child of the scroll view.
        childContainer = new ScrollYogaView(context, null, null);

        //如果支持横向滚动那么UPScrollView是HorizontalScrollView，否则是ScrollView，与之相对应ScrollYogaView的布局方向也要对应
        if (isHorizontal) {
            childContainer.setOrientation(RecyclerView.HORIZONTAL);
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
        } else {
            childContainer.setOrientation(RecyclerView.VERTICAL);
            scrollView = new ScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
        }

        childContainer.getView().setClipChildren(false);
        scrollView.setClipChildren(false);

        scrollView.addView(childContainer.getView());
        // Only the scroll view wrapper is hidden from accessibility. Its descendants keep their
        // own settings.
        scrollView.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        getView().addView(scrollView);

        // Registered last, after the content view is inside the scroll view, so the attach
        // listener is in place before the tree is shown.
        bindView();
    }

    @Override
    protected FrameLayout createViewInstance(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setClipChildren(false);
        return frameLayout;
    }

    public void setInset(HashMap inset) {
        this.inset = inset;
        // The inset becomes padding on the content node, which shifts children inward inside the
        // scrolled area. The map must be non-null, and a missing edge resolves to 0 through
        // `convertToPx`.
        childContainer.getYogaNode().setPadding(YogaEdge.LEFT, convertToPx(this.inset.get("left")));
        childContainer.getYogaNode().setPadding(YogaEdge.TOP, convertToPx(this.inset.get("top")));
        childContainer.getYogaNode().setPadding(YogaEdge.RIGHT, convertToPx(this.inset.get("right")));
        childContainer.getYogaNode().setPadding(YogaEdge.BOTTOM, convertToPx(this.inset.get("bottom")));
    }

    /**
     * 将宽高转换为像素值
     */
    private int convertToPx(Object value) {
        // Null, unmatched strings and types other than Number or String all give 0. Strings
        // accepted by `d.b` have "px" stripped before conversion, while numbers and strings
        // accepted by `d.a` are converted using the context.
        int result = 0;
        if (value == null) {
            result = 0;
        } else {
            if (value instanceof Number) {
                result = com.didi.hummer.render.a.a.a(getContext(), ((Number) value).floatValue());
            } else if (value instanceof String) {
                String str = (String) value;
                if (com.didi.hummer.render.a.d.b(str)) {
                    result = (int) com.didi.hummer.render.a.c.a(Float.parseFloat(str.replace("px", "")));
                } else if (com.didi.hummer.render.a.d.a(str)) {
                    result = com.didi.hummer.render.a.a.a(getContext(), Float.parseFloat(str));
                }
            }
        }
        return result;
    }

    /**
     * 将UPScrollView的样式设置给childContainer，去掉滚动方向上的宽或高
     */
    @Override
    public void setStyle(Map style) {
        super.setStyle(style);
        // The style map must be non-null. The copy keeps the caller's map unchanged when keys are
        // removed.
        HashMap<String, Object> childStyle = new HashMap<>(style);
        // The size on the scroll axis is dropped so the content can be longer than the viewport. A
        // vertical view sized to height 300 still lets its content grow past 300.
        if (isHorizontal) {
            childStyle.remove("maxWidth");
            childStyle.remove("width");
        } else {
            childStyle.remove("maxHeight");
            childStyle.remove("height");
        }

        childContainer.setStyle(childStyle);
        // Clipping is turned off again after the style has been applied to the content.
        childContainer.getView().setClipChildren(false);
    }

    @JsMethod
    public void add(com.didi.hummer.render.component.view.d child) {
        // Dirtying this node before adding the child makes Yoga recompute this component, since
        // its size follows the content.
        getYogaNode().dirty();
        childContainer.appendChild(child);
    }

    /**
     * 按focus将scrollView滚动到顶部、底部、最左或最右
     */
    @JsMethod
    public void fullScroll(int focus) {
        // Codes are honoured only on the matching axis. FOCUS_UP and FOCUS_DOWN act on a vertical
        // view, FOCUS_LEFT and FOCUS_RIGHT on a horizontal one, and every other combination is
        // ignored. For example, 2 on a vertical view scrolls to the bottom.
        if (scrollView instanceof ScrollView) {
            if (focus == FOCUS_UP) {
                ((ScrollView) scrollView).fullScroll(android.view.View.FOCUS_UP);
            } else if (focus == FOCUS_DOWN) {
                ((ScrollView) scrollView).fullScroll(android.view.View.FOCUS_DOWN);
            }
        } else if (scrollView instanceof HorizontalScrollView) {
            if (focus == FOCUS_LEFT) {
                ((HorizontalScrollView) scrollView).fullScroll(android.view.View.FOCUS_LEFT);
            } else if (focus == FOCUS_RIGHT) {
                ((HorizontalScrollView) scrollView).fullScroll(android.view.View.FOCUS_RIGHT);
            }
        }
    }

    @JsMethod
    public void updateContentSize() {
    }

    @JsMethod
    public void remove(com.didi.hummer.render.component.view.d child) {
        getYogaNode().dirty();
        childContainer.removeChild(child);
    }

    @JsMethod
    public void removeAll() {
        getYogaNode().dirty();
        childContainer.removeAll();
    }


    /**
     * 由于UPScrollView设置为设置的是建议值，不是绝对值高度值，所以需要监听内部childContainer的高度变化来改变自己的高度
     * 监听变化更新UPScrollView的高度、宽度
     */
    private void bindView() {
        // On every global layout, the height is synced first and then the width, each from the
        // content view's current pixel size.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                updateViewHeight(childContainer.getView().getHeight());
                updateViewWidth(childContainer.getView().getWidth());

            }
        };
        childContainer.getView().addOnAttachStateChangeListener(new android.view.View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(android.view.View v) {
                // The listener is attached only while the content view is in a window and removed
                // on detach. This keeps it from being held by a view tree observer that is no
                // longer current.
                childContainer.getView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(android.view.View v) {
                childContainer.getView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        });
    }


    /**
     * UPScrollView的有可能存在最大宽度和最小宽度的两个值，所以当子View的宽度超过两个值时，需要使用两者中的值来设置UPScrollView的宽度
     */
    private void updateViewWidth(float width) {
        // An unset Yoga max or min reads as NaN. A missing maximum falls back to the screen width
        // in pixels, and a missing minimum falls back to 0.
        float maxWidth = getYogaNode().getMaxWidth().value;
        float minWidth = getYogaNode().getMinWidth().value;
        if (Float.isNaN(maxWidth)) {
            maxWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        if (Float.isNaN(minWidth)) {
            minWidth = 0;
        }

        // The minimum is checked first, so it wins when it exceeds the maximum. Example: min 500,
        // max 300, content 100 gives 500. With no limits on a 1080 px screen, content 1500 gives
        // 1080.
        if (width < minWidth) {
            width = minWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        // The node is changed only when the result differs from the last computed width. Without
        // this check, every global layout would dirty the node and trigger another pass.
        if (getYogaNode().getLayoutWidth() != width) {
            PayLogger.logDebug("HummerPay",MODULE, "setWidth: " + width);
            getYogaNode().dirty();
            getYogaNode().setWidth(width);
        }
    }

    /**
     * UPScrollView的有可能存在最大高度和最小高度的两个值，所以当子View的高度超过两个值时，需要使用两者中的值来设置UPScrollView的高度
     */
    private void updateViewHeight(float height) {
        // Mirrors `updateViewWidth` on the vertical axis, falling back to the screen height when
        // no maximum is set.
        float maxHeight = getYogaNode().getMaxHeight().value;
        float minHeight = getYogaNode().getMinHeight().value;
        if (Float.isNaN(maxHeight)) {
            maxHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        }
        if (Float.isNaN(minHeight)) {
            minHeight = 0;
        }

        // Example: max height 400, min unset, content 900 gives 400. If the node's layout height
        // is already 400, nothing is changed.
        if (height < minHeight) {
            height = minHeight;
        } else if (height > maxHeight) {
            height = maxHeight;
        }
        if (getYogaNode().getLayoutHeight() != height) {
            PayLogger.logDebug("HummerPay", MODULE,"setHeight: " + height);
            getYogaNode().dirty();
            getYogaNode().setHeight(height);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(ScrollYogaView itemView) {
            // The holder's item view is the Android view of the given `ScrollYogaView`, not the
            // component object itself.
            super(itemView.getView());
        }
    }
}
