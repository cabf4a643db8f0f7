// Stand-in for Yoga's Android view group (com.facebook.yoga.android.YogaLayout, which Maven Central
// does not serve; the core com.facebook.yoga:yoga is served and used): a FrameLayout that keeps a
// Yoga node for itself and one for each child view, with only the members that the callers use.
// Nodes are made on first use, so no native Yoga code loads until a caller asks for one.
package com.facebook.yoga.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;

import java.util.HashMap;
import java.util.Map;

public class YogaLayout extends FrameLayout {

    private YogaNode mYogaNode;
    private final Map<View, YogaNode> mYogaNodes = new HashMap<>();

    public YogaLayout(Context context) {
        super(context);
    }

    public YogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YogaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The node of this layout, whose children are the nodes of its child views.
     */
    public YogaNode getYogaNode() {
        if (mYogaNode == null) {
            mYogaNode = YogaNodeFactory.create();
            mYogaNode.setData(this);
        }
        return mYogaNode;
    }

    /**
     * The node of a child view (a child YogaLayout brings its own node); null for a view that is not
     * a child of this layout. A view added again gets a new node with the default style.
     */
    public YogaNode getYogaNodeForView(View view) {
        if (view == null || view.getParent() != this) {
            return null;
        }
        YogaNode node = mYogaNodes.get(view);
        if (node == null) {
            node = view instanceof YogaLayout ? ((YogaLayout) view).getYogaNode() : YogaNodeFactory.create();
            node.setData(view);
            YogaNode parent = getYogaNode();
            parent.addChildAt(node, parent.getChildCount());
            mYogaNodes.put(view, node);
        }
        return node;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        YogaNode node = mYogaNodes.remove(child);
        if (node != null && mYogaNode != null) {
            int index = mYogaNode.indexOf(node);
            if (index >= 0) {
                mYogaNode.removeChildAt(index);
            }
        }
    }
}
