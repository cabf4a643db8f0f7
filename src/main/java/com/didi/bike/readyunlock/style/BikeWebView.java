/*
 * A FusionWebView whose UI-update handler can be overridden on this instance.
 */
package com.didi.bike.readyunlock.style;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.UpdateUIHandler;

public class BikeWebView extends FusionWebView {

    private UpdateUIHandler updateUIHandler;

    public BikeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BikeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BikeWebView(Context context) {
        super(context);
    }

    /**
     * Stores the handler only in this class and does not pass it to the superclass.
     */
    @Override
    public void setUpdateUIHandler (UpdateUIHandler updateUIHandler) {
        this.updateUIHandler = updateUIHandler;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        // Returns the handler given to setUpdateUIHandler when there is one, otherwise the
        // superclass's. Setting null restores the superclass's handler.
        if(updateUIHandler != null) {
            return updateUIHandler;
        } else {
            return super.getUpdateUIHandler();
        }
    }
}
