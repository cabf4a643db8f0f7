/*
 * Makes one bundle of UI components (Image through HorizontalScroller) available to a
 * HummerContext in two ways. The static init registers one native invoker object per component and
 * then evaluates a JavaScript script that defines a matching JS class for each component. The
 * constructor instead collects invoker objects in a set and the same script in a
 * ComponentJsCodeInfo, and hands both out through the ComponentInvokerIndex getters. In that
 * script each class extends Base, passes its component name to the Base constructor, and forwards
 * property writes and method calls to a global invoke function as (component name, objID, native
 * method name, converted arguments). The invoker list and the JS class list name the same
 * seventeen components in the same order.
 */
package com.didi.hummer.register;

import com.didi.hummer.component.anchor.Anchor$$Invoker;
import com.didi.hummer.component.button.Button$$Invoker;
import com.didi.hummer.component.canvas.CanvasPath$$Invoker;
import com.didi.hummer.component.canvas.CanvasView$$Invoker;
import com.didi.hummer.component.dialog.Dialog$$Invoker;
import com.didi.hummer.component.imageview.Image$$Invoker;
import com.didi.hummer.component.input.Input$$Invoker;
import com.didi.hummer.component.input.TextArea$$Invoker;
import com.didi.hummer.component.list.List$$Invoker;
import com.didi.hummer.component.loading.Loading$$Invoker;
import com.didi.hummer.component.scroller.HorizontalScroller$$Invoker;
import com.didi.hummer.component.scroller.Scroller$$Invoker;
import com.didi.hummer.component.switchview.Switch$$Invoker;
import com.didi.hummer.component.text.Text$$Invoker;
import com.didi.hummer.component.toast.Toast$$Invoker;
import com.didi.hummer.component.view.View$$Invoker;
import com.didi.hummer.component.viewpager.ViewPager$$Invoker;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.meta.ComponentInvokerIndex;
import com.didi.hummer.meta.ComponentJsCodeInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Implements ComponentInvokerIndex by filling two instance fields once, in the constructor, and
 * returning them unchanged afterwards. An instance is complete as soon as construction returns; no
 * later call adds to it. Neither getter copies its field, so two calls return the same objects,
 * and a caller that changes the returned set or code info changes what every later caller of this
 * instance sees.
 */
public class HummerRegister$$hummer_component implements ComponentInvokerIndex {

