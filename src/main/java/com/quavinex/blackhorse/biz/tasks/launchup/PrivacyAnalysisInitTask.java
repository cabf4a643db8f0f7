/*
 * Sets up analytics for privacy mode: unless the device brand matches one excluded name, it
 * initialises AnalysisService and then makes the analytics SDK receive a fixed location. It
 * implements Task and lacks the @ServiceProvider annotation that the launch-up tasks carry.
 */
package com.quavinex.blackhorse.biz.tasks.launchup;

import android.content.Context;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.quavinex.blackhorse.biz.tasks.Task;

public class PrivacyAnalysisInitTask implements Task {

    @Override
    public void execute(Context context) {
        // 在OPPO设备上跳过初始化
        String brand = SystemUtil.getBrand();
        // A null brand counts as no match, and lowercasing first catches any casing of the name;
        // on a match both steps below are skipped.
        if(brand != null && brand.toLowerCase().contains("oppo")){
            return;
        }

        AnalysisService analysisService = ServiceManager.getInstance().getService(context, AnalysisService.class);
        analysisService.init();
        //隐私模式下，我们不允许Omega获取地址信息
        OmegaSDK.setLocation(new OmegaConfig.ILocation() {
            @Override
            public double[] getLocation() {
                // Every location query gets the pair 0, 0 instead of a real position.
                return new double[]{0,0};
            }
        });
    }
}
