/*
 * Returns the package segment just after invoker in className; invoker "com.didi.onecar.component"
 * with the class named below gives "service".
 */
package com.didi.onecar.trace.chars;

public class CharacterInterceptor {
    public static String intercept(String className, String invoker) {
        //com.didi.onecar.component.service.presenter.ServiceFlowPresenter
        int indexInvoker = className.indexOf(invoker);
        // The +1 skips the dot after invoker, and className must hold a further dot after that.
        className = className.substring(indexInvoker + invoker.length() + 1);
        int firstDotIndex = className.indexOf(".");

        return className.substring(0, firstDotIndex);
    }
}
