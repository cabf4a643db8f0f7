/*
 * Forwards execute to a replaceable delegate, and with no delegate set the call does nothing.
 */
package com.quavinex.blackhorse.btcontroller;

public class DelegatingController implements ControlAction {
    private ControlAction delegate;

    public void setDelegate(ControlAction delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute() {
        if (delegate != null)
            delegate.execute();
    }
}
