// Replacement for one mini program of the mini-program container: its index, its activity, its
// page stack and the bridge modules through which its script reaches native code. The script runs
// in the JS engine and its pages in the web engine, hosts that are not rebuilt (see the README):
// they hand each bridge call to invoke.
package com.didi.dimina.container;

import androidx.fragment.app.FragmentActivity;

import com.didi.dimina.container.bean.NavigateConfig;
import com.didi.dimina.container.bridge.api.JsCallback;
import com.didi.dimina.container.bridge.api.JsMethod;
import com.didi.dimina.container.bridge.api.JsModule;
import com.didi.dimina.container.bridge.MessageTransfer;
import com.didi.dimina.container.bridge.base.BridgeMethod;
import com.didi.dimina.container.bridge.base.BridgeModule;
import com.didi.dimina.container.bridge.base.CallbackFunction;
import com.didi.dimina.container.bridge.callback.BridgeCallback;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleNotFoundException;
import com.didi.dimina.container.bridge.plugin.exception.MinaBridgeModuleRegisteredException;
import com.didi.dimina.container.concurrent.ResultCallback;
import com.didi.dimina.container.mina.DefaultDMNavigator;
import com.didi.dimina.container.page.DMPage;
import com.didi.dimina.container.page.PageManager;
import com.didi.dimina.container.service.module.BaseServiceModule;
import com.didi.dimina.container.util.CallBackUtil;
import com.didi.dimina.container.util.LogUtil;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DMMina {

    private static final AtomicInteger NEXT_INDEX = new AtomicInteger();

    private final int minaIndex = NEXT_INDEX.incrementAndGet();
    private final PageManager pageManager = new PageManager();
    private final MessageTransfer messageTransfer = new MessageTransfer(this);
    private final LaunchState launchState = new LaunchState();
    private final Map<String, Class<?>> moduleClasses = new LinkedHashMap<>();
    private final Map<String, Object> modules = new LinkedHashMap<>();
    private FragmentActivity activity;
    private boolean destroyed;
    private final DMConfig config;

    public DMMina() {
        this(null);
    }

    /**
     * A mini program launched with config (how it is launched and shown).
     */
    public DMMina(DMConfig config) {
        this.config = config;
    }

    public DMConfig getConfig() {
        return config;
    }

    public int getMinaIndex() {
        return minaIndex;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    public void attachActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public MessageTransfer getMessageTransfer() {
        return messageTransfer;
    }

    /**
     * Whether the mini program has finished launching; the launch flow marks it ready.
     */
    public LaunchState getLaunchState() {
        return launchState;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Registers a service module (marked {@link BridgeModule}), under its name.
     */
    public void registerServiceModule(Class<?> moduleClass)
            throws MinaBridgeModuleNotFoundException, MinaBridgeModuleRegisteredException {
        BridgeModule mark = moduleClass.getAnnotation(BridgeModule.class);
        if (mark == null) {
            throw new MinaBridgeModuleNotFoundException(moduleClass.getName() + " is no @BridgeModule");
        }
        register(mark.value().isEmpty() ? moduleClass.getSimpleName() : mark.value(), moduleClass);
    }

    /**
     * Registers a JS module (marked {@link JsModule}), under its name.
     */
    public void registerJSModule(Class<?> moduleClass)
            throws MinaBridgeModuleNotFoundException, MinaBridgeModuleRegisteredException {
        JsModule mark = moduleClass.getAnnotation(JsModule.class);
        if (mark == null) {
            throw new MinaBridgeModuleNotFoundException(moduleClass.getName() + " is no @JsModule");
        }
        register(mark.value(), moduleClass);
    }

    private synchronized void register(String name, Class<?> moduleClass)
            throws MinaBridgeModuleNotFoundException, MinaBridgeModuleRegisteredException {
        try {
            moduleClass.getConstructor(DMMina.class);
        } catch (NoSuchMethodException e) {
            throw new MinaBridgeModuleNotFoundException(moduleClass.getName() + " has no (DMMina) constructor");
        }
        if (moduleClasses.containsKey(name)) {
            throw new MinaBridgeModuleRegisteredException("bridge module " + name + " is registered already");
        }
        moduleClasses.put(name, moduleClass);
    }

    public synchronized boolean hasModule(String moduleName) {
        return moduleClasses.containsKey(moduleName);
    }

    /**
     * Runs the bridge method methodName of the module moduleName with params; the module is made
     * on its first call. An unknown module or method, or one that fails, answers the callback with
     * a failure; false when nothing was run.
     */
    public boolean invoke(String moduleName, String methodName, JSONObject params, BridgeCallback callback) {
        Object module;
        try {
            module = module(moduleName);
        } catch (ReflectiveOperationException e) {
            CallBackUtil.onFail("cannot make module " + moduleName + ": " + e, callback::onCallBack);
            return false;
        }
        Method method = module == null ? null : findMethod(module.getClass(), methodName);
        if (method == null) {
            CallBackUtil.onFail("no bridge method " + moduleName + "." + methodName, callback::onCallBack);
            return false;
        }
        Object answer = JsCallback.class.isAssignableFrom(method.getParameterTypes()[1])
                ? (JsCallback) callback::onCallBack : (CallbackFunction) callback::onCallBack;
        try {
            method.invoke(module, params == null ? new JSONObject() : params, answer);
            return true;
        } catch (IllegalAccessException | InvocationTargetException e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            LogUtil.e("DMMina", moduleName + "." + methodName + ": " + cause);
            CallBackUtil.onFail(String.valueOf(cause), callback::onCallBack);
            return false;
        }
    }

    private synchronized Object module(String moduleName) throws ReflectiveOperationException {
        Object module = modules.get(moduleName);
        Class<?> moduleClass = moduleClasses.get(moduleName);
        if (module == null && moduleClass != null) {
            Constructor<?> constructor = moduleClass.getConstructor(DMMina.class);
            module = constructor.newInstance(this);
            modules.put(moduleName, module);
        }
        return module;
    }

    private static Method findMethod(Class<?> moduleClass, String methodName) {
        for (Method method : moduleClass.getMethods()) {
            BridgeMethod bridge = method.getAnnotation(BridgeMethod.class);
            JsMethod js = method.getAnnotation(JsMethod.class);
            String name = bridge != null ? bridge.name() : js != null ? js.value() : null;
            if (methodName.equals(name) && method.getParameterTypes().length == 2) {
                return method;
            }
        }
        return null;
    }

    /**
     * Launches the mini program into {@code navigator}: its launch path (see the launch config)
     * opens as the first page, and the launch is marked ready. False without a launch path. The
     * UI config's launch listener is told when the launch starts and how it ended.
     */
    public boolean launch(DefaultDMNavigator navigator) {
        String path = config == null ? null : config.getLaunchConfig().getLaunchPath();
        DMConfig.LaunchListener listener = config == null ? null : config.getUIConfig().getLaunchListener();
        if (listener != null) {
            listener.onLaunchStart(this);
        }
        boolean opened = navigator.launch(minaIndex, navigator.getContainerViewId(), new NavigateConfig(path));
        if (opened) {
            launchState.markReady();
        }
        if (listener != null) {
            if (opened) {
                listener.onLaunchSuccess(this);
            } else {
                listener.onLaunchFail(this, "first page not opened: " + path);
            }
        }
        return opened;
    }

    /**
     * Opens the page {@code path} over the current one, in {@code navigator}.
     */
    public boolean open(String path, DefaultDMNavigator navigator) {
        return navigator.navigateTo(minaIndex, navigator.getContainerViewId(), new NavigateConfig(path));
    }

    /**
     * Closes every page in {@code navigator} and opens {@code url}.
     */
    public boolean relaunch(String url, DefaultDMNavigator navigator) {
        return navigator.reLaunch(minaIndex, navigator.getContainerViewId(), new NavigateConfig(url));
    }

    /**
     * Gives up the launch under way: the callbacks that wait for it are dropped.
     */
    public void cancelLaunch() {
        launchState.clear();
    }

    /**
     * Closes the top page; with no page left the activity that shows the mini program finishes.
     */
    public void closePage() {
        DMPage top = pageManager.getTopPage();
        if (top != null) {
            pageManager.remove(top);
        }
        if (pageManager.size() == 0 && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Ends this mini program: its modules are told, and no call reaches them any more.
     */
    public synchronized void destroy() {
        destroyed = true;
        for (Object module : modules.values()) {
            if (module instanceof BaseServiceModule) {
                ((BaseServiceModule) module).onDestroy();
            }
        }
        modules.clear();
        moduleClasses.clear();
        activity = null;
    }

    /**
     * The launch of one mini program: waiting callbacks run once, when it is marked ready.
     */
    public static class LaunchState {

        private final List<ResultCallback> callbacks = new ArrayList<>();
        private boolean ready;

        public synchronized boolean isReady() {
            return ready;
        }

        public void markReady() {
            List<ResultCallback> waiting;
            synchronized (this) {
                ready = true;
                waiting = new ArrayList<>(callbacks);
            }
            for (ResultCallback callback : waiting) {
                callback.callback(null);
            }
        }

        public synchronized void addCallback(ResultCallback callback) {
            callbacks.add(callback);
        }

        public synchronized void removeCallback(ResultCallback callback) {
            callbacks.remove(callback);
        }

        synchronized void clear() {
            callbacks.clear();
        }
    }
}
