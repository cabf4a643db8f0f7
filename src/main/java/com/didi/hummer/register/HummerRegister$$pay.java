/*
 * Registers eleven native handler objects on a HummerContext, then evaluates a JavaScript bundle
 * that defines eleven script-side classes in the same order. Each script class extends Base and
 * forwards its calls through the global invoke function. A call passes the class name string, the
 * instance's objID (0 for the one static method) and a method name, after converting arguments
 * with transArgs or transSingleArg. Property setters cache the raw value on the script object, so
 * getters answer from that cache and do not ask the native side. The only state shared between the
 * Java and script halves here is the context passed to init.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;
import com.didi.pay.web.UPLoadScriptComponent;
import com.didi.pay.widget.ButtonAdapter;
import com.didi.pay.widget.ImageAdapter2;
import com.didi.pay.widget.ScrollYogaViewAdapter;
import com.didi.pay.widget.Text$$Invoker;
import com.didi.pay.widget.UPActivityIndicatorAdapter;
import com.didi.pay.widget.UPAnimateImageViewAdapter;
import com.didi.pay.widget.UPLoadingViewAdapter;
import com.didi.pay.widget.UPScrollViewAdapter;
import com.didi.pay.widget.UPSuccessViewAdapter;
import com.didi.pay.widget.ViewAdapter;

/**
 * Both members are static, so the class is used without creating an instance; init is its only
 * method, and JS_CODE is the script that init hands to the context.
 */
