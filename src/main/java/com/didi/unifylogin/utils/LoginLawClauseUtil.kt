/*
 * Builds the JSON array of legal-clause scene keys shown under the login button. The fixed clause
 * scene is always added first. One-key login also adds the personal-data-sharing scene and a
 * carrier policy scene. Optional clause scenes are added last, but only when they are shown and
 * already checked.
 */
package com.didi.unifylogin.utils

import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.onekey.OneKeyLoginHelper
import com.didi.unifylogin.store.LoginStore
import com.google.gson.JsonArray

/**
 *  登录注册按钮底部文案辅助类
 */
object LoginLawClauseUtil {
    /**
     * 根据登录方式获取需要展示的条款场景
     */
    fun getSceneArray(isOneKeyLogin: Boolean, isShowOptClause: Boolean): JsonArray {
        val sceneArray = JsonArray()
        sceneArray.add(LoginPreferredConfig.getLawScene()) //固有长条款
        if (isOneKeyLogin) {
            sceneArray.add(LoginPreferredConfig.getPISScene()) //个人数据共享

            OneKeyLoginHelper.getOneKeyPhone()?.also {
                // A null phone, or a vendor other than these three, adds no carrier scene.
                when (it.getmVendor()) {
                    "中国移动" -> {
                        sceneArray.add("china_mobile_policy")
                    }
                    "中国联通" -> {
                        sceneArray.add("china_unicom_policy")
                    }
                    "中国电信" -> {
                        sceneArray.add("china_telecom_policy")
                    }
                }
            }
        }

        //可选项配置
        if (isShowOptClause && LoginStore.getInstance().isOptLawChecked) {
            // Scenes are appended in list order, and duplicates are kept.
            LoginPreferredConfig.getOptionalClauseList().forEach {
                sceneArray.add(it.scene)
            }
        }

        return sceneArray
    }

}
