/*
 * Forwards location and Bluetooth data, listener registration, start/stop, order-state changes and
 * a log interface to one IBTLocTransferService, looked up through ServiceLoader. The singleton is
 * created lazily by a holder class, and the service lookup runs once, in its constructor. Every
 * public method reads that stored service through getService and returns without doing anything
 * when it is null. Callers therefore never see a failure from a missing implementation; their
 * calls simply have no effect.
 */
package com.weltetor.loc.transfer.adapter;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Map;

public class BTLocTransferManager {
    /**
     * Order-state codes that callers pass to onStatusChanged; the manager hands them to the
     * service unchanged.
     */
    public static final int ORDER_STATE_DRIVER_ONLINE = 0;
    public static final int ORDER_STATE_DRIVER_OFFLINE = 1;
    public static final int ORDER_STATE_GET_ORDER = 2;
    public static final int ORDER_STATE_ARRIVE_PICKUP = 3;
    public static final int ORDER_STATE_PICKUP_PASSENGERS = 4;
    public static final int ORDER_STATE_ARRIVE_DESTINATION = 5;
    public static final int ORDER_STATE_CANCEL = 6;

    /**
     * 透传的数据类型 1: 定位 2: MM
     */
    public final static int DATA_TYPE_LOCATION = 1;
    /**
     * DATA_TYPE_* values go in the dataType argument of setLocData and setBtData.
     */
    public final static int DATA_TYPE_MM = 2;

    private static volatile BTLocTransferManager sManager = null;

    private IBTLocTransferService mBtLocTransferService = null;

    /**
     * The lookup happens only here, so whatever serviceLoader.get() returns, null included, is
     * kept for the life of the singleton.
     */
    private BTLocTransferManager() {
        ServiceLoader<IBTLocTransferService> serviceLoader = ServiceLoader.load(IBTLocTransferService.class);
        mBtLocTransferService = serviceLoader.get();
    }

    public static BTLocTransferManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * The instance is built on the first getInstance call, when the JVM initializes this holder
     * class, and class initialization runs once even under concurrent first calls.
     */
    private static class InstanceHolder {
        static final BTLocTransferManager sInstance = new BTLocTransferManager();
    }

    public void setLocData(int dataType, Map<String, String> data) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.setLocData(dataType, data);
    }

    public void setBtData(int dataType, Map<String, String> data) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.setBtData(dataType, data);
    }

    public void registerLocService(ILocService locService) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.registerLocService(locService);
    }

    public void removeLocService(ILocService locService) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.removeLocService(locService);
    }

    public void registerBTService(IBTService btService) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.registerBTService(btService);
    }

    public void removeBTService(IBTService btService) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.removeBTService(btService);
    }

    public void start() {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.start();
    }

    public void stop() {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.stop();
    }

    /**
     * Expects one of the ORDER_STATE_* codes and forwards it to the service's onStateChanged.
     */
    public void onStatusChanged(int orderState) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.onStateChanged(orderState);
    }

    public void setLogInterface(IBamaiLogInterface logItf) {
        IBTLocTransferService service = getService();
        if (null == service) {
            return;
        }
        service.setLogInterface(logItf);
    }

    /**
     * The one place the public methods read the service from, so each null check sees the value
     * stored by the constructor.
     */
    private IBTLocTransferService getService() {
        return mBtLocTransferService;
    }
}
