package com.didi.onecar.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page that the routers can go back from: its fragment, and the way back.
 */
public interface PageContainer {

    /** The fragment of the page; null once it has left. */
    Fragment getFragment();

    void goBack(Bundle bundle);

    void goBackRoot(Bundle bundle);
}
