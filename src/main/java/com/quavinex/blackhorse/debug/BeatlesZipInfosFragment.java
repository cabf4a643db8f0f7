/*
 * Debug screen that prints the version details of one Beatles bundle and toggles a mini-program
 * switch. The bundle's name, versionName, versionCode and buildTime come from BeatlesBundleManager
 * and are shown as text, or nothing is shown when no config is returned. A toggle button stores
 * its state through SPUtils under minapp_enable. It also copies that state by reflection into the
 * service's private mMinAppEnable field.
 */
package com.quavinex.blackhorse.debug;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatToggleButton;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.beatles.container.bean.BeatlesConfig;
import com.didi.bike.beatles.container.bundle.BeatlesBundleManager;
import com.didi.ride.dimina.DMServiceImpl;
import com.didi.ride.dimina.IDMService;
import com.didi.sdk.util.SPUtils;

import java.lang.reflect.Field;

/**
 * Beatles 包版本信息
 */
public class BeatlesZipInfosFragment extends DebugBaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.bh_fragment_beatles_zip_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Beatles 包版本信息
        TextView mInfosTv = findViewById(R.id.infos_tv);

        BeatlesConfig mBeatlesConfig = BeatlesBundleManager.getInstance().requireBeatlesConfig("ride", "Beatles_Bike_Travel_End_CML");
        StringBuilder builder = new StringBuilder();
        if (mBeatlesConfig != null) {
            builder.append(mBeatlesConfig.bundleName).append(":\n")
                    .append("    versionName: ").append(mBeatlesConfig.versionName).append("\n")
                    .append("    versionCode: ").append(mBeatlesConfig.versionCode).append("\n")
                    .append("    buildTime: ").append(mBeatlesConfig.buildTime);
        }
        mInfosTv.setText(builder.toString());

        // 小程序配置
        Boolean userEnable = (Boolean) SPUtils.get(getContext(), "minapp_enable", true);
        AppCompatToggleButton toggleButton = findViewById(R.id.toggle_xinghe);
        toggleButton.setChecked(userEnable);
        toggleButton.setText(userEnable ? "星河已开" : "星河已关");

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(getContext(), "minapp_enable", toggleButton.isChecked());
                // The label shows one of two fixed strings that match the checked state.
                toggleButton.setText(toggleButton.isChecked() ? "星河已开" : "星河已关");

                try {
                    // 通过反射切换服务内部的开关
                    IDMService service = AmmoxServiceManager.getInstance().getService(IDMService.class);
                    // The field is looked up on DMServiceImpl, so field.set fails unless the
                    // registered IDMService is that class; that failure, like any other here, is
                    // rethrown unchecked.
                    Field field = DMServiceImpl.class.getDeclaredField("mMinAppEnable");
                    field.setAccessible(true);
                    field.set(service, toggleButton.isChecked());

                    // init runs only when switching on, with the Application taken from the
                    // hosting Activity; switching off only clears the field.
                    if (toggleButton.isChecked()) {
                        service.init(((Activity) getContext()).getApplication());
                    }
                } catch (Exception exception) {
                    throw new RuntimeException(exception);
                }
            }
        });

    }

}
