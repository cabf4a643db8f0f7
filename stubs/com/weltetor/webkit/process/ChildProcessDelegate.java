// Stand-in for the child (renderer) process side of the downloadable browser core: the core's own
// class, loaded from its dex, implements it. The core is a host that is not shipped (see the
// README), so no implementation is present here.
package com.weltetor.webkit.process;

import android.content.Intent;
import android.os.IBinder;

public interface ChildProcessDelegate {

    /**
     * The binder that the child process service hands to its client.
     */
    IBinder onBind(Intent intent);
}
