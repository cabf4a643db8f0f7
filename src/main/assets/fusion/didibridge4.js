// Page side of the web container's bridge (see com.didi.onehybrid.jsbridge.BridgeHelper).
// Native modules appear as window.Fusion[module][method](args..., callback); the native side
// answers through Fusion.callbackJS and calls page functions through Fusion.invokeJSMethod.
(function () {
    if (window.Fusion && window.Fusion.__bridgeReady) {
        return;
    }
    var Fusion = window.Fusion || {};
    var callbacks = {};
    var nextId = 1;
    var traceId = 1;
    Fusion.jsModules = Fusion.jsModules || {};

    function send(url) {
        var frame = document.createElement('iframe');
        frame.style.display = 'none';
        frame.src = url;
        (document.body || document.documentElement).appendChild(frame);
        setTimeout(function () { frame.parentNode && frame.parentNode.removeChild(frame); }, 0);
    }

    function invokeNative(module, method, args) {
        var list = [];
        for (var i = 0; i < args.length; i++) {
            if (typeof args[i] === 'function') {
                var id = String(nextId++);
                callbacks[id] = args[i];
                list.push(id);
            } else {
                list.push(args[i] === undefined ? null : args[i]);
            }
        }
        send('fusion://invokeNative?module=' + encodeURIComponent(module)
            + '&method=' + encodeURIComponent(method)
            + '&arguments=' + encodeURIComponent(JSON.stringify(list))
            + '&trace_id=' + (traceId++)
            + '&origin=' + encodeURIComponent(location.host));
    }

    Fusion.callbackJS = function (id, args) {
        var fn = callbacks[id];
        if (fn) {
            delete callbacks[id];
            fn.apply(null, args || []);
        }
    };

    Fusion.invokeJSMethod = function (module, method, args) {
        var target = Fusion.jsModules[module] && Fusion.jsModules[module][method];
        if (typeof target !== 'function') {
            return;
        }
        var list = (args || []).map(function (arg) {
            var match = typeof arg === 'string' && /^__\$\{(\w+)\}__$/.exec(arg);
            if (!match) {
                return arg;
            }
            return function () {
                send('fusion://callbackNative?callback_id=' + match[1]
                    + '&arguments=' + encodeURIComponent(JSON.stringify([].slice.call(arguments))));
            };
        });
        target.apply(null, list);
    };

    var modules = [];
    try {
        modules = JSON.parse(prompt(JSON.stringify({fusion: 'loadJSModules'})) || '[]');
    } catch (e) {
        modules = [];
    }
    modules.forEach(function (item) {
        var module = Fusion[item.module] = Fusion[item.module] || {};
        (item.methods || []).forEach(function (method) {
            module[method] = function () {
                invokeNative(item.module, method, [].slice.call(arguments));
            };
        });
    });
    Fusion.__bridgeReady = true;
    window.Fusion = Fusion;
    document.dispatchEvent && document.dispatchEvent(new Event('FusionReady'));
})();
