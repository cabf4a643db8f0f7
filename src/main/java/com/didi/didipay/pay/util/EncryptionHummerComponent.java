/*
 * Exposes EncryptionUtils.encrypt to Hummer scripts under the name DDPHummerRSA. Hummer creates an
 * EncryptionUtils per script object, and the method name "encrypt" is routed to the static encrypt
 * with the first argument as password and the second as public key.
 */
package com.didi.didipay.pay.util;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * EncryptionUtils 的 Hummer 调用器
 */
public class EncryptionHummerComponent extends BaseInvoker<EncryptionUtils> {
    @Override
    public String getName() {
        return "DDPHummerRSA";
    }

    @Override
    protected EncryptionUtils createInstance(JSValue engine, Object[] args) {
        return new EncryptionUtils();
    }

    @Override
    protected Object invoke(EncryptionUtils utils, String method, Object[] args) {
        switch (method) {
            case "encrypt":
                // A missing or null argument is passed on as null rather than the text "null" that
                // String.valueOf would give.
                String pwd, publicKey;
                if (args.length > 0 && args[0] != null) {
                    pwd = String.valueOf(args[0]);
                } else {
                    pwd = null;
                }
                if (args.length > 1 && args[1] != null) {
                    publicKey = String.valueOf(args[1]);
                } else {
                    publicKey = null;
                }
                return EncryptionUtils.encrypt(pwd, publicKey);

        }
        // Any other method name returns null.
        return null;
    }
}
