package com.didi.universal.pay.biz.hybird;

import com.didi.pay.web.CouponWebIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * The universal pay pages' coupon and deduction page: the page of {@link CouponWebIntent},
 * registered as a proxy of its own class.
 */
@ServiceProvider
public class UniversalCouponsIntent extends CouponWebIntent {
}
