/*
 * Request for uploading sensor readings packed into one string, with a test flag, token and prior
 * version; the nested Sensor pairs a sample time t with an absAcc reading.
 */
package com.didichuxing.tracklib.component.http.model.request;

import com.didichuxing.tracklib.config.RequestConfig;
import com.didichuxing.tracklib.model.SensorData;

public class SensorUploadRequest extends DriverRequest {

    public SensorUploadRequest(RequestConfig config) {
        super(config);
    }

    public int priorVersion;

    /**
     * 是否测试数据
     */
    public int isTest;

    /**
     * 鉴权 token
     */
    public String token;

    /**
     * sensor 字符串数据
     */
    public String sensors;

    public static class Sensor {
        /**
         * 传感器采集的时刻
         */
        public long t;
        public SensorData absAcc;
    }
}
