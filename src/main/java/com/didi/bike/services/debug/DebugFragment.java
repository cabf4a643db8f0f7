/*
 * Declares a service whose only added member returns an androidx Fragment.
 */
package com.didi.bike.services.debug;

import androidx.fragment.app.Fragment;

import com.didi.bike.services.Service;

public interface DebugFragment extends Service {
    Fragment getFragment();
}
