/*
 * Lets a caller register a listener that is called on each content change.
 */
package com.didi.onecar.base;

public interface IContentChangable {

    void setContentChangeListener(ContentChangeListener l);

    interface ContentChangeListener {
        void onChange();
    }

}
