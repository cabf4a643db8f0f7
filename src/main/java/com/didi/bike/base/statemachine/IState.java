package com.didi.bike.base.statemachine;

import java.util.HashMap;

/**
 * A state of a {@link StateMachine}: the events it accepts, each mapped to the state it leads to,
 * and the hooks the machine calls as it enters and leaves the state.
 */
public abstract class IState<E extends Enum> {

    final Transitions mToStates = new Transitions();

    /**
     * Event to next state; a class of its own so that its types hold through a raw IState.
     */
    static class Transitions extends HashMap<Enum, IState> {
    }

    private StateMachine mStateMachine;

    void setStateMachine(StateMachine stateMachine) {
        mStateMachine = stateMachine;
    }

    public StateMachine getStateMachine() {
        return mStateMachine;
    }

    /**
     * On the event the machine moves from this state to toState.
     */
    public void addTransition(IState toState, E event) {
        mToStates.put(event, toState);
    }

    public void onStart() {
    }

    public void onStop(int cause) {
    }

    public void onReset(int cause) {
    }

    public void onEnter(IState previousState, E event, Object carrier) {
    }

    /**
     * The machine leaves the state through onLeave, which hands on to onExit.
     */
    public void onLeave(IState nextState, E event, Object carrier) {
        onExit(nextState, event, carrier);
    }

    public void onExit(IState nextState, E event, Object carrier) {
    }

    public void onUnhandleEvent(E event, Object carrier) {
    }
}
