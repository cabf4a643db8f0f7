/*
 * Contract for a single unit of work that runs against an Android Context.
 */
package com.didi.bike.ebike.action;

import android.content.Context;

public interface Action {

    void execute(Context context);

}