    /**
     * Public constant that holds the component script as one concatenated string. Each class is
     * bound both to a var and to the __GLOBAL__ property of the same name, so script code can
     * reach it as a bare name or through __GLOBAL__. A setter first stores the raw value in an
     * underscore field, then sends transSingleArg(value) to invoke. Most getters return that
     * stored raw value with no native call, so a read gives back exactly what was assigned, and
     * undefined before the first assignment. A plain method passes its arguments through transArgs
     * and spreads the result into invoke, so transArgs has to return something iterable.
     */
    public static final String JS_CODE = "var Image = class Image extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Image', ...args);\n" +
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
            "var Loading = class Loading extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Loading', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Loading = Loading;\n" +
            "var TextArea = class TextArea extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('TextArea', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('TextArea', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return invoke('TextArea', this.objID, 'getText');\n" +
            "    }\n" +
            "    set placeholder(arg) {\n" +
            "        this._placeholder = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('TextArea', this.objID, 'setPlaceholder', arg);\n" +
            "    }\n" +
            "    get placeholder() {\n" +
            "        return this._placeholder;\n" +
            "    }\n" +
            "    set focused(arg) {\n" +
            "        this._focused = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('TextArea', this.objID, 'setFocused', arg);\n" +
            "    }\n" +
            "    get focused() {\n" +
            "        return invoke('TextArea', this.objID, 'getFocused');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.TextArea = TextArea;\n" +
            "var Input = class Input extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Input', ...args);\n" +
            "    }\n" +
            "    set text(arg) {\n" +
            "        this._text = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Input', this.objID, 'setText', arg);\n" +
            "    }\n" +
            "    get text() {\n" +
            "        return invoke('Input', this.objID, 'getText');\n" +
            "    }\n" +
            "    set placeholder(arg) {\n" +
            "        this._placeholder = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Input', this.objID, 'setPlaceholder', arg);\n" +
            "    }\n" +
            "    get placeholder() {\n" +
            "        return this._placeholder;\n" +
            "    }\n" +
            "    set focused(arg) {\n" +
            "        this._focused = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Input', this.objID, 'setFocused', arg);\n" +
            "    }\n" +
            "    get focused() {\n" +
            "        return invoke('Input', this.objID, 'getFocused');\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Input = Input;\n" +
            "var Switch = class Switch extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Switch', ...args);\n" +
            "    }\n" +
            "    set checked(arg) {\n" +
            "        this._checked = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Switch', this.objID, 'setChecked', arg);\n" +
            "    }\n" +
            "    get checked() {\n" +
            "        return this._checked;\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Switch = Switch;\n" +
            "var ViewPager = class ViewPager extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('ViewPager', ...args);\n" +
            "    }\n" +
            "    set data(arg) {\n" +
            "        this._data = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('ViewPager', this.objID, 'setData', arg);\n" +
            "    }\n" +
            "    get data() {\n" +
            "        return this._data;\n" +
            "    }\n" +
            "    setCurrentItem(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'setCurrentItem', ...args);\n" +
            "    }\n" +
            "    onPageChange(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'onPageChange', ...args);\n" +
            "    }\n" +
            "    onPageScroll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'onPageScroll', ...args);\n" +
            "    }\n" +
            "    onPageScrollStateChange(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'onPageScrollStateChange', ...args);\n" +
            "    }\n" +
            "    onItemClick(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'onItemClick', ...args);\n" +
            "    }\n" +
            "    onItemView(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'onItemView', ...args);\n" +
            "    }\n" +
            "    dbg_getDescription(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('ViewPager', this.objID, 'dbg_getDescription', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.ViewPager = ViewPager;\n" +
            "var Toast = class Toast extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Toast', ...args);\n" +
            "    }\n" +
            "    static show(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Toast', 0, 'show', ...args);\n" +
            "    }\n" +
            "    static custom(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Toast', 0, 'custom', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Toast = Toast;\n" +
            "var CanvasView = class CanvasView extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('CanvasView', ...args);\n" +
            "    }\n" +
            "    getCanvasContext(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('CanvasView', this.objID, 'getCanvasContext', ...args);\n" +
            "    }\n" +
            "    drawImage(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'drawImage', ...args);\n" +
            "    }\n" +
            "    fillRect(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'fillRect', ...args);\n" +
            "    }\n" +
            "    strokeRect(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'strokeRect', ...args);\n" +
            "    }\n" +
            "    fillCircle(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'fillCircle', ...args);\n" +
            "    }\n" +
            "    strokeCircle(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'strokeCircle', ...args);\n" +
            "    }\n" +
            "    fontSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'fontSize', ...args);\n" +
            "    }\n" +
            "    fillText(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'fillText', ...args);\n" +
            "    }\n" +
            "    arc(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'arc', ...args);\n" +
            "    }\n" +
            "    drawLine(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'drawLine', ...args);\n" +
            "    }\n" +
            "    drawLines(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'drawLines', ...args);\n" +
            "    }\n" +
            "    strokeEllipse(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'ellipse', ...args);\n" +
            "    }\n" +
            "    fillEllipse(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'fillEllipse', ...args);\n" +
            "    }\n" +
            "    lineWidth(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'lineWidth', ...args);\n" +
            "    }\n" +
            "    lineColor(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'lineColor', ...args);\n" +
            "    }\n" +
            "    lineJoin(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'lineJoin', ...args);\n" +
            "    }\n" +
            "    fillColor(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'fillColor', ...args);\n" +
            "    }\n" +
            "    textColor(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'textColor', ...args);\n" +
            "    }\n" +
            "    lineCap(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasView', this.objID, 'lineCap', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.CanvasView = CanvasView;\n" +
            "var CanvasPath = class CanvasPath extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('CanvasPath', ...args);\n" +
            "    }\n" +
            "    moveTo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasPath', this.objID, 'moveTo', ...args);\n" +
            "    }\n" +
            "    lineTo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasPath', this.objID, 'lineTo', ...args);\n" +
            "    }\n" +
            "    close(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('CanvasPath', this.objID, 'close', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.CanvasPath = CanvasPath;\n" +
            "var Dialog = class Dialog extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Dialog', ...args);\n" +
            "    }\n" +
            "    set cancelable(arg) {\n" +
            "        this._cancelable = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Dialog', this.objID, 'setCancelable', arg);\n" +
            "    }\n" +
            "    get cancelable() {\n" +
            "        return this._cancelable;\n" +
            "    }\n" +
            "    set lowLayer(arg) {\n" +
            "        this._lowLayer = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Dialog', this.objID, 'setLowLayer', arg);\n" +
            "    }\n" +
            "    get lowLayer() {\n" +
            "        return this._lowLayer;\n" +
            "    }\n" +
            "    alert(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Dialog', this.objID, 'alert', ...args);\n" +
            "    }\n" +
            "    confirm(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Dialog', this.objID, 'confirm', ...args);\n" +
            "    }\n" +
            "    loading(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Dialog', this.objID, 'loading', ...args);\n" +
            "    }\n" +
            "    custom(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Dialog', this.objID, 'custom', ...args);\n" +
            "    }\n" +
            "    dismiss(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Dialog', this.objID, 'dismiss', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Dialog = Dialog;\n" +
            "var Button = class Button extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Button', ...args);\n" +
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
            "var List = class List extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('List', ...args);\n" +
            "    }\n" +
            "    set refreshView(arg) {\n" +
            "        this._refreshView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setRefreshView', arg);\n" +
            "    }\n" +
            "    get refreshView() {\n" +
            "        return this._refreshView;\n" +
            "    }\n" +
            "    set loadMoreView(arg) {\n" +
            "        this._loadMoreView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setLoadMoreView', arg);\n" +
            "    }\n" +
            "    get loadMoreView() {\n" +
            "        return this._loadMoreView;\n" +
            "    }\n" +
            "    set onRefresh(arg) {\n" +
            "        this._onRefresh = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setOnRefresh', arg);\n" +
            "    }\n" +
            "    get onRefresh() {\n" +
            "        return this._onRefresh;\n" +
            "    }\n" +
            "    set onLoadMore(arg) {\n" +
            "        this._onLoadMore = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setOnLoadMore', arg);\n" +
            "    }\n" +
            "    get onLoadMore() {\n" +
            "        return this._onLoadMore;\n" +
            "    }\n" +
            "    set onRegister(arg) {\n" +
            "        this._onRegister = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setOnRegister', arg);\n" +
            "    }\n" +
            "    get onRegister() {\n" +
            "        return this._onRegister;\n" +
            "    }\n" +
            "    set onCreate(arg) {\n" +
            "        this._onCreate = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setOnCreate', arg);\n" +
            "    }\n" +
            "    get onCreate() {\n" +
            "        return this._onCreate;\n" +
            "    }\n" +
            "    set onUpdate(arg) {\n" +
            "        this._onUpdate = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setOnUpdate', arg);\n" +
            "    }\n" +
            "    get onUpdate() {\n" +
            "        return this._onUpdate;\n" +
            "    }\n" +
            "    set showScrollBar(arg) {\n" +
            "        this._showScrollBar = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setShowScrollBar', arg);\n" +
            "    }\n" +
            "    get showScrollBar() {\n" +
            "        return this._showScrollBar;\n" +
            "    }\n" +
            "    set bounces(arg) {\n" +
            "        this._bounces = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('List', this.objID, 'setBounces', arg);\n" +
            "    }\n" +
            "    get bounces() {\n" +
            "        return this._bounces;\n" +
            "    }\n" +
            "    refresh(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'refresh', ...args);\n" +
            "    }\n" +
            "    stopPullRefresh(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'stopPullRefresh', ...args);\n" +
            "    }\n" +
            "    stopLoadMore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'stopLoadMore', ...args);\n" +
            "    }\n" +
            "    scrollTo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'scrollTo', ...args);\n" +
            "    }\n" +
            "    scrollBy(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'scrollBy', ...args);\n" +
            "    }\n" +
            "    scrollToPosition(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'scrollToPosition', ...args);\n" +
            "    }\n" +
            "    dbg_getDescription(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('List', this.objID, 'dbg_getDescription', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.List = List;\n" +
            "var View = class View extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('View', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('View', this.objID, 'removeAll', ...args);\n" +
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
            "__GLOBAL__.View = View;\n" +
            "var Anchor = class Anchor extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Anchor', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Anchor', this.objID, 'getElementById', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    empty(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Anchor', this.objID, 'empty', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Anchor = Anchor;\n" +
            "var Text = class Text extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Text', ...args);\n" +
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
            "var Scroller = class Scroller extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('Scroller', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('Scroller', this.objID, 'getSubview', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    set showScrollBar(arg) {\n" +
            "        this._showScrollBar = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Scroller', this.objID, 'setShowScrollBar', arg);\n" +
            "    }\n" +
            "    get showScrollBar() {\n" +
            "        return this._showScrollBar;\n" +
            "    }\n" +
            "    set refreshView(arg) {\n" +
            "        this._refreshView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Scroller', this.objID, 'setRefreshView', arg);\n" +
            "    }\n" +
            "    get refreshView() {\n" +
            "        return this._refreshView;\n" +
            "    }\n" +
            "    set loadMoreView(arg) {\n" +
            "        this._loadMoreView = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Scroller', this.objID, 'setLoadMoreView', arg);\n" +
            "    }\n" +
            "    get loadMoreView() {\n" +
            "        return this._loadMoreView;\n" +
            "    }\n" +
            "    set onRefresh(arg) {\n" +
            "        this._onRefresh = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Scroller', this.objID, 'setOnRefresh', arg);\n" +
            "    }\n" +
            "    get onRefresh() {\n" +
            "        return this._onRefresh;\n" +
            "    }\n" +
            "    set onLoadMore(arg) {\n" +
            "        this._onLoadMore = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Scroller', this.objID, 'setOnLoadMore', arg);\n" +
            "    }\n" +
            "    get onLoadMore() {\n" +
            "        return this._onLoadMore;\n" +
            "    }\n" +
            "    stopPullRefresh(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'stopPullRefresh', ...args);\n" +
            "    }\n" +
            "    stopLoadMore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'stopLoadMore', ...args);\n" +
            "    }\n" +
            "    set bounces(arg) {\n" +
            "        this._bounces = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('Scroller', this.objID, 'setBounces', arg);\n" +
            "    }\n" +
            "    get bounces() {\n" +
            "        return this._bounces;\n" +
            "    }\n" +
            "    scrollTo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'scrollTo', ...args);\n" +
            "    }\n" +
            "    scrollBy(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'scrollBy', ...args);\n" +
            "    }\n" +
            "    scrollToTop(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'scrollToTop', ...args);\n" +
            "    }\n" +
            "    scrollToBottom(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'scrollToBottom', ...args);\n" +
            "    }\n" +
            "    setOnScrollToTopListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
            "    }\n" +
            "    setOnScrollToBottomListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
            "    }\n" +
            "    updateContentSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('Scroller', this.objID, 'updateContentSize', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.Scroller = Scroller;\n" +
            "var HorizontalScroller = class HorizontalScroller extends Base {\n" +
            "    constructor(...args) {\n" +
            "        super('HorizontalScroller', ...args);\n" +
            "    }\n" +
            "    appendChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'appendChild', ...args);\n" +
            "    }\n" +
            "    removeChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'removeChild', ...args);\n" +
            "    }\n" +
            "    removeAll(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'removeAll', ...args);\n" +
            "    }\n" +
            "    insertBefore(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'insertBefore', ...args);\n" +
            "    }\n" +
            "    replaceChild(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'replaceChild', ...args);\n" +
            "    }\n" +
            "    getElementById(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        return invoke('HorizontalScroller', this.objID, 'getSubview', ...args);\n" +
            "    }\n" +
            "    layout(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'layout', ...args);\n" +
            "    }\n" +
            "    set showScrollBar(arg) {\n" +
            "        this._showScrollBar = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HorizontalScroller', this.objID, 'setShowScrollBar', arg);\n" +
            "    }\n" +
            "    get showScrollBar() {\n" +
            "        return this._showScrollBar;\n" +
            "    }\n" +
            "    set bounces(arg) {\n" +
            "        this._bounces = arg;\n" +
            "        arg = transSingleArg(arg);\n" +
            "        invoke('HorizontalScroller', this.objID, 'setBounces', arg);\n" +
            "    }\n" +
            "    get bounces() {\n" +
            "        return this._bounces;\n" +
            "    }\n" +
            "    scrollTo(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'scrollTo', ...args);\n" +
            "    }\n" +
            "    scrollBy(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'scrollBy', ...args);\n" +
            "    }\n" +
            "    scrollToTop(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'scrollToTop', ...args);\n" +
            "    }\n" +
            "    scrollToBottom(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'scrollToBottom', ...args);\n" +
            "    }\n" +
            "    setOnScrollToTopListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
            "    }\n" +
            "    setOnScrollToBottomListener(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
            "    }\n" +
            "    updateContentSize(...args) {\n" +
            "        let stash = args;\n" +
            "        args = transArgs(...args);\n" +
            "        invoke('HorizontalScroller', this.objID, 'updateContentSize', ...args);\n" +
            "    }\n" +
            "}\n" +
            "__GLOBAL__.HorizontalScroller = HorizontalScroller;\n";

