/*
 * Keeps an ordered list of child presenters and fans each lifecycle call out to them, with the
 * group running before its children on the way in (add, restore, start, resume, show, back home,
 * dialog action, map reset) and after them on the way out (pause, stop, hide, leave home, remove).
 * The flag mAdded records whether the group is between add and remove, so that addChild and
 * removeChild can bring a late child up, or take one down, at once. Each loop walks a copy of the
 * list, so a child may add or remove children while it is being dispatched. Activity and
 * permission request codes carry the child's position in their upper bits, and the result
 * dispatchers use that position to find the child again.
 */
package com.didi.onecar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.onecar.base.dialog.DialogInfo;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter of a page: it holds the component presenters, passes the page lifecycle on to
 * them in the order they were added, shows their dialogs through its view when that is an
 * {@link IGroupView} or the page fragment itself, and routes activity results back to the child
 * that asked. The page gives it its {@link IPageSwitcher}.
 */
public class PresenterGroup<T> extends IPresenter<T> {
    /**
     * The bits above the low eight hold the child's index plus one, so a zero there means the code
     * belongs to the group itself.
     */
    private static final int CHILD_SHIFT = 8;
    /**
     * Equals 255: a child's code keeps only its low eight bits, so codes must lie in 0..255 to
     * come back unchanged; 300 comes back as 44.
     */
    private static final int CODE_MASK = (1 << CHILD_SHIFT) - 1;

    /**
     * The order of adding, which sets the dispatch order, the back-press priority and the index
     * that request codes carry.
     */
    private final List<IPresenter<?>> mChildren = new ArrayList<>();
    /**
     * Keyed by identity, so only that exact instance gets the bundle.
     */
    private final Map<IPresenter<?>, Bundle> mChildArguments = new IdentityHashMap<>();
    /**
     * Given to children without their own bundle when they are added after the group is added.
     */
    private final Bundle mArguments;
    private IPageSwitcher mPageSwitcher;
    private BusinessContext mBusinessContext;
    /**
     * True from the start of dispatchAdd until the end of dispatchRemove.
     */
    private boolean mAdded;

    public PresenterGroup(Context context, Bundle arguments) {
        super(context);
        mArguments = arguments;
    }

    public void setPageSwitcher(IPageSwitcher pageSwitcher) {
        mPageSwitcher = pageSwitcher;
    }

    public void setBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    @Override
    protected BusinessContext getBusinessContext() {
        // Falls back to the inherited lookup when none was set on the group.
        return mBusinessContext != null ? mBusinessContext : super.getBusinessContext();
    }

    @Override
    protected IPageSwitcher getPageSwitcher() {
        return mPageSwitcher != null ? mPageSwitcher : super.getPageSwitcher();
    }

    protected PresenterGroup<T> getGroup() {
        return this;
    }

    protected PresenterGroup<T> self() {
        return this;
    }

    /** Adds a child; one added after the group itself is added gets onAdd at once. */
    public void addChild(IPresenter<?> child) {
        // A null child or one already in the list (by equals) is ignored, so a second add never
        // dispatches twice.
        if (child == null || mChildren.contains(child)) {
            return;
        }
        mChildren.add(child);
        child.setParent(this);
        // Before the group is added, the child waits for dispatchAdd to bring it up with the
        // others.
        if (mAdded) {
            child.dispatchAdd(mArguments);
        }
    }

    /** Adds a child that gets its own arguments instead of the group's. */
    public void addChild(IPresenter<?> child, Bundle arguments) {
        // A duplicate keeps the bundle it was first given; the new one is dropped.
        if (child == null || mChildren.contains(child)) {
            return;
        }
        // A null bundle records nothing, so the child falls back to the group's arguments as in
        // the one-argument form.
        if (arguments != null) {
            mChildArguments.put(child, arguments);
        }
        mChildren.add(child);
        child.setParent(this);
        if (mAdded) {
            child.dispatchAdd(arguments != null ? arguments : mArguments);
        }
    }

    public void removeChild(IPresenter<?> child) {
        // The argument entry is dropped even when the child is not in the list.
        mChildArguments.remove(child);
        if (child != null && mChildren.remove(child)) {
            // The child is torn down only while the group is added, since only then was it brought
            // up.
            if (mAdded) {
                child.dispatchRemove();
            }
            // Cleared after dispatchRemove, so the child still has its parent while it handles
            // removal.
            child.setParent(null);
        }
    }

    /**
     * Example: the second child (index 1) asking with code 7 gets (2 << 8) | 7 = 519, which the
     * result dispatchers split back into index 1 and code 7; a presenter not in the list passes
     * its code to requestCodeForHost as it is.
     */
    int requestCodeForChild(IPresenter<?> child, int requestCode) {
        int index = mChildren.indexOf(child);
        return index < 0 ? requestCodeForHost(requestCode)
                : requestCodeForHost(((index + 1) << CHILD_SHIFT) | (requestCode & CODE_MASK));
    }

