package com.didi.onecar.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * What opens a page by its fragment class: the page it opens from, and the opening.
 */
public interface PageRouter {

    /** The page the new one opens from. */
    Fragment getHost();

    void startPage(Class<? extends Fragment> page, Bundle args, PageAnimations animations);

    /**
     * The router of a page given as a container (a page fragment cannot be a router itself, since
     * Fragment.getHost() is final): it opens from the container's fragment, through the page when
     * it is a {@link PageHost}, else through the fragment manager that holds it.
     */
    static PageRouter of(final PageContainer container) {
        return new PageRouter() {
            @Override
            public Fragment getHost() {
                return container == null ? null : container.getFragment();
            }

            @Override
            public void startPage(Class<? extends Fragment> page, Bundle args, PageAnimations animations) {
                if (container instanceof PageHost) {
                    ((PageHost) container).startFragment(page, args);
                    return;
                }
                Fragment from = getHost();
                if (from == null || !from.isAdded() || from.getId() == 0) {
                    return;
                }
                Fragment next = from.getParentFragmentManager().getFragmentFactory()
                        .instantiate(from.requireContext().getClassLoader(), page.getName());
                next.setArguments(args);
                from.getParentFragmentManager().beginTransaction()
                        .replace(from.getId(), next)
                        .addToBackStack(page.getName())
                        .commitAllowingStateLoss();
            }
        };
    }
}
