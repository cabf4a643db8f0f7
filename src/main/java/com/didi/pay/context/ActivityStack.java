/*
 * Holds activities in one static stack shared by the whole process, with the most recently pushed
 * activity on top. finishTop and finishActivity remove an activity and also call finish on it,
 * while removeActivity only drops it from the stack.
 */
package com.didi.pay.context;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance = null;
    private static Stack<Activity> stack = new Stack<>();

    private ActivityStack() {
    }

    /**
     * Created lazily, with no locking.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity) {
        if (stack == null) {
            stack = new Stack<>();
        }
        stack.add(activity);
    }

    public Activity peek() {
        if (stack.isEmpty()) {
            return null;
        }
        return stack.lastElement();
    }

    public void finishTop() {
        if (stack.isEmpty()) {
            return;
        }
        finishActivity(stack.lastElement());
    }

    /**
     * The activity is finished even when it is not in the stack.
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (!stack.isEmpty() && stack.contains(activity)) {
                stack.remove(activity);
            }
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null && stack.contains(activity)) {
            stack.remove(activity);
        }
    }

    public boolean isEmpty() {
        // Also treats a null stack as empty.
        return stack == null || stack.isEmpty();
    }
}
