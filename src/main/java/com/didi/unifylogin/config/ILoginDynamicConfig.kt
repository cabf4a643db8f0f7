/*
 * Exposes four read-only ConfigType values that each implementation must supply.
 */
package com.didi.unifylogin.config

interface ILoginDynamicConfig {
    val enableNewRetrieve: ConfigType
    val isRemindLawByDialog: ConfigType
    val enableHalfScreenLogin: ConfigType
    val showOptionalClause: ConfigType
}
