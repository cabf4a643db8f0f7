/*
 * Fragment that inflates the riding layout with a bare presenter group built from its context and
 * arguments, and sets up no views or components of its own.
 */
package com.quavinex.blackhorse.ui.ht;

import android.view.ViewGroup;

import com.didi.bike.LifecyclePresenterGroup;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.OneBikeComponentFragment;

public class HTTestFragment extends OneBikeComponentFragment {

    @Override
    protected LifecyclePresenterGroup createPresenter() {
        return new LifecyclePresenterGroup(getContext(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_riding;
    }

    @Override
    protected void initViews(ViewGroup container) {

    }
}
