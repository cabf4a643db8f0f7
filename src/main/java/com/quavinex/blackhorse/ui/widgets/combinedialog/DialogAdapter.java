/*
 * Base contract for a dialog sequence: subclasses report how many dialogs exist and build the one
 * at a given position, while an Observe listener hears when to advance or stop.
 */
package com.quavinex.blackhorse.ui.widgets.combinedialog;

import com.quavinex.blackhorse.baseservice.dialog.DialogViewProvider;

public abstract class DialogAdapter {

    protected Observe mObserve;

    public void setObserve(Observe observe) {
        mObserve = observe;
    }

    public Observe getObserve() {
        return mObserve;
    }

    public abstract int getCount();

    protected abstract DialogViewProvider getDialog(final int position);

    public interface Observe {
        public void onNext(int current);

        public void onCancel();
    }
}
