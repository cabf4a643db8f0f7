/*
 * Provides a container component whose layout is driven by its own Yoga node tree rather than by
 * Android's layout pass. Its view, `YogaContainerLayout`, measures itself from that tree when its
 * parent is not a `YogaLayout`, by running a Yoga calculation with no size limits. It then reports
 * the computed size from `onMeasure`. `onLayout` walks the node tree, measures and places each
 * attached view at its computed position, and skips hidden subtrees.
 */
package com.didi.pay.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerLayout;
import com.facebook.yoga.YogaConstants;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.android.YogaLayout;

/**
 * 包含一个真实的YogaLayout用来模拟FlexBox
 *
 */
@Component
public class ScrollYogaView extends View {

    public static final String MODULE = "Widget";

    // 1-vertical,0-horizontal
    private int orientation = RecyclerView.VERTICAL;

    public ScrollYogaView(HummerContext context, com.didi.hummer.core.engine.JSValue jsContext, String bid) {
        super(context, jsContext, bid);
        // The constructor calls `onCreate()` itself, so building this component also runs its
        // create step.
        onCreate();
    }

    @Override
    protected HummerLayout createViewInstance(Context context) {
        YogaContainerLayout layout = new YogaContainerLayout(context);
        // Clipping is turned off so that children positioned by Yoga may draw outside this
        // container's bounds.
        layout.setClipChildren(false);
        return layout;
    }

    public void setOrientation(int orientation) {
        // The value is only stored here. Within this class, the layout code never reads it.
        this.orientation = orientation;
    }

    /**
     * YogaContainer
     */
    class YogaContainerLayout extends HummerLayout {

        public YogaContainerLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Under a `YogaLayout` parent, the parent has already computed this node's layout.
            // Otherwise the tree is recalculated before children are placed, so
            // `layoutYogaChildren` reads fresh positions.
            if (!(getParent() instanceof YogaLayout)) {
                // 如果父布局不是YogaLayout，那么需要自己实现布局
                measureAndLayoutSelf(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }

            // Starts the walk at this container's own node with a zero offset, so the top-level
            // children are placed relative to this view's top-left corner.
            layoutYogaChildren(getYogaNode(), 0, 0);


        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The same self-calculation as in `onLayout`, needed here because Android asks for a
            // size before it lays anything out.
            if (!(getParent() instanceof YogaLayout)) {
                // 如果父布局不是YogaLayout，那么需要自己实现布局
                measureAndLayoutSelf(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            // The float sizes from Yoga are rounded to whole pixels, so 120.6 by 44.4 reports 121
            // by 44.
            setMeasuredDimension(Math.round(getYogaNode().getLayoutWidth()),
                    Math.round(getYogaNode().getLayoutHeight()));

        }

        private void measureAndLayoutSelf(int widthMeasureSpec, int heightMeasureSpec) {
            // Callers here pass UNSPECIFIED specs of size 0, so none of the EXACTLY or AT_MOST
            // branches below fire, and the node keeps any size already set on it.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);

            // An EXACTLY spec pins that dimension, while an AT_MOST spec only caps it and lets
            // content stay smaller.
            if (heightMode == MeasureSpec.EXACTLY) {
                getYogaNode().setHeight(height);
            }
            if (widthMode == MeasureSpec.EXACTLY) {
                getYogaNode().setWidth(width);
            }

            if (heightMode == MeasureSpec.AT_MOST) {
                getYogaNode().setMaxHeight(height);
            }
            if (widthMode == MeasureSpec.AT_MOST) {
                getYogaNode().setMaxWidth(width);
            }

            // Undefined owner width and height let Yoga size the tree purely from the node styles
            // and their content.
            getYogaNode().calculateLayout(YogaConstants.UNDEFINED, YogaConstants.UNDEFINED);
        }

        private void layoutYogaChildren(YogaNode yogaNode, float delX, float delY) {
            // Each Yoga node carries its Android view as its data. Nodes with no view, or the
            // container's own node, are not measured or placed themselves, but their children are
            // still visited.
            android.view.View container = (android.view.View) yogaNode.getData();
            if (container != null && container != this) {
                // Returning here also skips every descendant of a GONE view.
                if (container.getVisibility() == GONE) {
                    // 如果是GONE，那么整个都不用布局了
                    return;
                }

                // 相当于将layout的位置偏移父组件的左上角的位置
                // getLayoutX()返回相对父组件的坐标，所以需要加上父组件的偏移量
                int left = Math.round(yogaNode.getLayoutX() + delX);
                // Example: a node at x=10 under an ancestor offset of delX=20 is placed at
                // left=30.
                int top = Math.round(yogaNode.getLayoutY() + delY);

                // Measuring with EXACTLY forces the view to the Yoga size, so the `layout()` call
                // below uses exactly the computed width and height.
                container.measure(
                        MeasureSpec.makeMeasureSpec(Math.round(yogaNode.getLayoutWidth()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(yogaNode.getLayoutHeight()), MeasureSpec.EXACTLY));
                container.layout(left, top,
                        left + container.getMeasuredWidth(),
                        top + container.getMeasuredHeight());
            }

            int count = yogaNode.getChildCount();
            for (int i = 0; i < count; i++) {
                // `equals` is called on this layout itself. For the root node, its children keep
                // the incoming offset because their coordinates are already relative to this view.
                if (equals(container)) {
                    // 如果是自己，那么要布局的是自己的子孩子，所以不用偏移量累加
                    layoutYogaChildren(yogaNode.getChildAt(i), delX, delY);
                } else if (!(container instanceof YogaLayout)) {
                    // A `YogaLayout` child positions its own subtree, so recursion stops at it.
                    // Other views pass their accumulated position down, so offsets add up along
                    // the path from the root.
                    layoutYogaChildren(yogaNode.getChildAt(i), yogaNode.getLayoutX() + delX, yogaNode.getLayoutY() + delY);
                }
            }
        }
    }

}
