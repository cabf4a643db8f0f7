/*
 * Debug screen of four check boxes, each tied to a boolean flag in StorageService. onCreate looks
 * up the service, and onViewCreated then sets each box from its stored value, with false as the
 * default. Each toggle is written straight back under the same key, so the two steps must use
 * matching key strings.
 */
package com.quavinex.blackhorse.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;

public class DebugSwitchFragment extends DebugBaseFragment {
    /**
     * Looked up in onCreate, which runs before onViewCreated, so it is ready when the boxes read
     * their initial state and register listeners.
     */
    private StorageService mStorageService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStorageService = ServiceManager.getInstance().getService(getContext(), StorageService.class);
    }

    @Override
    protected int getLayoutRes() {
        // The layout must contain the four check box ids looked up in onViewCreated:
        // assist_unlock, assist_lock, ignore_distance and security_random_time.
        return R.layout.bh_fragment_assist_report;
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CheckBox assistUnLock = findViewById(R.id.assist_unlock);
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // write the same value back to storage.
        assistUnLock.setChecked(mStorageService.getBoolean("key_assist_unlock", false));
        assistUnLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStorageService.putBoolean("key_assist_unlock", isChecked);
            }
        });
        CheckBox assistLock = findViewById(R.id.assist_lock);
        assistLock.setChecked(mStorageService.getBoolean("key_assist_lock", false));
        assistLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStorageService.putBoolean("key_assist_lock", isChecked);
            }
        });

        // Same pattern as the two boxes above. The key passed to getBoolean must equal the one in
        // putBoolean, or the box would show a value other than the one it saves.
        CheckBox assistIgnoreDistance = findViewById(R.id.ignore_distance);
        assistIgnoreDistance.setChecked(mStorageService.getBoolean("key_ignore_distance", false));
        assistIgnoreDistance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStorageService.putBoolean("key_ignore_distance", isChecked);
            }
        });

        // Last flag: it uses key_random_time for both the read and the write.
        CheckBox randomTime = findViewById(R.id.security_random_time);
        randomTime.setChecked(mStorageService.getBoolean("key_random_time", false));
        randomTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStorageService.putBoolean("key_random_time", isChecked);
            }
        });
    }

}
