/*
 * Base supplier of app, build, system and device facts for SDK data reporting. Nearly every getter
 * forwards straight to a static helper: SystemUtil, SUUIDHelper, SecurityUtil or WsgSecInfo.
 * Subclasses must supply the store keys. They inherit these defaults for the rest.
 */
package com.didi.sdk.nation;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

/**
 * Abstract only because getStoreKeys has no body. Every interface getter already has a default
 * here, and each call goes to the helper afresh with no caching.
 */
public abstract class AppFrameDataGenerator implements AppDataGenerator, BuildDataGenerator,
        SystemDataGenerator, DeviceDataGenerator {


    @Override
    public String getChannelID() {
        return SystemUtil.getChannelId();
    }

    @Override
    public int getVersionCode() {
        return SystemUtil.getVersionCode();
    }

    @Override
    public String getVersion(){
        return SystemUtil.getVersionName();
    }

    /**
     * Each concrete app provides its own key set; nothing in this base class reads it.
     */
    public abstract String[] getStoreKeys();

    @Override
    public String getIMEI() {
        return SystemUtil.getIMEI();
    }

    @Override
    public String getMac() {
        return SystemUtil.getMacSerialno();
    }

    @Override
    public String getCPU() {
        return SystemUtil.getCPUSerialno();// CPU guid
    }

    @Override
    public String getAndroidID() {
        return SystemUtil.getAndroidID();
    }

    @Override
    public String getSUUID() {
        return SUUIDHelper.getDiDiSUUID();
    }

    @Override
    public String getUUID() {
        return SecurityUtil.getUUID();
    }

    @Override
    public String getDeviceID() {
        return SecurityUtil.getDeviceId();
    }

    @Override
    public String getLang() {
        // Gives an empty language by default; a subclass that needs a real language value has to
        // override this.
        return "";
    }

    @Override
    public String getOS() {
        // Unlike the other device getters, the OS version comes from the security collector rather
        // than SystemUtil.
        return WsgSecInfo.osVersion();
    }

    @Override
    public String getBrand() {
        return SystemUtil.getBrand();
    }

    @Override
    public String getModel() {
        return SystemUtil.getModel();
    }

    @Override
    public String getNetWorkType() {
        return SystemUtil.getNetworkType();
    }
}
