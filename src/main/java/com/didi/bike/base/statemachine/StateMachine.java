/*
 * Event-driven state machine in which each registered IState maps events to target states in
 * mToStates, and postEvent moves the current state along that map on the main thread. Call
 * setInitState and addState before start(), which fires onStart on every state and makes the
 * initial state current. A transition calls onLeave on the old state, then onEnter on the new one,
 * and remembers the old state so back() can undo one step.
 */
package com.didi.bike.base.statemachine;

import android.os.Handler;

import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class StateMachine {

    /**
     * Iterated by start, stop and reset; because it is a HashSet, callbacks do not follow
     * registration order.
     */
    Set<IState> mIStates = new HashSet<IState>();

    private IState mLastIState;

    private IState mCurrentIState;

    private IState mInitIState;

    private Object mHandleLock = new Object();


    public StateMachine() {

    }

    public StateMachine(Handler handler) {

    }

    public void setInitState(IState initIState) {
        mInitIState = initIState;
    }

    public void setInitialState(IState initIState) {
        setInitState(initIState);
    }

    public void addState(IState iState) {

        synchronized (this) {
            mIStates.add(iState);
            iState.setStateMachine(this);
        }
    }


    public void start() {
        synchronized (this) {
            for (IState iState : mIStates) {
                iState.onStart();
            }
            mCurrentIState = mInitIState;
        }
    }

    /**
     * Only notifies the states; the current state is left unchanged.
     */
    public void stop(int cause) {
        synchronized (this) {
            for (IState iState : mIStates) {
                iState.onStop(cause);
            }
        }
    }

    public void reset(int cause) {
        synchronized (this) {
            for (IState iState : mIStates) {
                iState.onReset(cause);
            }
            mCurrentIState = mInitIState;
        }
    }

    public void postEvent(Enum<?> event) {
        postEvent(event, null);
    }

    /**
     * postEvent under the name the pages call it by.
     */
    public void sendEvent(Enum<?> event) {
        postEvent(event);
    }

    public void back() {
        // Undoes a single step: mLastIState is cleared afterwards, so a second back() does nothing
        // until another event moves the machine. It runs at once on the calling thread and passes
        // null event and data to the callbacks.
        if (mLastIState == null || mCurrentIState == null) {
            return;
        }

        mCurrentIState.onLeave(mLastIState, null, null);
        mLastIState.onEnter(mCurrentIState, null, null);
        mCurrentIState = mLastIState;
        mLastIState = null;
    }


    public void postEvent(final Enum event, final Object data) {

        // Every transition is deferred to the main thread, so getCurrentState() may still return
        // the old state right after postEvent returns.
        UIThreadUtil.doOnMainThread(new Runnable() {

            @Override
            public void run() {
                synchronized (mHandleLock) {
                    // An event missing from the current state's map goes to onUnhandleEvent and
                    // leaves both the current and the last state untouched.
                    IState toIState = mCurrentIState.mToStates.get(event);
                    if (toIState == null) {
                        mCurrentIState.onUnhandleEvent(event, data);
                    } else {
                        mCurrentIState.onLeave(toIState, event, data);
                        // 记录上一个状态，供 back() 使用
                        mLastIState = mCurrentIState;
                        // During onEnter, getCurrentState() still returns the previous state,
                        // because the field is updated only afterwards.
                        toIState.onEnter(mCurrentIState, event, data);
                        mCurrentIState = toIState;
                    }
                }

            }
        });
    }


    /**
     * 用来判断当前的 状态是否可以 跳转到某个状态
     * 可以则返回true，反之false
     */
    public boolean canMoveTo(IState toIState) {
        if (toIState == null) {
            return false;
        }
        synchronized (this) {
            HashMap<Enum, IState> map = mCurrentIState.mToStates;
            for (Enum<?> event : map.keySet()) {
                IState iState = map.get(event);
                if (iState.equals(toIState)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 判断一个事件是否能在当前状态处理
     *
     * @param event 事件
     * @return 是否能处理事件
     */
    public boolean canAccept(Enum<?> event) {
        synchronized (this) {
            HashMap<Enum, IState> map = mCurrentIState.mToStates;
            return map.containsKey(event);
        }
    }


    public IState getCurrentState() {
        return mCurrentIState;
    }

    public IState getLastIState() {
        return mLastIState;
    }

}
