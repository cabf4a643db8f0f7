package com.didi.onecar.base;

import androidx.fragment.app.Fragment;

/**
 * Base of a business's home page: a plain fragment whose subclasses keep their own page state
 * (bike's LifecycleHomeFragment keeps its own view-model store).
 */
public abstract class AbsBizFragment extends Fragment {
}
