package com.didi.ride.biz.viewmodel;

import com.didi.bike.base.BaseViewModel;
import com.didi.bike.base.holder.ObjectHolder;
import com.didi.bike.base.statemachine.StateMachine;

public class RideUnlockViewModel extends BaseViewModel {

    /**
     * The holder is created empty and not exposed.
     */
    private ObjectHolder unlockHelper;

    /**
     * The unlock page's states (normal, parking spot): the page adds them and starts it, its
     * presenter moves it on when a parking spot is picked or dropped.
     */
    private final StateMachine stateMachine = new StateMachine();

    public RideUnlockViewModel() {
        this.unlockHelper = new ObjectHolder();
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }
}
