/*
 * Navigation contract registered as an AmmoxService. It offers jumps by uri string, Uri,
 * Destination or Intent, and compatibility routes that go through a router handler, a global
 * broadcast or push. It also covers back-stack operations: popping to the root, to the first page
 * with a given name, or by flags, with an optional Bundle handed back to the remaining page.
 */
package com.didi.ride.navigation

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.didi.bike.ammox.AmmoxService

interface INavigationService : AmmoxService {

    fun navigate(uri: String)

    fun navigate(uri: Uri)

    fun navigate(destination: Destination)

    /**
     * 和其他BU/BG实现路由兼容
     */
    fun navigateCompatRouterHandler(destination: Destination)

    /**
     * 使用intent跳转
     */
    fun navigate(intent: Intent)

    /**
     * 使用Intent发送全局广播
     */
    fun navigateCompatBroadcast(intent: Intent)

    /**
     * 和其他BU/BG实现Push兼容
     */
    fun navigateCompatPush(intent: Intent)

    fun goBackRoot()

    fun goBackRoot(bundle: Bundle)

    // 出栈到第一个同名页面
    fun popBackStack(name: String, flags: Int, bundle: Bundle)

    fun popBackStack()

    // 出栈所有页面
    fun popBackStack(flags: Int)

    // 当前页面不出栈，只出栈其上面的页面
    fun popBackStack(bundle: Bundle)

    //修改路由跳转为add方式
    fun isNewViewStack(): Boolean

    //同时出栈多个页面和最后一个页面携带参数回调到指定页面
    fun popBackStack(flags: Int, bundle: Bundle)

    /**
     * 出栈所有页面，跳转目的页面，走push跳转到目标URL页面，如果该页面存在于Activity堆栈，则仅回到第一个同名页面，并且携带destination参数并添加到该页面
     */
    fun popBackStack(des: Destination)

    fun pageExistInStack(pageName: String): Boolean

    companion object {
        @JvmStatic
        val PAGE_ENTRANCE = "OneTravel://bike/entrance"
    }

}
