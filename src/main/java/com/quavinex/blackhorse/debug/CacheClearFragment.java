/*
 * Debug screen that shows whether certification and deposit are still needed and clears either one
 * on request. Each status shows bh_no when CertManager reports it is needed and bh_yes otherwise.
 * Each clear button calls CertManager's clear method and sets its label to bh_no.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.biz.login.cert.CertManager;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

public class CacheClearFragment extends DebugBaseFragment {

    private StorageService mStorageService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStorageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_cache_clear;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        certState = findViewById(R.id.audit_status);
        // Read once when the view is created, so changes made outside this screen appear only when
        // the view is rebuilt.
        certState.setText(CertManager.getInstance().needCert(getContext()) ? R.string.bh_no : R.string.bh_yes);
        depositState = findViewById(R.id.deposit_status);
        depositState.setText(CertManager.getInstance().needDeposit(getContext()) ? R.string.bh_no : R.string.bh_yes);
        findViewById(R.id.clear_audit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertManager.getInstance().clearCert(getContext());
                // Set directly rather than by asking needCert again, so the label assumes the
                // clear succeeded.
                certState.setText(R.string.bh_no);
            }
        });
        findViewById(R.id.clear_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CertManager.getInstance().clearDeposit(getContext());
                depositState.setText(R.string.bh_no);
            }
        });
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }

    /**
     * Assigned in onViewCreated and read by the click listeners.
     */
    private LabelTextView certState;
    private LabelTextView depositState;
}
