/*
 * Gson-mapped record of one Bluetooth command event: which command ran on which device, its type
 * and time, whether it succeeded and why not, plus the raw command and vehicle details as strings.
 */
package com.didi.ride.biz.data.bluetooth;

import com.google.gson.annotations.SerializedName;

/**
 * The older notes above each field use different names from the JSON keys (deviceId is serialized
 * as deviceAlias, eventName as cmdType), and the SerializedName values are the ones Gson uses;
 * extInfo carries JSON as text, so reading its values needs a second parse.
 */
public class BluetoothEvent {

    //commandId;//命令ID
    @SerializedName("commandId")
    public String commandId;

    //bike;//bike:小蓝车
    @SerializedName("productLine")
    public String productLine;

    //deviceId;//唯一标识
    @SerializedName("deviceAlias")
    public String deviceAlias;

    //deviceIdType;//唯一标识类型 1：mac
    @SerializedName("deviceAliasType")
    public int deviceAliasType;

    //eventName;//请求通知类型type
    @SerializedName("cmdType")
    public int cmdType;

    //timestamp;// 时间戳
    @SerializedName("timestamp")
    public long timestamp;

    //cmdResult;//命令结果 0: 成功
    //1:失败
    @SerializedName("cmdResult")
    public int cmdResult;

    //failReason;//失败原因
    @SerializedName("failReason")
    public String failReason;

    //cmdContent;//蓝牙指令
    @SerializedName("cmdContent")
    public String cmdContent;

    //extInfo;//车辆信息
    @SerializedName("extInfo")
    public String extInfo;//"{\"powerLevel\":4.0,\"connectTimes\":0,\"rssi\":-63,\"openCnt\":2,\"lockState\":0}"

}
