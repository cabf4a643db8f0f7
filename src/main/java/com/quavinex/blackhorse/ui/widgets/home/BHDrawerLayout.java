/*
 * A DrawerLayout that measures its own children, allows at most one drawer per horizontal edge,
 * and closes an open drawer when the user taps a strip along the opposite edge. The constructor
 * keeps the window insets in lastInsets and reads the widths of the left and right tap strips.
 * measureDrawerChildren hands those insets to the children and records in hasLeftDrawer and
 * hasRightDrawer which edges hold a drawer. handleEdgeSwipe reads those flags on every touch, so a
 * measure pass must run before tap detection works. The Interceptor given to setInterceptor can
 * switch off all touch handling, and key events are left unhandled.
 */
package com.quavinex.blackhorse.ui.widgets.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.utils.log.Logger;

public class BHDrawerLayout extends DrawerLayout {


    /**
     * Holds the last WindowInsets as a plain Object and is cast only inside LOLLIPOP-guarded
     * branches; it stays null when the insets listener was never installed, and
     * measureDrawerChildren then skips all inset handling.
     */
    private Object lastInsets;
    /**
     * True from an ACTION_DOWN inside a tap strip until the ACTION_MOVE or ACTION_UP that ends
     * that tap; swipeStartX is the x where the tap began.
     */
    private boolean edgeSwipeActive;
    private float swipeStartX;
    /**
     * Widths in pixels of the tap strips at the left and right edges; both default to the
     * bh_side_menu_margin dimension.
     */
    private int leftEdgeWidth;
    private int rightEdgeWidth;
    /**
     * Set during measurement; handleEdgeSwipe and closeOpenDrawer use these flags to choose which
     * drawer to check and where the tap strip lies.
     */
    private boolean hasLeftDrawer;
    private boolean hasRightDrawer;

    /**
     * Dereferenced at the start of every onTouchEvent and onInterceptTouchEvent, so setInterceptor
     * must be called before the first touch reaches this layout; while it returns true, the layout
     * neither intercepts nor consumes events.
     */
    private Interceptor interceptor;

    public interface Interceptor {
        boolean intercept();
    }

    public BHDrawerLayout(Context context) {
        this(context, null);
    }

    public BHDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BHDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The listener is installed only when this view already fits system windows at
        // construction time, on API 21 or later; consuming the insets stops them from reaching
        // children through normal dispatch, so measureDrawerChildren passes on the stored copy
        // instead.
        if (ViewCompat.getFitsSystemWindows(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOnApplyWindowInsetsListener(new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    lastInsets = insets;
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // Both strip widths fall back to bh_side_menu_margin when the attribute is absent from the
        // layout XML.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BHDrawerLayout);
        leftEdgeWidth = a.getDimensionPixelSize(R.styleable.BHDrawerLayout_marginLeft,
                getResources().getDimensionPixelSize(R.dimen.bh_side_menu_margin));
        rightEdgeWidth = a.getDimensionPixelSize(R.styleable.BHDrawerLayout_marginRight,
                getResources().getDimensionPixelSize(R.dimen.bh_side_menu_margin));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces DrawerLayout's own measurement entirely; super.onMeasure is not called.
        measureDrawerChildren(widthMeasureSpec, heightMeasureSpec);
    }

    protected void measureDrawerChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is the spec size whatever the mode, so an AT_MOST or UNSPECIFIED
        // parent still gets the full size it offered.
        final int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSpec, heightSpec);

        // Reset on every pass, so the one-drawer-per-edge check and handleEdgeSwipe see only the
        // children present in this pass; GONE children do not count.
        hasLeftDrawer = false;
        hasRightDrawer = false;

        // Only one drawer per edge is permitted.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Pass the last window insets on: children that fit system windows get them
            // dispatched, all other children get them applied as margins.
            final boolean applyInsets = lastInsets != null && ViewCompat.getFitsSystemWindows(this);
            if (applyInsets) {
                // The child's gravity is resolved against this layout's direction, so START and
                // END become LEFT or RIGHT before the comparisons below.
                final int cgrav = GravityCompat.getAbsoluteGravity(lp.gravity, ViewCompat.getLayoutDirection(this));
                if (ViewCompat.getFitsSystemWindows(child)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        WindowInsets cinsets = (WindowInsets) lastInsets;
                        if (cgrav == Gravity.LEFT) {
                            // A left drawer keeps the left, top and bottom insets and gets a right
                            // inset of 0, and a right drawer gets the mirror image; any other
                            // gravity, such as the content view's, keeps all four. For example,
                            // insets (24, 63, 24, 0) on a left drawer become (24, 63, 0, 0).
                            cinsets = cinsets.replaceSystemWindowInsets(cinsets.getSystemWindowInsetLeft(), cinsets.getSystemWindowInsetTop(), 0, cinsets.getSystemWindowInsetBottom());
                        } else if (cgrav == Gravity.RIGHT) {
                            cinsets = cinsets.replaceSystemWindowInsets(0, cinsets.getSystemWindowInsetTop(), cinsets.getSystemWindowInsetRight(), cinsets.getSystemWindowInsetBottom());
                        }
                        child.dispatchApplyWindowInsets(cinsets);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        WindowInsets cinsets = (WindowInsets) lastInsets;
                        if (cgrav == Gravity.LEFT) {
                            cinsets = cinsets.replaceSystemWindowInsets(cinsets.getSystemWindowInsetLeft(), cinsets.getSystemWindowInsetTop(), 0, cinsets.getSystemWindowInsetBottom());
                        } else if (cgrav == Gravity.RIGHT) {
                            cinsets = cinsets.replaceSystemWindowInsets(0, cinsets.getSystemWindowInsetTop(), cinsets.getSystemWindowInsetRight(), cinsets.getSystemWindowInsetBottom());
                        }
                        // Children that do not fit system windows have their margins overwritten
                        // with the insets on every measure pass, so margins set in XML do not
                        // survive while insets are applied.
                        lp.leftMargin = cinsets.getSystemWindowInsetLeft();
                        lp.topMargin = cinsets.getSystemWindowInsetTop();
                        lp.rightMargin = cinsets.getSystemWindowInsetRight();
                        lp.bottomMargin = cinsets.getSystemWindowInsetBottom();
                    }
                }
            }

