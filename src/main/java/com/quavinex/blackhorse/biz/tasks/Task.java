/*
 * Minimal contract for a unit of work that is run with a Context and returns nothing.
 */
package com.quavinex.blackhorse.biz.tasks;

import android.content.Context;

public interface Task {

    void execute(Context context);
}
