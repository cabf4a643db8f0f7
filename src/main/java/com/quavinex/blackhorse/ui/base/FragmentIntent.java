/*
 * Mutable request describing a fragment to start: the target class, an arguments bundle, a start
 * mode from the three MODE constants, whether to keep the previous page, and animations.
 */
package com.quavinex.blackhorse.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.onecar.base.Animations;

public class FragmentIntent {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CLEAR_TOP = 1;
    public static final int MODE_CLEAR = 2;

    public int mode = MODE_NORMAL;
    public Class<? extends Fragment> targetClass;
    public Bundle bundle;
    public boolean keepPrevious;
    public Animations animations;
}
