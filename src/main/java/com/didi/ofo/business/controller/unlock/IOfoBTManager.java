/*
 * Contract for scanning for, connecting to and polling a lock of type T, then releasing its
 * resources.
 */
package com.didi.ofo.business.controller.unlock;

public interface IOfoBTManager<T extends IOfoLock> {

    void startScan();

    boolean connectLock(T lock);

    void stopScan();

    boolean prepareLock(T lock);

    boolean checkConnection();

    public void release();
}
