/*
 * Drives a StateMachine through two Page states, each with one transition to the other, and logs
 * every enter, exit and ignored event. The instance initializer rebuilds the machine for each
 * test: transitions go onto the pages before the pages go into the machine, then the initial state
 * is set, then start. post idles the main looper after postEvent so whatever the machine queued
 * there has run before the test looks. The log shows the old state's onExit before the new state's
 * onEnter, and an event without a transition reaching onUnhandleEvent instead.
 */
package com.didi.bike.base.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unlock page's states: the normal page and the parking-spot page, switched by events. */
@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {
    enum PageEvent { NORMAL, PARKING_SPOT }

    /**
     * Declared above the initializer block, so it exists before start runs; it holds nothing from
     * start itself.
     */
    private final List<String> log = new ArrayList<>();
    private final Page normal = new Page("normal");
    private final Page parkingSpot = new Page("spot");
    private final StateMachine machine = new StateMachine();

    {
        normal.addTransition(parkingSpot, PageEvent.PARKING_SPOT);
        parkingSpot.addTransition(normal, PageEvent.NORMAL);
        machine.addState(normal);
        machine.addState(parkingSpot);
        machine.setInitialState(normal);
        machine.start();
    }

    @Test
    public void eventMovesThePageToItsStateAndBackReturnsOnce() {
        assertTrue(machine.canAccept(PageEvent.PARKING_SPOT));
        assertTrue(machine.canMoveTo(parkingSpot));

        post(PageEvent.PARKING_SPOT, "spot 12");
        assertSame(parkingSpot, machine.getCurrentState());
        assertEquals("[exit normal, enter spot from normal with spot 12]", log.toString());

        machine.back();
        assertSame(normal, machine.getCurrentState());
        machine.back();
        assertSame("only one step is kept", normal, machine.getCurrentState());
    }

    @Test
    public void eventTheStateDoesNotTakeLeavesItWhereItIs() {
        assertFalse(machine.canAccept(PageEvent.NORMAL));

        post(PageEvent.NORMAL, null);

        assertSame(normal, machine.getCurrentState());
        assertEquals("[normal ignores NORMAL]", log.toString());
    }

    private void post(PageEvent event, Object data) {
        machine.postEvent(event, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class Page extends IState<PageEvent> {
        private final String name;

        Page(String name) {
            this.name = name;
        }

        @Override
        public void onEnter(IState previousState, PageEvent event, Object carrier) {
            // The cast expects previousState to be a Page, which holds here since every transition
            // links the two pages.
            log.add("enter " + name + " from " + ((Page) previousState).name + " with " + carrier);
        }

        @Override
        public void onExit(IState nextState, PageEvent event, Object carrier) {
            log.add("exit " + name);
        }

        @Override
        public void onUnhandleEvent(PageEvent event, Object carrier) {
            log.add(name + " ignores " + event);
        }
    }
}
