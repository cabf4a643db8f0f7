/*
 * Runs a query whose result is delivered later through the given callback.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.constract;

public interface IRentSelectReturnQuery {

    void doQuery(IRentSelectReturnDataCallback callback);
}
