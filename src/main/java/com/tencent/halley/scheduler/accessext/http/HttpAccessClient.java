package com.tencent.halley.scheduler.accessext.http;

import com.tencent.halley.scheduler.accessext.http.exception.AccessRequestCreateException;

/**
 * Requests come from the create methods and are run through doRequest.
 */
public interface HttpAccessClient {
    /**
     * 创建HTTP GET请求
     * @param url              请求的URL
     * @return 与该请求匹配的Request
     * @throws com.tencent.halley.scheduler.accessext.http.exception.AccessRequestCreateException 创建Request失败时抛出
     */
    HttpAccessRequest createHttpGetRequest(String url) throws AccessRequestCreateException;

    /**
     * 创建HTTP POST请求
     * @param url              请求的URL
     * @param postData         POST数据
     * @return 与该请求匹配的Request
     * @throws com.tencent.halley.scheduler.accessext.http.exception.AccessRequestCreateException 创建Request失败时抛出
     */
    HttpAccessRequest createHttpPostRequest(String url, byte[] postData) throws AccessRequestCreateException;

    /**
     * 发起Http请求
     *
     * @param request 请求
     * @return 返回该次请求的Response
     */
    HttpAccessResponse doRequest(HttpAccessRequest request);
}
