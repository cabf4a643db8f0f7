/*
 * Static helpers for reading a FragmentManager back stack. A back-stack entry is turned into a
 * fragment by finding the fragment whose tag equals the entry's name, so lookups only succeed for
 * fragments added with a matching tag.
 */
package com.quavinex.blackhorse.ui.stack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 获取FragmentStack信息
 */
public class FragmentStacks {
    private FragmentStacks() {
        // 禁止外部实例化
    }

    private static Fragment findFragmentAt(FragmentManager fm, int i) {
        if (fm == null) return null;
        int count = fm.getBackStackEntryCount();
        // i counts from the top, with 1 meaning the topmost entry. With 3 entries and i = 1, entry
        // index 2 is read. When there are fewer than i entries, null is returned.
        if (count <= i - 1) return null;
        return fm.findFragmentByTag(fm.getBackStackEntryAt(count - i).getName());
    }

    /**
     * 获取当前显示的Page Fragment
     *
     * @return 当前显示的Fragment
     */
    public static Fragment getTopFragment(FragmentManager fm) {
        return findFragmentAt(fm, 1);
    }

    /**
     * 获取FragmentManager BackStack的数量
     *
     * @param fm FragmentManager实例
     * @return backstack数量
     */
    public static int getBackStackCount(FragmentManager fm) {
        // A null manager counts as an empty back stack.
        return fm == null ? 0 : fm.getBackStackEntryCount();
    }

    /**
     * 获取Fragment的描述字符串
     *
     * @param f Fragment实例
     * @return 描述字符串
     */
    public static String describeFragment(Fragment f) {
        String cls = f.getClass().getName();
        // Uses the same name@identityHash form as BaseActivity's page label.
        return cls + "@" + System.identityHashCode(f);
    }
}
