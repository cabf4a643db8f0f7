/*
 * Contract for Apollo experiments: a switch, int and string parameters, a refresh, and FeatureFlag
 * wrappers.
 */
package com.didi.bike.ammox.biz.experiment;

import com.didi.bike.ammox.AmmoxService;

/**
 * Experiment服务
 */
public interface ExperimentService extends AmmoxService {

    /**
     * 获取开关
     */
    boolean getSwitch(String name);


    /**
     * 获取参数
     */
    int getInt(String name, String param);

    /**
     * 获取参数
     */
    String getString(String name, String param);

    /**
     * 更新apollo实验信息
     */
    void update();

    /**
     * 获取FeatureFlag
     */
    FeatureFlag getFlag(String name);

    /**
     * The names under which pages ask the same questions.
     */
    default boolean hasExperiment(String name) {
        return getSwitch(name);
    }

    /**
     * Like hasExperiment, these defaults only forward to getSwitch, getString, getInt and getFlag,
     * so an implementation only needs the abstract methods.
     */
    default boolean isEnabled(String name) {
        return getSwitch(name);
    }

    default String getStringParam(String name, String param) {
        return getString(name, param);
    }

    default int getIntParam(String name, String param) {
        return getInt(name, param);
    }

    default FeatureFlag getFeatureFlag(String name) {
        return getFlag(name);
    }

    default FeatureFlag getExperiment(String name) {
        return getFlag(name);
    }
}