public class HummerRegister$$pay {
    /**
     * Built only from string literals joined with +, so it is a single compile-time constant.
     * Method wrappers share one shape: gather the arguments, convert them with transArgs, then
     * call invoke(className, this.objID, methodName, ...args). Among them, only the two
     * getElementById wrappers return invoke's result. Example: button.text = 'Pay' stores 'Pay' in
     * _text, then sends invoke('Button', objID, 'setText', transSingleArg('Pay')). Reading
     * button.text afterwards returns 'Pay' with no native call, and returns undefined before the
     * first assignment.
     */
    public static final String JS_CODE = "var UPLoadScript = class UPLoadScript extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('UPLoadScript', ...args);\n" +
                 "    }\n" +
                 "    static loadScript(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPLoadScript', 0, 'loadScript', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.UPLoadScript = UPLoadScript;\n" +
                 "var Button = class Button extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('Button', ...args);\n" +
                 "    }\n" +
                 "    addClick(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Button', this.objID, 'addClick', ...args);\n" +
                 "    }\n" +
                 "    beginAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Button', this.objID, 'beginAnimation', ...args);\n" +
                 "    }\n" +
                 "    endAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Button', this.objID, 'endAnimation', ...args);\n" +
                 "    }\n" +
                 "    set text(arg) {\n" +
                 "        this._text = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Button', this.objID, 'setText', arg);\n" +
                 "    }\n" +
                 "    get text() {\n" +
                 "        return this._text;\n" +
                 "    }\n" +
                 "    set pressed(arg) {\n" +
                 "        this._pressed = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Button', this.objID, 'setPressed', arg);\n" +
                 "    }\n" +
                 "    get pressed() {\n" +
                 "        return this._pressed;\n" +
                 "    }\n" +
                 "    set disabled(arg) {\n" +
                 "        this._disabled = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Button', this.objID, 'setDisabled', arg);\n" +
                 "    }\n" +
                 "    get disabled() {\n" +
                 "        return this._disabled;\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.Button = Button;\n" +
                 "var Image = class Image extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('Image', ...args);\n" +
                 "    }\n" +
                 "    addClick(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Image', this.objID, 'addClick', ...args);\n" +
                 "    }\n" +
                 "    beginAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Image', this.objID, 'beginAnimation', ...args);\n" +
                 "    }\n" +
                 "    endAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Image', this.objID, 'endAnimation', ...args);\n" +
                 "    }\n" +
                 "    set src(arg) {\n" +
                 "        this._src = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Image', this.objID, 'setSrc', arg);\n" +
                 "    }\n" +
                 "    get src() {\n" +
                 "        return this._src;\n" +
                 "    }\n" +
                 "    set gifSrc(arg) {\n" +
                 "        this._gifSrc = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Image', this.objID, 'setGifSrc', arg);\n" +
                 "    }\n" +
                 "    get gifSrc() {\n" +
                 "        return this._gifSrc;\n" +
                 "    }\n" +
                 "    set gifRepeatCount(arg) {\n" +
                 "        this._gifRepeatCount = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Image', this.objID, 'setGifRepeatCount', arg);\n" +
                 "    }\n" +
                 "    get gifRepeatCount() {\n" +
                 "        return this._gifRepeatCount;\n" +
                 "    }\n" +
                 "    load(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Image', this.objID, 'load', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.Image = Image;\n" +
                 "var ScrollYogaView = class ScrollYogaView extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('ScrollYogaView', ...args);\n" +
                 "    }\n" +
                 "    zPosition(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'setZPosition', ...args);\n" +
                 "    }\n" +
                 "    addClick(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'addClick', ...args);\n" +
                 "    }\n" +
                 "    appendChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'appendChild', ...args);\n" +
                 "    }\n" +
                 "    beginAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'beginAnimation', ...args);\n" +
                 "    }\n" +
                 "    endAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'endAnimation', ...args);\n" +
                 "    }\n" +
                 "    removeAll(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'removeAll', ...args);\n" +
                 "    }\n" +
                 "    removeChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'removeChild', ...args);\n" +
                 "    }\n" +
                 "    insertBefore(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'insertBefore', ...args);\n" +
                 "    }\n" +
                 "    replaceChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'replaceChild', ...args);\n" +
                 "    }\n" +
                 "    getElementById(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        return invoke('ScrollYogaView', this.objID, 'getElementById', ...args);\n" +
                 "    }\n" +
                 "    layout(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'layout', ...args);\n" +
                 "    }\n" +
                 "    empty(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('ScrollYogaView', this.objID, 'empty', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.ScrollYogaView = ScrollYogaView;\n" +
                 "var Text = class Text extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('Text', ...args);\n" +
                 "    }\n" +
                 "    addClick(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('Text', this.objID, 'addClick', ...args);\n" +
                 "    }\n" +
                 "    set text(arg) {\n" +
                 "        this._text = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Text', this.objID, 'setText', arg);\n" +
                 "    }\n" +
                 "    get text() {\n" +
                 "        return this._text;\n" +
                 "    }\n" +
                 "    set richText(arg) {\n" +
                 "        this._richText = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Text', this.objID, 'setRichText', arg);\n" +
                 "    }\n" +
                 "    get richText() {\n" +
                 "        return this._richText;\n" +
                 "    }\n" +
                 "    set formattedText(arg) {\n" +
                 "        this._formattedText = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Text', this.objID, 'setFormattedText', arg);\n" +
                 "    }\n" +
                 "    get formattedText() {\n" +
                 "        return this._formattedText;\n" +
                 "    }\n" +
                 "    set textCopyEnable(arg) {\n" +
                 "        this._textCopyEnable = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('Text', this.objID, 'setTextCopyEnable', arg);\n" +
                 "    }\n" +
                 "    get textCopyEnable() {\n" +
                 "        return this._textCopyEnable;\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.Text = Text;\n" +
                 "var UPActivityIndicator = class UPActivityIndicator extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('UPActivityIndicator', ...args);\n" +
                 "    }\n" +
                 "    startAnimating(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPActivityIndicator', this.objID, 'startAnimating', ...args);\n" +
                 "    }\n" +
                 "    stopAnimating(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPActivityIndicator', this.objID, 'stopAnimating', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.UPActivityIndicator = UPActivityIndicator;\n" +
                 "var UPAnimateImageView = class UPAnimateImageView extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('UPAnimateImageView', ...args);\n" +
                 "    }\n" +
                 "    startAnimating(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPAnimateImageView', this.objID, 'startAnimating', ...args);\n" +
                 "    }\n" +
                 "    stopAnimating(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPAnimateImageView', this.objID, 'stopAnimating', ...args);\n" +
                 "    }\n" +
                 "    setAnimateInfo(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPAnimateImageView', this.objID, 'setAnimateInfo', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.UPAnimateImageView = UPAnimateImageView;\n" +
                 "var UPLoadingView = class UPLoadingView extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('UPLoadingView', ...args);\n" +
                 "    }\n" +
                 "    start(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPLoadingView', this.objID, 'start', ...args);\n" +
                 "    }\n" +
                 "    stop(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPLoadingView', this.objID, 'stop', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.UPLoadingView = UPLoadingView;\n" +
                 "var UPScrollView = class UPScrollView extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('UPScrollView', ...args);\n" +
                 "    }\n" +
                 "    set inset(arg) {\n" +
                 "        this._inset = arg;\n" +
                 "        arg = transSingleArg(arg);\n" +
                 "        invoke('UPScrollView', this.objID, 'setInset', arg);\n" +
                 "    }\n" +
                 "    get inset() {\n" +
                 "        return this._inset;\n" +
                 "    }\n" +
                 "    appendChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPScrollView', this.objID, 'add', ...args);\n" +
                 "    }\n" +
                 "    fullScroll(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPScrollView', this.objID, 'fullScroll', ...args);\n" +
                 "    }\n" +
                 "    removeChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPScrollView', this.objID, 'remove', ...args);\n" +
                 "    }\n" +
                 "    removeAll(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPScrollView', this.objID, 'removeAll', ...args);\n" +
                 "    }\n" +
                 "    updateContentSize(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPScrollView', this.objID, 'updateContentSize', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.UPScrollView = UPScrollView;\n" +
                 "var UPSuccessView = class UPSuccessView extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('UPSuccessView', ...args);\n" +
                 "    }\n" +
                 "    animate(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('UPSuccessView', this.objID, 'animate', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.UPSuccessView = UPSuccessView;\n" +
                 "var View = class View extends Base {\n" +
                 "    constructor(...args) {\n" +
                 "        super('View', ...args);\n" +
                 "    }\n" +
                 "    zPosition(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'setZPosition', ...args);\n" +
                 "    }\n" +
                 "    addClick(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'addClick', ...args);\n" +
                 "    }\n" +
                 "    appendChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'appendChild', ...args);\n" +
                 "    }\n" +
                 "    beginAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'beginAnimation', ...args);\n" +
                 "    }\n" +
                 "    endAnimation(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'endAnimation', ...args);\n" +
                 "    }\n" +
                 "    removeAll(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'removeAll', ...args);\n" +
                 "    }\n" +
                 "    removeChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'removeChild', ...args);\n" +
                 "    }\n" +
                 "    insertBefore(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'insertBefore', ...args);\n" +
                 "    }\n" +
                 "    replaceChild(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'replaceChild', ...args);\n" +
                 "    }\n" +
                 "    getElementById(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        return invoke('View', this.objID, 'getElementById', ...args);\n" +
                 "    }\n" +
                 "    layout(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'layout', ...args);\n" +
                 "    }\n" +
                 "    empty(...args) {\n" +
                 "        let stash = args;\n" +
                 "        args = transArgs(...args);\n" +
                 "        invoke('View', this.objID, 'empty', ...args);\n" +
                 "    }\n" +
                 "}\n" +
                 "__GLOBAL__.View = View;\n";

