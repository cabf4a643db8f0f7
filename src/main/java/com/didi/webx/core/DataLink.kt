/*
 * Turns each page exposure, given as a scheme string, into a node of a page-chain stack and
 * reports product pages through a prod_init request. pageExposure is the entry point: it stops
 * when checkApollo() is true, then runs pageShow in a GlobalScope coroutine under a mutex.
 * pageShow maps the scheme to a prod_key, sorts it into unknown, H5, same-product, public or
 * new-product cases, and appends ReqDataLink nodes to ArgsStore.ninePubParams. Only the
 * new-product case derives fresh xpsid, root, from, xoid and xpos values, sets global attributes
 * and calls requestProdInit. ArgsStore holds all shared state, including schemeList,
 * temporaryModel, xpsidRoot and the node stack.
 */
package com.didi.webx.core

import com.didi.webx.util.isAllowPageShow
import com.didi.webx.util.isAllowProdInitRequest
import com.didi.webx.api.IDataLink
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.net.ApiRepository
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.*
import com.didichuxing.security.safecollector.WsgSecInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 描述 页面数据链路上报
 */
internal object DataLink : IDataLink {
    /**
     * Serializes pageShow runs so their reads and appends on ArgsStore do not interleave; because
     * requestProdInit suspends inside the lock, the next exposure waits until the request and its
     * clearTemporaryData have finished.
     */
    private val pageShowMutex = Mutex()
    /**
     * 页面展现统一处理、0级页面、基于scheme之上的再封装处理
     * 1.拿到host，匹配prod_key
     * 2.判断是否是product
     * 3.判断是否ABA
     * 4.判断是否需要请求接口
     * 5.组装数据链路传参
     * 6.设置全局属性
     */
    override fun pageExposure(scheme: String) {
        LogUtils.fi("--> scheme = $scheme")
        if (checkApollo()) {
            LogUtils.fe("--> apollo已关闭webx所有功能")
            return
        }
        // The call returns at once, so a caller cannot rely on ArgsStore having been updated when
        // pageExposure returns.
        GlobalScope.launch(exceptionHandler) {
            pageShowMutex.withLock {
                pageShow(scheme)
            }
        }
    }

