/*
 * Maps a payment method id to the PayMethod subclass that handles it and passes the id through as
 * the method type. Every call builds a new object except id 121, which returns the shared
 * EnterprisePayMethod instance. Only the DDPayMethod, YunShanFuPayMethod, DcepPayMethod and
 * PosPayMethod branches receive initParams.
 */
package com.didi.pay.method;

import android.content.Context;

import java.util.Map;

public class PayMethodFactory {

    /**
     * Several ids share a class. For example, 152, 183, 135 and 136 all give BindCardPayMethod,
     * and 194, 2004 and 2005 give AlipaySchemePayMethod. Ids 108, 115, 118, 123 and 9100 get
     * DefaultPayMethod explicitly, as does any id not listed.
     */
    public static PayMethod create(int methodId, int scene, Context context, Map<String, Object> initParams) {
        switch (methodId) {

            case 108:
            case 115:
            case 118:
            case 123:
            case 9100:
                return new DefaultPayMethod(methodId, context);

            // Because the instance is shared, every later caller gets the context and method type
            // from the first id-121 call.
            case 121:
                return EnterprisePayMethod.getInstance(methodId, context);

            case 132:
            case 144:
                return new QQPayMethod(methodId, context);

            case 150:
            case 192:
                return new VisaPayMethod(methodId, context);

            case 152:
            case 183:
                return new BindCardPayMethod(methodId, context);

            case 166:
            case 169:
            case 185:
            case 186:
                return new DDPayMethod(methodId, context, initParams);

            case 126:
            case 180:
                return new AlipayPreauthPayMethod(methodId, context);

            case 194:
            case 2004:
                return new AlipaySchemePayMethod(methodId, context);

            case 209:
                return new YunShanFuPayMethod(methodId, context, initParams);
            case 302:
                return new DcepPayMethod(methodId, context, initParams);
            case 309:
                return new PosPayMethod(methodId, context, initParams);

            case 127:
            case 133:
            case 171:
            case 173:
            case 320:
                return new WXPayMethod(methodId, context);

            case 128:
            case 134:
            case 170:
            case 172:
            case 321:
                return new AliPayMethod(methodId, context);

            case 135:
            case 136:
                return new BindCardPayMethod(methodId, context);

            case 2005:
                return new AlipaySchemePayMethod(methodId, context);
            case 2006:
                return new AlipayNoMiddleSignMethod(methodId, context);

            case 161:
                return new CmbPayMethod(methodId, context);
            case 162:
                return new ZFTPayMethod(methodId, context);
            case 182:
                return new PayPayMethod(methodId, context);

            default:
                return new DefaultPayMethod(methodId, context);
        }
    }

}
