package com.didi.onehybrid.util.toggle

import com.didichuxing.apollo.sdk.Apollo

/**
 * @description Apollo 相关工具类
 */
object ToggleUtils {

    /**
     * 获取开关状态
     *
     * @param key 开关Key
     */
    fun getStatus(key: String?): Boolean {
        return getStatus(key, defaultStatus = false)
    }

    /**
     * 获取开关状态
     *
     * @param key           开关Key
     * @param defaultStatus 默认值
     */
    fun getStatus(key: String?, defaultStatus: Boolean): Boolean {
        return Apollo.getToggle(key, defaultStatus).allow()
    }

    /**
     * 从实验中获取到一个“分组”
     *
     * @param toggleKey              开关Key
     * @param experimentKey          实验Key
     * @param defaultExperimentValue 默认值
     * @param exactExperimentValue   是否是实验组
     */
    fun getApolloExperimentBoolean(toggleKey: String?, experimentKey: String?, defaultExperimentValue: Int, exactExperimentValue: Int): Boolean {
        // Stays false unless the toggle is on and the parameter equals exactExperimentValue. If
        // the default equals the exact value, a missing parameter counts as a hit.
        var openExperiment = false
        val mToggle = Apollo.getToggle(toggleKey)
        if (mToggle.allow()) {
            val value = mToggle.experiment.getParam(experimentKey, defaultExperimentValue)
            value?.apply { openExperiment = (this == exactExperimentValue) }
        }
        return openExperiment
    }

    /**
     * 从实验中获取一个int类型的实验参数
     *
     * @param toggleKey              开关Key
     * @param experimentKey          实验Key
     * @param defaultExperimentValue 默认的实验结果
     */
    fun getApolloExperimentIntValue(toggleKey: String?, experimentKey: String?, defaultExperimentValue: Int): Int {
        var result: Int
        val mToggle = Apollo.getToggle(toggleKey)
        // When the toggle is off, the default is returned without reading the experiment.
        result = if (mToggle == null || !mToggle.allow()) {
            defaultExperimentValue
        } else {
            mToggle.experiment.getParam(experimentKey, defaultExperimentValue)
        }
        return result
    }

    /**
     * 从实验中获取一个String类型的实验参数
     *
     * @param toggleKey              开关Key
     * @param paramKey               实验Key
     * @param defaultExperimentValue 默认的实验结果
     */
    fun getApolloExperimentStringValue(toggleKey: String?, paramKey: String?, defaultExperimentValue: String): String {
        val mToggle = Apollo.getToggle(toggleKey)
        // Unlike the int variant, a toggle that is off returns an empty string, not
        // defaultExperimentValue.
        return if (mToggle == null || !mToggle.allow()) {
            ""
        } else mToggle.experiment.getStringParam(paramKey, defaultExperimentValue)
    }

    /**
     * 获取参数key中defaultValue的值
     * [非实验开关返回默认值]
     *
     * @param toggleKey    开关Key
     * @param paramKey     开关中参数Key
     * @param defaultValue 默认值
     */
    fun <T> getApolloExperimentParam(toggleKey: String?, paramKey: String?, defaultValue: T): T {
        // Does not check allow(), so the parameter is read whatever the toggle state is.
        return Apollo.getToggle(toggleKey).experiment.getParam(paramKey, defaultValue)
    }

    /**
     * 是否击中对照组
     *
     * @param toggleKey 开关Key
     * @return true 表示击中对照组，其他情况 false
     */
    fun hitControlGroup(toggleKey: String?): Boolean {
        // True only when the toggle is on and the hit group is exactly "control_group".
        val mToggle = Apollo.getToggle(toggleKey)
        return mToggle != null && mToggle.allow()
                && mToggle.experiment != null
                && "control_group" == mToggle.experiment.hitGroup
    }

}