    /**
     * 获取xpos、xpsid、xpsid_root等传参信息后，调用prod_init
     */
    private suspend fun pageShow(scheme: String) {
        if (!isAllowPageShow()) {
            LogUtils.fi("--> !isAllowPageShow().")
            return
        }

        // The literal "null" is handled like an empty scheme; this path appends an unknownPage
        // node but leaves temporary data in place.
        if (scheme.isEmpty() || scheme == "null") {
            LogUtils.fi("--> scheme is empty.")
            // 清除全局属性
            clearOmegaGlobalAttr()
            // unknownPage空链路
            unknownPageToLinked()
            return
        }

        // Tracking and recording happen before the mapping check, so schemeList grows even when no
        // prod_key mapping exists.
        trackPageShow(scheme)

        // 记录scheme
        ArgsStore.schemeList.addLast(scheme)

        // product 上报
        val mMap = getProdKeyMapping()
        // Without a mapping only temporary data is cleared: no node is appended and global
        // attributes stay as they were.
        if (mMap.isNullOrEmpty()) {
            // 没有mapping可上报、不刷新其他信息
            LogUtils.fi("--> prod_key mapping is null")
            ArgsStore.clearTemporaryData()
            return
        }

        // 从map通过，通过host名称获取对应的prod_key数据
        val prodKey = getProdKey(mMap, scheme)
        // Omega-app_enter_url_map_prod_key
        trackUrlMapProdKey(scheme, prodKey)

        // Branch order matters: "webviewPage" is tested before the current-key comparison, so an
        // H5 mapping always appends a node; a "publicPage" key equal to the current key takes the
        // same-product branch, which does the same thing.
        when {
            prodKey.isNullOrEmpty() -> {
                // notfound to unknownPage
                LogUtils.fi("--> prod_key is empty.")
                // 清空临时数据、删除全局属性、防止不该带的传下去进入unknownPage
                ArgsStore.clearTemporaryData()
                // 清除全局属性
                clearOmegaGlobalAttr()
                // 产品链路未知直接放unknownPage
                unknownPageToLinked()
                // Omega-app_enter_url_map_unknown
                trackEnterUnknown(scheme)
            }
            prodKey == "webviewPage" -> {
                // means H5
                LogUtils.fi("--> prod_key is webviewPage, don`t report.")
                // H5数据节点，不去上报 & 记录到ninePubParams中 【有可能回退】
                val ninePubReqDataLink = ReqDataLink().apply {
                    this.prod_key = prodKey
                    // h5 把xpsid_root传到webx，再携带到下个原生页
                    this.xpsid_root = ArgsStore.getCurPubParams().xpsid_root
                    this.xenv = ArgsStore.xenv
                    this.xoid = getOid()
                }
                ArgsStore.ninePubParams.addLast(ninePubReqDataLink)
                // Omega-app_enter_url_map_h5_page
                trackEnterH5(scheme)
                ArgsStore.clearTemporaryData()
            }
            // Jumping within the same product appends nothing and sends no prod_init.
            prodKey == ArgsStore.getCurProdKey() -> {
                // product同页跳转【跳自己】  prodKey有值情况下
                LogUtils.fi("--> prod_key is equals. inner product.")
                ArgsStore.clearTemporaryData()
            }
            prodKey == "publicPage" -> {
                // publicPage 则直接将临时数据清掉即可
                ArgsStore.clearTemporaryData()
            }
            else -> {
                // 非H5、非product同页跳转、未知路由页以外 ==> otherPage
                LogUtils.fi("--> prod_key = $prodKey.")

                val newReqDataLink = ReqDataLink()
                // 是否是返回。
                newReqDataLink.back = if (isProdKeyBack(prodKey)) 1 else 0
                // 不得为空 h5、webview、源生、未知页面的lk、解析过程一定有值
                newReqDataLink.prod_key = prodKey

                // 判断临时zhon中xpsid_from是否有值，如果有则不动，如果没有则从全局里取出作为from
                newReqDataLink.xpsid_from =
                    if (ArgsStore.temporaryModel?.xpsid_from.isNullOrEmpty()) {
                        ArgsStore.getCurPubParams().xpsid
                    } else {
                        ArgsStore.temporaryModel?.xpsid_from
                    }

                // cur == from 【确保xpsid_from赋值完毕，才开始改变xpsid值】
                val androidId = WsgSecInfo.androidId(getApplicationContext())
                // 5位随机数
                val randomNum = (10000..99999).random()
                val currentTime = System.currentTimeMillis()
                val createXpsid = md5("$androidId$randomNum$currentTime")
                trackCreateXpsid(createXpsid, androidId, currentTime, randomNum)
                newReqDataLink.xpsid = createXpsid

                // 如果临时存储中xpsid_root有值，则当前页面清空，则赋值临时变量，
                // 如果临时存储中无值，并且ninepubPatams中也没有值，则把当前xpsid赋值给当前xpsid_root，
                // 如果临时存储中为空，并且ninepubParams中有值，则把ninePubParams中的赋值给当前页面
                newReqDataLink.xpsid_root = if (
                    ArgsStore.temporaryModel?.xpsid_root.isNullOrEmpty()
                ) {
                    ArgsStore.getCurPubParams().xpsid_root.let {
                        if (it.isNullOrEmpty()) {
                            trackSetXpsidRoot(newReqDataLink.xpsid)
                            newReqDataLink.xpsid
                        } else {
                            it
                        }
                    }
                } else {
                    ArgsStore.temporaryModel?.xpsid_root
                }
                // 后续页面会独立存储一份、除H5以外
                ArgsStore.xpsidRoot = newReqDataLink.xpsid_root

                // xenv
                newReqDataLink.xenv = ArgsStore.xenv

                // 如果维护过xoid，且上传请求失败，则需要携带进当前页上报，否则则直接取出来的
                newReqDataLink.xoid = ArgsStore.getCurPubParams().xoid.let {
                    if (it.isNullOrEmpty()) getOid() else it
                }

                // 渠道号
                newReqDataLink.dchn = ArgsStore.getCurDchn()

                // XPOS：上一页xpos
                newReqDataLink.xpos_from = transInnerXpos(ArgsStore.getCurXposModel()?.xpos)

                ArgsStore.ninePubParams.addLast(newReqDataLink)
                LogUtils.fi("--> reqDataLink=$newReqDataLink")
                LogUtils.fi("--> lastParams=${ArgsStore.getCurPubParams()}")
                // 【合适的位置】
                setGlobalAttr(WebxParams.getCommonParams())
                // When the request is not allowed, temporary data is not cleared in this branch,
                // since only requestProdInit clears it here.
                if (isAllowProdInitRequest()) {
                    requestProdInit()
                } else {
                    LogUtils.fi("--> !isAllowProdInitRequest().")
                }
            }
        }
    }

