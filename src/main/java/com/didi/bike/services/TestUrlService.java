/*
 * Exposes the base user-center and common URLs, plus the customer-service and fee-detail URLs, as
 * strings.
 */
package com.didi.bike.services;

public interface TestUrlService {

    String getBaseUCenterUrl();
    String getBaseCommonUrl();

    String getCustomerServiceUrl();

    String getFeeDetailsUrl();
}
