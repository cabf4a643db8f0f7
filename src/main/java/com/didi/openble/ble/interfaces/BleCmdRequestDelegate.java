package com.didi.openble.ble.interfaces;

import com.didi.openble.ble.model.BleAck;

import java.util.List;

/**
 * <p>
 * 用户实现以下回调委托接口后，可以对回调结果进行处理并调用相应的Result代理，
 * 此处需要用户处理：
 * 1，onRequestCmd: 小程上层委托
 * 2，onRequestPlatformToken: 通过小程序请平台授权
 * 3，onUploadAckData: 返回ack给自己后台，方便业务对接
 */
public interface BleCmdRequestDelegate {

    /**
     * 通过小程上层获取自己后台Assign指令
     */
    void onRequestCmd(String scanModel, BleRequestCmdResultDelegate resultDelegate);

    /**
     * 通过小程获取平台token
     */
    void onRequestAuthCmd(BleRequestAuthCmdResultDelegate resultDelegate);

    /**
     * 向平台后台请求授权
     */
    void onRequestPlatformToken(BleRequestPlatformTokenResultDelegate resultDelegate);

    /**
     * 上传ack给自己的后台
     */
    void onUploadAckData(String accessToken, List<BleAck> bleAckList, BleUploadAckDataResultDelegate resultDelegate);

}
