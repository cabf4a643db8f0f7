/*
 * Makes the MFEContext JavaScript class available in a Hummer context. init registers one
 * MFEContextComponent invoker, then evaluates a script declaring MFEContext, whose four static
 * methods each return the result of invoke('MFEContext', 0, methodName, ...transArgs(args)).
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.valrelin.info.MFEContextComponent;

public class HummerRegister$$mfe_info_hummer {

	public static final String JS_CODE = "var MFEContext = class MFEContext extends Base {\n    constructor(...args) {\n        super('MFEContext', ...args);\n    }\n    static deviceInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'deviceInfo', ...args);\n    }\n    static userInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'userInfo', ...args);\n    }\n    static appInfo(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'appInfo', ...args);\n    }\n    static location(...args) {\n        let stash = args;\n        args = transArgs(...args);\n        return invoke('MFEContext', 0, 'location', ...args);\n    }\n}\n__GLOBAL__.MFEContext = MFEContext;\n";

	public static void init(HummerContext hummerContext) {
		hummerContext.registerInvoker(new MFEContextComponent());
		// deviceInfo, userInfo, appInfo and location all pass object id 0 and return the native
		// result directly to the JavaScript caller.
		hummerContext.evaluateJavaScript(JS_CODE, "mfe_info_hummer.js");
	}
}
