/*
 * Guide page with a confirm button and a negative button. Confirm reads the per-user flag that
 * EmergencyDescFragment writes. When the flag is set it routes to the contact list, otherwise to
 * the description page with key_has_contactors false. Both routes close this page before
 * launching, and the negative button only closes it.
 */
package com.quavinex.blackhorse.ui.emergencycontact;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.baseservice.account.AccountService;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class EmergencyGuideFragment extends BaseFragment {
    private String tag = "EmergencyDescFragment";


    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_emergency_guide;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findView(R.id.content)).setText(TextHighlightUtils.highlightColor(getString(R.string.bh_emergency_guide_fragment_content_1), getResources().getColor(R.color.bh_color_E2391B)));
        findView(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key must be built exactly as in EmergencyDescFragment, or this routing never
                // sees the flag; it reads false for users who have not seen the description.
                boolean hasContactor = ServiceManager.getInstance().getService(getContext(), StorageService.class).getBoolean("key_emergency_contact" + ServiceManager.getInstance().getService(getContext(), AccountService.class).getUid(), false);

                FragmentRequest request = new FragmentRequest();
                request.addToBackStack = true;
                if (hasContactor) {
                    request.targetClass = EmergencyContactListFragment.class;
                } else {
                    // hasContactor is always false in this branch, so the description page opened
                    // from here always shows the no-contactors text.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_has_contactors", hasContactor);
                    request.args = bundle;
                    request.targetClass = EmergencyDescFragment.class;
                }

                // This page is closed first, then the target is launched with addToBackStack set.
                finish2();
                launch(request);
            }
        });
        findView(R.id.button_negetive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish2();
            }
        });
    }

    protected boolean canGoBack() {
        return true;
    }
}
