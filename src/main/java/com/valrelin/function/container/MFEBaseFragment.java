package com.valrelin.function.container;

import androidx.fragment.app.Fragment;

/**
 * mfe中的fragment基类.
 */
public abstract class MFEBaseFragment extends Fragment {

    /** The id the page is known by (tracking, the host's page stack); null when it has none. */
    public abstract String getPageId();
}
