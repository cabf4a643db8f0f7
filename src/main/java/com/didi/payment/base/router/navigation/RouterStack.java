package com.didi.payment.base.router.navigation;

import java.util.Iterator;
import java.util.Stack;

/**
 * Holds one process-wide stack of routers in a static field shared by every caller. push ignores a
 * router already present, and pop closes the router it removes.
 */
public class RouterStack {

    private static Stack<Router> stack = new Stack<>();

    public static void push(Router object) {
        if (!stack.contains(object)) {
            stack.push(object);
        }
    }

    /**
     * The destroy flag is not read; pop closes the removed router every time and does nothing on
     * an empty stack.
     */
    public static void pop(boolean destroy) {
        if (!stack.empty()) {
            Router object = stack.pop();
            object.close();
        }
    }

    public static Router peek() {
        if (!stack.empty()) {
            return stack.peek();
        } else {
            return null;
        }
    }


    /**
     * Returns null rather than an empty iterator when empty, so callers must check for null.
     */
    public static Iterator<Router> iterator() {
        if (!stack.empty()) {
            return stack.iterator();
        } else {
            return null;
        }
    }


    public static boolean isEmpty() {
        return stack.empty();
    }

    /**
     * Removes routers without calling close on them, unlike pop.
     */
    public static void clear() {
        if (!stack.empty()) {
            stack.clear();
        }

    }


}
