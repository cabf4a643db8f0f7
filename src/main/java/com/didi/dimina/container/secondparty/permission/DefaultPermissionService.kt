/*
 * Decides and reports whether one runtime permission is available by combining a live permission
 * check, a stored per-permission state from PermissionCoreUtils and an in-memory cache of granted
 * results. requestPermission runs everything on the main thread. It answers from the cache or a
 * live check when it can. Otherwise it branches on the stored state: it either launches a system
 * request with an optional description dialog and rationale dialog, or reports denial and offers
 * the app settings page. Results reach the caller only through notifyResult, which also fills the
 * cache, so a permission once granted is answered from memory for as long as this instance lives.
 */
package com.didi.dimina.container.secondparty.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import com.didi.dimina.container.bridge.permission.PermissionCallback
import com.didi.dimina.container.bridge.permission.PermissionDescInfo
import com.didi.dimina.container.bridge.permission.PermissionDialog
import com.didi.dimina.container.secondparty.permission.checker.PermissionChecker
import com.didi.dimina.container.secondparty.permission.checker.PermissionCheckerImpl
import com.didi.dimina.container.service.PermissionService
import com.didi.dimina.container.util.PermissionConfig
import com.didi.dimina.container.util.ThreadUtil
import com.didi.permission.core.PermissionCoreUtils
import java.util.Arrays

/**
 * 获取权限的流程：
 *
 * 1、检查应用权限状态，如果已经获取则返回
 * 2、如果权限被禁止,询问用户是否打开设置里面打开权限（对于一些非必须的权限，允许用户选择可以不开启）
 * 3、显示权限请求的描述文案
 * 4、显示系统级别的权限申请对话框
 * 5、处理用户的反馈
 */
internal class DefaultPermissionService : PermissionService {

    // 已授予权限的结果缓存，再次申请时直接回调
    private val requestCodes = HashMap<String, Int>()
    private val checker: PermissionChecker = PermissionCheckerImpl()

