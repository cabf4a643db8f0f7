package com.didi.one.login;

import android.os.Bundle;

/**
 * Implemented by the login activities: fragments ask it to move the page from one state to the
 * next, with the arguments the next page needs.
 *
 * Each activity gives the switch under its own name (switchTo, switchFragment, showPage; the card
 * pages call it a), and hands switchState, the one that every implementer writes, on to it. The
 * other names hand on to switchState.
 */
public interface FragmentSwitcher {

    /** Switches from state {@code from} to state {@code to}. */
    void switchState(int from, int to, Bundle bundle);

    default void switchFragment(int from, int to, Bundle bundle) {
        switchState(from, to, bundle);
    }

    default void switchTo(int from, int to, Bundle bundle) {
        switchState(from, to, bundle);
    }

    default void showPage(int from, int to, Bundle bundle) {
        switchState(from, to, bundle);
    }

    /** The card pages' name for the switch. */
    default void a(int from, int to, Bundle bundle) {
        switchState(from, to, bundle);
    }

    /** The switch without arguments. */
    default void switchState(int from, int to) {
        switchState(from, to, null);
    }

    /** Told when a switch is done; nothing to do unless the activity wants to know. */
    default void onSwitchDone(int from, int to) {
    }

    /** Told when a switch was cancelled. */
    default void onSwitchCancelled(int from, int to) {
    }

    /** Told when the shown page changed. */
    default void onPageChanged(int from, int to) {
    }
}
