/*
 * Makes a page bridge and two native views available to the Hummer JavaScript runtime. init
 * registers three invoker objects and then evaluates a script that declares MFEHummerPageBridge,
 * MFELottieView and MFECardScrollView and assigns each to __GLOBAL__. The two view classes have
 * instance methods that pass this.objID to invoke, so each call is tied to one JavaScript-created
 * object. MFEHummerPageBridge has only static methods, which pass object id 0.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.hummer.bridge.MFEHummerPageBridgeHandler;
import com.valrelin.hummer.view.MFECardScrollView$$Invoker;
import com.valrelin.hummer.view.MFELottieView$$Invoker;

public class HummerRegister$$mfe_hummer {

	/**
	 * Each MFELottieView property setter caches the assigned value in an underscore field,
	 * converts it with transSingleArg and sends it to the set-prefixed native method, while the
	 * getter reads only that cache. For example, view.loop = true stores true in _loop and calls
	 * invoke('MFELottieView', view.objID, 'setLoop', transSingleArg(true)). Reading view.loop then
	 * returns true without any native call, so a value changed only on the native side is not
	 * seen. No method in this script returns the result of invoke, so every method call yields
	 * undefined in JavaScript.
	 */
	public static final String JS_CODE = "var MFEHummerPageBridge = class MFEHummerPageBridge extends Base {\n    constructor(...args) {\n        super('MFEHummerPageBridge', ...args);\n    }\n    static openPage(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEHummerPageBridge', 0, 'openPage', ...args);\n    }\n    static closePage(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFEHummerPageBridge', 0, 'closePage', ...args);\n    }\n}\n__GLOBAL__.MFEHummerPageBridge = MFEHummerPageBridge;\nvar MFELottieView = class MFELottieView extends Base {\n    constructor(...args) {\n        super('MFELottieView', ...args);\n    }\n    set source(arg) {\n        this._source = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setSource', arg);\n    }\n    get source() {\n        return this._source;\n    }\n    set loop(arg) {\n        this._loop = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setLoop', arg);\n    }\n    get loop() {\n        return this._loop;\n    }\n    set autoPlay(arg) {\n        this._autoPlay = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setAutoPlay', arg);\n    }\n    get autoPlay() {\n        return this._autoPlay;\n    }\n    set imageAssetsFolder(arg) {\n        this._imageAssetsFolder = arg;\n        arg = transSingleArg(arg);\n        invoke('MFELottieView', this.objID, 'setImageAssetsFolder', arg);\n    }\n    get imageAssetsFolder() {\n        return this._imageAssetsFolder;\n    }\n    play(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'play', ...args);\n    }\n    reset(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'reset', ...args);\n    }\n    pause(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'pause', ...args);\n    }\n    resume(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFELottieView', this.objID, 'resume', ...args);\n    }\n}\n__GLOBAL__.MFELottieView = MFELottieView;\nvar MFECardScrollView = class MFECardScrollView extends Base {\n    constructor(...args) {\n        super('MFECardScrollView', ...args);\n    }\n    initParams(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'initParams', ...args);\n    }\n    addViews(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'addViews', ...args);\n    }\n    scrollViewDidScrollToJS(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'scrollViewDidScrollToJS', ...args);\n    }\n    scrollViewToIndex(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        invoke('MFECardScrollView', this.objID, 'scrollViewToIndex', ...args);\n    }\n}\n__GLOBAL__.MFECardScrollView = MFECardScrollView;\n";

	/**
	 * Registers the page bridge handler and the two view invokers on hummerContext, then evaluates
	 * the script under the name mfe_hummer.js. The script makes no invoke call while loading, so
	 * native code is first reached when JavaScript uses one of these classes.
	 */
	public static void init(HummerContext hummerContext) {
		hummerContext.registerInvoker(new MFEHummerPageBridgeHandler());
		hummerContext.registerInvoker(new MFELottieView$$Invoker());
		hummerContext.registerInvoker(new MFECardScrollView$$Invoker());
		hummerContext.evaluateJavaScript(JS_CODE, "mfe_hummer.js");
	}
}
