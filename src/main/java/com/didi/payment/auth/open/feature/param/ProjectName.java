package com.didi.payment.auth.open.feature.param;

/**
 * The app the verify flow runs in; it picks the app source and mini-program id sent on.
 */
public enum ProjectName {
    DIDI,
    SODA,
    BLORD,
    DIENTERPRISE,
    LOVEOLD
}
