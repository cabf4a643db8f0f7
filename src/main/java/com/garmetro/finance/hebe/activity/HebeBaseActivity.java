package com.garmetro.finance.hebe.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the hebe pages: a fragment host (the fragments cast their context to it).
 */
public class HebeBaseActivity extends FragmentActivity {

    protected FragmentManager fragmentManager;
}
