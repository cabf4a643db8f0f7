/*
 * Supplies a ConfigType for each of the treatment, gray, test and default configurations.
 */
package com.didi.unifylogin.config

interface ConfigProvider {

    fun getTreatmentConfig(): ConfigType

    fun getGrayConfig(): ConfigType

    fun getTestConfig(): ConfigType

    fun getDefaultConfig(): ConfigType
}
