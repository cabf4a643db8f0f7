package com.garmetro.finance.dcep.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.dcep.DcepPayActivity;

/**
 * Base of the DCEP pay page's fragments: while attached, {@link #activity} is the pay page that
 * holds the order's wallets, and {@link #payFragment} the navigation between the page's steps that
 * it offers.
 */
public class DcepBaseFragment extends Fragment {

    protected DcepPayActivity activity;
    protected INavigationListener payFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DcepPayActivity) {
            activity = (DcepPayActivity) context;
            payFragment = activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        payFragment = null;
    }
}
