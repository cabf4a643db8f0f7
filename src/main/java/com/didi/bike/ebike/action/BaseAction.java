/*
 * Default Action whose execute is empty, so subclasses override only what they need.
 */
package com.didi.bike.ebike.action;

import android.content.Context;

public abstract class BaseAction implements Action {

    @Override
    public void execute(Context context) {

    }

}