    /**
     * Raw Set backed by a HashSet, filled only by setInvokers during construction. A HashSet does
     * not keep insertion order, so anything that iterates the set returned by getInvokerSet sees
     * the components in an unspecified order. The static init, by contrast, registers them in
     * source order. Adding an element that equals one already in the set leaves the set unchanged.
     */
    private Set INVOKER_INDEX = new HashSet<>();
    /**
     * Starts as an empty ComponentJsCodeInfo and is filled by setCodes with the script text and
     * the label "hummer_component.js". Field initializers run before the constructor body, so both
     * fields already exist when the constructor calls setInvokers and setCodes. If either field
     * were instead assigned after those calls, those calls would hit a null field.
     */
    private ComponentJsCodeInfo CODE_INDEX = new ComponentJsCodeInfo();

    /**
     * Building an instance only prepares data. It takes no HummerContext and does not register an
     * invoker or run any script. Someone who wants these components active through the instance
     * path has to take the set from getInvokerSet and the code from getJsCodeInfo and apply them
     * to a context. Nothing in this class does that.
     */
    public HummerRegister$$hummer_component() {
        // Runs first so the set is populated before any getter can be called on the new object.
        // Because no other method adds to it, this is the only point where the set gains entries.
        setInvokers();
        // The two calls write separate fields and neither reads the other's field, so swapping
        // their order leaves the finished object the same. If either call throws, the constructor
        // throws with it and no half-built instance reaches a caller.
        setCodes();
    }

