/*
 * Installs eleven script classes into a Hummer context: it registers one native invoker per class,
 * then evaluates a single JS string that declares the classes and publishes them on __GLOBAL__.
 * Each JS method converts its arguments with transArgs and calls invoke with the class name
 * string, an object id and the method name. Static methods use id 0 and instance methods use
 * this.objID. Base must exist when the script runs, since every class extends it; transArgs and
 * invoke are needed only once a method is called. The class name appears as a literal in every
 * invoke, so renaming a class means changing each of its calls.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.hummerx.comp.Apollo$$Invoker;
import com.didi.hummerx.comp.Banner$$Invoker;
import com.didi.hummerx.comp.BottomSheetDialog$$Invoker;
import com.didi.hummerx.comp.Cache$$Invoker;
import com.didi.hummerx.comp.Cleaner$$Invoker;
import com.didi.hummerx.comp.HttpClient$$Invoker;
import com.didi.hummerx.comp.ImagePicker$$Invoker;
import com.didi.hummerx.comp.KopHttpClient$$Invoker;
import com.didi.hummerx.comp.Logger$$Invoker;
import com.didi.hummerx.comp.Omega$$Invoker;
import com.didi.hummerx.comp.Phone$$Invoker;

/**
 * Registers HummerX's components with a HummerContext: each native invoker together with its JS
 * class.
 */
public class HummerRegister$$hummerx {

    /**
     * The utility classes call invoke with object id 0; Banner, BottomSheetDialog, ImagePicker
     * and Phone are made per page (new ImagePicker()) and call with their own objID. Only the
     * methods whose invoker answers return its result.
     */
    public static final String JS_CODE = "var Apollo = class Apollo extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Apollo', ...args);\n" +
            "    }\n" +
            "    static readApolloParam(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Apollo', 0, 'readApolloParam', ...args);\n" +
            "    }\n" +
            "    static isApolloAllowed(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Apollo', 0, 'isApolloAllowed', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Apollo = Apollo;\n" +
            "var Banner = class Banner extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Banner', ...args);\n" +
            "    }\n" +
            "    setData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'setData', ...args);\n" +
            "    }\n" +
            "    setCurrentItem(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'setCurrentItem', ...args);\n" +
            "    }\n" +
            "    onPageChange(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onPageChange', ...args);\n" +
            "    }\n" +
            "    onPageScroll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onPageScroll', ...args);\n" +
            "    }\n" +
            "    onPageScrollStateChange(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onPageScrollStateChange', ...args);\n" +
            "    }\n" +
            "    onItemClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onItemClick', ...args);\n" +
            "    }\n" +
            "    onItemView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Banner', this.objID, 'onItemView', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Banner = Banner;\n" +
            "var BottomSheetDialog = class BottomSheetDialog extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('BottomSheetDialog', ...args);\n" +
            "    }\n" +
            "    setContentView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'setContentView', ...args);\n" +
            "    }\n" +
            "    setContentHeight(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'setContentHeight', ...args);\n" +
            "    }\n" +
            "    show(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'show', ...args);\n" +
            "    }\n" +
            "    dismiss(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('BottomSheetDialog', this.objID, 'dismiss', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.BottomSheetDialog = BottomSheetDialog;\n" +
            "var Cache = class Cache extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Cache', ...args);\n" +
            "    }\n" +
            "    static getDiskCacheSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Cache', 0, 'getDiskCacheSize', ...args);\n" +
            "    }\n" +
            "    static cleanDiskCache(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Cache', 0, 'cleanDiskCache', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Cache = Cache;\n" +
            "var Cleaner = class Cleaner extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Cleaner', ...args);\n" +
            "    }\n" +
            "    static cleanAllAppData(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Cleaner', 0, 'cleanAllAppData', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Cleaner = Cleaner;\n" +
            "var HttpClient = class HttpClient extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HttpClient', ...args);\n" +
            "    }\n" +
            "    static get(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'get', ...args);\n" +
            "    }\n" +
            "    static post(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'post', ...args);\n" +
            "    }\n" +
            "    static download(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'download', ...args);\n" +
            "    }\n" +
            "    static upload(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HttpClient', 0, 'upload', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HttpClient = HttpClient;\n" +
            "var ImagePicker = class ImagePicker extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('ImagePicker', ...args);\n" +
            "    }\n" +
            "    setMaxSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ImagePicker', this.objID, 'setMaxSize', ...args);\n" +
            "    }\n" +
            "    pickImage(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ImagePicker', this.objID, 'pickImage', ...args);\n" +
            "    }\n" +
            "    takePhoto(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ImagePicker', this.objID, 'takePhoto', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.ImagePicker = ImagePicker;\n" +
            "var KopHttpClient = class KopHttpClient extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('KopHttpClient', ...args);\n" +
            "    }\n" +
            "    static post(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'post', ...args);\n" +
            "    }\n" +
            "    static download(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'download', ...args);\n" +
            "    }\n" +
            "    static upload(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('KopHttpClient', 0, 'upload', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.KopHttpClient = KopHttpClient;\n" +
            "var Logger = class Logger extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Logger', ...args);\n" +
            "    }\n" +
            "    static log(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Logger', 0, 'log', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Logger = Logger;\n" +
            "var Omega = class Omega extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Omega', ...args);\n" +
            "    }\n" +
            "    static trackEvent(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Omega', 0, 'trackEvent', ...args);\n" +
            "    }\n" +
            "    static trackError(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Omega', 0, 'trackError', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Omega = Omega;\n" +
            "var Phone = class Phone extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Phone', ...args);\n" +
            "    }\n" +
            "    call(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Phone', this.objID, 'call', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Phone = Phone;\n";

