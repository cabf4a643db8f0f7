/*
 * A process-wide singleton that maps container ids to FragmentManagers and keeps
 * NavigationManager's navigations in step when containers are added or removed. Any lookup for a
 * container with no manager of its own falls back to the main container's manager. Count, top and
 * pop operations map each back-stack entry to a fragment by looking up a tag equal to the entry's
 * name. They keep only entries whose fragment's container id matches the requested frame.
 * initFrame and attach or createNavigation must run before queries, or lookups find no manager.
 */
package com.quavinex.blackhorse.ui.base;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.app.NavigationImpl;

/**
 * Fragment 容器（frame）的页面栈：每个容器 id 记住它的 FragmentManager 和 NavigationImpl，
 * 按容器统计、取出、弹出和清空回退栈里的页面。回退栈条目名即页面的 tag。
 */
public class FragmentStack {

    private static final FragmentStack INSTANCE = new FragmentStack();

    private final SparseArray<FragmentManager> managers = new SparseArray<>();
    /**
     * Stays 0 until initFrame, so the fallback lookup uses key 0 until then.
     */
    private int mainFrameId;

    private FragmentStack() {
    }

    public static FragmentStack getInstance() {
        return INSTANCE;
    }

    /**
     * 主容器：没有自己 FragmentManager 的容器用它的。
     */
    public void initFrame(int frameId) {
        mainFrameId = frameId;
        NavigationManager.getInstance().setMainContainerId(frameId);
    }

    public NavigationImpl createNavigation(FragmentManager fm, int frameId) {
        // The manager is registered first, so later lookups for this frame use fm.
        managers.put(frameId, fm);
        return NavigationManager.getInstance().getNavigation(fm, frameId);
    }

    public NavigationImpl getNavigation(int frameId) {
        return NavigationManager.getInstance().getNavigation(frameId);
    }

    public void attach(FragmentManager fm, int frameId) {
        managers.put(frameId, fm);
    }

    public void detach(int frameId) {
        // The manager and the navigation are dropped together.
        managers.remove(frameId);
        NavigationManager.getInstance().removeNavigation(frameId);
    }

    private FragmentManager manager(int frameId) {
        FragmentManager fm = managers.get(frameId);
        // Example: frame 7 is unregistered and the main frame is 3. Frame 3's manager is used, and
        // the callers then count or pop only the entries whose fragment id is 7.
        return fm != null ? fm : managers.get(mainFrameId);
    }

    private Fragment entryFragment(FragmentManager fm, int index) {
        // An entry whose name is not a live fragment tag yields null, and every caller skips it.
        return fm.findFragmentByTag(fm.getBackStackEntryAt(index).getName());
    }

    /**
     * 容器里回退栈页面的个数。
     */
    public int getCount(int frameId) {
        FragmentManager fm = manager(frameId);
        if (fm == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            Fragment fragment = entryFragment(fm, i);
            // Example: entries A(1), B(2), C(1) with frameId 1 give a count of 2.
            if (fragment != null && fragment.getId() == frameId) {
                count++;
            }
        }
        return count;
    }

    /**
     * 容器里最上面的页面，没有时为 null。
     */
    public Fragment getFragment(int frameId) {
        FragmentManager fm = manager(frameId);
        return fm == null ? null : fm.findFragmentById(frameId);
    }

    public Fragment getTopFragment(int frameId) {
        return getFragment(frameId);
    }

    public Fragment getFragmentById(int frameId) {
        return getFragment(frameId);
    }

    /**
     * 最上面一个有页面的容器：回退栈顶条目所在的容器，栈空时为主容器。
     */
    public int getCurrentId() {
        FragmentManager fm = managers.get(mainFrameId);
        // With no manager or an empty stack, the main container counts as current.
        if (fm == null || fm.getBackStackEntryCount() == 0) {
            return mainFrameId;
        }
        Fragment top = entryFragment(fm, fm.getBackStackEntryCount() - 1);
        // If the top entry has no fragment with that tag, the main container is used.
        return top != null ? top.getId() : mainFrameId;
    }

    /**
     * 弹出容器里最上面的页面。
     */
    public void popFrame(int frameId) {
        FragmentManager fm = manager(frameId);
        // popBackStack after the state is saved throws IllegalStateException, so nothing is popped
        // then.
        if (fm == null || fm.isStateSaved()) {
            return;
        }
        // The scan runs top-down. The inclusive pop also removes every entry above the match,
        // including other containers' entries. For example, with A(1), B(2), C(1), popFrame(2)
        // removes B and C.
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            Fragment fragment = entryFragment(fm, i);
            if (fragment != null && fragment.getId() == frameId) {
                // popBackStack is asynchronous, so the stack changes only after this method
                // returns.
                fm.popBackStack(fm.getBackStackEntryAt(i).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
    }

    public void pop(int frameId) {
        popFrame(frameId);
    }

    public void removeFragment(int frameId) {
        popFrame(frameId);
    }

    /**
     * 弹出容器里的所有页面。
     */
    public void clearFrame(int frameId) {
        FragmentManager fm = manager(frameId);
        if (fm == null || fm.isStateSaved()) {
            return;
        }
        // The scan runs bottom-up, so the lowest matching entry and everything above it are popped
        // in one call.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            Fragment fragment = entryFragment(fm, i);
            if (fragment != null && fragment.getId() == frameId) {
                fm.popBackStack(fm.getBackStackEntryAt(i).getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
    }

    public void clearStack(int frameId) {
        clearFrame(frameId);
    }

    /**
     * 忘掉所有容器（宿主 Activity 销毁时）。
     */
    public void clearAll() {
        // mainFrameId is kept, so a later attach can still use the same main container id.
        managers.clear();
        NavigationManager.getInstance().removeAllNavigation();
    }
}
