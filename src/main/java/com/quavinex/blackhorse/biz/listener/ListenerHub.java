/*
 * Fans each ListenerChain callback out to one shared list of registered listeners, and itself
 * implements ListenerChain so it can stand wherever a single listener is expected. Every handle
 * method walks the list in registration order, stops at the first listener that returns true and
 * then returns true itself. If none does, or the list is empty, it returns false. The list is the
 * only state and is shared by all callers through the static instance, so a listener must be added
 * before the event it cares about is dispatched.
 */
package com.quavinex.blackhorse.biz.listener;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ListenerHub implements ListenerChain {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static ListenerHub instance = new ListenerHub();

    public static ListenerHub getInstance() {
        return instance;
    }

    private ListenerHub() {
    }

    /**
     * Registration order is dispatch order, so an earlier listener that returns true hides the
     * event from all later ones.
     */
    private List<ListenerChain> listeners = new ArrayList<>();

    /**
     * There is no duplicate check: a listener added twice is called twice per event unless its
     * first call returns true.
     */
    public void addListener(ListenerChain listener) {
        listeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument, so a listener added twice
     * stays registered once; removing one never added does nothing.
     */
    public void removeListener(ListenerChain listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean handleBack() {
        // A listener must not add or remove listeners while being called, because the for-each
        // iterator can then throw ConcurrentModificationException.
        for (ListenerChain listener : listeners) {
            // Example: with A returning false, B returning true and C after them, A and B are
            // called, C is not, and the result is true.
            if (listener.handleBack()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleResume() {
        for (ListenerChain listener : listeners) {
            if (listener.handleResume()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shortcut for a create event with no saved state, so listeners receive a null Bundle and must
     * handle it.
     */
    public void dispatchCreate() {
        handleCreate(null);
    }

    @Override
    public boolean handleCreate(Bundle savedInstanceState) {
        // Same first-true-wins walk as handleBack; the Bundle is passed unchanged to each listener
        // in turn.
        for (ListenerChain listener : listeners) {
            if (listener.handleCreate(savedInstanceState)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleKeyCode(int keyCode) {
        for (ListenerChain listener : listeners) {
            if (listener.handleKeyCode(keyCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleSaveState(Bundle outState) {
        // Since dispatch stops at the first true, a listener returning true here keeps every later
        // listener from writing into outState.
        for (ListenerChain listener : listeners) {
            if (listener.handleSaveState(outState)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleRestore(Bundle savedInstanceState) {
        for (ListenerChain listener : listeners) {
            if (listener.handleRestore(savedInstanceState)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleStart(Bundle bundle) {
        for (ListenerChain listener : listeners) {
            if (listener.handleStart(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleDestroy(Bundle arguments) {
        // A listener returning true stops the destroy notice for all listeners after it, so one
        // that must always hear of destroy needs earlier listeners to return false.
        for (ListenerChain listener : listeners) {
            if (listener.handleDestroy(arguments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleLoad(Bundle arguments) {
        for (ListenerChain listener : listeners) {
            if (listener.handleLoad(arguments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleReload(Bundle arguments) {
        for (ListenerChain listener : listeners) {
            if (listener.handleReload(arguments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handlePause() {
        for (ListenerChain listener : listeners) {
            if (listener.handlePause()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleStop() {
        for (ListenerChain listener : listeners) {
            if (listener.handleStop()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleVisibility(boolean visible) {
        // The same visible flag goes to each listener until one consumes it.
        for (ListenerChain listener : listeners) {
            if (listener.handleVisibility(visible)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleFinish() {
        for (ListenerChain listener : listeners) {
            if (listener.handleFinish()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleUrl(String url) {
        // A null url is passed through to the listeners without a check.
        for (ListenerChain listener : listeners) {
            if (listener.handleUrl(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleError(Bundle arguments) {
        for (ListenerChain listener : listeners) {
            if (listener.handleError(arguments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleLoadBook(Bundle bundle) {
        for (ListenerChain listener : listeners) {
            if (listener.handleLoadBook(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(Bundle event) {
        for (ListenerChain listener : listeners) {
            if (listener.handleEvent(event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleCommand(Bundle arguments) {
        for (ListenerChain listener : listeners) {
            if (listener.handleCommand(arguments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleUpdate(Bundle arguments) {
        for (ListenerChain listener : listeners) {
            if (listener.handleUpdate(arguments)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleRefresh(Bundle bundle) {
        // Returns false without calling anything when no listener is registered.
        for (ListenerChain listener : listeners) {
            if (listener.handleRefresh(bundle)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleConfigChange(Bundle config) {
        for (ListenerChain listener : listeners) {
            if (listener.handleConfigChange(config)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // The Intent is forwarded as-is, and the first listener that claims it ends the walk.
        for (ListenerChain listener : listeners) {
            if (listener.handleIntent(intent)) {
                return true;
            }
        }
        return false;
    }
}