    /**
     * The context must be non-null, because the first statement already dereferences it. Each call
     * builds a fresh set of handler objects and evaluates the whole script again, and init keeps
     * no record of earlier calls. Calling it twice on one context therefore registers a second set
     * and redefines every script class.
     */
    public static void init(HummerContext context) {
        // Every handler is registered before the script is evaluated, so the native side already
        // holds all of them by the time the script classes exist and can be called. The
        // registrations follow the order of classes in JS_CODE; when adding or removing a widget,
        // change both lists together and keep that order matching. The UPLoadScript script class
        // has only a static loadScript, which passes objID 0, so it can be called without
        // constructing a UPLoadScript object.
        context.registerInvoker(new UPLoadScriptComponent());
        // In JS_CODE the Button class caches text, pressed and disabled, sending them as
        // 'setText', 'setPressed' and 'setDisabled'. It also forwards addClick, beginAnimation and
        // endAnimation unchanged, with the same names on both sides.
        context.registerInvoker(new ButtonAdapter());
        // The script class for this slot is named Image, not ImageAdapter2. It caches src, gifSrc
        // and gifRepeatCount and sends them as 'setSrc', 'setGifSrc' and 'setGifRepeatCount'. It
        // also has a load method and the same addClick, beginAnimation and endAnimation wrappers
        // as Button.
        context.registerInvoker(new ImageAdapter2());
        // ScrollYogaView and View, the last registration, expose the same twelve methods in
        // JS_CODE. These cover child management (appendChild, insertBefore, replaceChild,
        // removeChild, removeAll, empty), plus layout, click and animation calls, and
        // getElementById, the one that returns a value. Their zPosition is a plain method, not a
        // property, and it sends 'setZPosition'.
        context.registerInvoker(new ScrollYogaViewAdapter());
        // The Text script class has four cached properties, sent as 'setText', 'setRichText',
        // 'setFormattedText' and 'setTextCopyEnable', and one method, addClick. Unlike Button and
        // Image, it has no beginAnimation or endAnimation wrapper.
        context.registerInvoker(new Text$$Invoker());
        // The UPActivityIndicator script class has only startAnimating and stopAnimating. Both
        // pass through whatever arguments the caller gives, after transArgs.
        context.registerInvoker(new UPActivityIndicatorAdapter());
        // UPAnimateImageView has the same startAnimating and stopAnimating pair plus
        // setAnimateInfo. setAnimateInfo is a plain method taking any number of arguments, not a
        // property setter, so nothing is cached on the script object for it.
        context.registerInvoker(new UPAnimateImageViewAdapter());
        // The UPLoadingView script class exposes just start and stop, both forwarded under the
        // same names.
        context.registerInvoker(new UPLoadingViewAdapter());
        // UPScrollView caches inset and sends it as 'setInset', and it also forwards fullScroll
        // and updateContentSize. Its appendChild and removeChild send 'add' and 'remove', unlike
        // View's same-named methods. It has no insertBefore, replaceChild, getElementById, layout
        // or empty wrappers.
        context.registerInvoker(new UPScrollViewAdapter());
        // The UPSuccessView script class has a single method, animate, forwarded with its
        // arguments after transArgs.
        context.registerInvoker(new UPSuccessViewAdapter());
        // View's script class is the last one defined in JS_CODE. Its twelve methods match
        // ScrollYogaView's one for one, differing only in the class name string passed to invoke.
        context.registerInvoker(new ViewAdapter());
        // Runs last, after every registration. The script reads Base when each class is defined,
        // so Base must already exist in the context's script runtime. Otherwise the first extends
        // Base throws, and no later class or __GLOBAL__ assignment happens. transArgs,
        // transSingleArg and invoke are looked up only when a wrapper actually runs. The second
        // argument, "pay.js", is passed as the name alongside the source.
        context.evaluateJavaScript(JS_CODE, "pay.js");
    }
}