    /**
     * Static entry point that acts only on the context it receives. It neither builds an instance
     * of this class nor reads INVOKER_INDEX or CODE_INDEX. A null context fails with a
     * NullPointerException at the first registerInvoker call, before anything is registered. Each
     * call creates new invoker objects and evaluates the script again. A second call therefore
     * redefines every class: the var bindings and __GLOBAL__ entries then point to new class
     * objects, while JS objects created earlier keep the class they were built from.
     */
    public static void init(HummerContext hummerContext) {
        // The JS Image class sends assignments to src, gifSrc and gifRepeatCount as setSrc,
        // setGifSrc and setGifRepeatCount, and forwards load(...) as 'load'. All three getters
        // return the cached raw value. For example, img.src = 'a.png' stores 'a.png' in _src and
        // sends invoke('Image', objID, 'setSrc', transSingleArg('a.png')); reading img.src
        // afterwards returns 'a.png' without calling native code.
        hummerContext.registerInvoker(new Image$$Invoker());
        // The JS Loading class declares only a constructor, so the one piece of component-specific
        // data it sends is the name 'Loading' handed to the Base constructor. Any further
        // behaviour comes from Base.
        hummerContext.registerInvoker(new Loading$$Invoker());
        // TextArea's text and focused getters differ from the usual pattern. They call
        // invoke('TextArea', objID, 'getText') and invoke('TextArea', objID, 'getFocused') and
        // return the native answer, so a change made on the native side after ta.text = 'a' shows
        // up on the next read even though _text still holds 'a'. The placeholder getter returns
        // the cached value. These two reads produce values only if this invoker answers getText
        // and getFocused.
        hummerContext.registerInvoker(new TextArea$$Invoker());
        // Input has the same JS shape as TextArea under the name 'Input'. Reads of text and
        // focused go live to native through getText and getFocused, and placeholder is read from
        // the cache. Changing one of these two JS classes does not change the other, since each is
        // written out in full and extends Base directly.
        hummerContext.registerInvoker(new Input$$Invoker());
        // Switch exposes one property, checked, sent as setChecked. Its getter returns _checked,
        // which only the JS setter updates. A change of state that happens on the native side is
        // therefore not visible to JS reads of checked until JS code assigns the property again.
        hummerContext.registerInvoker(new Switch$$Invoker());
        // ViewPager's data property is sent as setData and read back from the cache. The methods
        // setCurrentItem, onPageChange, onPageScroll, onPageScrollStateChange, onItemClick,
        // onItemView and dbg_getDescription are forwarded under their own names. Callbacks given
        // to the on... methods reach invoke only in the form transArgs converts them to, so what
        // native code receives for a JS function depends on transArgs.
        hummerContext.registerInvoker(new ViewPager$$Invoker());
        // Toast's show and custom are static JS methods. With no instance there is no objID, so
        // they pass the literal 0 in that position. For example, Toast.show('hi') becomes
        // invoke('Toast', 0, 'show', ...transArgs('hi')). The invoker therefore receives 0 for
        // these calls rather than the id of a constructed Toast.
        hummerContext.registerInvoker(new Toast$$Invoker());
        // CanvasView forwards 19 methods. getCanvasContext is the only one that returns invoke's
        // result to JS. strokeEllipse is sent to native as 'ellipse', while fillEllipse,
        // strokeRect and the rest are sent under their JS names. The method names the invoker must
        // answer are the quoted strings in the script, not the JS method names.
        hummerContext.registerInvoker(new CanvasView$$Invoker());
        // CanvasPath has no properties. It forwards moveTo, lineTo and close under those names,
        // each with its arguments converted by transArgs.
        hummerContext.registerInvoker(new CanvasPath$$Invoker());
        // Dialog's cancelable and lowLayer properties are sent as setCancelable and setLowLayer
        // and read from the cache. alert, confirm, loading, custom and dismiss are instance
        // methods that send this.objID. Unlike Toast, a Dialog must therefore be constructed
        // before any of them can be called.
        hummerContext.registerInvoker(new Dialog$$Invoker());
        // Button's text, pressed and disabled are sent as setText, setPressed and setDisabled, and
        // all three getters return cached values. Even the same property name text behaves
        // differently here than on Input and TextArea, where reading it asks native code.
        hummerContext.registerInvoker(new Button$$Invoker());
        // List has nine properties (refreshView, loadMoreView, onRefresh, onLoadMore, onRegister,
        // onCreate, onUpdate, showScrollBar, bounces), each sent as set plus the capitalised name.
        // For a function-valued property such as onRefresh, the getter returns the JS function
        // that was assigned, not what transSingleArg turned it into. The methods refresh,
        // stopPullRefresh, stopLoadMore, scrollTo, scrollBy, scrollToPosition and
        // dbg_getDescription are forwarded under their own names.
        hummerContext.registerInvoker(new List$$Invoker());
        // View forwards the child operations appendChild, removeChild, removeAll, insertBefore and
        // replaceChild, plus layout and empty. getElementById sends 'getElementById' and returns
        // invoke's result, so the JS caller gets whatever native code returns for that lookup.
        hummerContext.registerInvoker(new View$$Invoker());
        // Anchor's JS class repeats View's eight methods with the same native names and differs
        // only in the component name 'Anchor'. It extends Base, not View, so a change to View's JS
        // class is not carried over to Anchor.
        hummerContext.registerInvoker(new Anchor$$Invoker());
        // Text's text, richText, formattedText and textCopyEnable are sent as setText,
        // setRichText, setFormattedText and setTextCopyEnable. Each getter reads its own cache
        // field. Assigning richText, for example, does not change what text returns, because the
        // two are stored in _richText and _text.
        hummerContext.registerInvoker(new Text$$Invoker());
        // Scroller takes View's child methods and layout but has no empty. Its getElementById
        // sends 'getSubview' instead of 'getElementById'. It adds the properties showScrollBar,
        // refreshView, loadMoreView, onRefresh, onLoadMore and bounces. It also forwards
        // stopPullRefresh, stopLoadMore, scrollTo, scrollBy, scrollToTop, scrollToBottom,
        // setOnScrollToTopListener, setOnScrollToBottomListener and updateContentSize.
        hummerContext.registerInvoker(new Scroller$$Invoker());
        // HorizontalScroller has Scroller's JS surface without refreshView, loadMoreView,
        // onRefresh, onLoadMore, stopPullRefresh and stopLoadMore. It still sends 'getSubview' for
        // getElementById and still uses the names scrollToTop and scrollToBottom. This is the last
        // registration, matching the last class in the script.
        hummerContext.registerInvoker(new HorizontalScroller$$Invoker());
        // Base and __GLOBAL__ must already exist in the context: each `class ... extends Base`
        // expression reads Base as the script runs, and each `__GLOBAL__.X = X` line runs at top
        // level. invoke, transArgs and transSingleArg are looked up only when a method or accessor
        // runs, and evaluating the script makes no invoke call itself. If one definition throws,
        // the classes defined before it stay defined and the later ones are never created. The
        // label "hummer_component.js" passed here is the same one setCodes stores.
        hummerContext.evaluateJavaScript("var Image = class Image extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Image', ...args);\n" +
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
                "var Loading = class Loading extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Loading', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Loading = Loading;\n" +
                "var TextArea = class TextArea extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('TextArea', ...args);\n" +
                "    }\n" +
                "    set text(arg) {\n" +
                "        this._text = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('TextArea', this.objID, 'setText', arg);\n" +
                "    }\n" +
                "    get text() {\n" +
                "        return invoke('TextArea', this.objID, 'getText');\n" +
                "    }\n" +
                "    set placeholder(arg) {\n" +
                "        this._placeholder = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('TextArea', this.objID, 'setPlaceholder', arg);\n" +
                "    }\n" +
                "    get placeholder() {\n" +
                "        return this._placeholder;\n" +
                "    }\n" +
                "    set focused(arg) {\n" +
                "        this._focused = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('TextArea', this.objID, 'setFocused', arg);\n" +
                "    }\n" +
                "    get focused() {\n" +
                "        return invoke('TextArea', this.objID, 'getFocused');\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.TextArea = TextArea;\n" +
                "var Input = class Input extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Input', ...args);\n" +
                "    }\n" +
                "    set text(arg) {\n" +
                "        this._text = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Input', this.objID, 'setText', arg);\n" +
                "    }\n" +
                "    get text() {\n" +
                "        return invoke('Input', this.objID, 'getText');\n" +
                "    }\n" +
                "    set placeholder(arg) {\n" +
                "        this._placeholder = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Input', this.objID, 'setPlaceholder', arg);\n" +
                "    }\n" +
                "    get placeholder() {\n" +
                "        return this._placeholder;\n" +
                "    }\n" +
                "    set focused(arg) {\n" +
                "        this._focused = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Input', this.objID, 'setFocused', arg);\n" +
                "    }\n" +
                "    get focused() {\n" +
                "        return invoke('Input', this.objID, 'getFocused');\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Input = Input;\n" +
                "var Switch = class Switch extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Switch', ...args);\n" +
                "    }\n" +
                "    set checked(arg) {\n" +
                "        this._checked = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Switch', this.objID, 'setChecked', arg);\n" +
                "    }\n" +
                "    get checked() {\n" +
                "        return this._checked;\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Switch = Switch;\n" +
                "var ViewPager = class ViewPager extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('ViewPager', ...args);\n" +
                "    }\n" +
                "    set data(arg) {\n" +
                "        this._data = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('ViewPager', this.objID, 'setData', arg);\n" +
                "    }\n" +
                "    get data() {\n" +
                "        return this._data;\n" +
                "    }\n" +
                "    setCurrentItem(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'setCurrentItem', ...args);\n" +
                "    }\n" +
                "    onPageChange(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onPageChange', ...args);\n" +
                "    }\n" +
                "    onPageScroll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onPageScroll', ...args);\n" +
                "    }\n" +
                "    onPageScrollStateChange(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onPageScrollStateChange', ...args);\n" +
                "    }\n" +
                "    onItemClick(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onItemClick', ...args);\n" +
                "    }\n" +
                "    onItemView(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'onItemView', ...args);\n" +
                "    }\n" +
                "    dbg_getDescription(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('ViewPager', this.objID, 'dbg_getDescription', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.ViewPager = ViewPager;\n" +
                "var Toast = class Toast extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Toast', ...args);\n" +
                "    }\n" +
                "    static show(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Toast', 0, 'show', ...args);\n" +
                "    }\n" +
                "    static custom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Toast', 0, 'custom', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Toast = Toast;\n" +
                "var CanvasView = class CanvasView extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('CanvasView', ...args);\n" +
                "    }\n" +
                "    getCanvasContext(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('CanvasView', this.objID, 'getCanvasContext', ...args);\n" +
                "    }\n" +
                "    drawImage(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'drawImage', ...args);\n" +
                "    }\n" +
                "    fillRect(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillRect', ...args);\n" +
                "    }\n" +
                "    strokeRect(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'strokeRect', ...args);\n" +
                "    }\n" +
                "    fillCircle(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillCircle', ...args);\n" +
                "    }\n" +
                "    strokeCircle(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'strokeCircle', ...args);\n" +
                "    }\n" +
                "    fontSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fontSize', ...args);\n" +
                "    }\n" +
                "    fillText(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillText', ...args);\n" +
                "    }\n" +
                "    arc(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'arc', ...args);\n" +
                "    }\n" +
                "    drawLine(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'drawLine', ...args);\n" +
                "    }\n" +
                "    drawLines(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'drawLines', ...args);\n" +
                "    }\n" +
                "    strokeEllipse(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'ellipse', ...args);\n" +
                "    }\n" +
                "    fillEllipse(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillEllipse', ...args);\n" +
                "    }\n" +
                "    lineWidth(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineWidth', ...args);\n" +
                "    }\n" +
                "    lineColor(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineColor', ...args);\n" +
                "    }\n" +
                "    lineJoin(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineJoin', ...args);\n" +
                "    }\n" +
                "    fillColor(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'fillColor', ...args);\n" +
                "    }\n" +
                "    textColor(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'textColor', ...args);\n" +
                "    }\n" +
                "    lineCap(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasView', this.objID, 'lineCap', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.CanvasView = CanvasView;\n" +
                "var CanvasPath = class CanvasPath extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('CanvasPath', ...args);\n" +
                "    }\n" +
                "    moveTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasPath', this.objID, 'moveTo', ...args);\n" +
                "    }\n" +
                "    lineTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasPath', this.objID, 'lineTo', ...args);\n" +
                "    }\n" +
                "    close(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('CanvasPath', this.objID, 'close', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.CanvasPath = CanvasPath;\n" +
                "var Dialog = class Dialog extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Dialog', ...args);\n" +
                "    }\n" +
                "    set cancelable(arg) {\n" +
                "        this._cancelable = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Dialog', this.objID, 'setCancelable', arg);\n" +
                "    }\n" +
                "    get cancelable() {\n" +
                "        return this._cancelable;\n" +
                "    }\n" +
                "    set lowLayer(arg) {\n" +
                "        this._lowLayer = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Dialog', this.objID, 'setLowLayer', arg);\n" +
                "    }\n" +
                "    get lowLayer() {\n" +
                "        return this._lowLayer;\n" +
                "    }\n" +
                "    alert(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'alert', ...args);\n" +
                "    }\n" +
                "    confirm(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'confirm', ...args);\n" +
                "    }\n" +
                "    loading(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'loading', ...args);\n" +
                "    }\n" +
                "    custom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'custom', ...args);\n" +
                "    }\n" +
                "    dismiss(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Dialog', this.objID, 'dismiss', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Dialog = Dialog;\n" +
                "var Button = class Button extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Button', ...args);\n" +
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
                "var List = class List extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('List', ...args);\n" +
                "    }\n" +
                "    set refreshView(arg) {\n" +
                "        this._refreshView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setRefreshView', arg);\n" +
                "    }\n" +
                "    get refreshView() {\n" +
                "        return this._refreshView;\n" +
                "    }\n" +
                "    set loadMoreView(arg) {\n" +
                "        this._loadMoreView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setLoadMoreView', arg);\n" +
                "    }\n" +
                "    get loadMoreView() {\n" +
                "        return this._loadMoreView;\n" +
                "    }\n" +
                "    set onRefresh(arg) {\n" +
                "        this._onRefresh = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnRefresh', arg);\n" +
                "    }\n" +
                "    get onRefresh() {\n" +
                "        return this._onRefresh;\n" +
                "    }\n" +
                "    set onLoadMore(arg) {\n" +
                "        this._onLoadMore = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnLoadMore', arg);\n" +
                "    }\n" +
                "    get onLoadMore() {\n" +
                "        return this._onLoadMore;\n" +
                "    }\n" +
                "    set onRegister(arg) {\n" +
                "        this._onRegister = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnRegister', arg);\n" +
                "    }\n" +
                "    get onRegister() {\n" +
                "        return this._onRegister;\n" +
                "    }\n" +
                "    set onCreate(arg) {\n" +
                "        this._onCreate = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnCreate', arg);\n" +
                "    }\n" +
                "    get onCreate() {\n" +
                "        return this._onCreate;\n" +
                "    }\n" +
                "    set onUpdate(arg) {\n" +
                "        this._onUpdate = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setOnUpdate', arg);\n" +
                "    }\n" +
                "    get onUpdate() {\n" +
                "        return this._onUpdate;\n" +
                "    }\n" +
                "    set showScrollBar(arg) {\n" +
                "        this._showScrollBar = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setShowScrollBar', arg);\n" +
                "    }\n" +
                "    get showScrollBar() {\n" +
                "        return this._showScrollBar;\n" +
                "    }\n" +
                "    set bounces(arg) {\n" +
                "        this._bounces = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('List', this.objID, 'setBounces', arg);\n" +
                "    }\n" +
                "    get bounces() {\n" +
                "        return this._bounces;\n" +
                "    }\n" +
                "    refresh(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'refresh', ...args);\n" +
                "    }\n" +
                "    stopPullRefresh(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'stopPullRefresh', ...args);\n" +
                "    }\n" +
                "    stopLoadMore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'stopLoadMore', ...args);\n" +
                "    }\n" +
                "    scrollTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'scrollTo', ...args);\n" +
                "    }\n" +
                "    scrollBy(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'scrollBy', ...args);\n" +
                "    }\n" +
                "    scrollToPosition(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'scrollToPosition', ...args);\n" +
                "    }\n" +
                "    dbg_getDescription(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('List', this.objID, 'dbg_getDescription', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.List = List;\n" +
                "var View = class View extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('View', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('View', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('View', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('View', this.objID, 'removeAll', ...args);\n" +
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
                "__GLOBAL__.View = View;\n" +
                "var Anchor = class Anchor extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Anchor', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'removeAll', ...args);\n" +
                "    }\n" +
                "    insertBefore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'insertBefore', ...args);\n" +
                "    }\n" +
                "    replaceChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'replaceChild', ...args);\n" +
                "    }\n" +
                "    getElementById(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Anchor', this.objID, 'getElementById', ...args);\n" +
                "    }\n" +
                "    layout(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'layout', ...args);\n" +
                "    }\n" +
                "    empty(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Anchor', this.objID, 'empty', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Anchor = Anchor;\n" +
                "var Text = class Text extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Text', ...args);\n" +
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
                "var Scroller = class Scroller extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('Scroller', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'removeAll', ...args);\n" +
                "    }\n" +
                "    insertBefore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'insertBefore', ...args);\n" +
                "    }\n" +
                "    replaceChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'replaceChild', ...args);\n" +
                "    }\n" +
                "    getElementById(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('Scroller', this.objID, 'getSubview', ...args);\n" +
                "    }\n" +
                "    layout(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'layout', ...args);\n" +
                "    }\n" +
                "    set showScrollBar(arg) {\n" +
                "        this._showScrollBar = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setShowScrollBar', arg);\n" +
                "    }\n" +
                "    get showScrollBar() {\n" +
                "        return this._showScrollBar;\n" +
                "    }\n" +
                "    set refreshView(arg) {\n" +
                "        this._refreshView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setRefreshView', arg);\n" +
                "    }\n" +
                "    get refreshView() {\n" +
                "        return this._refreshView;\n" +
                "    }\n" +
                "    set loadMoreView(arg) {\n" +
                "        this._loadMoreView = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setLoadMoreView', arg);\n" +
                "    }\n" +
                "    get loadMoreView() {\n" +
                "        return this._loadMoreView;\n" +
                "    }\n" +
                "    set onRefresh(arg) {\n" +
                "        this._onRefresh = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setOnRefresh', arg);\n" +
                "    }\n" +
                "    get onRefresh() {\n" +
                "        return this._onRefresh;\n" +
                "    }\n" +
                "    set onLoadMore(arg) {\n" +
                "        this._onLoadMore = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setOnLoadMore', arg);\n" +
                "    }\n" +
                "    get onLoadMore() {\n" +
                "        return this._onLoadMore;\n" +
                "    }\n" +
                "    stopPullRefresh(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'stopPullRefresh', ...args);\n" +
                "    }\n" +
                "    stopLoadMore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'stopLoadMore', ...args);\n" +
                "    }\n" +
                "    set bounces(arg) {\n" +
                "        this._bounces = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('Scroller', this.objID, 'setBounces', arg);\n" +
                "    }\n" +
                "    get bounces() {\n" +
                "        return this._bounces;\n" +
                "    }\n" +
                "    scrollTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollTo', ...args);\n" +
                "    }\n" +
                "    scrollBy(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollBy', ...args);\n" +
                "    }\n" +
                "    scrollToTop(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollToTop', ...args);\n" +
                "    }\n" +
                "    scrollToBottom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'scrollToBottom', ...args);\n" +
                "    }\n" +
                "    setOnScrollToTopListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
                "    }\n" +
                "    setOnScrollToBottomListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
                "    }\n" +
                "    updateContentSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('Scroller', this.objID, 'updateContentSize', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.Scroller = Scroller;\n" +
                "var HorizontalScroller = class HorizontalScroller extends Base {\n" +
                "    constructor(...args) {\n" +
                "        super('HorizontalScroller', ...args);\n" +
                "    }\n" +
                "    appendChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'appendChild', ...args);\n" +
                "    }\n" +
                "    removeChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'removeChild', ...args);\n" +
                "    }\n" +
                "    removeAll(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'removeAll', ...args);\n" +
                "    }\n" +
                "    insertBefore(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'insertBefore', ...args);\n" +
                "    }\n" +
                "    replaceChild(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'replaceChild', ...args);\n" +
                "    }\n" +
                "    getElementById(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        return invoke('HorizontalScroller', this.objID, 'getSubview', ...args);\n" +
                "    }\n" +
                "    layout(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'layout', ...args);\n" +
                "    }\n" +
                "    set showScrollBar(arg) {\n" +
                "        this._showScrollBar = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setShowScrollBar', arg);\n" +
                "    }\n" +
                "    get showScrollBar() {\n" +
                "        return this._showScrollBar;\n" +
                "    }\n" +
                "    set bounces(arg) {\n" +
                "        this._bounces = arg;\n" +
                "        arg = transSingleArg(arg);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setBounces', arg);\n" +
                "    }\n" +
                "    get bounces() {\n" +
                "        return this._bounces;\n" +
                "    }\n" +
                "    scrollTo(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollTo', ...args);\n" +
                "    }\n" +
                "    scrollBy(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollBy', ...args);\n" +
                "    }\n" +
                "    scrollToTop(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollToTop', ...args);\n" +
                "    }\n" +
                "    scrollToBottom(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'scrollToBottom', ...args);\n" +
                "    }\n" +
                "    setOnScrollToTopListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
                "    }\n" +
                "    setOnScrollToBottomListener(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
                "    }\n" +
                "    updateContentSize(...args) {\n" +
                "        let stash = args;\n" +
                "        args = transArgs(...args);\n" +
                "        invoke('HorizontalScroller', this.objID, 'updateContentSize', ...args);\n" +
                "    }\n" +
                "}\n" +
                "__GLOBAL__.HorizontalScroller = HorizontalScroller;\n", "hummer_component.js");
    }

