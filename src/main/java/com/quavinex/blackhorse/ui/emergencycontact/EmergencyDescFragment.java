/*
 * Explains emergency contacts, and when shown marks in storage that the current user has seen it.
 * The storage key is "key_emergency_contact" plus the uid. Confirm finishes this page and opens
 * the contact list, and the title bar's left button only finishes it. The description is chosen by
 * the key_has_contactors argument and highlighted in one fixed colour.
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
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class EmergencyDescFragment extends BaseFragment {
    private String tag = "EmergencyDescFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_emergency_desc;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // True is written as soon as the view exists, so EmergencyGuideFragment will send this
        // user straight to the contact list from then on.
        ServiceManager.getInstance().getService(getContext(), StorageService.class).putBoolean("key_emergency_contact" + ServiceManager.getInstance().getService(getContext(), AccountService.class).getUid(), true);

        findView(R.id.button_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentRequest request = new FragmentRequest();
                request.addToBackStack = true;
                request.targetClass = EmergencyContactListFragment.class;
                // This page is finished before the list is launched with addToBackStack set.
                finishFragment();
                launch(request);
            }
        });
        ((TitleBar) findView(R.id.title_bar)).setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finishFragment();
            }

            @Override
            public void onRightClick() {

            }
        });

        // getArguments() must not be null; EmergencyGuideFragment always passes a bundle when it
        // opens this page.
        boolean hasContactors = getArguments().getBoolean("key_has_contactors");
        TextView desc = (TextView) findView(R.id.desc);
        // Both branches use the same highlight colour and differ only in which string resource is
        // shown.
        desc.setText(hasContactors ? TextHighlightUtils.highlightColor(getString(R.string.bh_emergency_desc_fragment_desc2_with_contactors), getResources().getColor(R.color.bh_color_E2391B)) : TextHighlightUtils.highlightColor(getString(R.string.bh_emergency_desc_fragment_desc2_no_contactors), getResources().getColor(R.color.bh_color_E2391B)));
    }
}