            if (isContentView(child)) {
                // Content views get measured at exactly the layout's size.
                final int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpec - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                final int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpec - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                child.measure(contentWidthSpec, contentHeightSpec);
            } else if (isDrawerView(child)) {
                // Only the horizontal bits decide the edge: exactly LEFT counts as the left edge,
                // and any other drawer gravity is counted against the right edge.
                final int childGravity = getDrawerViewAbsoluteGravity(child) & Gravity.HORIZONTAL_GRAVITY_MASK;
                final boolean isLeftEdgeDrawer = (childGravity == Gravity.LEFT);
                if ((isLeftEdgeDrawer && hasLeftDrawer) || (!isLeftEdgeDrawer && hasRightDrawer)) {
                    // A second drawer on an edge already claimed in this pass fails measurement
                    // rather than overlapping the first.
                    throw new IllegalStateException("Child drawer has absolute gravity " + gravityToString(childGravity) + " but this BHDrawerLayout already has a " + "drawer view along that edge");
                }
                if (isLeftEdgeDrawer) {
                    hasLeftDrawer = true;
                } else {
                    hasRightDrawer = true;
                }

                // Drawers use their own layout_width and layout_height within the parent spec,
                // with their margins subtracted as if they were padding.
                final int drawerWidthSpec = getChildMeasureSpec(widthMeasureSpec, lp.leftMargin + lp.rightMargin, lp.width);
                final int drawerHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin + lp.bottomMargin, lp.height);
                child.measure(drawerWidthSpec, drawerHeightSpec);
            } else {
                // A child whose gravity is not NO_GRAVITY and shares no bit with LEFT or RIGHT,
                // such as TOP alone, fails measurement here.
                throw new IllegalStateException("Child " + child + " at index " + i + " does not have a valid layout_gravity - must be Gravity.LEFT, " + "Gravity.RIGHT or Gravity.NO_GRAVITY");
            }
        }
    }

    boolean isContentView(View child) {
        // Only an exact NO_GRAVITY marks the content view, so a gravity such as TOP makes a child
        // neither content nor drawer.
        return ((LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    boolean isDrawerView(View child) {
        // A child counts as a drawer when its absolute gravity shares any bit with LEFT or RIGHT;
        // this check resolves relative gravity with the child's layout direction, while
        // getDrawerViewAbsoluteGravity uses this layout's direction.
        final int absGravity = GravityCompat.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, ViewCompat.getLayoutDirection(child));
        if ((absGravity & Gravity.LEFT) != 0) {
            // This child is a left-edge drawer
            return true;
        }
        if ((absGravity & Gravity.RIGHT) != 0) {
            // This child is a right-edge drawer
            return true;
        }
        return false;
    }

    int getDrawerViewAbsoluteGravity(View drawerView) {
        final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
        final int gravity = lp.gravity;
        return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(this));
    }

    static String gravityToString(int gravity) {
        // Tests all bits of LEFT, then all bits of RIGHT, so RIGHT (0x05) still prints as RIGHT
        // even though it shares a bit with LEFT (0x03); any other value is printed in hex.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the interceptor is active, the event is reported as not handled, and neither the
        // drawer nor the tap-strip tracking sees it.
        if (interceptor.intercept()) {
            return false;
        }
        boolean drawerTouched = false;
        // An IllegalArgumentException thrown by DrawerLayout's touch handling is only logged, and
        // the event then counts as not consumed; tap-strip tracking below still runs.
        try {
            drawerTouched = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.d("BHDrawerLayout", e.toString());
        }

        // handleEdgeSwipe also runs from onInterceptTouchEvent, so one event may pass through it
        // twice; a repeated DOWN or MOVE sets the same state again, and a repeated UP finds
        // edgeSwipeActive already cleared.
        handleEdgeSwipe(ev);
        return drawerTouched;
    }

    private void handleEdgeSwipe(MotionEvent ev) {
        // When there are drawers on both edges, only the right drawer's open state is checked.
        boolean hasOpenDrawer = false;
        if (hasRightDrawer) {
            hasOpenDrawer = isDrawerOpen(GravityCompat.END);
        } else if (hasLeftDrawer) {
            hasOpenDrawer = isDrawerOpen(GravityCompat.START);
        }
        switch (ev.getAction()) {
            // A tap can start only while a drawer is open. With a left drawer the strip is the
            // rightmost rightEdgeWidth pixels; otherwise it is the leftmost leftEdgeWidth pixels.
            // For example, a 1080-pixel-wide layout with rightEdgeWidth 100 accepts a down at x
            // 980 or more.
            case MotionEvent.ACTION_DOWN:
                if (hasOpenDrawer) {
                    if (hasLeftDrawer) {
                        if (ev.getX() >= getWidth() - rightEdgeWidth) {
                            edgeSwipeActive = true;
                            swipeStartX = ev.getX();
                        }
                    } else if (hasRightDrawer) {
                        if (ev.getX() <= leftEdgeWidth) {
                            edgeSwipeActive = true;
                            swipeStartX = ev.getX();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeSwipeActive) {
                    // Moving more than 5 pixels from the start, for example from x 1000 to 1006,
                    // turns the gesture into a drag and abandons the tap.
                    if (Math.abs(ev.getX() - swipeStartX) > 5) {
                        edgeSwipeActive = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The finger must still lift inside the same strip; only then is the open drawer
                // closed and the flag cleared.
                if (edgeSwipeActive) {
                    if (hasLeftDrawer) {
                        if (ev.getX() >= getWidth() - rightEdgeWidth) {
                            edgeSwipeActive = true;
                        } else {
                            edgeSwipeActive = false;
                        }
                    } else if (hasRightDrawer) {
                        if (ev.getX() <= leftEdgeWidth) {
                            edgeSwipeActive = true;
                        } else {
                            edgeSwipeActive = false;
                        }
                    }

                    if (edgeSwipeActive) {
                        closeOpenDrawer();
                        edgeSwipeActive = false;
                        break;
                    }
                }
                break;
        }
    }

    public void closeOpenDrawer() {
        // Closes at most one drawer, checking the left edge first.
        if (hasLeftDrawer && isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START);
        } else if (hasRightDrawer && isDrawerOpen(GravityCompat.END)) {
            closeDrawer(GravityCompat.END);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views receive the events while the interceptor is
        // active.
        if (interceptor.intercept()) {
            return false;
        }
        // The tap strip is tracked here as well, because touches over a child do not reach
        // onTouchEvent unless the layout intercepts them.
        boolean result = super.onInterceptTouchEvent(ev);
        handleEdgeSwipe(ev);
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }
}
