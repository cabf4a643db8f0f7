/*
 * Hosts the user-info fragment inside the agreement layout and passes on whether the launch came
 * from H5.
 */
package com.garmetro.finance.hebe.activity;

import android.os.Bundle;

import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.fragment.HebeUserInfoFragment;
import com.garmetro.finance.hebe.net.ContractService;

public class HebeUserInfoActivity extends HebeBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hebe_activity_agreement);
        ContractService.getInstance().init(this);
        fragmentManager = getSupportFragmentManager();

        ContractService.getInstance().init(this);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would create a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        boolean isFromH5 = getIntent().getBooleanExtra("key_is_from_h5", false);
        HebeUserInfoFragment f = HebeUserInfoFragment.newInstance(isFromH5);

        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // risk of losing it on restore.
        fragmentManager.beginTransaction().add(R.id.container, f, "HebeUserInfoActivity").commitAllowingStateLoss();
    }
}
