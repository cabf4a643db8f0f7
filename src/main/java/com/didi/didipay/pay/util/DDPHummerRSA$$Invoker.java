/*
 * Exposes EncryptionUtils to the Hummer engine under the name "DDPHummerRSA". A call from the
 * engine arrives as a method name plus an argument array, and invoke dispatches it. Only "encrypt"
 * is handled, and any other name yields null.
 */
package com.didi.didipay.pay.util;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DDPHummerRSA$$Invoker extends BaseInvoker<EncryptionUtils> {

    @Override
    public String getName() {
        return "DDPHummerRSA";
    }

    @Override
    protected EncryptionUtils createInstance(JSValue element, Object[] inputParams) {
        return new EncryptionUtils();
    }

    @Override
    protected Object invoke(EncryptionUtils object, String methodName, Object[] inputParams) {
        Object result = null;
        // Arguments are read by position. A missing or null argument becomes null, and any other
        // value is turned into text with String.valueOf, so {123} gives input "123" and temp null.
        switch (methodName) {
          case "encrypt":
            String input = null;
            if (inputParams.length > 0) {
              input = inputParams[0] == null ? null : String.valueOf(inputParams[0]);
            }
            String temp = null;
            if (inputParams.length > 1) {
              temp = inputParams[1] == null ? null : String.valueOf(inputParams[1]);
            }
            result = EncryptionUtils.encrypt(input, temp);
            break;
        }
        return result;
    }
}
