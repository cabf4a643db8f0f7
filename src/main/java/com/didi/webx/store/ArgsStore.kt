package com.didi.webx.store

import android.net.Uri
import com.didi.webx.api.ICommonParams
import com.didi.webx.api.Xenv
import com.didi.webx.core.isCloseAllSp
import com.didi.webx.entity.ReqDataLink
import com.didi.webx.entity.TemporaryModel
import com.didi.webx.entity.XposModel
import com.didi.webx.util.LogUtils
import com.didi.webx.util.getOid
import com.didi.webx.util.getXClusterId
import com.didi.webx.util.trackInit
import java.util.LinkedList

/**
 * Webx内部参数缓存
 * 由于单例类，所以主动销毁
 */
object ArgsStore {

    /**
     * 业务方环境识别
     */
    var xenv = Xenv.PASSENGER.name.lowercase()

    /**
     * 是否在前台
     */
    var isForeground: Boolean = true

    /**
     * 是否关闭所有的sp配置
     */
    val isCloseWebx:Boolean by lazy { isCloseAllSp() }

    /**
     * 业务方的接口实现
     */
    var commonParams: ICommonParams? = null

    /**
     * prod_key清单
     */
    var mProdKeyMap: Map<String, List<String>>? = null

    /**
     * 业务方配置下来的生命周期拦截的协议列表
     */
    var launchProtocols: List<String>? = null
        set(value) {
            if (value != null&& value.any { !(it.contains("://") && isValidUrl(it)) }) {
                trackInit(false,value)
                throw RuntimeException("webx体系的协议格式不正确！")
            }
            field = value
        }

    /**
     * 非http开头的协议视为合法，http开头的需要带有路径
     */
    private fun isValidUrl(url: String): Boolean {
        return try {
            if (!url.startsWith("http", true)) {
                LogUtils.fi("--> webx url isn`t start with http")
                true
            } else {
                val path = Uri.parse(url).path
                LogUtils.fi("--> webx path = $path")
                // A path of "/" has length 1, so it counts as invalid just like a missing path.
                // Any exception from parsing makes the URL invalid.
                !(path.isNullOrEmpty() || path.length <= 1)
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 业务方配置下来的Xpos拦截的协议列表
     */
    var operationProtocols: List<String>? = null
        set(value) {
            // Unlike launchProtocols, entries here only need to contain "://". No path check is
            // made.
            if (value != null&&value.any { !it.contains("://") }) {
                trackInit(false,value)
                throw RuntimeException("webx体系的协议格式不正确！")
            }
            field = value
        }

    /**
     * 从app入口生成的xpsidroot
     */
    var xpsidRoot:String? = ""

    /**
     * 从h5中生成的xpsidroot
     */
    private var xpsidFromH5:String? = null

    /**
     * 获取当前堆栈的prod_key
     */
    fun getCurProdKey():String{
        // The top of the stack is the last element of ninePubParams. An empty stack gives an empty
        // string.
        return if(ninePubParams.isNotEmpty()){
            ninePubParams.last().prod_key ?: ""
        }else{
            ""
        }
    }

    /**
     * 获取当前堆栈的公参
     */
    fun getCurPubParams():ReqDataLink{
        return if(ninePubParams.isNotEmpty()){
            ninePubParams.last()
        }else{
            // An empty stack gives a new ReqDataLink on every call. It is never pushed, so changes
            // made to it are not kept.
            ReqDataLink().apply {
                this.xoid = getOid()
                this.xenv = ArgsStore.xenv
            }
        }
    }

    /**
     * 获取当前的dchn，临时数据优先
     */
    fun getCurDchn():String?{
        // A non-empty temporary dchn wins. Otherwise the value comes from the current public
        // params.
        if (getTemporaryModel()?.dchn.isNullOrEmpty()){
            return getCurPubParams().dchn
        }
        return getTemporaryModel()?.dchn
    }

    /**
     * 从h5透传来的'xpsid'
     */
    fun getXpsidFromH5(): String? {
        return xpsidFromH5
    }

    /**
     * H5透传
     */
    fun setXpsidFromH5(value: String?) {
        xpsidFromH5 = value
    }

    /**
     * 从h5透传来的'x_cluster_id'
     */
    private var xClusterId: String? = null
    private var lastXpsidRoot: String? = null
    fun setXClusterId(value: String?) {
        xClusterId = value
    }
    fun getXClusterId():String?{
        // The cluster id is cached per xpsid_root. A value stored by setXClusterId is returned
        // only while the root equals the last one seen. When the root changes, the id is derived
        // again from the new root and overwrites it.
        if(lastXpsidRoot==getCurPubParams().xpsid_root){
            return xClusterId
        }
        lastXpsidRoot = getCurPubParams().xpsid_root
        xClusterId = getXClusterId(getCurPubParams().xpsid_root).toString()
        return xClusterId
    }

    /**
     * 获取当前从对应CurPubParams 的临时交易链模型
     */
    fun getCurXposModel():XposModel?{
        // xposModel is returned only when xpos_from is set.
        return if(getTemporaryModel()?.xpos_from!=null){
            getTemporaryModel()!!.xposModel
        }else{
            null
        }
    }

    /**
     * 临时缓存一些数据
     */
    @JvmField
    var temporaryModel: TemporaryModel? = null
    fun setTemporaryModel(value: TemporaryModel?) {
        temporaryModel = value
    }

    fun getTemporaryModel():TemporaryModel{
        // With nothing stored, each call gives a new empty TemporaryModel. Writes to it are lost
        // unless it is passed to setTemporaryModel.
        return temporaryModel ?: TemporaryModel()
    }

    /**
     * 清空临时数据
     */
    fun clearTemporaryData(){
        temporaryModel = null
        xpsidFromH5 = ""
    }

    /**
     * 清空公共数据！！
     */
    fun clearPublicData() {
        LogUtils.fi("clearPublicData")
        clearTemporaryData()
        schemeList.clear()
        // The top params are reset before the stack is cleared. With an empty stack, the reset
        // hits only a throwaway instance.
        getCurPubParams().reset()
        ninePubParams.clear()
    }

    /**
     * 当前Webx的进入参数
     */
    @JvmField
    var enterParams: MutableMap<String, String> = mutableMapOf()
    fun getEnterParams(): Map<String, String>  = enterParams
    fun setEnterParams(value: Map<String, String>) {
        // Keys are merged, not replaced. Incoming keys overwrite existing ones and other entries
        // remain.
        enterParams.putAll(value)
    }

    /**
     * 业务方配置的批量资源列表
     */
    @JvmField
    val h5ResMap = mutableMapOf<String, Map<String,Any>>()

    fun getH5ResMap(): Map<String, Map<String,Any>> = h5ResMap

    fun setH5ResMap(value: Map<String, Map<String,Any>>) {
        // Unlike setEnterParams, this replaces the whole content of h5ResMap.
        h5ResMap.clear()
        h5ResMap.putAll(value)
    }

    /**
     * 公参模型栈
     */
    val ninePubParams:LinkedList<ReqDataLink> by lazy{ LinkedList() }

    /**
     * 协议栈的调用序列
     */
    val schemeList:LinkedList<String> by lazy { LinkedList() }

}