    /**
     * Called only from the constructor. It creates its own invoker objects, separate from the ones
     * init builds, so the instance path and the static path share no invoker objects. Changing
     * this list does not change what init registers, and changing init does not change this list.
     */
    private void setInvokers() {
        // The order of these add calls is not preserved once the objects are in the HashSet. Code
        // that needs Image to come first, or any other ordering, cannot rely on this list.
        INVOKER_INDEX.add(new Image$$Invoker());
        INVOKER_INDEX.add(new Loading$$Invoker());
        INVOKER_INDEX.add(new TextArea$$Invoker());
        INVOKER_INDEX.add(new Input$$Invoker());
        INVOKER_INDEX.add(new Switch$$Invoker());
        INVOKER_INDEX.add(new ViewPager$$Invoker());
        // Toast's invoker is added like every other, even though its JS class only makes static
        // calls with objID 0. The set itself does not mark which components are used through
        // instances and which only through static calls.
        INVOKER_INDEX.add(new Toast$$Invoker());
        INVOKER_INDEX.add(new CanvasView$$Invoker());
        INVOKER_INDEX.add(new CanvasPath$$Invoker());
        INVOKER_INDEX.add(new Dialog$$Invoker());
        INVOKER_INDEX.add(new Button$$Invoker());
        INVOKER_INDEX.add(new List$$Invoker());
        INVOKER_INDEX.add(new View$$Invoker());
        INVOKER_INDEX.add(new Anchor$$Invoker());
        INVOKER_INDEX.add(new Text$$Invoker());
        INVOKER_INDEX.add(new Scroller$$Invoker());
        // The last entry matches init's last registration. The two lists are written out
        // separately, so editing one alone makes the instance path and init offer different sets
        // of components.
        INVOKER_INDEX.add(new HorizontalScroller$$Invoker());
    }

