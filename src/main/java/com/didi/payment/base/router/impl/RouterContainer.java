package com.didi.payment.base.router.impl;

import java.util.Iterator;
import java.util.Stack;

public class RouterContainer {

    private static Stack<IPayRouter> sRouterStack = new Stack<>();


    // add the router module to the top of stack
    public static void push(IPayRouter router){
        // Duplicates are ignored; pushing the same router twice leaves a single entry.
        if (!sRouterStack.contains(router)) {
            sRouterStack.push(router);
        }
    }

    /**
     * The animate flag is unused; the popped router is destroyed before it is discarded.
     */
    public static void pop(boolean animate) {
        if (!sRouterStack.empty()) {
            IPayRouter router = sRouterStack.pop();
            router.destroy();
        }
    }

    // return the current router module
    public static IPayRouter peek() {
        if (!sRouterStack.empty()) {
            return sRouterStack.peek();
        }
        return null;
    }

    // return the iterator of stack
    public static Iterator<IPayRouter> iterator() {
        // Returns null rather than an empty iterator when the stack is empty.
        if (!sRouterStack.empty()) {
            return sRouterStack.iterator();
        }
        return null;
    }

    // Return true if this stack empty ,otherwise return false
    public static boolean isEmpty() {
        return sRouterStack.empty();
    }

    public static int size() {
        return sRouterStack.size();
    }

    // clear the stack
    public static void clear() {
        // Clears without calling destroy on the routers.
        if (!sRouterStack.empty()) {
            sRouterStack.clear();
        }
    }
}
