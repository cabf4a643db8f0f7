/*
 * A trampoline activity that picks the next screen from stored privacy consent, forwards three
 * string extras from its own intent, and finishes itself without transition animations. On a
 * device whose brand is "generic" and whose model starts with "Pixel", it instead finishes and
 * kills its own process.
 */
package com.quavinex.blackhorse;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.ui.base.BaseActivity;

public class LaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ("generic".equals(Build.BRAND) && Build.MODEL.startsWith("Pixel")) {
            RideLog.log("pixel emulator exit!!!");
            finish();
            Process.killProcess(Process.myPid());
            return;
        }

        StorageService service = ServiceManager.getInstance().getService(LaunchActivity.this, StorageService.class);
        // The storage service is initialized with the application before its consent flag is read.
        service.init(getApplication());
        Intent intent = new Intent();
        // 已同意隐私协议
        if (service.getBoolean("privacy_page_show", false)) {
            intent.setClass(LaunchActivity.this, BlackHorseActivity.class);
        } else {
            intent.setClass(LaunchActivity.this, NewPrivacyActivity.class);
        }

        try {
            Intent it = getIntent();
            // A missing extra is forwarded as null; the try only guards against failures while
            // reading the incoming intent.
            intent.putExtra("launch_source", it.getStringExtra("launch_source"));
            intent.putExtra("env", it.getStringExtra("env"));
            // 清除订单
            intent.putExtra("clear_order", it.getStringExtra("clear_order"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Zero resources disable the enter and exit animations, and finish repeats this so that
        // closing the launcher is also unanimated.
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