    /**
     * Only an array equal to the configured required permissions, element by element and in the
     * same order, goes to the checker. Any other set is passed on as a single group inside an
     * outer array.
     */
    override fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        return if (Arrays.equals(permissions, PermissionConfig.requiredPermissions())) {
            checker.hasPermissions(context, *PermissionConfig.requiredPermissions())
        } else {
            PinSelectorConfig.hasPermissions(context, arrayOf(permissions))
        }
    }

    /**
     * Returns true for every stored state except ALLOW_REQUEST, so a GRANTED permission also
     * counts as blocked here.
     */
    override fun isRequestBlocked(context: Context, permission: String): Boolean {
        return PermissionCoreUtils.get(context, permission) != PermissionCoreUtils.PermRes.ALLOW_REQUEST
    }

    override fun requestPermission(
        context: Context,
        permission: String,
        permissionDescInfo: PermissionDescInfo,
        skipSettingDialog: Boolean,
        callback: PermissionCallback
    ) {
        ThreadUtil.runOnMainThread {
            // A finishing Activity ends the request with no callback at all.
            if (context is Activity && context.isFinishing) {
                return@runOnMainThread
            }

            // Only granted results are cached, so a cached hit always reports granted. Denials are
            // never cached and are re-evaluated on each call.
            val requestCode = requestCodes[permission]
            if (requestCode != null) {
                notifyResult(callback, permission, requestCode)
                return@runOnMainThread
            }

            // Checked before the stored state, so a permission granted outside this flow is
            // reported and cached without showing any dialog.
            val hasPermission = PinSelectorConfig.hasPermissions(context, arrayOf(arrayOf(permission)))
            if (hasPermission) {
                notifyResult(callback, permission, 0)
                return@runOnMainThread
            }

            when (PermissionCoreUtils.get(context, permission)) {
                PermissionCoreUtils.PermRes.GRANTED -> {
                    notifyResult(callback, permission, 0)
                }
                PermissionCoreUtils.PermRes.ALLOW_REQUEST -> {
                    // The description dialog may be null, and showDialog and dismissDialog then do
                    // nothing.
                    val permissionDialog = createDialog(context, permissionDescInfo, permission)
                    if (!hasPermission) {
                        showDialog(permissionDialog)
                    }

                    PinSelectorConfig.with(context)
                        .permission()
                        .request(arrayOf(arrayOf(permission)))
                        .onDenied {
                            // Records -1 in the stored state and closes the description before the
                            // caller hears of the denial.
                            PermissionCoreUtils.set(context, permission, -1)
                            dismissDialog(permissionDialog)
                            notifyResult(callback, permission, -1)
                        }
                        .rationale { _, _, requestExecutor ->
                            dismissDialog(permissionDialog)
                            // The description is hidden while the rationale is up. Confirming
                            // shows it again and resumes the pending request, while cancelling
                            // abandons it.
                            PermissionRationaleDialog.Builder()
                                .setDescription(permissionDescInfo.content)
                                .setListener(object : PermissionRationaleDialog.Listener {
                                    override fun onConfirm() {
                                        showDialog(permissionDialog)
                                        requestExecutor.execute()
                                    }

                                    override fun onCancel() {
                                        requestExecutor.cancel()
                                    }
                                })
                                .setContext(context)
                                .show()
                        }.onGranted {
                            // Records 0 in the stored state; notifyResult then caches 0 so later
                            // calls return early.
                            PermissionCoreUtils.set(context, permission, 0)
                            dismissDialog(permissionDialog)
                            notifyResult(callback, permission, 0)
                        }.start()
                }
                PermissionCoreUtils.PermRes.REJECT_REQUEST -> {
                    // The caller is told of the denial at once. The settings prompt that follows
                    // never reports back to it.
                    notifyResult(callback, permission, -1)
                    if (!skipSettingDialog) {
                        PermissionRationaleDialog.Builder()
                            .setDescription(permissionDescInfo.content)
                            .setButtonText("去设置")
                            .setListener(object : PermissionRationaleDialog.Listener {
                                override fun onConfirm() {
                                    // Opens the app settings with the fixed request code 1.
                                    // Whatever the user changes there is only seen on a later
                                    // request.
                                    PinSelectorConfig.with(context)
                                        .permission()
                                        .setting()
                                        .start(1)
                                }

                                override fun onCancel() {}
                            })
                            .setContext(context)
                            .show()
                    }
                }
                else -> {}
            }
        }
    }

    override fun openAppSettings(context: Context, requestCode: Int) {
        PinSelectorConfig.with(context)
            .permission()
            .setting()
            .start(requestCode)
    }

    private fun notifyResult(callback: PermissionCallback, permission: String, requestCode: Int) {
        // -1 is the only value treated as denial. Any other code, for example 0, is stored for the
        // permission and reported as granted.
        if (requestCode == -1) {
            callback.onDenied(permission)
        } else {
            requestCodes[permission] = requestCode
            callback.onGranted(permission)
        }
    }

    private fun createDialog(
        context: Context,
        permissionDescInfo: PermissionDescInfo,
        permission: String
    ): PermissionDialog? {
        // Only camera and the two location permissions get a description dialog, and only when the
        // content differs from the marker string. Every other case yields null.
        return if ((permission == Manifest.permission.CAMERA ||
                    permission == Manifest.permission.ACCESS_FINE_LOCATION ||
                    permission == Manifest.permission.ACCESS_COARSE_LOCATION) &&
            "dimina_none_permission_desc_content_mark" != permissionDescInfo.content
        ) {
            PermissionDialog(context, permissionDescInfo)
        } else null
    }

    private fun showDialog(dialog: PermissionDialog?) {
        dialog?.run {
            // The isShowing check keeps the re-show after a rationale confirmation from showing an
            // already visible dialog again.
            if (!isShowing) {
                show()
            }
        }
    }

    private fun dismissDialog(dialog: PermissionDialog?) {
        dialog?.run {
            // Called from the denied, granted and rationale paths, so it must tolerate a dialog
            // that was never shown or is already closed.
            if (isShowing) {
                dismiss()
            }
        }
    }
}
