/*
 * A single-method callback for a fragment reaching the resumed state, given both its fragment
 * manager and the fragment itself.
 */
package com.didi.tr.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public interface FragmentLifecycle {


    void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f);


}
