package com.didi.onecar.trace;

/**
 * The component method behind a track point: the component's description, its class and the
 * method, as the visual export shows them.
 */
public class TraceMethodInfo {
    public String desc;
    public String className;
    public String methodName;

    public TraceMethodInfo() {
    }

    public TraceMethodInfo(String desc, String className, String methodName) {
        this.desc = desc;
        this.className = className;
        this.methodName = methodName;
    }

    @Override
    public String toString() {
        return desc + " " + className + "." + methodName;
    }
}
