// Replacement for an obfuscated Hummer register of the app (its package came without files): the
// didipay components (DDPHummerAnalytics, AndroidLoadingBar, DDPHummerSwitch, DDPSecurityKeyBoard,
// DDPHummerRSA), each native invoker with its JS class. The didipay pages and the MFE containers'
// default set run it.
package com.didi.hummer.e;

import com.didi.didipay.hummer.track.DDPHummerAnalytics$$Invoker;
import com.didi.didipay.hummer.view.AndroidLoadingBar$$Invoker;
import com.didi.didipay.hummer.view.DDPHummerSwitch$$Invoker;
import com.didi.didipay.hummer.view.DDPSecurityKeyBoard$$Invoker;
import com.didi.didipay.pay.util.DDPHummerRSA$$Invoker;
import com.didi.hummer.context.HummerContext;

public class a {

    /**
     * The static classes (tracking, RSA) call invoke with object id 0; the views with their objID.
     */
    public static final String JS_CODE = "var DDPHummerAnalytics = class DDPHummerAnalytics extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('DDPHummerAnalytics', ...args);\n" +
            "    }\n" +
            "    static trackEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPHummerAnalytics', 0, 'trackEvent', ...args);\n" +
            "    }\n" +
            "    static trackRequest(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPHummerAnalytics', 0, 'trackRequest', ...args);\n" +
            "    }\n" +
            "    static trackError(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPHummerAnalytics', 0, 'trackError', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.DDPHummerAnalytics = DDPHummerAnalytics;\n" +
            "var AndroidLoadingBar = class AndroidLoadingBar extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('AndroidLoadingBar', ...args);\n" +
            "    }\n" +
            "    start(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('AndroidLoadingBar', this.objID, 'start', ...args);\n" +
            "    }\n" +
            "    stop(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('AndroidLoadingBar', this.objID, 'stop', ...args);\n" +
            "    }\n" +
            "    showSuccess(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('AndroidLoadingBar', this.objID, 'showSuccess', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.AndroidLoadingBar = AndroidLoadingBar;\n" +
            "var DDPHummerSwitch = class DDPHummerSwitch extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('DDPHummerSwitch', ...args);\n" +
            "    }\n" +
            "    setChecked(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPHummerSwitch', this.objID, 'setChecked', ...args);\n" +
            "    }\n" +
            "    getChecked(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('DDPHummerSwitch', this.objID, 'getChecked', ...args);\n" +
            "    }\n" +
            "    checkListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPHummerSwitch', this.objID, 'checkListener', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.DDPHummerSwitch = DDPHummerSwitch;\n" +
            "var DDPSecurityKeyBoard = class DDPSecurityKeyBoard extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('DDPSecurityKeyBoard', ...args);\n" +
            "    }\n" +
            "    getCompleteResult(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('DDPSecurityKeyBoard', this.objID, 'getCompleteResult', ...args);\n" +
            "    }\n" +
            "    clear(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPSecurityKeyBoard', this.objID, 'clear', ...args);\n" +
            "    }\n" +
            "    refresh(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPSecurityKeyBoard', this.objID, 'refresh', ...args);\n" +
            "    }\n" +
            "    setClientSource(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPSecurityKeyBoard', this.objID, 'setClientSource', ...args);\n" +
            "    }\n" +
            "    setCallback(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('DDPSecurityKeyBoard', this.objID, 'setCallback', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.DDPSecurityKeyBoard = DDPSecurityKeyBoard;\n" +
            "var DDPHummerRSA = class DDPHummerRSA extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('DDPHummerRSA', ...args);\n" +
            "    }\n" +
            "    static encrypt(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('DDPHummerRSA', 0, 'encrypt', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.DDPHummerRSA = DDPHummerRSA;\n";

    /**
     * The invokers are registered before the script runs; running it again redefines the classes.
     */
    public static void a(HummerContext hummerContext) {
        hummerContext.registerInvoker(new DDPHummerAnalytics$$Invoker());
        hummerContext.registerInvoker(new AndroidLoadingBar$$Invoker());
        hummerContext.registerInvoker(new DDPHummerSwitch$$Invoker());
        hummerContext.registerInvoker(new DDPSecurityKeyBoard$$Invoker());
        hummerContext.registerInvoker(new DDPHummerRSA$$Invoker());
        hummerContext.evaluateJavaScript(JS_CODE, "didipay_hummer.js");
    }
}