    @Override
    public void dispatchAdd(Bundle arguments) {
        mAdded = true;
        // a child that the group's own onAdd or onCreate adds is dispatched by addChild: only the earlier ones here
        List<IPresenter<?>> earlier = new ArrayList<>(mChildren);
        super.dispatchAdd(arguments);
        for (IPresenter<?> child : earlier) {
            Bundle own = mChildArguments.get(child);
            // The bundle is chosen in order: the child's own, then the one passed in, then the
            // group's; a child that addChild brings up later skips the middle choice and gets the
            // group's.
            child.dispatchAdd(own != null ? own : arguments != null ? arguments : mArguments);
        }
    }

    @Override
    public void dispatchRestore(Bundle savedInstanceState) {
        super.dispatchRestore(savedInstanceState);
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            Bundle own = mChildArguments.get(child);
            // A child with its own arguments gets that bundle in place of the saved state.
            child.dispatchRestore(own != null ? own : savedInstanceState);
        }
    }

    @Override
    public void dispatchRemove() {
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchRemove();
        }
        super.dispatchRemove();
        // Cleared after all callbacks, so from here on addChild waits for the next dispatchAdd.
        mAdded = false;
    }

    @Override
    public void dispatchPageStart() {
        super.dispatchPageStart();
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchPageStart();
        }
    }

    @Override
    public void dispatchPageResume() {
        super.dispatchPageResume();
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchPageResume();
        }
    }

    @Override
    public void dispatchPagePause() {
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchPagePause();
        }
        super.dispatchPagePause();
    }

    @Override
    public void dispatchPageStop() {
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchPageStop();
        }
        super.dispatchPageStop();
    }

    @Override
    public void dispatchPageShow() {
        super.dispatchPageShow();
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchPageShow();
        }
    }

    @Override
    public void dispatchPageHide() {
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchPageHide();
        }
        super.dispatchPageHide();
    }

    @Override
    public void dispatchLeaveHome() {
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchLeaveHome();
        }
        super.dispatchLeaveHome();
    }

    @Override
    public void dispatchBackHome(Bundle bundle) {
        super.dispatchBackHome(bundle);
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchBackHome(bundle);
        }
    }

    @Override
    public void dispatchDialogAction(int dialogType, int action) {
        // Every child sees every dialog action, not only the one that showed the dialog, so each
        // must check dialogType itself.
        super.dispatchDialogAction(dialogType, action);
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.dispatchDialogAction(dialogType, action);
        }
    }

    /** The group itself, then each child in the order added. */
    @Override
    public void resetMap() {
        super.resetMap();
        for (IPresenter<?> child : new ArrayList<>(mChildren)) {
            child.resetMap();
        }
    }

    /** The last added child that consumes the back action wins; then the group itself. */
    @Override
    public boolean dispatchBackPressed(BackType backType) {
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            // Stops at the first true, so earlier-added children and the group never see a
            // consumed back press.
            if (mChildren.get(i).dispatchBackPressed(backType)) {
                return true;
            }
        }
        return super.dispatchBackPressed(backType);
    }

    /** A code made by {@link #requestCodeForChild} goes to that child with its own code. */
    @Override
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes below 256 give index -1 and negative codes a negative index, so both stay with the
        // group, as does an index past the end of the list; 519 >> 8 is 2, minus one gives index
        // 1.
        int index = (requestCode >> CHILD_SHIFT) - 1;
        if (index >= 0 && index < mChildren.size()) {
            // The position is read when the result arrives, so the children must keep their order
            // between a request and its result for it to reach the child that asked.
            mChildren.get(index).dispatchActivityResult(requestCode & CODE_MASK, resultCode, data);
        } else {
            super.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same decoding as activity results; both kinds share the one code space.
        int index = (requestCode >> CHILD_SHIFT) - 1;
        if (index >= 0 && index < mChildren.size()) {
            mChildren.get(index).dispatchRequestPermissionsResult(requestCode & CODE_MASK, permissions, grantResults);
        } else {
            super.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showDialog(DialogInfo dialogInfo) {
        // A nested group leaves the dialog to the inherited path; only a group with no parent
        // shows it through its view, and a view of neither kind shows nothing.
        if (getParent() != null) {
            super.showDialog(dialogInfo);
        } else if (mView instanceof IGroupView) {
            ((IGroupView) mView).showDialog(dialogInfo);
        } else if (mView instanceof AbsNormalFragment) {
            ((AbsNormalFragment) mView).showDialog(dialogInfo);
        }
    }

    @Override
    public void dismissDialog(int id) {
        // Same routing as showDialog, so a dialog is dismissed along the path that showed it.
        if (getParent() != null) {
            super.dismissDialog(id);
        } else if (mView instanceof IGroupView) {
            ((IGroupView) mView).dismissDialog(id);
        } else if (mView instanceof AbsNormalFragment) {
            ((AbsNormalFragment) mView).dismissDialog(id);
        }
    }

    @Override
    protected boolean isDialogShowing() {
        // With no parent and a view of neither kind, the answer is false.
        if (getParent() != null) {
            return super.isDialogShowing();
        }
        if (mView instanceof AbsNormalFragment) {
            return ((AbsNormalFragment) mView).isDialogShowing();
        }
        return mView instanceof IGroupView && ((IGroupView) mView).isDialogShowing();
    }
}