    /**
     * The context must already provide Base and the invoke helpers. The invokers are registered
     * before the script runs, so each class has its native side when the script reaches it.
     */
    public static void init(HummerContext hummerContext) {
        // Paired with Apollo, a class with only static methods: readApolloParam and
        // isApolloAllowed both call invoke with id 0 and return its result. So
        // Apollo.isApolloAllowed(x) evaluates to whatever invoke answers for 'isApolloAllowed'.
        hummerContext.registerInvoker(new Apollo$$Invoker());
        // Paired with Banner, an instance class with seven methods: setData, setCurrentItem and
        // five on... methods. All of them send this.objID and return nothing, and the on...
        // methods pass their arguments through transArgs like any other call.
        hummerContext.registerInvoker(new Banner$$Invoker());
        // Paired with BottomSheetDialog: setContentView, setContentHeight, show and dismiss are
        // instance calls with this.objID, and none returns a value. Script therefore cannot read
        // the dialog's state back through this class.
        hummerContext.registerInvoker(new BottomSheetDialog$$Invoker());
        // Paired with Cache: getDiskCacheSize returns invoke's result, while cleanDiskCache
        // returns nothing, and both go out with id 0. The size after a clean is known only by
        // calling getDiskCacheSize again.
        hummerContext.registerInvoker(new Cache$$Invoker());
        // Paired with Cleaner, whose only method, cleanAllAppData, is static, is sent with id 0
        // and returns nothing to script.
        hummerContext.registerInvoker(new Cleaner$$Invoker());
        // Paired with HttpClient: get, post, download and upload are static and use id 0. None of
        // them returns invoke's result, so a request's outcome never arrives as the return value
        // of these calls.
        hummerContext.registerInvoker(new HttpClient$$Invoker());
        // Paired with ImagePicker: setMaxSize, pickImage and takePhoto are instance methods sent
        // with this.objID, and none returns a value. A picked image therefore never reaches script
        // as their return value.
        hummerContext.registerInvoker(new ImagePicker$$Invoker());
        // Paired with KopHttpClient, which has post, download and upload but no get. All three are
        // static, all use id 0, and none returns a value.
        hummerContext.registerInvoker(new KopHttpClient$$Invoker());
        // Paired with Logger, whose static log sends its converted arguments with id 0 and returns
        // nothing.
        hummerContext.registerInvoker(new Logger$$Invoker());
        // Paired with Omega: trackEvent and trackError are static, are sent with id 0, and return
        // nothing to script.
        hummerContext.registerInvoker(new Omega$$Invoker());
        // Paired with Phone, whose one instance method, call, sends this.objID and returns
        // nothing. Here call is an ordinary class method, so new Phone().call(x) reaches
        // invoke('Phone', objID, 'call', ...) with the converted x.
        hummerContext.registerInvoker(new Phone$$Invoker());
        // Runs last, under the name hummerx.js, after all eleven registrations. Each class is
        // declared with var and then stored on __GLOBAL__ under its own name. Every constructor
        // passes the class name to Base first and its own arguments after it, so even classes with
        // only static methods, such as Logger, can be constructed in script, though none of their
        // methods use the instance.
        hummerContext.evaluateJavaScript(JS_CODE, "hummerx.js");
    }
}
