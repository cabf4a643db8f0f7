package com.valrelin.function.container;

import androidx.fragment.app.Fragment;

/**
 * mfe中的fragment基类.
 */
public abstract class MFEBaseFragment extends Fragment {
}
