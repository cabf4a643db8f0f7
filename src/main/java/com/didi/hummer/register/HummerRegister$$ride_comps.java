package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.ride.hummer.bridge.DidiToast$$Invoker;
import com.didi.ride.hummer.bridge.HMKopManager$$Invoker;
import com.didi.ride.hummer.bridge.HMOmega$$Invoker;

/**
 * Exposes ride's native components (DidiToast, HMKopManager, HMOmega) to the scripts of one
 * HummerContext as native-backed JS classes.
 */
public class HummerRegister$$ride_comps {

	public static final String JS_CODE = "var DidiToast = class DidiToast extends Base {\n" +
			"    constructor(...args) {\n" +
			"        super('DidiToast', ...args);\n" +
			"    }\n" +
			"    show(...args) {\n" +
			"        let stash = args;\n" +
			"        args = transArgs(...args);\n" +
			"        invoke('DidiToast', this.objID, 'show', ...args);\n" +
			"    }\n" +
			"}\n" +
			"__GLOBAL__.DidiToast = DidiToast;\n" +
			"var HMKopManager = class HMKopManager extends Base {\n" +
			"    constructor(...args) {\n" +
			"        super('HMKopManager', ...args);\n" +
			"    }\n" +
			"    pickImage(...args) {\n" +
			"        let stash = args;\n" +
			"        args = transArgs(...args);\n" +
			"        invoke('HMKopManager', this.objID, 'pickImage', ...args);\n" +
			"    }\n" +
			"}\n" +
			"__GLOBAL__.HMKopManager = HMKopManager;\n" +
			"var HMOmega = class HMOmega extends Base {\n" +
			"    constructor(...args) {\n" +
			"        super('HMOmega', ...args);\n" +
			"    }\n" +
			"    trace(...args) {\n" +
			"        let stash = args;\n" +
			"        args = transArgs(...args);\n" +
			"        invoke('HMOmega', this.objID, 'trace', ...args);\n" +
			"    }\n" +
			"}\n" +
			"__GLOBAL__.HMOmega = HMOmega;\n";

	/**
	 * The invokers are registered before the script is evaluated, so each class has its native
	 * target by the time a script uses it.
	 */
	public static void init(HummerContext hummerContext) {
		hummerContext.registerInvoker(new DidiToast$$Invoker());
		hummerContext.registerInvoker(new HMKopManager$$Invoker());
		hummerContext.registerInvoker(new HMOmega$$Invoker());
		hummerContext.evaluateJavaScript(JS_CODE, "ride_comps.js");
	}

	/**
	 * The obfuscated name under which some callers run init.
	 */
	public static void a(HummerContext hummerContext) {
		init(hummerContext);
	}
}
