// Stand-in for Hummer's container component (the renderer is a host, see the README): a HummerLayout
// that holds the views of its child components.
package com.didi.hummer.component.view;

import android.content.Context;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.d;
import com.didi.hummer.render.style.HummerLayout;

import java.util.ArrayList;
import java.util.List;

public class View extends d<HummerLayout> {

    /**
     * The child components, in the order of their views.
     */
    private final List<d> children = new ArrayList<>();

    public View(HummerContext context, JSValue jsValue, String viewID) {
        super(context, jsValue, viewID);
    }

    @Override
    protected HummerLayout createViewInstance(Context context) {
        return new HummerLayout(context);
    }

    public void appendChild(d child) {
        if (child != null && child.getView() != null) {
            getView().addView(child.getView());
            children.add(child);
        }
    }

    public void removeChild(d child) {
        if (child != null && child.getView() != null) {
            getView().removeView(child.getView());
            children.remove(child);
        }
    }

    /**
     * Puts child just before refChild; after the last child when refChild is not one of them.
     */
    public void insertBefore(d child, d refChild) {
        if (child == null || child.getView() == null) {
            return;
        }
        int index = children.indexOf(refChild);
        if (index < 0) {
            appendChild(child);
            return;
        }
        getView().addView(child.getView(), getView().indexOfChild(refChild.getView()));
        children.add(index, child);
    }

    /**
     * Puts child where oldChild was; appends it when oldChild is not one of the children.
     */
    public void replaceChild(d child, d oldChild) {
        if (child == null || child.getView() == null) {
            return;
        }
        if (children.indexOf(oldChild) < 0) {
            appendChild(child);
            return;
        }
        insertBefore(child, oldChild);
        removeChild(oldChild);
    }

    /**
     * The component under this one (itself included) whose view id is id, or null.
     */
    public d getElementById(String id) {
        if (id == null) {
            return null;
        }
        if (id.equals(getViewID())) {
            return this;
        }
        for (d child : children) {
            if (child instanceof View) {
                d found = ((View) child).getElementById(id);
                if (found != null) {
                    return found;
                }
            } else if (id.equals(child.getViewID())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Takes every child view out of the container.
     */
    public void removeAll() {
        getView().removeAllViews();
        children.clear();
    }

    /**
     * The script's name for {@link #removeAll()}.
     */
    public void empty() {
        removeAll();
    }

    /**
     * Lays the children out again after the script changed them.
     */
    public void layout() {
        getView().requestLayout();
    }
}
