/*
 * Makes six native components callable from the Hummer JavaScript runtime of a given context. init
 * registers six invoker objects and then evaluates JS_CODE, which declares six matching JavaScript
 * classes and assigns each to __GLOBAL__. Every method of those classes is static: it converts its
 * arguments with transArgs and passes them to invoke along with the class name, object id 0 and
 * the method name. The only state involved is the context passed in, since the class holds nothing
 * but the script constant.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.bridge.hummer.regist.clazz.ApolloComponent;
import com.valrelin.bridge.hummer.regist.clazz.LoggerComponent;
import com.valrelin.bridge.hummer.regist.clazz.NetworkComponent;
import com.valrelin.bridge.hummer.regist.clazz.RayTrackerComponent;
import com.valrelin.bridge.hummer.regist.clazz.StorageComponent;
import com.valrelin.bridge.hummer.regist.clazz.TrackerComponent;

/**
 * Has no instance fields or instance methods, so its members are reached statically.
 */
public class HummerRegister$$mfe_bridge_hummer {

	/**
	 * This script text runs inside the JavaScript engine, not in Java. Methods written as "return
	 * invoke(...)" hand the native result back to the caller; these are MFEStorage.exist and
	 * getData and the three MFEApollo methods. The other methods drop the result, so a JavaScript
	 * caller of MFENetwork.get receives undefined. For example, MFEStorage.getData(key) becomes
	 * invoke('MFEStorage', 0, 'getData', ...transArgs(key)) and returns whatever that call
	 * returns. Base and __GLOBAL__ must already exist when the script is evaluated, because the
	 * class headers and the global assignments use them at once, whereas transArgs and invoke are
	 * looked up only when a method is called.
	 */
	public static final String JS_CODE = "var MFETracker = class MFETracker extends Base {\n    constructor(...args) {\n        super('MFETracker', ...args);\n    }\n    static trackEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackEvent', ...args);\n    }\n    static trackRequest(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackRequest', ...args);\n    }\n    static trackError(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackError', ...args);\n    }\n    static trackRaven(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'trackRaven', ...args);\n    }\n    static clearPool(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFETracker', 0, 'clearPool', ...args);\n    }\n}\n__GLOBAL__.MFETracker = MFETracker;\nvar MFEApollo = class MFEApollo extends Base {\n    constructor(...args) {\n        super('MFEApollo', ...args);\n    }\n    static getApolloParams(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEApollo', 0, 'getApolloParams', ...args);\n    }\n    static isAllow(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEApollo', 0, 'isAllow', ...args);\n    }\n    static getParam(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEApollo', 0, 'getParam', ...args);\n    }\n}\n__GLOBAL__.MFEApollo = MFEApollo;\nvar MFERayTracker = class MFERayTracker extends Base {\n    constructor(...args) {\n        super('MFERayTracker', ...args);\n    }\n    static trackEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFERayTracker', 0, 'trackEvent', ...args);\n    }\n}\n__GLOBAL__.MFERayTracker = MFERayTracker;\nvar MFELogger = class MFELogger extends Base {\n    constructor(...args) {\n        super('MFELogger', ...args);\n    }\n    static traceEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'traceEvent', ...args);\n    }\n    static debugEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'debugEvent', ...args);\n    }\n    static infoEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'infoEvent', ...args);\n    }\n    static warnEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'warnEvent', ...args);\n    }\n    static errorEvent(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'errorEvent', ...args);\n    }\n    static setLogType(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELogger', 0, 'setLogType', ...args);\n    }\n}\n__GLOBAL__.MFELogger = MFELogger;\nvar MFENetwork = class MFENetwork extends Base {\n    constructor(...args) {\n        super('MFENetwork', ...args);\n    }\n    static get(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFENetwork', 0, 'get', ...args);\n    }\n    static post(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFENetwork', 0, 'post', ...args);\n    }\n    static postJson(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFENetwork', 0, 'postJson', ...args);\n    }\n}\n__GLOBAL__.MFENetwork = MFENetwork;\nvar MFEStorage = class MFEStorage extends Base {\n    constructor(...args) {\n        super('MFEStorage', ...args);\n    }\n    static exist(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEStorage', 0, 'exist', ...args);\n    }\n    static setData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEStorage', 0, 'setData', ...args);\n    }\n    static getData(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEStorage', 0, 'getData', ...args);\n    }\n    static remove(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEStorage', 0, 'remove', ...args);\n    }\n}\n__GLOBAL__.MFEStorage = MFEStorage;\n";

	/**
	 * The invokers are registered before the script is evaluated. The script only declares classes
	 * and makes no invoke call while loading, so native code is first reached when JavaScript
	 * later calls a method on one of these classes.
	 */
	public static void init(HummerContext hummerContext) {
		hummerContext.registerInvoker(new TrackerComponent());
		hummerContext.registerInvoker(new ApolloComponent());
		hummerContext.registerInvoker(new RayTrackerComponent());
		hummerContext.registerInvoker(new LoggerComponent());
		hummerContext.registerInvoker(new NetworkComponent());
		hummerContext.registerInvoker(new StorageComponent());
		// Runs JS_CODE in the context's engine, with the second argument as the script's name.
		// This defines MFETracker, MFEApollo, MFERayTracker, MFELogger, MFENetwork and MFEStorage
		// as globals.
		hummerContext.evaluateJavaScript(JS_CODE, "mfe_bridge_hummer.js");
	}
}
