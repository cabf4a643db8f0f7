/*
 * Resolves a fragment class by service name. It tries the group-qualified path first and falls
 * back to the bare page name.
 */
package com.didi.bike.base.navigation;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.bike.utils.ServiceUtils;

public class FragmentFinder {

    public static Class<? extends Fragment> findFragmentClass(String group, String page) {
        Class<? extends Fragment> fullPageClass = ServiceUtils.findServiceClassByName(
                androidx.fragment.app.Fragment.class, joinPath(group, page));
        return fullPageClass != null ? fullPageClass :
                ServiceUtils.findServiceClassByName(Fragment.class, page);

    }

    /**
     * Example: ("ride", "home") gives "ride/home", ("ride", null) gives "ride", (null, "home")
     * gives "home" and two empty parts give "". The slash goes in only when both parts are
     * present.
     */
    private static String joinPath(String group, String item) {
        StringBuilder builder = new StringBuilder();

        boolean groupFailed = false;
        if (!TextUtils.isEmpty(group)) {
            builder.append(group);
            groupFailed = true;
        }

        if (!TextUtils.isEmpty(item)) {
            if (groupFailed) {
                builder.append("/");
            }
            builder.append(item);
        }

        return builder.toString();
    }
}
