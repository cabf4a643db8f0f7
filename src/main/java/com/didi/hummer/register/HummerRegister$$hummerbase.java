/*
 * Installs four pay-page script classes into a Hummer context: it registers four native invokers,
 * then evaluates one JS string that declares the matching classes. Every JS method has the same
 * shape: it runs its arguments through transArgs and forwards them to invoke with the class name
 * as a string literal, an object id and the method name. Each call carries its class name as a
 * plain string, so renaming a JS class means editing all of its invoke strings too.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.payment.hummer.config.UPContextComponent;
import com.didi.payment.hummer.push.UPPushComponent;
import com.didi.payment.hummer.storage.UPStorageComponent;
import com.didi.payment.hummer.tracker.UPTrackerComponent;

/**
 * Registers the hummerbase library of the pay pages (UPContext, UPPush, UPStorage, UPTracker) with
 * a HummerContext: each native invoker together with its JS class.
 */
public class HummerRegister$$hummerbase {

    /**
     * The static classes call invoke with object id 0; UPPush is made per page (new UPPush()) and
     * calls with its own objID. Only the methods whose invoker answers return its result.
     */
    public static final String JS_CODE = "var UPContext = class UPContext extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPContext', ...args);\n" +
            "    }\n" +
            "    static baseURL(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'baseURL', ...args);\n" +
            "    }\n" +
            "    static deviceInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'deviceInfo', ...args);\n" +
            "    }\n" +
            "    static setData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPContext', 0, 'setData', ...args);\n" +
            "    }\n" +
            "    static getData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'getData', ...args);\n" +
            "    }\n" +
            "    static mapInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'mapInfo', ...args);\n" +
            "    }\n" +
            "    static appInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'appInfo', ...args);\n" +
            "    }\n" +
            "    static location(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'location', ...args);\n" +
            "    }\n" +
            "    static getAssets(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'getAssets', ...args);\n" +
            "    }\n" +
            "    static remoteConfigData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'remoteConfigData', ...args);\n" +
            "    }\n" +
            "    static userInfo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPContext', 0, 'userInfo', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPContext = UPContext;\n" +
            "var UPPush = class UPPush extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPPush', ...args);\n" +
            "    }\n" +
            "    startListen(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPPush', this.objID, 'startListen', ...args);\n" +
            "    }\n" +
            "    stopListen(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPPush', this.objID, 'stopListen', ...args);\n" +
            "    }\n" +
            "    setTopic(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPPush', this.objID, 'setTopic', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPPush = UPPush;\n" +
            "var UPStorage = class UPStorage extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPStorage', ...args);\n" +
            "    }\n" +
            "    static exist(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPStorage', 0, 'exist', ...args);\n" +
            "    }\n" +
            "    static setData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPStorage', 0, 'setData', ...args);\n" +
            "    }\n" +
            "    static getData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('UPStorage', 0, 'getData', ...args);\n" +
            "    }\n" +
            "    static remove(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPStorage', 0, 'remove', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPStorage = UPStorage;\n" +
            "var UPTracker = class UPTracker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('UPTracker', ...args);\n" +
            "    }\n" +
            "    static trackEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('UPTracker', 0, 'trackEvent', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.UPTracker = UPTracker;\n";

    /**
     * The context must already provide Base and the invoke helpers. The invokers are registered
     * before the script runs, so each class has its native side when the script reaches it.
     */
    public static void init(HummerContext hummerContext) {
        // Paired with UPContext, whose ten static methods call invoke with object id 0. Nine of
        // them return invoke's result, but setData does not, so UPContext.setData(...) always
        // evaluates to undefined in script while UPContext.getData(...) yields whatever invoke
        // answers. The constructor passes 'UPContext' to Base first, followed by its own
        // arguments.
        hummerContext.registerInvoker(new UPContextComponent());
        // Paired with UPPush, whose startListen, stopListen and setTopic are instance methods that
        // send this.objID rather than 0. None of the three returns a value to script.
        hummerContext.registerInvoker(new UPPushComponent());
        // Paired with UPStorage: exist and getData return invoke's result, while setData and
        // remove return nothing. Script therefore learns the outcome of a write only by reading
        // back through exist or getData.
        hummerContext.registerInvoker(new UPStorageComponent());
        // Paired with UPTracker, whose single static trackEvent sends with id 0 and returns
        // nothing to script.
        hummerContext.registerInvoker(new UPTrackerComponent());
        // Runs last, under the name hummerbase.js, after all four registrations. The script
        // declares each class with var and also stores it on __GLOBAL__ under the same name. A
        // call such as UPStorage.exist(x) runs transArgs(x), then invoke('UPStorage', 0, 'exist',
        // ...) with the converted arguments, and hands that result back.
        hummerContext.evaluateJavaScript(JS_CODE, "hummerbase.js");
    }
}