    /**
     * Passes the script text and the label "hummer_component.js" to CODE_INDEX.set in a single
     * call. getJsCodeInfo later returns that same object.
     */
    private void setCodes() {
        // This literal is a separate copy of the component script, apart from the ones in JS_CODE
        // and in init. Editing one copy changes only that copy, so the JS classes reached through
        // getJsCodeInfo can diverge from the ones init evaluates. Edits to the script have to be
        // made in all three places.
        CODE_INDEX.set("var Image = class Image extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Image', ...args);\n" +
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
                        "var Loading = class Loading extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Loading', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Loading = Loading;\n" +
                        "var TextArea = class TextArea extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('TextArea', ...args);\n" +
                        "    }\n" +
                        "    set text(arg) {\n" +
                        "        this._text = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('TextArea', this.objID, 'setText', arg);\n" +
                        "    }\n" +
                        "    get text() {\n" +
                        "        return invoke('TextArea', this.objID, 'getText');\n" +
                        "    }\n" +
                        "    set placeholder(arg) {\n" +
                        "        this._placeholder = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('TextArea', this.objID, 'setPlaceholder', arg);\n" +
                        "    }\n" +
                        "    get placeholder() {\n" +
                        "        return this._placeholder;\n" +
                        "    }\n" +
                        "    set focused(arg) {\n" +
                        "        this._focused = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('TextArea', this.objID, 'setFocused', arg);\n" +
                        "    }\n" +
                        "    get focused() {\n" +
                        "        return invoke('TextArea', this.objID, 'getFocused');\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.TextArea = TextArea;\n" +
                        "var Input = class Input extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Input', ...args);\n" +
                        "    }\n" +
                        "    set text(arg) {\n" +
                        "        this._text = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Input', this.objID, 'setText', arg);\n" +
                        "    }\n" +
                        "    get text() {\n" +
                        "        return invoke('Input', this.objID, 'getText');\n" +
                        "    }\n" +
                        "    set placeholder(arg) {\n" +
                        "        this._placeholder = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Input', this.objID, 'setPlaceholder', arg);\n" +
                        "    }\n" +
                        "    get placeholder() {\n" +
                        "        return this._placeholder;\n" +
                        "    }\n" +
                        "    set focused(arg) {\n" +
                        "        this._focused = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Input', this.objID, 'setFocused', arg);\n" +
                        "    }\n" +
                        "    get focused() {\n" +
                        "        return invoke('Input', this.objID, 'getFocused');\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Input = Input;\n" +
                        "var Switch = class Switch extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Switch', ...args);\n" +
                        "    }\n" +
                        "    set checked(arg) {\n" +
                        "        this._checked = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Switch', this.objID, 'setChecked', arg);\n" +
                        "    }\n" +
                        "    get checked() {\n" +
                        "        return this._checked;\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Switch = Switch;\n" +
                        "var ViewPager = class ViewPager extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('ViewPager', ...args);\n" +
                        "    }\n" +
                        "    set data(arg) {\n" +
                        "        this._data = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('ViewPager', this.objID, 'setData', arg);\n" +
                        "    }\n" +
                        "    get data() {\n" +
                        "        return this._data;\n" +
                        "    }\n" +
                        "    setCurrentItem(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'setCurrentItem', ...args);\n" +
                        "    }\n" +
                        "    onPageChange(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'onPageChange', ...args);\n" +
                        "    }\n" +
                        "    onPageScroll(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'onPageScroll', ...args);\n" +
                        "    }\n" +
                        "    onPageScrollStateChange(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'onPageScrollStateChange', ...args);\n" +
                        "    }\n" +
                        "    onItemClick(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'onItemClick', ...args);\n" +
                        "    }\n" +
                        "    onItemView(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'onItemView', ...args);\n" +
                        "    }\n" +
                        "    dbg_getDescription(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('ViewPager', this.objID, 'dbg_getDescription', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.ViewPager = ViewPager;\n" +
                        "var Toast = class Toast extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Toast', ...args);\n" +
                        "    }\n" +
                        "    static show(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Toast', 0, 'show', ...args);\n" +
                        "    }\n" +
                        "    static custom(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Toast', 0, 'custom', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Toast = Toast;\n" +
                        "var CanvasView = class CanvasView extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('CanvasView', ...args);\n" +
                        "    }\n" +
                        "    getCanvasContext(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        return invoke('CanvasView', this.objID, 'getCanvasContext', ...args);\n" +
                        "    }\n" +
                        "    drawImage(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'drawImage', ...args);\n" +
                        "    }\n" +
                        "    fillRect(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'fillRect', ...args);\n" +
                        "    }\n" +
                        "    strokeRect(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'strokeRect', ...args);\n" +
                        "    }\n" +
                        "    fillCircle(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'fillCircle', ...args);\n" +
                        "    }\n" +
                        "    strokeCircle(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'strokeCircle', ...args);\n" +
                        "    }\n" +
                        "    fontSize(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'fontSize', ...args);\n" +
                        "    }\n" +
                        "    fillText(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'fillText', ...args);\n" +
                        "    }\n" +
                        "    arc(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'arc', ...args);\n" +
                        "    }\n" +
                        "    drawLine(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'drawLine', ...args);\n" +
                        "    }\n" +
                        "    drawLines(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'drawLines', ...args);\n" +
                        "    }\n" +
                        "    strokeEllipse(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'ellipse', ...args);\n" +
                        "    }\n" +
                        "    fillEllipse(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'fillEllipse', ...args);\n" +
                        "    }\n" +
                        "    lineWidth(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'lineWidth', ...args);\n" +
                        "    }\n" +
                        "    lineColor(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'lineColor', ...args);\n" +
                        "    }\n" +
                        "    lineJoin(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'lineJoin', ...args);\n" +
                        "    }\n" +
                        "    fillColor(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'fillColor', ...args);\n" +
                        "    }\n" +
                        "    textColor(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'textColor', ...args);\n" +
                        "    }\n" +
                        "    lineCap(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasView', this.objID, 'lineCap', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.CanvasView = CanvasView;\n" +
                        "var CanvasPath = class CanvasPath extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('CanvasPath', ...args);\n" +
                        "    }\n" +
                        "    moveTo(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasPath', this.objID, 'moveTo', ...args);\n" +
                        "    }\n" +
                        "    lineTo(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasPath', this.objID, 'lineTo', ...args);\n" +
                        "    }\n" +
                        "    close(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('CanvasPath', this.objID, 'close', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.CanvasPath = CanvasPath;\n" +
                        "var Dialog = class Dialog extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Dialog', ...args);\n" +
                        "    }\n" +
                        "    set cancelable(arg) {\n" +
                        "        this._cancelable = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Dialog', this.objID, 'setCancelable', arg);\n" +
                        "    }\n" +
                        "    get cancelable() {\n" +
                        "        return this._cancelable;\n" +
                        "    }\n" +
                        "    set lowLayer(arg) {\n" +
                        "        this._lowLayer = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Dialog', this.objID, 'setLowLayer', arg);\n" +
                        "    }\n" +
                        "    get lowLayer() {\n" +
                        "        return this._lowLayer;\n" +
                        "    }\n" +
                        "    alert(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Dialog', this.objID, 'alert', ...args);\n" +
                        "    }\n" +
                        "    confirm(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Dialog', this.objID, 'confirm', ...args);\n" +
                        "    }\n" +
                        "    loading(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Dialog', this.objID, 'loading', ...args);\n" +
                        "    }\n" +
                        "    custom(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Dialog', this.objID, 'custom', ...args);\n" +
                        "    }\n" +
                        "    dismiss(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Dialog', this.objID, 'dismiss', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Dialog = Dialog;\n" +
                        "var Button = class Button extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Button', ...args);\n" +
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
                        "var List = class List extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('List', ...args);\n" +
                        "    }\n" +
                        "    set refreshView(arg) {\n" +
                        "        this._refreshView = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setRefreshView', arg);\n" +
                        "    }\n" +
                        "    get refreshView() {\n" +
                        "        return this._refreshView;\n" +
                        "    }\n" +
                        "    set loadMoreView(arg) {\n" +
                        "        this._loadMoreView = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setLoadMoreView', arg);\n" +
                        "    }\n" +
                        "    get loadMoreView() {\n" +
                        "        return this._loadMoreView;\n" +
                        "    }\n" +
                        "    set onRefresh(arg) {\n" +
                        "        this._onRefresh = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setOnRefresh', arg);\n" +
                        "    }\n" +
                        "    get onRefresh() {\n" +
                        "        return this._onRefresh;\n" +
                        "    }\n" +
                        "    set onLoadMore(arg) {\n" +
                        "        this._onLoadMore = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setOnLoadMore', arg);\n" +
                        "    }\n" +
                        "    get onLoadMore() {\n" +
                        "        return this._onLoadMore;\n" +
                        "    }\n" +
                        "    set onRegister(arg) {\n" +
                        "        this._onRegister = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setOnRegister', arg);\n" +
                        "    }\n" +
                        "    get onRegister() {\n" +
                        "        return this._onRegister;\n" +
                        "    }\n" +
                        "    set onCreate(arg) {\n" +
                        "        this._onCreate = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setOnCreate', arg);\n" +
                        "    }\n" +
                        "    get onCreate() {\n" +
                        "        return this._onCreate;\n" +
                        "    }\n" +
                        "    set onUpdate(arg) {\n" +
                        "        this._onUpdate = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setOnUpdate', arg);\n" +
                        "    }\n" +
                        "    get onUpdate() {\n" +
                        "        return this._onUpdate;\n" +
                        "    }\n" +
                        "    set showScrollBar(arg) {\n" +
                        "        this._showScrollBar = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setShowScrollBar', arg);\n" +
                        "    }\n" +
                        "    get showScrollBar() {\n" +
                        "        return this._showScrollBar;\n" +
                        "    }\n" +
                        "    set bounces(arg) {\n" +
                        "        this._bounces = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('List', this.objID, 'setBounces', arg);\n" +
                        "    }\n" +
                        "    get bounces() {\n" +
                        "        return this._bounces;\n" +
                        "    }\n" +
                        "    refresh(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'refresh', ...args);\n" +
                        "    }\n" +
                        "    stopPullRefresh(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'stopPullRefresh', ...args);\n" +
                        "    }\n" +
                        "    stopLoadMore(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'stopLoadMore', ...args);\n" +
                        "    }\n" +
                        "    scrollTo(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'scrollTo', ...args);\n" +
                        "    }\n" +
                        "    scrollBy(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'scrollBy', ...args);\n" +
                        "    }\n" +
                        "    scrollToPosition(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'scrollToPosition', ...args);\n" +
                        "    }\n" +
                        "    dbg_getDescription(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('List', this.objID, 'dbg_getDescription', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.List = List;\n" +
                        "var View = class View extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('View', ...args);\n" +
                        "    }\n" +
                        "    appendChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('View', this.objID, 'appendChild', ...args);\n" +
                        "    }\n" +
                        "    removeChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('View', this.objID, 'removeChild', ...args);\n" +
                        "    }\n" +
                        "    removeAll(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('View', this.objID, 'removeAll', ...args);\n" +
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
                        "__GLOBAL__.View = View;\n" +
                        "var Anchor = class Anchor extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Anchor', ...args);\n" +
                        "    }\n" +
                        "    appendChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'appendChild', ...args);\n" +
                        "    }\n" +
                        "    removeChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'removeChild', ...args);\n" +
                        "    }\n" +
                        "    removeAll(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'removeAll', ...args);\n" +
                        "    }\n" +
                        "    insertBefore(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'insertBefore', ...args);\n" +
                        "    }\n" +
                        "    replaceChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'replaceChild', ...args);\n" +
                        "    }\n" +
                        "    getElementById(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        return invoke('Anchor', this.objID, 'getElementById', ...args);\n" +
                        "    }\n" +
                        "    layout(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'layout', ...args);\n" +
                        "    }\n" +
                        "    empty(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Anchor', this.objID, 'empty', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Anchor = Anchor;\n" +
                        "var Text = class Text extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Text', ...args);\n" +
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
                        "var Scroller = class Scroller extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('Scroller', ...args);\n" +
                        "    }\n" +
                        "    appendChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'appendChild', ...args);\n" +
                        "    }\n" +
                        "    removeChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'removeChild', ...args);\n" +
                        "    }\n" +
                        "    removeAll(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'removeAll', ...args);\n" +
                        "    }\n" +
                        "    insertBefore(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'insertBefore', ...args);\n" +
                        "    }\n" +
                        "    replaceChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'replaceChild', ...args);\n" +
                        "    }\n" +
                        "    getElementById(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        return invoke('Scroller', this.objID, 'getSubview', ...args);\n" +
                        "    }\n" +
                        "    layout(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'layout', ...args);\n" +
                        "    }\n" +
                        "    set showScrollBar(arg) {\n" +
                        "        this._showScrollBar = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Scroller', this.objID, 'setShowScrollBar', arg);\n" +
                        "    }\n" +
                        "    get showScrollBar() {\n" +
                        "        return this._showScrollBar;\n" +
                        "    }\n" +
                        "    set refreshView(arg) {\n" +
                        "        this._refreshView = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Scroller', this.objID, 'setRefreshView', arg);\n" +
                        "    }\n" +
                        "    get refreshView() {\n" +
                        "        return this._refreshView;\n" +
                        "    }\n" +
                        "    set loadMoreView(arg) {\n" +
                        "        this._loadMoreView = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Scroller', this.objID, 'setLoadMoreView', arg);\n" +
                        "    }\n" +
                        "    get loadMoreView() {\n" +
                        "        return this._loadMoreView;\n" +
                        "    }\n" +
                        "    set onRefresh(arg) {\n" +
                        "        this._onRefresh = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Scroller', this.objID, 'setOnRefresh', arg);\n" +
                        "    }\n" +
                        "    get onRefresh() {\n" +
                        "        return this._onRefresh;\n" +
                        "    }\n" +
                        "    set onLoadMore(arg) {\n" +
                        "        this._onLoadMore = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Scroller', this.objID, 'setOnLoadMore', arg);\n" +
                        "    }\n" +
                        "    get onLoadMore() {\n" +
                        "        return this._onLoadMore;\n" +
                        "    }\n" +
                        "    stopPullRefresh(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'stopPullRefresh', ...args);\n" +
                        "    }\n" +
                        "    stopLoadMore(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'stopLoadMore', ...args);\n" +
                        "    }\n" +
                        "    set bounces(arg) {\n" +
                        "        this._bounces = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('Scroller', this.objID, 'setBounces', arg);\n" +
                        "    }\n" +
                        "    get bounces() {\n" +
                        "        return this._bounces;\n" +
                        "    }\n" +
                        "    scrollTo(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'scrollTo', ...args);\n" +
                        "    }\n" +
                        "    scrollBy(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'scrollBy', ...args);\n" +
                        "    }\n" +
                        "    scrollToTop(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'scrollToTop', ...args);\n" +
                        "    }\n" +
                        "    scrollToBottom(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'scrollToBottom', ...args);\n" +
                        "    }\n" +
                        "    setOnScrollToTopListener(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
                        "    }\n" +
                        "    setOnScrollToBottomListener(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
                        "    }\n" +
                        "    updateContentSize(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('Scroller', this.objID, 'updateContentSize', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.Scroller = Scroller;\n" +
                        "var HorizontalScroller = class HorizontalScroller extends Base {\n" +
                        "    constructor(...args) {\n" +
                        "        super('HorizontalScroller', ...args);\n" +
                        "    }\n" +
                        "    appendChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'appendChild', ...args);\n" +
                        "    }\n" +
                        "    removeChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'removeChild', ...args);\n" +
                        "    }\n" +
                        "    removeAll(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'removeAll', ...args);\n" +
                        "    }\n" +
                        "    insertBefore(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'insertBefore', ...args);\n" +
                        "    }\n" +
                        "    replaceChild(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'replaceChild', ...args);\n" +
                        "    }\n" +
                        "    getElementById(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        return invoke('HorizontalScroller', this.objID, 'getSubview', ...args);\n" +
                        "    }\n" +
                        "    layout(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'layout', ...args);\n" +
                        "    }\n" +
                        "    set showScrollBar(arg) {\n" +
                        "        this._showScrollBar = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'setShowScrollBar', arg);\n" +
                        "    }\n" +
                        "    get showScrollBar() {\n" +
                        "        return this._showScrollBar;\n" +
                        "    }\n" +
                        "    set bounces(arg) {\n" +
                        "        this._bounces = arg;\n" +
                        "        arg = transSingleArg(arg);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'setBounces', arg);\n" +
                        "    }\n" +
                        "    get bounces() {\n" +
                        "        return this._bounces;\n" +
                        "    }\n" +
                        "    scrollTo(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'scrollTo', ...args);\n" +
                        "    }\n" +
                        "    scrollBy(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'scrollBy', ...args);\n" +
                        "    }\n" +
                        "    scrollToTop(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'scrollToTop', ...args);\n" +
                        "    }\n" +
                        "    scrollToBottom(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'scrollToBottom', ...args);\n" +
                        "    }\n" +
                        "    setOnScrollToTopListener(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'setOnScrollToTopListener', ...args);\n" +
                        "    }\n" +
                        "    setOnScrollToBottomListener(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'setOnScrollToBottomListener', ...args);\n" +
                        "    }\n" +
                        "    updateContentSize(...args) {\n" +
                        "        let stash = args;\n" +
                        "        args = transArgs(...args);\n" +
                        "        invoke('HorizontalScroller', this.objID, 'updateContentSize', ...args);\n" +
                        "    }\n" +
                        "}\n" +
                        "__GLOBAL__.HorizontalScroller = HorizontalScroller;\n",
                "hummer_component.js");
    }

    /**
     * Returns the populated HashSet as a raw Set, so callers receive its elements typed as Object.
     * The set is filled during construction, so this never returns an empty set unless a caller
     * has removed its entries.
     */
    @Override
    public Set getInvokerSet() {
        // Returns the field itself rather than a copy. Adding to or removing from the returned set
        // changes this instance's index for every later caller.
        return INVOKER_INDEX;
    }

    /**
     * Returns the ComponentJsCodeInfo that setCodes filled during construction. Every call returns
     * the same object.
     */
    @Override
    public ComponentJsCodeInfo getJsCodeInfo() {
        // Returns the field itself, not a copy, so state a caller changes on the returned object
        // is what later callers of this instance see.
        return CODE_INDEX;
    }
}
