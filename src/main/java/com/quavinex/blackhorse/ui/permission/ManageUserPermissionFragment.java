/*
 * Shows one switch for the over-weight check and keeps it in step with PersonalViewModel. On view
 * creation it shows a loading dialog, queries the current setting, and sets the switch from the
 * weight-check LiveData. Toggling the switch shows the loading dialog again and sends the new
 * value through updateWeightCheckSwitch. Both LiveData observers hide the loading dialog.
 */
package com.quavinex.blackhorse.ui.permission;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.biz.sidemenu.PersonalViewModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;

public class ManageUserPermissionFragment extends BaseFragment {

    private PersonalViewModel viewModel;

    /**
     * Holds the most recent loading dialog. The previous one is hidden before each new one is
     * created, so only one handle is tracked at a time.
     */
    private DialogHandle loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = createViewModel(PersonalViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_manage_user_permission_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = findView(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightClick() {
            }
        });

        final Switch overWeightSwitch = findView(R.id.over_weight_switch);
        overWeightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                hideDialog(loadingDialog);
                loadingDialog = createDialog(R.string.loading);
                viewModel.updateWeightCheckSwitch(getContext(), b);
            }
        });

        // The query starts before the observers are attached. LiveData still delivers its latest
        // value once this fragment's lifecycle is active.
        hideDialog(loadingDialog);
        loadingDialog = createDialog(R.string.loading);
        viewModel.queryWeightCheckSwitch(getContext());
        viewModel.getWeightCheckLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enable) {
                hideDialog(loadingDialog);
                // A null value counts as off. The checked-change listener is already attached, so
                // a setChecked that changes the state also runs it, which shows the loading dialog
                // and calls updateWeightCheckSwitch.
                if (enable != null && enable) {
                    overWeightSwitch.setChecked(true);
                } else {
                    overWeightSwitch.setChecked(false);
                }
            }
        });


        viewModel.getUpdateResultLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                // The result value is not read. Any emission, whether true, false or null, only
                // hides the loading dialog.
                hideDialog(loadingDialog);
            }
        });

    }


    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }
}
