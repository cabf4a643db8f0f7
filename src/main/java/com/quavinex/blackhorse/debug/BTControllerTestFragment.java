/*
 * Debug screen for trying lock and unlock through a BTController built in onCreate, so the
 * controller exists before any button is pressed. A switch mirrors a persisted flag stored under
 * key_bt_toast in StorageService. Each button sends the fixed DeviceId and Key in a Bundle under
 * did and key. Only the final outcome is shown in mResultView, and the per-step callbacks are
 * ignored.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.quavinex.blackhorse.btcontroller.BTController;
import com.quavinex.blackhorse.btcontroller.BTControllerFactory;
import com.quavinex.blackhorse.btcontroller.StepResultCallback;
import com.quavinex.blackhorse.ui.widgets.sidemenu.LabelTextView;

public class BTControllerTestFragment extends DebugBaseFragment {
    private BTController mController;
    private LabelTextView mStateView;
    private LabelTextView mResultView;


    /**
     * Sent as the did and key arguments by both the lock and the unlock button.
     */
    public static final String DeviceId = "003381873";
    public static final String Key = "YOUR_DEVICE_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and reused by both buttons.
        mController = BTControllerFactory.createController(getContext(), 1);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_bt_controller_test;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mResultView = findViewById(R.id.operation_result);
        mStateView = findViewById(R.id.current_state);
        Switch cb = findViewById(R.id.bt_switch);
        StorageService storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
        // When the storage service is missing, the switch keeps its state from the layout, and the
        // listener below saves no toggles.
        if (storageService != null) {
            // Restored before the listener is attached, so setting the saved value does not write
            // it straight back.
            cb.setChecked(storageService.getBoolean("key_bt_toast", false));
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looked up again on each toggle instead of reusing the earlier result.
                StorageService storageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
                if (storageService != null) {
                    storageService.putBoolean("key_bt_toast", isChecked);
                }
            }
        });

        findViewById(R.id.lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("did", DeviceId);
                args.putString("key", Key);
                // The callback's onStepSuccess and onStepFail are left empty; only onSuccess and
                // onFail change the screen, setting the lock success or fail text.
                mController.lock(args, new StepResultCallback() {
                    @Override
                    public void onStepSuccess(String step, long cost) {
                    }

                    @Override
                    public void onStepFail(String step, long cost) {
                    }

                    @Override
                    public void onSuccess(Bundle extras) {
                        mResultView.setText(R.string.bh_lock_success);
                    }

                    @Override
                    public void onFail(Bundle extras) {
                        mResultView.setText(R.string.bh_lock_fail);
                    }
                });
            }
        });

        findViewById(R.id.unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("did", DeviceId);
                args.putString("key", Key);
                // Same flow as lock, with the unlock result strings.
                mController.unlock(args, new StepResultCallback() {
                    @Override
                    public void onStepSuccess(String step, long cost) {
                    }

                    @Override
                    public void onStepFail(String step, long cost) {
                    }

                    @Override
                    public void onSuccess(Bundle extras) {
                        mResultView.setText(R.string.bh_unlock_success);
                    }

                    @Override
                    public void onFail(Bundle extras) {
                        mResultView.setText(R.string.bh_unlock_fail);
                    }
                });
            }
        });
    }

    /**
     * These two overrides return the same values as DebugBaseFragment's versions.
     */
    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    protected boolean shouldLog() {
        return false;
    }
}
