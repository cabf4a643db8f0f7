package com.valrelin.hummer.util;

import androidx.fragment.app.FragmentActivity;

/**
 * Whether an activity can still show things: present, not finishing and not destroyed.
 */
public class ActivityChecker {

    public static boolean isActivityValid(FragmentActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
