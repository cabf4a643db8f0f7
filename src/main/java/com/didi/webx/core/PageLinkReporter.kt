/*
 * Turns page-exposure schemes into entries in the shared link queue held by PublicDataStore, and
 * reports each step through WebxReporter. pageExposure starts a coroutine, and a mutex makes each
 * handleScheme call run one at a time. handleScheme maps the scheme to a product key, then takes
 * one of five branches: unknown page, webview page, same product, public page, or new product.
 * Only the new-product branch makes a fresh xpsid and works out its from, root, xoid and back
 * values. It may then call fetchAndReportResult, which requests base params and clears the
 * temporary model.
 */
package com.didi.webx.core

import com.didi.webx.api.IDataLink
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.net.NetClient
import com.didi.webx.store.PublicDataStore
import com.didi.webx.util.isAllowPageShow
import com.didi.webx.util.isAllowProdInitRequest
import com.didi.webx.util.isCloseABA
import com.didi.webx.util.HashUtils
import com.didi.webx.util.WebxLogger
import com.didi.webx.util.WebxReporter
import com.didichuxing.security.safecollector.AppInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object PageLinkReporter : IDataLink {
    /**
     * Handlers read and change the shared queue, temporary model and last link, so only one
     * handler may run at a time.
     */
    private val pageShowMutex = Mutex()

    override fun pageExposure(scheme: String) {
        WebxLogger.info("--> scheme = $scheme")
        // This check runs before any coroutine starts, so a closed state drops the exposure and
        // leaves no state changed.
        if (isCloseAllEnabled()) {
            WebxLogger.warn("--> apollo已关闭webx所有功能")
            return
        }
        GlobalScope.launch(CoroutineErrors.handler) {
            pageShowMutex.withLock {
                handleScheme(scheme)
            }
        }
    }

    private suspend fun handleScheme(scheme: String) {
        if (!isAllowPageShow()) {
            WebxLogger.info("--> !isAllowPageShow().")
            return
        }
        // The literal text "null" counts as empty. Both end up as an unknown page: global attrs
        // are removed and a placeholder entry is queued.
        if (scheme.isEmpty() || scheme == "null") {
            WebxLogger.info("--> scheme is empty.")
            reportPageKeys()
            addUnknownPageLink()
            return
        }
        WebxReporter.reportPage(scheme)
        // The scheme is queued before the mapping lookup, so it is recorded even when no mapping
        // exists.
        PublicDataStore.stringQueue.addLast(scheme)
        val map = loadProdKeyMapping()
        if (map.isNullOrEmpty()) {
            WebxLogger.info("--> prod_key mapping is null")
            // 清空
            PublicDataStore.clearTemporary()
            return
        }
        // The lookup runs on the Default dispatcher and the coroutine still holds the mutex while
        // it runs.
        var prodKey: String? = withContext(Dispatchers.Default) {
            getProdKey(map, scheme)
        }
        WebxReporter.reportMapProd(scheme, prodKey)
        if (prodKey.isNullOrEmpty()) {
            WebxLogger.info("--> prod_key is empty.")
            PublicDataStore.clearTemporary()
            reportPageKeys()
            addUnknownPageLink()
            WebxReporter.reportEnterUnknown(scheme)
        } else if ("webviewPage" == prodKey) {
            WebxLogger.info("--> prod_key is webviewPage, don`t report.")
            // A webview entry copies the root of the last link and gets no xpsid of its own. No
            // request is sent.
            val reqDataQueue = PublicDataStore.reqDataQueue
            val reqDataLink = ReqDataLink()
            reqDataLink.prod_key = prodKey
            reqDataLink.xpsid_root = PublicDataStore.lastReqDataLink.xpsid_root
            reqDataLink.xenv = PublicDataStore.xenv
            reqDataLink.xoid = WebxReporter.getOmegaId()
            reqDataQueue.addLast(reqDataLink)
            WebxReporter.reportEnterH5(scheme)
            // 清空
            PublicDataStore.clearTemporary()
        } else if (prodKey == PublicDataStore.prodKey) {
            WebxLogger.info("--> prod_key is equals. inner product.")
            // 清空
            PublicDataStore.clearTemporary()
        } else if (prodKey == "publicPage") {
            PublicDataStore.clearTemporary()
        } else {
            WebxLogger.info("--> prod_key = $prodKey.")
            val reqDataLink = ReqDataLink()
            // isProdKeyBack runs before this entry is queued, so it only sees earlier entries.
            reqDataLink.back = if (isProdKeyBack(prodKey)) 1 else 0
            reqDataLink.prod_key = prodKey
            // 取临时模型的xpsid_from，没有则取上一个的xpsid。
            reqDataLink.xpsid_from =
                PublicDataStore.temporaryModel?.xpsid_from.let {
                    if (it.isNullOrEmpty()) {
                        PublicDataStore.lastReqDataLink.xpsid
                    } else {
                        PublicDataStore.temporaryModel?.xpsid_from
                    }
                }
            val processName = AppInfoUtil.getProcessName(getAppContext())

            // The range includes both ends, so the number always has five digits. For example,
            // process "p", number 12345 and time 1000 hash the text "p123451000".
            val randomNum = (10000..99999).random()
            val timeLong = System.currentTimeMillis()
            val xpsid = HashUtils.hash(processName + randomNum + timeLong)
            WebxReporter.reportProdXpsid(xpsid, processName, timeLong, randomNum)
            reqDataLink.xpsid = xpsid

            // 取临时模型的xpsid_root，没有则取上一个的xpsid_root，都没有则取本次的xpsid。
            if (PublicDataStore.temporaryModel?.xpsid_root.isNullOrEmpty()) {
                if (PublicDataStore.lastReqDataLink.xpsid_root.isNullOrEmpty()) {
                    WebxReporter.reportSetXpsidRoot(xpsid)
                    reqDataLink.xpsid_root = xpsid
                } else {
                    reqDataLink.xpsid_root = PublicDataStore.lastReqDataLink.xpsid_root
                }
            } else {
                reqDataLink.xpsid_root = PublicDataStore.temporaryModel?.xpsid_root
            }
            // The store's fallbackValue is set to the root chosen above.
            PublicDataStore.fallbackValue = reqDataLink.xpsid_root
            reqDataLink.xenv = PublicDataStore.xenv
            // 取上一个的xoid，如果没有，取本次的xoid。
            reqDataLink.xoid = PublicDataStore.lastReqDataLink.xoid.let {
                if (it.isNullOrEmpty()) {
                    WebxReporter.getOmegaId()
                } else {
                    PublicDataStore.lastReqDataLink.xoid
                }
            }
            reqDataLink.dchn = PublicDataStore.resolveDchn()
            // 通过xposModel的xpos赋值。
            reqDataLink.xpos_from = PublicDataStore.xposModel?.xpos.toInnerXpos()
            // 添加
            PublicDataStore.reqDataQueue.addLast(reqDataLink)
            WebxLogger.info("--> reqDataLink=$reqDataLink")

            WebxLogger.info("--> lastParams=${PublicDataStore.lastReqDataLink}")

            WebxReporter.setGlobalAttrs(WebxParams.getCommonParams())
            // 发送数据
            if (isAllowProdInitRequest()) {
                fetchAndReportResult()
            } else {
                WebxLogger.info("--> !isAllowProdInitRequest().")
            }
        }

    }

    /**
     * The placeholder entry keeps the last link's root, so the root chain goes on past pages with
     * no mapping.
     */
    private fun addUnknownPageLink() {
        val reqDataQueue = PublicDataStore.reqDataQueue
        val reqDataLink = ReqDataLink()
        reqDataLink.prod_key = "unknownPage"
        reqDataLink.xpsid_root = PublicDataStore.lastReqDataLink.xpsid_root
        reqDataLink.xenv = PublicDataStore.xenv
        reqDataLink.xoid = WebxReporter.getOmegaId()
        reqDataQueue.addLast(reqDataLink)
    }

    override fun setXpsidFromH5(xpsid: String) {
        // The given xpsid is stored as the dchn override, and resolveDchn runs when a later entry
        // is built.
        PublicDataStore.dchnOverride = xpsid
        WebxReporter.reportSetXpsidFrom(xpsid)
    }

    /**
     * errNo is -1 on failure. On success it copies the server's errNo, where 0 means success. The
     * report uses lastReqDataLink and the text form of the result.
     */
    private suspend fun fetchAndReportResult() {
        val result = NetClient.getBaseParams()
        var errNo = 0
        var errMsg = ""
        result.onSuccess {
            errNo = it.errNo
            errMsg = it.errMsg.toString()
            if (it.errNo == 0) {
                WebxLogger.info("--> success result = $it")
            } else {
                WebxLogger.warn("--> failure result = $it")
            }
        }
        result.onFailure {
            WebxLogger.warn("--> onFailure = ${it.message}")
            errNo = -1
            errMsg = it.message.toString()
        }
        WebxReporter.reportProdInit(PublicDataStore.lastReqDataLink, result.toString(), errNo, errMsg)
        // 清空
        PublicDataStore.clearTemporary()
    }

    /**
     * Any xposModel means the page is not a back navigation, and no test report is sent.
     */
    private fun isProdKeyBack(newProdKey: String?): Boolean {
        PublicDataStore.xposModel?.let {
            WebxLogger.info("--> 有xpos，不是返回。")
            return false
        }
        if (isCloseABA()) {
            WebxLogger.info("--> 关闭ABA功能。")
            // When isCloseABA is true, any earlier entry with the same key counts as a back. The
            // index reported is lastIndexOf the first match.
            val filter = PublicDataStore.reqDataQueue.filter {
                it.prod_key == newProdKey
            }
            var isInHistory = false
            if (filter.isEmpty()) {
                WebxLogger.info("--> 历史栈里没有")
                WebxReporter.reportAbTest(isInHistory, 0, true)
            } else {
                isInHistory = true
                val lastIndexOf = PublicDataStore.reqDataQueue.lastIndexOf(filter[0])
                WebxLogger.info("--> 历史栈里有，index=$lastIndexOf")
                WebxReporter.reportAbTest(isInHistory, lastIndexOf, true)
            }
            return isInHistory
        } else {
            // Otherwise only the second-to-last entry is checked. With a size of 3, index 1 is
            // compared. With a size of 1 or less, there is nothing to compare, so the result is
            // false and index 0 is reported.
            val size = PublicDataStore.reqDataQueue.size
            var index = 0
            val last = if (size > 1) {
                index = size - 2
                PublicDataStore.reqDataQueue[index].prod_key
            } else {
                null
            }
            val back = newProdKey == last
            WebxLogger.info("--> isProdKeyBack#back = $back")
            WebxReporter.reportAbTest(back, index, false)
            return back
        }
    }

    private fun reportPageKeys() {
        // This removes exactly the keys that setGlobalAttrs adds from getCommonParams.
        WebxReporter.removeGlobalAttrs(WebxParams.getCommonParams().keys.toList())
    }
}
