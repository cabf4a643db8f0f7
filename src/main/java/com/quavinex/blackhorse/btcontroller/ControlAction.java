/*
 * Single-method command that DelegatingController and its delegates run through execute.
 */
package com.quavinex.blackhorse.btcontroller;

public interface ControlAction {
    void execute();
}
