/*
 * Reports whether the renderer crashed and what its priority was at exit.
 */
package com.didi.onehybrid.api.wrapper

interface IRenderProcessGoneDetail : IOrigin{
    fun rendererPriorityAtExit(): Int
    fun didCrash(): Boolean
}
