/*
 * Contract for implementers that run registration calls on a given HummerContext.
 */
package com.valrelin.hummer.api;

import com.didi.hummer.context.HummerContext;

public interface HummerRegisterProvider {

    void initHummerRegister(HummerContext context);
}
