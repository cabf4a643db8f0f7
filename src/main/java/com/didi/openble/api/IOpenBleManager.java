package com.didi.openble.api;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopService;
import com.didi.openble.api.interfaces.CmdCallback;
import com.didi.openble.api.interfaces.OpenBleTraceListener;
import com.didi.openble.api.interfaces.PlatformTokenRequestDelegate;
import com.didi.openble.api.interfaces.RequestListener;
import com.didi.openble.api.model.AckConfig;
import com.didi.openble.api.model.CmdConfig;
import com.didi.openble.ble.data.BleDataListener;
import com.didi.openble.ble.interfaces.BleCmdListener;
import com.didi.openble.common.log.LogCallback;

/**
 *
 * Manager公用接口类，如果这里没有你要的api，请考虑是否API设计有问题，可以尝试提出修订
 */
public interface IOpenBleManager {

    /**
     * 初始化
     * @param context
     */
    void init(Context context);

    /**
     * 取得打日志的回调，可以自定义打在本地，或者捅到自研的服务器去
     * @param logCallback
     */
    void setLogCallback(LogCallback logCallback);

    /**
     * 设置PlatformToken，若不设置，则无法完成鉴权
     * @param bluetoothSN
     * @param platformToken
     */
    void setPlatformToken(String bluetoothSN, String platformToken);

    /**
     * 设置PlatformToken的请求代理
     * @param requestDelegate
     */
    void setPlatformTokenRequestDelegate(PlatformTokenRequestDelegate requestDelegate);

    /**
     * 断开连接
     */
    void disconnect(String bluetoothSN);

    /**
     * 断开所有连接
     */
    void disconnectAll();

    /**
     * 清理蓝牙占用的资源
     */
    void cleanUp();

    /**
     * 设置蓝牙监听
     * @param bleCmdListener
     */
    void setBleCmdListener(BleCmdListener bleCmdListener);

    /**
     * 增加低优先级监听
     * @param bleDataListener
     */
    void addLowPriorityBleDataListener(BleDataListener bleDataListener);

    /**
     * 反注册低优先级监听
     * @param bleDataListener
     */
    void removeLowPriorityBleDataListener(BleDataListener bleDataListener);

    /**
     * 注册远端服务回调，上报数据，取得下行命令
     * @param requestListener
     */
    void setRequestListener(RequestListener requestListener);

    /**
     * 发送蓝牙指令，配置参数看模型
     * @param cmdConfig
     * @param callback
     */
    void sendCmd(CmdConfig cmdConfig, CmdCallback callback);

    /**
     * 停止发送蓝牙指令
     * @param cmdConfig
     */
    void stopCmd(CmdConfig cmdConfig);

    /**
     * 是否强制鉴权
     * @param forceAuth
     */
    void setForceAuth(boolean forceAuth);

    /**
     * 提交之前的ack
     * @param ackConfig
     * @param ackCallback
     */
    void uploadAck(AckConfig ackConfig, CmdCallback ackCallback);

    /**
     * 设置KopService
     * @param kopService
     */
    void setKopService(KopService kopService);

    /**
     * 设置蓝牙操作trace回调
     * @param openBleTraceListener
     */
    void setOpenBleTraceListener(OpenBleTraceListener openBleTraceListener);
}
