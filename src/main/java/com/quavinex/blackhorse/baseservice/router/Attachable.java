/*
 * Something that can be bound to a Context, as returned by Router.openPage.
 */
package com.quavinex.blackhorse.baseservice.router;

import android.content.Context;

public interface Attachable {

    void attach(Context context);
}
