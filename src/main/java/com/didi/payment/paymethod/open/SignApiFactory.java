/*
 * Static factory whose create returns a new SignApiImpl as an ISignApi on every call; construction
 * throws.
 */
package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.impl.SignApiImpl;

public class SignApiFactory {

    private SignApiFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static ISignApi create() {
        return new SignApiImpl();
    }
}
