/*
 * Declares getters for four debug URL overrides: fee details, customer service, and the common and
 * user-center bases.
 */
package com.quavinex.blackhorse.baseservice.url;

public interface TestUrlService {

    /**
     * service
     *
     * @return 返回调试地址  不存在则返回null
     */
    public String getFeeDetailsUrl();

    public String getCustomerServiceUrl();

    public String getBaseCommonUrl();

    public String getBaseUCenterUrl();

}
