/*
 * Supplies a product line's base domain in China, global and default variants.
 */
package com.didi.payment.base.domain;

public interface IUPBaseUrl {

    String chinaDomain();

    String globalDomain();

    /**
     * default domain
     */
    String defaultDomain();
}
