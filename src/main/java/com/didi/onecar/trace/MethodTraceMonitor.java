/*
 * Captures the current call stack for chosen event ids, uploads it, and keeps a registry of trace
 * listeners keyed by tag. A call to invokeMethodStack passes a chain of gates in order: the global
 * switch, OmegaTracker's white list, the OmegaBlackList exact and fuzzy checks, and a thread-name
 * check. It then joins the non-system frames into a '#'-separated string and hands the upload to
 * OmegaTracker's background task runner. setOpenTrace(true) must come first, because while the
 * switch is off, stack capture, listener add and remove, and listener notification all do nothing.
 * One shared instance is reached through getInstance.
 */
package com.didi.onecar.trace;

import android.util.Log;

import com.didi.onecar.trace.black.OmegaBlackList;
import com.didi.onecar.trace.build.IMethodTraceListener;
import com.didi.onecar.trace.log.TraceLog;
import com.didi.onecar.trace.net.TraceRequest;
import com.didi.onecar.trace.omega.OmegaTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 异常方法栈信息监控
 *
 * 1.设置埋链总开关 {@link #setOpenTrace(boolean)}
 *
 * 2.只跟踪OmegaTracker白名单中的OmegaEvent
 *
 * 3.OmegaBlackList 中的黑名单不跟踪
 *
 * 4.MethodTraceMonitor#invokeMethodStack()
 */
public class MethodTraceMonitor {

    /**
     * Global switch. While it is false, invokeMethodStack, addMethodTraceListener,
     * removeMethodTraceListener and notifyDataChecked all return at once.
     */
    private boolean openTrace = false;

    /**
     * Class-name prefixes of platform and runtime frames; validate drops any frame whose class
     * starts with one of them.
     */
    private List<String> mSystemClassPrefixList = new ArrayList<>();

    /**
     * Listeners keyed by their getTag() value, so two listeners that share a tag cannot both be
     * registered.
     */
    private Map<String, IMethodTraceListener> traceListenerMap;

    private static volatile MethodTraceMonitor instance;
    public static MethodTraceMonitor getInstance() {
        // Double-checked locking: the volatile field lets callers that already see an instance
        // skip the lock. The second null check inside the lock stops two racing first callers from
        // each building one.
        if (instance == null) {
            synchronized (MethodTraceMonitor.class) {
                if (instance == null) {
                    instance = new MethodTraceMonitor();
                }
            }
        }
        return instance;
    }

    private MethodTraceMonitor() {
        traceListenerMap = new HashMap<String, IMethodTraceListener>();

        // Matching uses startsWith, so "android" also drops androidx classes and "java" also drops
        // javax classes.
        mSystemClassPrefixList.add("com.android");
        mSystemClassPrefixList.add("android");
        mSystemClassPrefixList.add("java");
        mSystemClassPrefixList.add("dalvik");
    }

    public void setOpenTrace(boolean openTrace) {
        this.openTrace = openTrace;
    }

    public boolean isOpenTrace() {
        return openTrace;
    }

    /**
     * If any gate below fails, the method returns false before the stack is read, so nothing is
     * logged or uploaded; an id missing from the white list never reaches the black list checks.
     */
    public boolean invokeMethodStack(final String eventId,List<String> filters) {
        if (!openTrace) {
            return false;
        }
        // 非白名单不跟踪
        if (!OmegaTracker.getInstance().getOmegaEventWhiteList().contains(eventId)) {
            return false;
        }
        // 黑名单不跟踪
        if (OmegaBlackList.contains(eventId)) {
            return false;
        }
        // 模糊匹配黑名单中
        if (OmegaBlackList.fuzzyMatch(eventId)) {
            return false;
        }
        // 非main 线程不跟踪
        if (!Thread.currentThread().getName().contains("main")) {
            return false;
        }
        // Element 0 is the top of the stack, so the built string lists the innermost frame first.
        final StackTraceElement stackTraceElements[] = Thread.currentThread().getStackTrace();
        if(stackTraceElements != null && stackTraceElements.length > 0) {
            // 记录调用堆栈
            final StringBuffer methodStackBuffer = new StringBuffer();
            int i = 0;
            // Example: the frames java.lang.Thread.getStackTrace,
            // com.didi.onecar.trace.MethodTraceMonitor.invokeMethodStack and
            // com.didi.onecar.Foo.bar give
            // "com.didi.onecar.trace.MethodTraceMonitor.invokeMethodStack#com.didi.onecar.Foo.bar#",
            // with a '#' after the last frame too.
            while (i < stackTraceElements.length) {
                String className = stackTraceElements[i].getClassName();
                if (!validate(className)) {
                    i++;
                    continue;
                }
                String methodName = stackTraceElements[i].getMethodName();
                methodStackBuffer.append(className);
                methodStackBuffer.append(".");
                methodStackBuffer.append(methodName);
                methodStackBuffer.append("#");

                // Logs each kept frame at error level, once per frame, on the calling thread.
                Log.e("MethodTrace","className="+className + ", methodName="+methodName);
                i++;
            }
            // 上传埋链数据
            OmegaTracker.getInstance().executeBackgroundTask(new Runnable() {
                @Override public void run() {
                    // The buffer is complete before the task is queued, so the later upload sees
                    // the whole joined stack.
                    traceOmegaMethod(eventId, methodStackBuffer.toString());
                }
            });
        }else{
            return false;
        }
        return false;
    }

    /**
     * 上传上报
     *
     * @param content
     */
    private void traceOmegaMethod(String eventid, String content) {
        // Sends the stack under the key runtimeContent and the event id under eventid. A reply of
        // "1" is logged as success and "0" as failure; any other reply, null included, is not
        // logged.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("runtimeContent",content);
        params.put("eventid",eventid);
        String methodstack = TraceRequest.getInstance().traceMethodStack(params);
        if("1".equalsIgnoreCase(methodstack)) {
            Log.e("MethodTrace","Upload methodstack success ... ");
        }else if("0".equalsIgnoreCase(methodstack)) {
            Log.e("MethodTrace","Upload methodstack failure ... ");

        }
    }

    /**
     * Empties the listener registry whether or not tracing is on, unlike add and remove.
     */
    public void clear() {
        traceListenerMap.clear();
    }

    /**
     * Call this only after setOpenTrace(true); while tracing is off the listener is not stored and
     * false is returned. A duplicate tag also returns false and keeps the earlier listener.
     */
    public boolean addMethodTraceListener(IMethodTraceListener traceListener) {
        if(!openTrace) {
            return false;
        }
        if (null == traceListener) {
            TraceLog.e("Method Trace AddListener is NULL");
            return false;
        }
        if (null == traceListenerMap) {
            traceListenerMap = new HashMap<String, IMethodTraceListener>();
        }
        String listenerTag = traceListener.getTag();
        boolean contains = traceListenerMap.containsKey(listenerTag);
        if (contains) {
            TraceLog.e("Method Trace AddListener listenerTag["+listenerTag+"] contains="+contains );
            return false;
        } else {
            synchronized (traceListenerMap) {
                traceListenerMap.put(listenerTag,traceListener);
            }
        }
        return true;
    }

    /**
     * Removes by tag, so any registered listener whose getTag() equals the argument's tag is
     * removed, not only the same object. Returns false when tracing is off or the tag is absent.
     */
    public boolean removeMethodTraceListener(IMethodTraceListener traceListener) {
        if(!openTrace) {
            return false;
        }
        if (null == traceListener) {
            TraceLog.e("Method Trace RemoveListener is NULL");
            return false;
        }
        String listenerTag = traceListener.getTag();
        boolean contains = traceListenerMap.containsKey(listenerTag);
        if (!contains) {
            TraceLog.e("Method Trace RemoveListener listenerTag["+listenerTag+"] contains="+contains );
            return false;
        } else {
            synchronized (traceListenerMap) {
                traceListenerMap.remove(listenerTag);
            }
        }
        return true;
    }

    /**
     * 采集数据监测
     * @param info
     */
    private void notifyDataChecked(TraceMethodInfo info,boolean discard) {
        if(!openTrace) {
            return ;
        }
        // Passes info and the discard flag to each registered listener in HashMap iteration order,
        // which has no set order. A null info notifies no one.
        if (null != info && null != traceListenerMap) {

            Collection<IMethodTraceListener> traceListenerSet = traceListenerMap.values();
            Iterator<IMethodTraceListener> iterator = traceListenerSet.iterator();
            while (iterator.hasNext()) {
                IMethodTraceListener traceListener = iterator.next();
                traceListener.notify(info, discard);
            }
        }
    }

    /**
     * 查看该方法栈是否有用
     * @param str
     * @return
     */
    private boolean validate(String str) {
        // Returns false for any class name that begins with a listed prefix; for example,
        // java.lang.Thread gives false and com.didi.onecar.Foo gives true. With an empty prefix
        // list every frame is kept.
        if (null != mSystemClassPrefixList && !mSystemClassPrefixList.isEmpty()) {
            String prefix;
            for (Iterator mSystemClassPrefixIterator = mSystemClassPrefixList.iterator(); mSystemClassPrefixIterator.hasNext(); ) {
                prefix = (String) mSystemClassPrefixIterator.next();
                if (str.startsWith(prefix)) {
                    return false;
                }
            }
        }
        return true;
    }
}