    /**
     * Appends a placeholder "unknownPage" node that keeps the current xpsid_root, so the root
     * survives an unmapped page.
     */
    private fun unknownPageToLinked() {
        val ninePubReqDataLink = ReqDataLink().apply {
            this.prod_key = "unknownPage"
            this.xpsid_root = ArgsStore.getCurPubParams().xpsid_root
            this.xenv = ArgsStore.xenv
            this.xoid = getOid()
        }
        ArgsStore.ninePubParams.addLast(ninePubReqDataLink)
    }

    /**
     * Runs outside the page-show mutex, so it can change ArgsStore while a pageShow is in
     * progress.
     */
    override fun setXpsidFromH5(xpsid: String) {
        ArgsStore.setXpsidFromH5(xpsid)
        trackSetXpsidFrom(xpsid)
    }

    /**
     * 页面曝光 prod_init
     */
    private suspend fun requestProdInit() {
        // A success with nonzero errNo is only logged as a failure; a thrown failure reports
        // errorNo -1 with its message. Temporary data is cleared on both outcomes.
        val result = ApiRepository.reportProdInit()
        var errorNo = 0
        var errorMsg = ""
        result.onSuccess {
            errorNo = it.errNo
            errorMsg = it.errMsg.toString()
            if (it.errNo == 0) {
                LogUtils.fi("--> success result = $it")
            } else {
                LogUtils.fe("--> failure result = $it")
            }
        }
        result.onFailure {
            LogUtils.fe("--> onFailure = ${it.message}")
            errorNo = -1
            errorMsg = "${it.message}"
        }
        // Omega-prod_key_expose
        trackProdKeyExposure(ArgsStore.getCurPubParams(), result.toString(), errorNo, errorMsg)
        // 请求完成
        ArgsStore.clearTemporaryData()
    }

    /**
     * 是否是页面返回
     */
    private fun isProdKeyBack(prodKey: String): Boolean {
        // Any current xpos model means the page was reached forward, never by going back.
        if (ArgsStore.getCurXposModel() != null) {
            LogUtils.fi("--> 有xpos，不是返回。")
            return false
        }

        // dd 中，如果frompage中有xpos，则直接可以判断不会是ABA

        if (isCloseABA()) {
            LogUtils.fi("--> 关闭ABA功能。")
            val filterBeans = ArgsStore.ninePubParams.filter {
                it.prod_key == prodKey
            }
            val isNullOfList = filterBeans.isNullOrEmpty()
            if (isNullOfList) {
                LogUtils.fi("--> 历史栈里没有")
                trackIsAba(false, 0, true)
            } else {
                val lastIndexOf = ArgsStore.ninePubParams.lastIndexOf(filterBeans[0])
                LogUtils.fi("--> 历史栈里有，index=$lastIndexOf")
                trackIsAba(true, lastIndexOf, true)
            }
            return !isNullOfList
        } else {
            // Otherwise only the second-to-last entry is compared: stack [A, B] entering A gives
            // index 0 and back true; with fewer than two entries compareKey is null, so the result
            // is false.
            var index = 0
            val listSize = ArgsStore.ninePubParams.size
            val compareKey = if (listSize > 1) {
                index = listSize - 2
                ArgsStore.ninePubParams[index].prod_key
            } else {
                null
            }
            val backAba = compareKey == prodKey
            LogUtils.fi("--> isProdKeyBack#back = $backAba")
            trackIsAba(backAba, index, false)
            return backAba
        }
    }

    /**
     * 清除Omega全局属性
     */
    private fun clearOmegaGlobalAttr() {
        // Removes every key that getCommonParams currently returns, the same key set the
        // new-product branch passes to setGlobalAttr.
        removeGlobalAttr(WebxParams.getCommonParams().keys.toList())
    }
}
